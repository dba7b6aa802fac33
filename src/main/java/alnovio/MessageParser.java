/*
 * Turns one incoming text message into a MessageBatch, or throws ProtocolException.
 */
package alnovio;

public interface MessageParser
{
	public MessageBatch parse(String message) throws ProtocolException;
}
