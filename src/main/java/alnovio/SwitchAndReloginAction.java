/*
 * Asks the shared AccountManager2 instance to switch accounts, then returns false.
 */
package alnovio;

class SwitchAndReloginAction extends Signal2 {

	final GameAction action;
	
	SwitchAndReloginAction(GameAction action) {
		this.action = action;
	}
	
	@Override
	protected boolean execute() {
		AccountManager2.getInstance().switchAccount();
		
		return false;
	}

}
