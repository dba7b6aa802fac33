/*
 * Wraps one ConnectionError, stored as given, under the SM_CONNECTION_ERROR type.
 */
package alnovio;

public class ConnectionErrorMessage extends Message2 {

	private ConnectionError error;

	public ConnectionErrorMessage(ConnectionError error){
		this.error = error;
	}

	public ConnectionError getError(){
		return this.error;
	}

	@Override
	protected BillingEventType defaultType() {
		 return ServiceMessage.SM_CONNECTION_ERROR;
	}

}
