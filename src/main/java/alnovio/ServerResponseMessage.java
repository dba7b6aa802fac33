/*
 * Response to an AccountRequest whose type must be given at construction, since defaultType is
 * null. Each constructor fills one shape: error data with a key, an AccountInfo payload, or the
 * request alone. Fields that shape doesn't use are null.
 */
package alnovio;

public class ServerResponseMessage extends Message2 {

	public final AccountRequest request;
	public final AccountInfo payload;
	public final ServerErrorType data; 
	public final String key;

	public ServerResponseMessage(BillingEventType type, AccountRequest request, ServerErrorType data, String key) {
		super(type);
		this.request = request;
		this.payload = null;
		this.data = data;
		this.key= key;
	}
	
	public ServerResponseMessage(BillingEventType type, AccountRequest request, AccountInfo payload) {
		super(type);
		this.request = request;
		this.payload = payload;
		this.data = null;
		this.key= null;
	}
	
	public ServerResponseMessage(BillingEventType type, AccountRequest request) {
		super(type);
		this.request = request;
		this.payload = null;
		this.data = null;
		this.key= null;
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
