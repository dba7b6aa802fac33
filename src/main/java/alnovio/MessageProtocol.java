/*
 * Base class for a wire protocol. parse creates a fresh parser on each call and gives it the text
 * after encodeString, and serialize produces the outgoing text.
 */
package alnovio;

public abstract class MessageProtocol
{	
	private MessageParser parser;

	public MessageBatch parse(String message) throws ProtocolException
	{
		parser = createParser();
		message = encodeString(message);
		MessageBatch batch = parser.parse(message);
		return batch;
	}

	protected abstract MessageParser createParser();
	
	protected abstract String encodeString(String str);

	public abstract String serialize(final ProtocolRequest bi, String muid);

}
