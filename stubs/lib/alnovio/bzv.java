// Stand-in for Google Play services' GoogleAuthUtil (ProGuard-renamed bzv): OAuth tokens for a Google
// account. Google Play services is not here, so no token can be had: a token request fails with bzu,
// and there is never a token to clear.
package alnovio;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class bzv {

	/** Clears the token from the token cache; no token is ever cached here. */
	public static void a(Context context, String token) throws IOException, bzx, bzu {
	}

	/** Gets an OAuth token of the account for the scope. */
	public static String a(Context context, String accountName, String scope, Bundle extras) throws IOException, bzx, bzu {
		throw new bzu("Google Play services is not available: no token for " + scope);
	}
}
