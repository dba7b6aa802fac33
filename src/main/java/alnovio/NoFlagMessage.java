/*
 * ListConversationsRequest variant whose only change is that isBlocking always returns false.
 */
package alnovio;

public class NoFlagMessage extends ListConversationsRequest {

	@Override
	public boolean isBlocking() {
		return false;
	}

}
