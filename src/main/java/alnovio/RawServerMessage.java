/*
 * Wraps another Message2 with a separately supplied BillingEventType. getType2 returns that
 * wrapped type, not the message's own SM_RAW_SERVER_MESSAGE.
 */
package alnovio;

public class RawServerMessage extends Message2 {

	BillingEventType type;
	Message2 message;

	public RawServerMessage(BillingEventType type, Message2 message) {
		super();
		this.type = type;
		this.message = message;
	}

	public BillingEventType getType2() {
		return this.type;
	}

	public Message2 getMessage() {
		return this.message;
	}

	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_RAW_SERVER_MESSAGE;
	}

	/**
	 * Prints only the wrapped type, not the inner message.
	 */
	@Override
	public String toString() {
		return "type:" + type;
	}

}
