package alnovio;

import android.view.View;

/** Click listener for the popup's secondary button. */
class SecondaryClickListener implements android.view.View.OnClickListener {
    
    /** The dialog. */
    final PopupDialog dialog;

    /**
     * Instantiates a new secondary click listener.
     *
     * @param dialog the dialog
     */
    SecondaryClickListener( PopupDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v ) {
        // Notifies CLICK listeners, runs the secondary button's action, then closes the popup.
        dialog.onSecondaryClick();
    }
}
