/*
 * Robolectric tests of the home screen. The first launch copies every database in db_list, opens
 * the sliding menu, starts help and then restarts itself, while a later launch does none of this.
 * The home buttons, menu links, share entry, menu button and menu key must each start or toggle
 * their target.
 */
package com.valdavia.haafez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ir.valdavia.ferdowsi.R;
import ir.valdavia.ferdowsi.StoreActivity;
import ir.valdavia.help.HelpActivity2;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Pops the next recorded start, so calls in a row read starts in the order they happened; a
	 * start must have been recorded.
	 */
	private static String started(ShadowActivity activity) {
		return activity.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunCopiesDatabasesOpensMenuAndHelpOnce() {
		// Files persist within one test, so this build is a fresh install and the build further
		// down is a later launch.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String db : first.getResources().getStringArray(R.array.db_list))
			assertTrue(db, first.getDatabasePath(db + ".db").length() > 0);
		// After copying, the first instance finishes and starts a new MainActivity, checked below
		// after help.
		assertTrue(first.isFinishing());
		assertEquals(View.VISIBLE, first.getSlidingMenu().getVisibility());
		ShadowActivity shadow = shadowOf(first);
		// Help is started before the restart, so these two assertions depend on the order in which
		// the starts were recorded.
		assertEquals(HelpActivity2.class.getName(), started(shadow));
		assertEquals(MainActivity.class.getName(), started(shadow));

		// Same files, so this is a second launch: it does not finish, the menu stays closed and
		// nothing is started.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(later.isFinishing());
		assertEquals(View.GONE, later.getSlidingMenu().getVisibility());
		assertNull(shadowOf(later).getNextStartedActivity());
	}

	@Test
	public void homeButtonsStartTheirScreens() {
		// Copying first makes the next build a later launch, whose buttons start screens instead
		// of restarting.
		Screens.installDatabases();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		home.findViewById(R.id.upper_button).performClick();
		assertEquals(DivaanActivity.class.getName(), started(shadow));
		home.findViewById(R.id.ImageButton01).performClick();
		assertEquals(ShahnamehPoemsListActivity.class.getName(), started(shadow));
		home.findViewById(R.id.divaan).performClick();
		assertEquals(StoreActivity.class.getName(), started(shadow));
	}

	@Test
	public void menuBuiltFromTheActivityAloneStartsTheStore() {
		Screens.installDatabases();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu gets only the activity, yet it must still wire imageButton14 to the store.
		new MainActivityMenu(home);
		home.findViewById(R.id.imageButton14).performClick();
		assertEquals(StoreActivity.class.getName(), started(shadowOf(home)));
	}

	@Test
	public void menuLinksSendTheirIntents() {
		Screens.installDatabases();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		// Parallel arrays: click i must open the store page of app i, ending in that app's id;
		// rate_us sends ACTION_EDIT and the others ACTION_VIEW.
		int[] ids = { R.id.hafez, R.id.molana, R.id.saadi, R.id.karyar, R.id.tourist, R.id.rate_us };
		String[] apps = { "hafez", "molana", "saadi", "karyar", "tourist", "ferdowsi" };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(ids[i] == R.id.rate_us ? Intent.ACTION_EDIT : Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://cafebazaar.ir/app/?id=ir.valdavia." + apps[i], intent.getDataString());
		}
		home.findViewById(R.id.reddesignwebsite).performClick();
		assertEquals("http://www.studio.example", shadow.getNextStartedActivity().getDataString());

		// The moarrefi button wraps an ACTION_SEND intent that carries the moarrefi subject and
		// body inside a chooser.
		home.findViewById(R.id.moarrefi).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(home.getString(R.string.moarrefi_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(home.getString(R.string.moarrefi_body), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void menuButtonAndMenuKeyToggleTheSlidingMenu() {
		Screens.installDatabases();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The button opens the closed menu and the menu key closes it again, so the order of these
		// steps fixes each expected visibility.
		home.findViewById(R.id.top_left_option).performClick();
		assertEquals(View.VISIBLE, home.getSlidingMenu().getVisibility());
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, home.getSlidingMenu().getVisibility());
		home.findViewById(R.id.rahnamaImageButton).performClick();
		assertEquals(HelpActivity2.class.getName(), started(shadowOf(home)));
	}
}
