// Stand-in for Google Play services' Plus entry point (ProGuard-renamed clu): the people API g (current
// person) and the account API h (account name). The stand-in's client is signed in to one local Google
// account (ACCOUNT_NAME, person PERSON_ID). Both need a connected client and throw
// IllegalStateException otherwise, as the real APIs do.
package alnovio;

public final class clu {

	/** The local Google account the stand-in signs in, and its person's id. */
	static final String ACCOUNT_NAME = "player@example.com";
	static final String PERSON_ID = "110000000000000000001";

	/** The people API. */
	public static final PeopleApi g = new PeopleApi();

	/** The account API. */
	public static final AccountApi h = new AccountApi();

	public static final class PeopleApi {
		/** The signed-in person. */
		public cmx a(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return new cmx() {
				@Override
				public String getId() {
					return PERSON_ID;
				}

				@Override
				public String e() {
					return ACCOUNT_NAME;
				}
			};
		}
	}

	public static final class AccountApi {
		/** The signed-in account's name. */
		public String b(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return ACCOUNT_NAME;
		}
	}
}
