/*
 * Shows the help screens as a full-screen pager whose pages run right to left, with two buttons
 * and a page indicator. The adapter makes one HelpFragment per entry of the help text array. The
 * pager opens on its highest index, and each fragment turns its position back into a text index.
 * The next button moves toward index 0 and closes the activity once it is there. The page listener
 * swaps button images so the last page shows the ok image.
 */
package ir.valdavia.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.viewpagerindicator.PageIndicator;

import ir.valdavia.ferdowsi.R;

import java.util.ArrayList;

public class HelpActivity2 extends SherlockFragmentActivity implements View.OnClickListener {

	ViewPager vp;
	PageIndicator mIndicator;

	@Override
	public void onClick(View v) {
		// The next button lowers the index because pages are laid out in reverse; at index 0 the
		// last help page is already showing, so pressing it again finishes the activity.
		if (v.getId() == R.id.next_btn) {
			if (vp.getCurrentItem() == 0) {
				finish();
			} else {
				vp.setCurrentItem(vp.getCurrentItem() - 1);
			}
		} else if (v.getId() == R.id.prev_btn) {
			vp.setCurrentItem(vp.getCurrentItem() + 1);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_help2);

		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(new ColorPagerAdapter(getSupportFragmentManager()));
		View button = findViewById(R.id.prev_btn);
		button.setOnClickListener(this);
		button = findViewById(R.id.next_btn);
		button.setOnClickListener(this);
		mIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
		mIndicator.setViewPager(vp);

		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Pages run right to left: the last index is the first page shown
				if (vp.getAdapter().getCount() - 1 == position) {
					((ImageButton) findViewById(R.id.prev_btn)).setImageResource(R.drawable.help_prev_off);
				} else {
					((ImageButton) findViewById(R.id.prev_btn)).setImageResource(R.drawable.help_prev);
				}
				// Index 0 is the final page, so the next button shows the ok image there, matching
				// onClick, which finishes the activity at that index.
				if (position == 0) {
					((ImageButton) findViewById(R.id.next_btn)).setImageResource(R.drawable.help_ok);
				} else {
					((ImageButton) findViewById(R.id.next_btn)).setImageResource(R.drawable.help_next);
				}
			}
		});
		// getCount() is one past the last index, and ViewPager clamps it to count - 1, so with 5
		// entries the pager opens at index 4, which shows text entry 0.
		vp.setCurrentItem(vp.getAdapter().getCount());
	}

	/**
	 * Builds every fragment up front and keeps it in a list, so getItem just returns the stored
	 * instance.
	 */
	public class ColorPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
		private final int[] imgIds = { R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4, R.drawable.help5 };

		public ColorPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);

			String[] textArray = getResources().getStringArray(R.array.help_array);

			int count = textArray.length;

			for (int i = 0; i < count; i++) {
				// mFragments.size() equals i on each pass, giving section numbers 0 to count - 1;
				// each fragment receives both full arrays and picks its own entry.
				mFragments.add(HelpFragment.newInstance(mFragments.size(), count, textArray, imgIds));
			}
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}

}
