/*
 * Dismiss listener for ExistingAccount popups. It tells the account manager, if one is registered,
 * that the account switch finished, then runs the loader's usual dismiss listener so queue
 * handling still happens.
 */
package alnovio;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {

	private final ServerPopup popup;

	final Loader owner;
	PopupDismissListener(Loader owner, final ServerPopup popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		AccountManager2 accountSwitchManager = (AccountManager2) owner.activity.getServices().getManager(ServiceKeys.ACCOUNT_MANAGER);
		if (accountSwitchManager != null) {
			accountSwitchManager.onSwitchAccountFinished();
		}
		owner.createDismissListener(popup).onDismiss(arg0);
	}
}
