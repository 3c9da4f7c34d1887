/*
 * Home screen: a full-screen layout with three large buttons and a left sliding menu whose buttons
 * and settings are handled by a MainActivityMenu created in onCreate. On startup it probes the
 * first database named in the db_list array with a query; any exception there copies every listed
 * database from the assets and relaunches the activity. A first-launch flag in the USERSETS
 * preferences opens the menu and the help screen once. The premium flag is reread on every resume
 * to swap in gold icons and to choose between the about screen and the store, and the menu's font
 * settings are written back on pause and on stop.
 */
package com.valdavia.haafez;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import ir.valdavia.ferdowsi.R;
import ir.valdavia.ferdowsi.StoreActivity;
import ir.valdavia.help.HelpActivity2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {
	/**
	 * Holds the font and Persian-fix values that updateSettings saves; it is set in onCreate,
	 * before any pause can reach updateSettings.
	 */
	MainActivityMenu ma;
	private final static String TAG = "SAMAN";

	@Override
	protected void onResume() {
		// Runs on each resume, so a premium flag set while another screen was open shows its icons
		// when the user returns.
		updateUiForPremium();
		super.onResume();
	}

	ArrayList<View> listOfFixBackground;

	/**
	 * Applies fixBackgroundRepeat to each view that onCreate collected in listOfFixBackground.
	 */
	public void fixListOfBackground(ArrayList<View> listOfFixBackground2) {
		for (View view : listOfFixBackground) {
			fixBackgroundRepeat(view);
		}

	}

	/**
	 * Null views and views without a background are skipped; only bitmap backgrounds are mutated
	 * and set back on the view, other drawable types are left untouched.
	 */
	public static void fixBackgroundRepeat(View view) {
		if (view != null) {
			Drawable bg = view.getBackground();
			if (bg != null) {
				Log.d(TAG, "Background fixed");
				if (bg instanceof BitmapDrawable) {
					BitmapDrawable bmp = (BitmapDrawable) bg;
					bmp.mutate(); // make sure that we aren't sharing state
									// anymore
					view.setBackgroundDrawable(bmp);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		setBehindContentView(R.layout.menu_activity_main);
		// Created after both layouts are set, since its constructor finds its buttons through this
		// activity's findViewById.
		ma = new MainActivityMenu(this, this);
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		ImageButton ib = (ImageButton) findViewById(R.id.divaan);
		ib.setOnClickListener(this);

		View v2 = findViewById(R.id.top_left_option);
		v2.setOnClickListener(this);
		ImageButton ib1 = (ImageButton) findViewById(R.id.ImageButton01);
		ib1.setOnClickListener(this);
		ImageButton ib2 = (ImageButton) findViewById(R.id.upper_button);
		ib2.setOnClickListener(this);
		try {
			Resources res = getResources();
			String dbs[] = res.getStringArray(R.array.db_list);

			// Only the first name in db_list is opened, with ".db" appended; if it is missing or
			// lacks the expected table, the query below throws and the catch copies every listed
			// database.
			DBManagerCostum dbManager = new DBManagerCostum(this, (dbs[0])
					+ ".db");

			Log.v(TAG, "Database is there"
					+ " with version: "
					+ dbManager.getReadableDatabase().getVersion());

			String query = "select * from table3 where table3_id=1";
			SQLiteDatabase db = dbManager.getReadableDatabase();
			// try-with-resources closes the cursor, and the finally block closes the database and
			// helper even when the query throws, before the outer catch runs.
			try (Cursor cursor = db.rawQuery(query, null)) {
				cursor.moveToFirst();
				// The value is discarded; the call is there so an empty result or a missing column
				// throws and triggers the copy.
				cursor.getString(cursor.getColumnIndex("part1"));

				Log.v(TAG, "Query Result:" + cursor);
			} finally {
				db.close();
				dbManager.close();
			}
		} catch (Exception e) {
			// Database doen't exist yet - create it
			e.printStackTrace();
			// copyDatabaseAll finishes and relaunches this activity, but the rest of onCreate
			// still runs first.
			copyDatabaseAll();
		}
		listOfFixBackground = new ArrayList<View>();
		View v = findViewById(R.id.back);
		listOfFixBackground.add(v);
		SharedPreferences settings = getSharedPreferences("USERSETS", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install takes this branch once; the flag is then committed
		// as false.
		boolean first_time = settings.getBoolean("FirstTime2", true);
		if (first_time) {
			this.toggle();
			SharedPreferences.Editor editor = getSharedPreferences(
					"USERSETS", Context.MODE_PRIVATE).edit();
			editor.putBoolean("FirstTime2", false);
			editor.commit();
			Intent intent = new Intent(this, HelpActivity2.class);
			startActivity(intent);
		}
		
		updateUiForPremium();
	}

	/**
	 * Reloads isPremium before choosing icons, and onClick relies on that same refreshed value for
	 * the divaan button.
	 */
	private void updateUiForPremium() {
		loadData();

		if (isPremium) {
			ImageButton button = (ImageButton) findViewById(R.id.upper_button);
			button.setImageResource(R.drawable.icon_zendeginameh_gold);
			button = (ImageButton) findViewById(R.id.ImageButton01);
			button.setImageResource(R.drawable.icon_divaan_gold);
			button = (ImageButton) findViewById(R.id.divaan);
			button.setImageResource(R.drawable.icon_faal_gold);
		}

	}

	boolean isPremium = false;

	private void loadData() {
		SharedPreferences settings = getSharedPreferences("USERSETS",
				0);
		isPremium = settings.getBoolean("isPremium", false);
		Log.d(TAG, "Saved data: NOADS = " + isPremium);
	}

	/**
	 * Copies each db_list entry from the assets, shows a notice, and replaces this activity with a
	 * new instance so setup reruns against the copied files.
	 */
	private void copyDatabaseAll() {
		Resources res = getResources();
		String dbs[] = res.getStringArray(R.array.db_list);
		for (String s : dbs) {
			copyDatabase(s + ".db");
		}
		Toast.makeText(getApplicationContext(), "دیتابیس ایجاد شد",
				Toast.LENGTH_LONG).show();

		Intent intent = new Intent(this, MainActivity.class);
		finish();
		startActivity(intent);
	}

	private void dummyTestSharedPreferences() {
		SharedPreferences settings = getSharedPreferences("USERSETS",
				0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("isTafsirPremium", true);
		editor.putBoolean("isNOADSPremium", true);

		Toast.makeText(getApplicationContext(), "Manual Premium Activated",
				Toast.LENGTH_LONG).show();
		editor.commit();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.top_left_option) {
			this.toggle();
		} else if (v.getId() == R.id.upper_button) {
			Intent intent = new Intent(this, DivaanActivity.class);
			startActivity(intent);

		} else if (v.getId() == R.id.ImageButton01) {
			Intent intent = new Intent(this, ShahnamehPoemsListActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.divaan) {
			// isPremium reflects the last loadData call, made on create and on each resume.
			if (isPremium) {

				Intent intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, StoreActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Overwrites the database file of this name with the asset of the same name, 1 KB at a time;
	 * errors are logged and otherwise swallowed, so the caller cannot tell whether the copy
	 * succeeded.
	 */
	public void copyDatabase(String databaseName) {
		try {
			File f = this.getApplicationContext().getDatabasePath(databaseName);
			Log.v(TAG, "File Not Exist");
			InputStream in = getAssets().open(databaseName);
			OutputStream out = new FileOutputStream(f.getAbsolutePath());
			byte[] buffer = new byte[1024];
			int read;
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

	}

	/**
	 * Takes the values the menu keeps in memory from its spinner, seek bar and checkbox and
	 * commits them to USERSETS, where DivaanActivity reads fix_persian_enable.
	 */
	public void updateSettings() {
		SharedPreferences settings = getSharedPreferences("USERSETS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("FontNumber", ma.getFontNumber());
		editor.putInt("FontSize", ma.getFontSize());
		editor.putBoolean("fix_persian_enable", ma.getFixPersianEnable());
		editor.commit();
	}

	@Override
	protected void onPause() {
		// Saving here as well as in onStop keeps the settings even if the process ends after
		// pausing.
		updateSettings();
		super.onPause();

	}

	@Override
	protected void onStop() {
		updateSettings();
		super.onStop();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Override Menu Button
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Log.d(TAG, "MENU pressed");
			this.toggle();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}
}
