/*
 * Checks the parts shared by content screens, using TafsirActivity. A sticky battery broadcast of
 * 57 out of 100 must show as "57%" and the clock must show an HH:mm time. The ad frame shows for a
 * reader without premium. The menu button and menu key open and close the sliding menu, and back
 * finishes the screen.
 */
package com.valdavia.haafez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.valdavia.ferdowsi.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenFurnitureTest {

	@Test
	public void contentScreenHasMenuBackClockBatteryAndAd() throws Exception {
		Screens.installDatabases();
		// The broadcast is sent sticky before the screen starts, so registering the receiver
		// delivers it at once.
		Screens.sendBatteryLevel(57);
		TafsirActivity screen = Robolectric.buildActivity(TafsirActivity.class,
				new Intent().putExtra("PoemID", 2130)).setup().get();
		// The header views fill in asynchronously, so the test polls the main looper until they
		// show text.
		assertEquals("57%", Screens.waitForText(screen, R.id.batteryText));
		assertTrue(Screens.waitForText(screen, R.id.clockText).matches("\\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.adFrame).getVisibility());

		screen.findViewById(R.id.top_left_option).performClick();
		assertEquals(View.VISIBLE, screen.getSlidingMenu().getVisibility());
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, screen.getSlidingMenu().getVisibility());
		screen.findViewById(R.id.backButtonDivaan).performClick();
		assertTrue(screen.isFinishing());
	}
}
