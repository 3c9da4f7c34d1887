/*
 * Shows a full-screen biography page with a left sliding menu, built by joining a string-array
 * resource into one text and passing it through Tools.fa before display. onCreate first reads the
 * premium flag from the USERSETS preferences, because that flag hides the ad frame and disables
 * ads at the end of setup. The menu width starts from a stored MenuWidth value and is replaced by
 * the back button's measured height after the first layout, which is then saved for the next
 * launch. A battery receiver registered in onCreate is unregistered in onDestroy, and a ClockTask
 * is started with this activity.
 */
package com.valdavia.haafez;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.valdavia.haafez.UI.PersianTextView;

import ir.adad.Adad;
import ir.valdavia.ferdowsi.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DivaanActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadData must run before the premium check at the end of onCreate, otherwise isPremium
		// keeps its false default.
		loadData();
		// Window features must be requested before setContentView; Android throws if a feature is
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_divaan);

		setBehindContentView(R.layout.menu_activity_divaan);
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		SharedPreferences settings = getSharedPreferences("USERSETS",
				Context.MODE_PRIVATE);
		// 110 applies only until a layout pass has saved the back button's height under this key.
		int menuW = settings.getInt("MenuWidth", 110);

		sm.setBehindWidth(menuW);
		final ImageButton ib = (ImageButton) findViewById(R.id.backButtonDivaan);
		ViewTreeObserver vto = ib.getViewTreeObserver();
		// once laid out, size the menu to the back button's height and remember it
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			// Global layout fires on every layout pass, so this flag limits the resize and the
			// preference write to the first pass; the listener itself stays registered.
			boolean measured = false;

			@Override
			public void onGlobalLayout() {
				if (!measured) {
					SlidingMenu sm = getSlidingMenu();
					ImageButton ib = (ImageButton) findViewById(R.id.backButtonDivaan);
					sm.setBehindWidth(ib.getHeight());
					measured = true;
					SharedPreferences settings = getSharedPreferences(
							"USERSETS", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("MenuWidth", ib.getHeight());
					editor.commit();
				}
			}
		});

		PersianTextView ptv = (PersianTextView) findViewById(R.id.texttest1);
		Resources res = getResources();
		String[] list = res.getStringArray(R.array.biography);
		// Each array entry is followed by a blank line, so entries A and B become "\nA\n\nB\n\n".
		String paneText = "\n";
		for (String s : list) {
			paneText += s + "\n\n";
		}

		// Tools.enable follows the fix-Persian setting each time the biography is shown.
		Tools.enable = settings.getBoolean("fix_persian_enable", true);
		ptv.setText(Tools.fa(paneText));

		View v = findViewById(R.id.backButtonDivaan);
		v.setOnClickListener(this);

		v = findViewById(R.id.top_left_option);
		v.setOnClickListener(this);
		this.registerReceiver(this.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		ClockTask ct = new ClockTask(this);
		ct.execute();
		if (isPremium) {
			Adad.setDisabled(true);
			findViewById(R.id.adFrame).setVisibility(View.GONE);
		}
	}

	/**
	 * Built at field initialisation with this activity; it is registered for battery-changed
	 * broadcasts in onCreate and unregistered in onDestroy, so those two calls must stay paired.
	 */
	private final BatteryStatusReceiver mBatInfoReceiver = new BatteryStatusReceiver(this);

	private void loadData() {
		SharedPreferences settings = getSharedPreferences("USERSETS",
				0);
		isPremium = settings.getBoolean("isPremium", false);
		Log.d("SAMAN", "Saved data: NOADS = " + isPremium);
	}

	boolean isPremium = false;

	/**
	 * Overwrites the app's hafez.db database file with the packaged asset of the same name in 1 KB
	 * chunks, then relaunches this activity. I/O errors are only logged, and the relaunch happens
	 * either way.
	 */
	public void copyDatabase() {
		try {
			Toast.makeText(getApplicationContext(), "دیتابیس دچار مشکل شده است", Toast.LENGTH_LONG).show();
			File f = this.getApplicationContext().getDatabasePath(
					"hafez.db");
			InputStream in = getAssets().open("hafez.db");
			OutputStream out = new FileOutputStream(f.getAbsolutePath());
			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 at end of stream, which ends the loop.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			Log.v("TAG", "ioexeption");
			e.printStackTrace();
		}
		// Finishing and then starting a new instance rebuilds the whole screen from onCreate.
		Intent intent = new Intent(this, DivaanActivity.class);
		finish();
		startActivity(intent);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.backButtonDivaan) {
			finish();
		} else if (v.getId() == R.id.top_left_option) {
			this.toggle();
		}
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	/**
	 * The hardware menu key opens or closes the sliding menu and is consumed; any other key gets
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Override Menu Button
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.toggle();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}
}
