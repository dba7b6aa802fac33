package alnovio;

import android.view.View;

/** Click listener for the popup's primary button. */
class PrimaryClickListener implements android.view.View.OnClickListener {
    
    /** The popup. */
    final PopupDialog popup;

    /**
     * Instantiates a new primary click listener.
     *
     * @param readablePopup the popup owning the button
     */
    PrimaryClickListener( PopupDialog readablePopup ) {
        this.popup = readablePopup;
    }

    @Override
    public void onClick( View v ) {
        // Notifies CLICK listeners, runs the primary button's action, then closes the popup.
        popup.onPrimaryClick();
    }
}
