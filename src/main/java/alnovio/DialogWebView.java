package alnovio;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * WebView whose back key steps through page history before closing its dialog.
 */
class DialogWebView extends WebView
{
	final WebDialog2 dialog;

	DialogWebView(WebDialog2 p_dialog, Context context)
	{
		super(context);
		dialog = p_dialog;
	}

	/*
	 * The back key navigates back in the page history, or closes the dialog
	 * when there is no history left.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always reported as handled. Every other key gets WebView's default
		// handling.
		boolean ret = true;

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(canGoBack())
			{
				goBack();
			}
			else
			{
				// Closes the Dialog window if the webview has nothing to go back to
				AppLog.log(this, (Object)"****Closes the Dialog window****");
				dialog.dismiss();
			}
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
