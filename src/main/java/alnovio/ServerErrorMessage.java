/*
 * Wraps one ServerErrorData under the SM_SERVER_ERROR_REQUIRES_HANDLING type, exposed through
 * getError.
 */
package alnovio;

public class ServerErrorMessage extends Message2 {

	private ServerErrorData error;

	public ServerErrorMessage(ServerErrorData error){
		this.error = error;
	}

	public ServerErrorData getError(){
		return this.error;
	}

	@Override
	protected BillingEventType defaultType() {
		 return ServiceMessage.SM_SERVER_ERROR_REQUIRES_HANDLING;
	}
}
