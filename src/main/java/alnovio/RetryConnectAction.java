package alnovio;

/**
 * Reconnect button for the disconnect popup, which calls Loader.reconnect.
 */
class RetryConnectAction extends Signal2 {
	
	final Loader owner;
	RetryConnectAction(Loader owner) {
		this.owner = owner;
	}
	@Override
	protected boolean execute() {
		owner.reconnect();
		return false;
	}
}
