package alnovio;

/** Releases the popup's resources. */
class CleanupRunnable implements Runnable {
    
    /** The popup. */
    final PopupDialog popup;
    
    /**
     * Instantiates a new cleanup runnable.
     *
     * @param readablePopup the popup to clean up
     */
    CleanupRunnable( PopupDialog readablePopup ) {
        this.popup = readablePopup;
    }

    @Override
    public void run() {
        // Posted from PopupDialog.onStop; releases the popup's bitmaps, loader and dispatcher.
        popup.releaseResources();
    }
}
