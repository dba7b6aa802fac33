/*
 * Click listener that calls dismiss on the ImageDialog given to its constructor, whatever view was
 * clicked; nothing else runs.
 */
package alnovio;

import android.view.View;

/**
 * Dismisses without running any button action.
 */
class ImageDialogCloseClickListener implements View.OnClickListener
{
    final ImageDialog dialog;
    
    ImageDialogCloseClickListener( ImageDialog dialog0 )
    {
        dialog = dialog0;
    }

    @Override
    public void onClick(View v) 
    {
        dialog.dismiss();
    }
}
