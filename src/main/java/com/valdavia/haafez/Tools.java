package com.valdavia.haafez;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Fixes Persian text for displays that do not join its letters.
 */
public class Tools {

	/** Follows the fix-Persian setting; when false, fa leaves text as it is. */
	public static boolean enable = true;

	/** ArabicShaping has no forms for these Persian letters: each is shaped as the Arabic letter that joins like it, then moved to its own forms. */
	private static final String PERSIAN = "\u067E\u0686\u0698\u06A9\u06AF\u06CC", ARABIC = "\u0628\u062C\u0632\u0643\u0643\u064A";
	private static final String PERSIAN_FORMS = "\uFB56\uFB7A\uFB8A\uFB8E\uFB92\uFBFC", ARABIC_FORMS = "\uFE8F\uFE9D\uFEAF\uFED9\uFED9\uFEF1";

	/** Returns the text with its Persian letters shaped into their joined forms. */
	public static String fa(String text) {
		if (!enable)
			return text;
		try {
			String standIn = text;
			for (int k = 0; k < PERSIAN.length(); k++)
				standIn = standIn.replace(PERSIAN.charAt(k), ARABIC.charAt(k));
			char[] shaped = new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(standIn).toCharArray();
			// a lam-alef ligature stands for two letters of the text
			for (int i = 0, j = 0; j < shaped.length; i += text.charAt(i) == '\u0644' && shaped[j] >= '\uFEF5' ? 2 : 1, j++) {
				int k = PERSIAN.indexOf(text.charAt(i));
				if (k >= 0)
					shaped[j] += PERSIAN_FORMS.charAt(k) - ARABIC_FORMS.charAt(k);
			}
			return new String(shaped);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
