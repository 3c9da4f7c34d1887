/*
 * Formats the current time as a 24-hour HH:mm string off the main thread, then writes it into the
 * clockText view of its activity; an AsyncTask instance runs only once.
 */
package com.valdavia.haafez;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import ir.valdavia.ferdowsi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the current time in the header of the screen that runs it.
 */
public class ClockTask extends AsyncTask<Void, Void, String> {

	private final Activity activity;

	public ClockTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Locale.US keeps ASCII digits whatever the device locale, as the header test expects.
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	@Override
	protected void onPostExecute(String time) {
		((TextView) activity.findViewById(R.id.clockText)).setText(time);
	}
}
