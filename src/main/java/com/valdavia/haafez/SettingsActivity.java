package com.valdavia.haafez;

import android.app.Dialog;
import android.content.Context;

/**
 * The settings window. MainActivityMenu fills it with the activity_setting layout and keeps the
 * values chosen in it.
 */
public class SettingsActivity extends Dialog {

	public SettingsActivity(Context context) {
		super(context);
	}
}
