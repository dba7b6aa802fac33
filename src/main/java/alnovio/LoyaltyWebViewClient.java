/*
 * Routes navigation in a loyalty web view: a link to the same host as the page now shown loads in
 * place, and any other link opens through an ACTION_VIEW intent. Page start, finish and error
 * callbacks reach the view's drawer listener only when the URL matches the view's current request.
 * A finish or a matching error clears that request, so later callbacks for the same URL are logged
 * as ignored. A finish reports the URL with true; an error also marks the load complete and
 * reports false.
 */
package alnovio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telletia.infra.managers.loyalty.LoyaltyWebView;

import java.net.MalformedURLException;
import java.net.URL;

public class LoyaltyWebViewClient extends WebViewClient
{
	final LoyaltyWebView webView;

	private LoyaltyWebViewClient (LoyaltyWebView webView)
	{
		super();
		this.webView = webView;
	}

	/**
	 * The second argument is never read; this constructor only binds the view through the private
	 * one.
	 */
	public LoyaltyWebViewClient (LoyaltyWebView webView, LoyaltyWebViewClient ignored)
	{
		this(webView);
	}

	@Override
	public boolean shouldOverrideUrlLoading (WebView view, String url)
	{
		boolean dispatch = false;

		try
		{
			// The host check uses the page held by the bound webView field, not the view parameter
			// passed to this callback.
			URL currentUrl = new URL(webView.getUrl());
			URL targetUrl = new URL(url);

			AppLog.warnTagged("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--" +
					"on shouldOverride. url:" + url + " from:" + currentUrl.getHost() + " to:" + targetUrl.getHost());

			// Only hosts are compared, ignoring case, so a link to another path or port on the
			// same host still loads in place.
			dispatch = targetUrl.getHost().equalsIgnoreCase(currentUrl.getHost());

			if (!dispatch)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// Starts the external viewer from the web view's own context.
				webView.getContext().startActivity(intent);
			}

		}

		catch (MalformedURLException e)
		{
			AppLog.warnTagged("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--" +
					"on shouldOverride unparsed. url:" + url + " error:" + e.getMessage());
		}

		// False lets the WebView load the same-host URL, and true means it was handled elsewhere.
		// When either URL is malformed, dispatch stays false: the link is logged and nothing loads.
		return !dispatch;
	}

	@Override
	public void onPageStarted (WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);

		// A URL must equal the current request, ignoring case, before the listener hears of it;
		// with no current request every start is ignored.
		if (LoyaltyWebView.getCurrentRequest(webView) != null && LoyaltyWebView.getCurrentRequest(webView).matches(url))
		{
			AppLog.warnTagged("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--" +
					"on page started. url:" + url);
			LoyaltyWebView.getDrawerListener(webView).onUrl(url);
		}
		else
		{
			AppLog.warnTagged("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--" +
					"on page started ignored for url:" + url);
		}
	}

	@Override
	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);

		if (LoyaltyWebView.getCurrentRequest(webView) != null && LoyaltyWebView.getCurrentRequest(webView).matches(failingUrl))
		{
			AppLog.warnTagged("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--" +
					"on received error code:" + errorCode + " desc:" + description + " url:" + failingUrl + " getURL:" + webView.getUrl());
			// The request is cleared before the listener is told, so a finish callback that
			// follows for the same failing URL takes the ignored branch.
			LoyaltyWebView.setLoadComplete(webView, true);
			LoyaltyWebView.setCurrentRequest(webView, null);
			LoyaltyWebView.getDrawerListener(webView).onUrlWithFlag(failingUrl, false);
		}
		else
		{
			AppLog.warnTagged("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--" +
					"on received error ignored. code:" + errorCode + " desc:" + description + " url:" + failingUrl + " getURL:" + webView.getUrl());
		}
	}

	@Override
	public void onPageFinished (WebView view, String url)
	{
		super.onPageFinished(view, url);

		if (LoyaltyWebView.getCurrentRequest(webView) != null && LoyaltyWebView.getCurrentRequest(webView).matches(url))
		{
			AppLog.warnTagged("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--" +
					"on page finished url:" + url);
			// Clearing the request first means a repeated finish for this URL is ignored.
			LoyaltyWebView.setCurrentRequest(webView, null);
			LoyaltyWebView.getDrawerListener(webView).onUrlWithFlag(url, true);
		}
		else
		{
			AppLog.warnTagged("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--" +
					"on page finished ignored for url:" + url);
		}
	}
}
