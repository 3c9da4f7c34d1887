/*
 * Shows one help page. Its section number, page count, text array and image array are stored as
 * arguments by newInstance, so they survive re-creation. onCreateView flips the section number
 * into a true index and shows that index's text and image.
 */
package ir.valdavia.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import ir.valdavia.ferdowsi.R;

@SuppressLint("ValidFragment")
public class HelpFragment extends SherlockFragment {

	// Section numbers are counted in reverse of the text and image order
	public int getTrueIndex() {
		int count = getArguments().getInt("count");
		return count - 1 - getArguments().getInt(ARG_SECTION_NUMBER);

	}

	private static final String ARG_SECTION_NUMBER = "section_number";

	public static HelpFragment newInstance(int sectionNumber, int count, String[] textArray, int[] imgIds) {

		HelpFragment fragment = new HelpFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		args.putInt("count", count);

		args.putStringArray("textArray", textArray);
		args.putIntArray("imgIds", imgIds);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int count = getArguments().getInt("count");

		String[] textArray = getArguments().getStringArray("textArray");

		int[] imgIds = getArguments().getIntArray("imgIds");

		View rootView = inflater.inflate(R.layout.fragment_help2, container, false);
		TextView text = (TextView) rootView.findViewById(R.id.section_label);
		text.setText(textArray[getTrueIndex()]);
		// Only the first text entry, true index 0, is centered horizontally.
		if (getTrueIndex() == 0) {
			text.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		ImageView iv = (ImageView) rootView.findViewById(R.id.section_image);
		iv.setImageResource(imgIds[getTrueIndex()]);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
}
