/*
 * On creation it sets up a full-screen page with a left sliding menu, reads one row from the
 * database file chosen by the dbName and dbNum extras, decodes both parts with AESHelper and shows
 * them as two lines in poemText. It also wires the back and menu buttons, registers a battery
 * receiver and starts a clock for the header, and hides ads for premium readers. onDestroy
 * unregisters the receiver registered here.
 */
package com.valdavia.haafez;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.valdavia.haafez.UI.PersianTextView;

import ir.adad.Adad;
import ir.valdavia.ferdowsi.R;

/**
 * Shows one poem: part1 then part2 of its table3 row in the database dbName + dbNum + ".db".
 */
public class ShahnamehPoemActivity extends SlidingFragmentActivity implements View.OnClickListener {

	private final BatteryStatusReceiver mBatInfoReceiver = new BatteryStatusReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_poem);

		setBehindContentView(R.layout.menu_activity_divaan);
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);

		// For example, dbName "sh" and dbNum 1 open sh1.db, and PoemID selects the table3_id,
		// passed as a bound string argument.
		Bundle extras = getIntent().getExtras();
		DBManagerCostum dbManager = new DBManagerCostum(this,
				extras.getString("dbName") + extras.getInt("dbNum") + ".db");
		SQLiteDatabase db = dbManager.getReadableDatabase();
		Cursor cursor = db.rawQuery("select part1, part2 from table3 where table3_id=?",
				new String[] { String.valueOf(extras.getInt("PoemID")) });
		// When no row has that id, the poem view is left as it was inflated.
		if (cursor.moveToFirst()) {
			((PersianTextView) findViewById(R.id.poemText)).setText(
					AESHelper.defaultCostumeDecrypt(cursor.getString(0)) + "\n"
							+ AESHelper.defaultCostumeDecrypt(cursor.getString(1)));
		}
		// The decoded text is already set on the view, so the cursor and database close straight
		// away.
		cursor.close();
		dbManager.close();

		findViewById(R.id.backButtonDivaan).setOnClickListener(this);
		findViewById(R.id.top_left_option).setOnClickListener(this);
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		new ClockTask(this).execute();

		// isPremium is the flag StoreActivity saves after a paid purchase; for premium readers the
		// ads are turned off and the ad frame is removed from the layout.
		if (getSharedPreferences("USERSETS", 0).getBoolean("isPremium", false)) {
			Adad.setDisabled(true);
			findViewById(R.id.adFrame).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButtonDivaan)
			finish();
		else if (v.getId() == R.id.top_left_option)
			toggle();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	/**
	 * The hardware menu key toggles the sliding menu like the top-left button does, and returning
	 * true marks the key as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
