/*
 * Opens the URL given at construction in a new web dialog on every click.
 */
package alnovio;

import android.view.View;
import android.webkit.WebViewClient;

import com.telletia.slotmachines.activities.SlotMachineWelcomeActivity;

public class WelcomeWebPageClickListener implements View.OnClickListener
{
	final SlotMachineWelcomeActivity activity;
	private final String url;
	
	public WelcomeWebPageClickListener(SlotMachineWelcomeActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}
	
	@Override public void onClick(View v)
	{
		WebDialogOptions options = new WebDialogOptions(url);
		
		WebDialog2 dialog = new WebDialog2(activity, options);
		// A plain WebViewClient keeps link navigation inside the dialog instead of passing links
		// to another app.
		dialog.setWebViewClient(new WebViewClient());
		dialog.show();
	}
}
