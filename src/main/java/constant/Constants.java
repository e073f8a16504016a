/*
 * Holds the server base URL that the app and the tests share.
 */
package constant;

public class Constants {
	/** The watch server; the server replacement of stubs/server listens here on this machine. */
	public static final String SERVER_ADDRESS = "http://127.0.0.1:18765";
}
