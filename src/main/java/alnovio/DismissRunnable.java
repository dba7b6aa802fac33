package alnovio;

import android.view.View;

/** 
  * Hides the dialog's background and releases the resources it holds.
  */
class DismissRunnable implements Runnable{

    final DialogScreen dialog;

    DismissRunnable(DialogScreen popupWindow1)
    {
        dialog = popupWindow1;
    }

    @Override
    public void run()
    {
        // Hides the background before its bitmaps are recycled, so it never draws a recycled
        // bitmap.
        dialog.backgroundLayout.setVisibility(View.INVISIBLE);
        dialog.releaseResources();
    }
}
