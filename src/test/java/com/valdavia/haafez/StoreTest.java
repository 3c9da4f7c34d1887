/*
 * Robolectric tests of the store purchase and of what the premium flag changes across the app.
 * Each test installs the databases first. Each test also resets StoreBilling to unpaid afterwards,
 * because its paid flag is static and would otherwise carry into the next test. An unpaid purchase
 * must leave the flag unset and the store open. A paid purchase must set isPremium in the USERSETS
 * preferences and finish the store, after which the home, list and poem screens are checked for
 * their premium look. A third test opens the about, contact and messages screens from home and
 * closes each with its back button.
 */
package com.valdavia.haafez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import billing.StoreBilling;
import ir.valdavia.ferdowsi.R;
import ir.valdavia.ferdowsi.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void install() {
		Screens.installDatabases();
	}

	@After
	public void unpaid() {
		StoreBilling.setPaid(false);
	}

	/**
	 * Clicks the view with the given id and returns the next intent the activity started, as
	 * recorded by its Robolectric shadow; that is null if the click started nothing.
	 */
	private static Intent started(Activity from, int buttonId) {
		from.findViewById(buttonId).performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Reads the flag from where the store writes it; mode 0 is MODE_PRIVATE, and a missing key
	 * counts as not premium.
	 */
	private static boolean premium(Activity activity) {
		return activity.getSharedPreferences("USERSETS", 0).getBoolean("isPremium", false);
	}

	@Test
	public void unpaidPurchaseUnlocksNothing() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The store is built from the intent the home button started, so the test covers the
		// launch path as well as the purchase.
		Intent intent = started(home, R.id.imageButton14);
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
		store.findViewById(R.id.buyButton).performClick();
		// StoreBilling is unpaid here, so the store must show its failure toast, leave premium
		// unset and stay open.
		assertEquals(store.getString(R.string.store_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(premium(store));
		assertFalse(store.isFinishing());
		// Without premium, the divaan button on home still leads to the store.
		assertEquals(StoreActivity.class.getName(), started(home, R.id.divaan).getComponent().getClassName());
	}

	@Test
	public void paidPurchaseUnlocksPremiumEverywhere() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Home is paused before the purchase, so the resume() below is a real return to it.
		MainActivity home = controller.pause().get();
		StoreBilling.setPaid(true);
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		store.findViewById(R.id.buyButton).performClick();
		assertTrue(premium(store));
		assertTrue(store.isFinishing());

		controller.resume();
		ImageButton biography = (ImageButton) home.findViewById(R.id.upper_button);
		// After resuming, home must show the gold biography icon, and the divaan button must lead
		// to AboutActivity instead of the store.
		assertEquals(R.drawable.icon_zendeginameh_gold, shadowOf(biography.getDrawable()).getCreatedFromResId());
		assertEquals(AboutActivity.class.getName(), started(home, R.id.divaan).getComponent().getClassName());

		Activity list = Robolectric.buildActivity(ShahnamehPoemCatListActivity.class,
				new Intent().putExtra("CatID", 1).putExtra("dbName", "sh")).setup().get();
		assertEquals(View.GONE, list.findViewById(R.id.adFrame).getVisibility());
		// The button in row 4 must start ShahnamehPoemActivity with PoemID 11; that same intent
		// builds the poem screen below.
		Screens.row(list, 4).findViewById(R.id.imageButton15).performClick();
		Intent poem = shadowOf(list).getNextStartedActivity();
		assertEquals(11, poem.getIntExtra("PoemID", 0));
		assertEquals(ShahnamehPoemActivity.class.getName(), poem.getComponent().getClassName());
		Activity[] screens = { Robolectric.buildActivity(ShahnamehPoemsListActivity.class).setup().get(),
				Robolectric.buildActivity(DivaanActivity.class).setup().get(),
				Robolectric.buildActivity(ShahnamehPoemActivity.class, poem).setup().get(),
				Robolectric.buildActivity(TafsirActivity.class, new Intent().putExtra("PoemID", 2130)).setup().get() };
		// The screen's class name is the assertion message, so a failure names the screen whose ad
		// frame is still shown.
		for (Activity screen : screens)
			assertEquals(screen.getLocalClassName(), View.GONE, screen.findViewById(R.id.adFrame).getVisibility());
	}

	@Test
	public void aboutContactAndMessagesOpenFromTheMenuAndCloseWithBack() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each screen is built from the intent its home button started, so a wrong target fails
		// here.
		Activity about = Robolectric.buildActivity(AboutActivity.class, started(home, R.id.menu_about_us)).setup().get();
		Activity contact = Robolectric.buildActivity(ContactActivity.class, started(home, R.id.imageButton55)).setup().get();
		Activity messages = Robolectric.buildActivity(Ac_Messages.class, started(home, R.id.messagesActivity)).setup().get();

		assertTrue(((TextView) about.findViewById(R.id.textView)).getText().toString().startsWith("شاهنامهٔ فردوسی"));
		URLSpan[] links = ((TextView) contact.findViewById(R.id.textView)).getUrls();
		assertEquals("http://www.studio.example", links[0].getURL());
		// The about text is checked only for its opening, the contact text for its first link's
		// URL, and the messages list for exactly two entries.
		assertEquals(2, ((ListView) messages.findViewById(R.id.listView)).getAdapter().getCount());
		for (Activity screen : new Activity[] { about, contact, messages }) {
			// All three screens share the backButtonDivaan id, and a click on it must finish that
			// screen.
			screen.findViewById(R.id.backButtonDivaan).performClick();
			assertTrue(screen.isFinishing());
		}
	}
}
