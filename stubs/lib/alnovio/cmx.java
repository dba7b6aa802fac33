// Stand-in for Google Play services' Plus Person (ProGuard-renamed cmx): the signed-in Google+ user,
// with its id and the account name as e().
package alnovio;

public interface cmx {
	String getId();

	String e();
}
