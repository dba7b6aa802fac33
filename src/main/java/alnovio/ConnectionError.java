/*
 * Carries an error code, a message and an optional payload, with AppEvent.CONNECTION_ERROR as its
 * default type.
 */
package alnovio;

public class ConnectionError extends Message2 {
	private Object data;
	private int code;
	private String message;


	public ConnectionError(int code, String message) {
		// Leaves data null.
		this(code, message, null);
	}
	
	public ConnectionError(int code, String message, Object data) {
		super();
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}



	public Object getData() {
		return data;
	}

	@Override
	protected BillingEventType defaultType() {
		return  AppEvent.CONNECTION_ERROR;
	}
	
}
