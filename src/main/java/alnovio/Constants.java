/*
 * Holds shared static strings: a set of characters listed as invalid, and a server address.
 */
package alnovio;

public class Constants
{
	static String INVALID_CHARS = "*|,\":<>[]{}`';()&$#%^\t\r\n";

	public static String SERVER_URL = "http://cl.gameserver.example/Default.aspx";
}
