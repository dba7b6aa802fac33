/*
 * Button action that runs Loader.reconnect, then returns false.
 */
package alnovio;

class RetryResendAction extends Signal2 {
	
	final Loader owner;
	RetryResendAction(Loader owner) {
		this.owner = owner;
	}
	@Override
	protected boolean execute() {
		owner.reconnect();
		return false;
	}
}
