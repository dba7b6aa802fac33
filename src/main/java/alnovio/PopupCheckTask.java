/*
 * Runs one second after the alive callback and starts the app's sound only when the window has
 * focus or a popup is showing, and the host is ready.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class PopupCheckTask implements Runnable{

    final Loader owner;
    
    PopupCheckTask(Loader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean isPopupShowing = owner.popup != null ? owner.popup.isShowing() : false;
        if( ( owner.windowFocused || isPopupShowing ) && owner.activity != null && owner.activity.isReady())
        {
        	BaseApplication.getInstance().startSound();
        }
	}
}
