/*
 * Forwards each WebView callback to the dialog's webViewClient when one is set, and otherwise to
 * the default WebViewClient behaviour. It also drives the dialog's progress dialog from page start
 * and finish. The loading flag pairs onPageStarted with onPageFinished, so only the first start of
 * a load shows the spinner.
 */
package alnovio;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogWebViewClient extends WebViewClient
{

	final WebDialog2 dialog;

	private boolean loading;

	DialogWebViewClient(WebDialog2 p_dialog)
	{
		super();
		dialog = p_dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		AppLog.log(this, "Dialog WebView", "onPageFinished Webview loading URL: " + url);

		if(dialog.webViewClient != null)
		{
			dialog.webViewClient.onPageFinished(view, url);
		}
		else
		{
			super.onPageFinished(view, url);
		}

		// When the dialog is stopped, onStop has already dismissed the progress dialog, so it is
		// not touched here.
		if(!dialog.stopped)
		{
			dialog.progressDialog.hide();
		}

		loading = false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		AppLog.log(this, "Dialog WebView", "onPageStarted Webview loading URL: " + url);

		if(dialog.webViewClient != null)
		{
			dialog.webViewClient.onPageStarted(view, url, favicon);
		}
		else
		{
			super.onPageStarted(view, url, favicon);
		}

		// If another onPageStarted arrives while loading is still true, the progress dialog is
		// hidden instead of shown again.
		if(loading)
		{
			dialog.progressDialog.hide();
		}
		else
		{
			if(!dialog.stopped)
			{
				dialog.progressDialog.show();
			}

			loading = true;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		AppLog.log(this, "onReceivedError", "errorCode =", errorCode, "description =", description);

		if(dialog.webViewClient != null)
		{
			dialog.webViewClient.onReceivedError(view, errorCode, description, failingUrl);
		}
		else
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// After the error is forwarded, any load error closes the whole dialog.
		dialog.dismiss();
	}

	@Override
	@SuppressLint("NewApi")
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		AppLog.log(this, "Dialog WebView", "----------onReceivedSslError ");
		// SSL errors are not forwarded to the custom client, and cancelling the handler stops that
		// load.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		AppLog.log(this, "shouldOverrideUrlLoading =>  url=" + url);
		// The custom client's decision, when present, fully replaces the default.
		return dialog.webViewClient != null ? dialog.webViewClient.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view,
				url);
	}

};
