package alnovio;

import android.view.View;

/** Click listener that closes the popup. */
class PopupCloseClickListener implements  android.view.View.OnClickListener {
    
    /** The popup. */
    final PopupDialog popup;
    
    /**
     * Instantiates a new close click listener.
     *
     * @param readablePopup the popup to close
     */
    PopupCloseClickListener( PopupDialog readablePopup ) {
        this.popup = readablePopup;
    }

    @Override
    public void onClick( View v ) {
        // Goes through dismissPopup, so it does nothing on a non-cancelable popup.
        popup.dismissPopup();
    }
}
