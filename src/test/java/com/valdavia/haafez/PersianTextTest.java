/*
 * Checks that PersianTextView content follows the USERSETS settings. The DivaanActivity biography
 * is shaped only while fix_persian_enable is true. Font, size and fix choices made in the settings
 * dialog reach a newly built screen once the home screen has paused.
 */
package com.valdavia.haafez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ir.valdavia.ferdowsi.R;

@RunWith(RobolectricTestRunner.class)
public class PersianTextTest {

	/**
	 * Builds a new DivaanActivity on each call, so the text reflects the preferences saved at that
	 * moment.
	 */
	private static TextView biography() {
		return (TextView) Robolectric.buildActivity(DivaanActivity.class).setup().get().findViewById(R.id.texttest1);
	}

	/**
	 * commit writes synchronously, so the next call to biography() already sees the new value.
	 */
	private static void fixPersian(boolean fix) {
		RuntimeEnvironment.getApplication().getSharedPreferences("USERSETS", 0).edit()
				.putBoolean("fix_persian_enable", fix).commit();
	}

	@Test
	public void biographyIsShapedOnlyWhileFixPersianIsOn() {
		// The expected unshaped text is a leading newline, then each biography paragraph followed
		// by two newlines.
		String raw = "\n";
		for (String paragraph : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.biography))
			raw += paragraph + "\n\n";
		String shaped = biography().getText().toString();
		assertNotEquals(raw, shaped);
		assertTrue(shaped.contains("\uFEE3")); // initial form of MEEM
		assertFalse(shaped.matches("(?s).*[\u067E\u0686\u0698\u06A9\u06AF\u06CC].*")); // پ چ ژ ک گ ی take their forms too
		assertTrue(shaped.contains("\uFEA3\uFB91\uFBFF\uFEE2")); // حکیم
		assertTrue(shaped.contains("\uFE8D\uFBFE\uFEAE\uFE8D\uFEE5")); // ایران
		// Turning the setting off and then on again shows that each build reads it afresh, giving
		// the raw text or the same shaped text.
		fixPersian(false);
		assertEquals(raw, biography().getText().toString());
		fixPersian(true);
		assertEquals(shaped, biography().getText().toString());
	}

	@Test
	public void settingsChosenInTheDialogApplyAfterTheHomeScreenPauses() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// Drops the starts recorded by the home screen's launch.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		home.get().findViewById(R.id.imageButton5).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		((Spinner) settings.findViewById(R.id.spinner)).setSelection(1);
		((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(6);
		((CheckBox) settings.findViewById(R.id.checkBox)).setChecked(false);
		// Lets queued main-thread work, such as the spinner's selection callback, run before the
		// pause.
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing the home screen is the step after which the dialog's new values must reach a
		// freshly built screen.
		home.pause();

		TextView text = biography();
		// The size is read back in sp by dividing pixels by scaledDensity; seek bar progress 6
		// must give 18 sp.
		assertEquals(18f, text.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		// Spinner position 1 is FONTS[1] in PersianTextView, which is Typeface.SERIF.
		assertEquals(Typeface.SERIF, text.getTypeface());
		// With the fix-Persian box unchecked, the biography keeps plain letters, so an unshaped
		// word is found.
		assertTrue(text.getText().toString().contains("فردوسی"));
	}
}
