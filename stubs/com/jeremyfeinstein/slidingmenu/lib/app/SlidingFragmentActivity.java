/*
 * Stand-in for the SlidingMenu library's activity (not served by any registry): a support
 * FragmentActivity whose behind layout is added to its own window, so findViewById finds its
 * views, and which toggle() shows and hides.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu menu;

	public void setBehindContentView(int layoutResId) {
		menu = new SlidingMenu(this);
		getLayoutInflater().inflate(layoutResId, menu, true);
		getWindow().addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	public void toggle() {
		menu.toggle();
	}
}
