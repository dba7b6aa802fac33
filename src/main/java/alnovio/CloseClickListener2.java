package alnovio;

import android.view.View;

/**
 * Dismisses without running any button action.
 */
class CloseClickListener2 implements View.OnClickListener
{
    final ImageDialog dialog;
    
    CloseClickListener2( ImageDialog dialog0 )
    {
        dialog = dialog0;
    }

    @Override
    public void onClick(View v) 
    {
        dialog.dismiss();
    }
}
