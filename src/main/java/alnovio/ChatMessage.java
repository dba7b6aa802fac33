/*
 * Parses a chat line whose event type the caller passes in. Colors default to -1 and the display
 * time defaults to 4000 ms when the keys are absent.
 */
package alnovio;

import java.io.Serializable;

public class ChatMessage extends Message2 implements Serializable{
	public String sender;
	public String message;
	public int color;
	public int textColor;
	public long durationMillis;

	public ChatMessage(ProtocolMessage params, String prefix, BillingEventType messageType) {
		// The explicit type passed here is used instead of defaultType.
		super(messageType);

		sender = params.getString(prefix + "Sender", true);
		message = params.getString(prefix + "Message", true);
		color = params.getInt(prefix + "Color", false, -1);
		textColor = params.getInt(prefix + "TextColor", false, -1);
		durationMillis = params.getLong(prefix + "SystemMessageDuration", false, 4000L);
	}
	
	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.CHAT_MESSAGE;
	}
}
