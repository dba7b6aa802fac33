/*
 * Extends the payment-methods query with filtering by bundle.
 */
package alnovio;

public class GetPaymentMethodsForBundleRequest extends GetPaymentMethodsRequest {

	public GetPaymentMethodsForBundleRequest(int currency, String countryIso2, int purchaseCategory, boolean singleItemBundles, boolean bundlesWithIdInGroup, String bundlesWithId, String serverPayload) 
	{
		super(currency, countryIso2, purchaseCategory, singleItemBundles, serverPayload);
		// When a bundle id is given, SingleItemBundles carries the in-group flag and BundlesWith
		// carries the id. Without an id, neither is sent.
		if (bundlesWithId != null) {
			putParam("SingleItemBundles", bundlesWithIdInGroup);
			putParam("BundlesWith", bundlesWithId);
		}
	}

}
