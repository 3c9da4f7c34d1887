package com.valdavia.haafez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts screens on the copied databases and waits for background work. */
class Screens {

	/** Starts the app once, as on a first run, so the bundled databases are copied. */
	static void installDatabases() {
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	static void setPremium(boolean premium) {
		RuntimeEnvironment.getApplication().getSharedPreferences("USERSETS", 0).edit()
				.putBoolean("isPremium", premium).commit();
	}

	static void sendBatteryLevel(int level) {
		Context app = RuntimeEnvironment.getApplication();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	/** A fresh view of the list's row, built by the screen's own adapter. */
	static View row(Activity list, int position) {
		ListView lv = (ListView) list.findViewById(ir.valdavia.ferdowsi.R.id.poemTypes);
		return lv.getAdapter().getView(position, null, lv);
	}

	static String title(Activity list, int position) {
		return ((TextView) row(list, position).findViewById(ir.valdavia.ferdowsi.R.id.row_title)).getText().toString();
	}

	static int rows(Activity list) {
		return ((ListView) list.findViewById(ir.valdavia.ferdowsi.R.id.poemTypes)).getAdapter().getCount();
	}

	/** Idles the main looper until the view shows some text, as ClockTask posts its result there. */
	static String waitForText(Activity activity, int id) throws InterruptedException {
		TextView view = (TextView) activity.findViewById(id);
		for (int i = 0; i < 200 && view.getText().length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return view.getText().toString();
	}
}
