// Stand-in for Google Play services' Plus entry point (ProGuard-renamed clu): the people API g (current
// person) and the account API h (account name). Both need a connected client, and the client never
// connects here (Google Play services is not present), so they throw IllegalStateException as the real
// APIs do with a client that isn't connected.
package alnovio;

public final class clu {

	/** The people API. */
	public static final PeopleApi g = new PeopleApi();

	/** The account API. */
	public static final AccountApi h = new AccountApi();

	public static final class PeopleApi {
		/** The signed-in person. */
		public cmx a(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return null;
		}
	}

	public static final class AccountApi {
		/** The signed-in account's name. */
		public String b(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return null;
		}
	}
}
