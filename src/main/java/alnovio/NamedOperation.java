/*
 * Passes its string to ListConversationMessagesRequest and never reports itself as blocking.
 */
package alnovio;

public class NamedOperation extends ListConversationMessagesRequest {

	public NamedOperation(String opName) {
		super(opName);
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
