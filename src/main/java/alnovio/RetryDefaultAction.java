/*
 * Button action that calls the loader's reconnect and returns false.
 */
package alnovio;

class RetryDefaultAction extends Signal2 {
	
	final Loader owner;
	RetryDefaultAction(Loader owner) {
		this.owner = owner;
	}
	@Override
	protected boolean execute() {
		owner.reconnect();
		return false;
	}
}
