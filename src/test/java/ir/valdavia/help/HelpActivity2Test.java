/*
 * Robolectric test of the help pager, which holds five pages laid out right to left. The first
 * text sits at the last index, 4, and the next button lowers the index. The prev button shows its
 * off image only on the first page. On the last page, index 0, the next button shows the OK image,
 * and its click finishes the activity.
 */
package ir.valdavia.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.valdavia.ferdowsi.R;

@RunWith(RobolectricTestRunner.class)
public class HelpActivity2Test {

	/**
	 * Returns the drawable resource id that the button's current image was created from, read
	 * through Robolectric's drawable shadow.
	 */
	private static int image(HelpActivity2 help, int buttonId) {
		return shadowOf(((ImageButton) help.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Asks the adapter for the fragment at the current index and reads its section label, so the
	 * fragment's view must already exist.
	 */
	private static String pageText(HelpActivity2 help, ViewPager pager) {
		HelpFragment page = (HelpFragment) ((HelpActivity2.ColorPagerAdapter) pager.getAdapter())
				.getItem(pager.getCurrentItem());
		return ((TextView) page.getView().findViewById(R.id.section_label)).getText().toString();
	}

	@Test
	public void pagesRunRightToLeftAndOkClosesOnTheLast() {
		HelpActivity2 help = Robolectric.buildActivity(HelpActivity2.class).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		String[] texts = help.getResources().getStringArray(R.array.help_array);
		assertEquals(5, pager.getAdapter().getCount());
		// Showing texts[0] at index 4 fixes the order: text i sits at index 4 - i.
		assertEquals(4, pager.getCurrentItem());
		assertEquals(texts[0], pageText(help, pager));
		assertEquals(R.drawable.help_prev_off, image(help, R.id.prev_btn));

		help.findViewById(R.id.next_btn).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(texts[1], pageText(help, pager));
		assertEquals(R.drawable.help_prev, image(help, R.id.prev_btn));
		help.findViewById(R.id.prev_btn).performClick();
		assertEquals(4, pager.getCurrentItem());

		// After prev returns the pager to index 4, four clicks step it through 3, 2, 1 and 0,
		// ending on texts[4].
		for (int i = 0; i < 4; i++)
			help.findViewById(R.id.next_btn).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(texts[4], pageText(help, pager));
		assertEquals(R.drawable.help_ok, image(help, R.id.next_btn));
		assertFalse(help.isFinishing());
		help.findViewById(R.id.next_btn).performClick();
		assertTrue(help.isFinishing());
	}
}
