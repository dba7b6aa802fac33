// Stand-in for Google Play services' Plus entry point: the people API (current person) and the account
// API (account name). The stand-in's client is signed in to one local Google account (ACCOUNT_NAME,
// person PERSON_ID). Both need a connected client and throw IllegalStateException otherwise, as the
// real APIs do.
package alnovio;

public final class Plus {

	/** The local Google account the stand-in signs in, and its person's id. */
	static final String ACCOUNT_NAME = "player@example.com";
	static final String PERSON_ID = "110000000000000000001";

	/** The people API. */
	public static final People PeopleApi = new People();

	/** The account API. */
	public static final Account AccountApi = new Account();

	public static final class People {
		/** The signed-in person. */
		public Person getCurrentPerson(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return new Person() {
				@Override
				public String getId() {
					return PERSON_ID;
				}

				@Override
				public String getAccountName() {
					return ACCOUNT_NAME;
				}
			};
		}
	}

	public static final class Account {
		/** The signed-in account's name. */
		public String getAccountName(GoogleApiHelper.ApiClient client) {
			client.requireConnected();
			return ACCOUNT_NAME;
		}
	}
}
