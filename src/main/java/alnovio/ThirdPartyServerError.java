/*
 * Pairs a final integer code with a package-visible ServerErrorData under
 * AppEvent.THIRD_PARTY_SERVER_ERROR, with no getter for the error.
 */
package alnovio;

public class ThirdPartyServerError extends Message2 {
	public final int code;
	ServerErrorData error;

	public ThirdPartyServerError(int code, ServerErrorData error){
		super();
		this.code = code;
		this.error = error;
	}

	@Override
	public BillingEventType defaultType() {
		return AppEvent.THIRD_PARTY_SERVER_ERROR;
	}

}
