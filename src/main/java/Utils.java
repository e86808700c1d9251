public class Utils {

	/**
	 * Tells the user the message on standard error and returns: every caller goes on by itself.
	 */
	public static void error(String message) {
		System.err.println(message);
	}
}
