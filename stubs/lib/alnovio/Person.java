// Stand-in for Google Play services' Plus Person: the signed-in Google+ user, with its id and the account
// name.
package alnovio;

public interface Person {
	String getId();

	String getAccountName();
}
