/*
 * Plain stand-in for the ad SDK (not served by any registry). It shows no ads; the layouts'
 * adFrame holds a placeholder instead.
 */
package ir.adad;

public class Adad {

	private static boolean disabled;

	public static void setDisabled(boolean disabled) {
		Adad.disabled = disabled;
	}
}
