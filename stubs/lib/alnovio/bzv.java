// Stand-in for Google Play services' GoogleAuthUtil (ProGuard-renamed bzv): OAuth tokens for a Google
// account. The stand-in's token of an account and scope is always the same one (the stand-in game
// server finds the account again by it), so there is no cache to clear.
package alnovio;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class bzv {

	/** Clears the token from the token cache; the stand-in keeps none. */
	public static void a(Context context, String token) throws IOException, bzx, bzu {
	}

	/** Gets an OAuth token of the account for the scope. */
	public static String a(Context context, String accountName, String scope, Bundle extras) throws IOException, bzx, bzu {
		if (accountName == null) {
			throw new bzu("No account to get a token for " + scope);
		}
		return "standin-" + accountName + "-" + Integer.toHexString(scope.hashCode());
	}
}
