/*
 * Mutable static session settings: the cached account id, login method (-1 when unset) and
 * signature, a 600000 ms timeout, and two flags.
 */
package alnovio;

public final class SessionConfig
{

	public static String cachedAccountId = null;
	public static int cachedLoginMethod = -1;
	public static String cachedSignature = null;
	public static int sessionTimeoutMs = 600000;
	public static boolean pendingRefresh = false;
	public static boolean serviceEnabled = true;

}
