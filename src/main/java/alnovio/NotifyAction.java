/*
 * Posts the server-supplied message to the application's data store as a notification, with the
 * flag true.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class NotifyAction extends Signal2 {

	final GameAction action;
	private final String message;
	
	NotifyAction(GameAction action, String message) {
		this.action = action;
		this.message = message;
	}
	
	@Override
	protected boolean execute() {
		BaseApplication.getInstance().getDataStore().postNotification(message, true);
		
		return false;
	}

}
