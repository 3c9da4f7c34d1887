package com.valdavia.haafez;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Fixes Persian text for displays that do not join its letters.
 */
public class Tools {

	/** Follows the fix-Persian setting; when false, fa leaves text as it is. */
	public static boolean enable = true;

	/** Returns the text with its Persian letters shaped into their joined forms. */
	public static String fa(String text) {
		if (!enable)
			return text;
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
