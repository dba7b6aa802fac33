/*
 * Blocking query for payment methods that always sends the currency, mobile operator, client
 * version and server payload. It adds the country, alternative suggestions and purchase category
 * only when they are given, and the reply is LIST_PAYMENT_METHODS.
 */
package alnovio;

/**
 * Request that asks a server for all the available payment methods
 * list (based on currency and player's country).
 */


public class GetPaymentMethodsRequest extends BaseProtocolRequest {
	public GetPaymentMethodsRequest(int currency, String countryIso2, int purchaseCategory, boolean singleItemBundles, String serverPayload) 
	{
		putParam("Currency", currency);
		putEntry(new MobileOperatorParameter());
		putEntry(new ClientVersionParameter());
		
		if (countryIso2 != null) {
			putParam("CountryIso2", countryIso2);
		}
		
		// singleItemBundles maps to SuggestAlternatives, which is sent only as "True"; false sends
		// nothing.
		if (singleItemBundles) {
			putParam("SuggestAlternatives", "True");
		}
		
		// A negative category such as -1 is left out.
		if (purchaseCategory >= 0) {
			putParam("PurchaseCategory", purchaseCategory);
		}
		
		putParam("ServerPayload", serverPayload);
	}

	@Override
	public String getRequestTypeName() {
		return "GetPaymentMethods";
	}

	@Override
	public BillingEventType getRequestType() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return ServerMessageType.LIST_PAYMENT_METHODS;
	}

	@Override
	public boolean isBlocking() {
		return true;
	}
}
