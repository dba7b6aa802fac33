// Stand-in for Google Play services' GoogleAuthUtil: OAuth tokens for a Google
// account. The stand-in's token of an account and scope is always the same one (the stand-in game
// server finds the account again by it), so there is no cache to clear.
package alnovio;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GoogleAuthUtil {

	/** Clears the token from the token cache; the stand-in keeps none. */
	public static void clearToken(Context context, String token) throws IOException, UserRecoverableAuthException, GoogleAuthException {
	}

	/** Gets an OAuth token of the account for the scope. */
	public static String getToken(Context context, String accountName, String scope, Bundle extras) throws IOException, UserRecoverableAuthException, GoogleAuthException {
		if (accountName == null) {
			throw new GoogleAuthException("No account to get a token for " + scope);
		}
		return "standin-" + accountName + "-" + Integer.toHexString(scope.hashCode());
	}
}
