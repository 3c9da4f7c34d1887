/*
 * Stand-in for the app store's billing service, which cannot be had here. Every purchase is
 * unpaid; only a test's own call to setPaid makes the next purchases go through.
 */
package billing;

public class StoreBilling {

	private static boolean paid = false;

	public static void setPaid(boolean paid) {
		StoreBilling.paid = paid;
	}

	/** Buys the named product and tells whether it was paid. */
	public static boolean purchase(String product) {
		return paid;
	}
}
