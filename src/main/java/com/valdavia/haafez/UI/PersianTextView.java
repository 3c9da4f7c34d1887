package com.valdavia.haafez.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView for Persian text. It shows the text at the size and typeface that the reader chose in
 * the settings window, as saved in USERSETS.
 */
public class PersianTextView extends TextView {

	/** Indexed by FontNumber, the position in the settings spinner's font list. */
	private static final Typeface[] FONTS = { Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE };

	public PersianTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SharedPreferences settings = context.getSharedPreferences("USERSETS", Context.MODE_PRIVATE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getInt("FontSize", 14));
		setTypeface(FONTS[settings.getInt("FontNumber", 0)]);
	}
}
