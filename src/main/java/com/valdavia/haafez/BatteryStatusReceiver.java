/*
 * Turns each battery-changed broadcast into a whole percentage and writes it into the batteryText
 * view of the activity it was built with, so that activity's layout must contain that view.
 */
package com.valdavia.haafez;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import ir.valdavia.ferdowsi.R;

/**
 * Shows the battery level from ACTION_BATTERY_CHANGED in the header of its screen.
 */
public class BatteryStatusReceiver extends BroadcastReceiver {

	private final Activity activity;

	public BatteryStatusReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		// A missing scale counts as 100. Integer division truncates, so level 57 of 100 shows
		// "57%", and level 57 of 200 shows "28%".
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		((TextView) activity.findViewById(R.id.batteryText)).setText(level * 100 / scale + "%");
	}
}
