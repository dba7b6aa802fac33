/*
 * Button action that clears the host's busy state and returns false.
 */
package alnovio;

class HideLoadingAction extends Signal2{
	
	final Loader owner;
	HideLoadingAction(Loader owner) {
		this.owner = owner;
	}
	
	@Override
	protected boolean execute() {
		owner.activity.setBusy(false);
		return false;
	}
	
}
