/*
 * Finishes a popup's queue bookkeeping on dismiss: it clears the loader's dialog if that dialog
 * was dismissed, reports to the host, removes the popup, and shows the next one while resumed.
 */
package alnovio;

import android.content.DialogInterface;

import java.util.Vector;

public class PopupDismissHandler implements DialogInterface.OnDismissListener {
	
	final Loader owner;
	
	protected ServerPopup popup;
	
	public PopupDismissHandler(Loader owner,final ServerPopup popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppLog.log(this, "dismissing popup");

		if (owner.popup == dialog) {
			owner.popup = null;
		}
		final Vector<ServerPopup> popupQueue = owner.getPopupQueue();
		
		if( owner.activity != null )
			owner.activity.updatePopup(popup, popupQueue.size() - 1);
		if (!popupQueue.isEmpty()) {

			popupQueue.removeElement(popup);
			if( owner.resumed )
				owner.showNextPopup();
		}

	}
}
