package alnovio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telletia.infra.application.BaseApplication;

/**
 * A WebViewClient for the help page. Closes the dialog on the close page,
 * opens links in a new intent when requested, and appends session details to
 * the opened link url.
 */
public class HelpWebViewClient extends WebViewClient
{
	private final String closePage = "close.aspx";
	private final String domain = "gamehost.example";
	private final String intentParam = "intent=true";
	private final String externalIdParam = "ExternalId";
	private final String sessionIdParam = "SessionId";
	private final String paramSeparator = "&";
	private final String queryStart = "?";
	private WebDialog2 dialog;

	/**
	 * Initializes a new instance HelpWebViewClient.
	 */
	public HelpWebViewClient(WebDialog2 help)
	{
		dialog = help;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit
	 * .WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		AppLog.log( this, "*******Help web page*******\n Requested page=" + url );

		// close requested page
		if (url.toLowerCase().contains( closePage ))
		{
			// On the close page: step back off it, wipe history and cache, then dismiss the
			// dialog.
			view.goBack();
			view.clearHistory();
			view.clearCache( true );
			dismissDialog();

			return false;
		}

		BaseDataStore appSettings = BaseApplication.getInstance().getConfig();

		// get host of help page
		String helpPageUrl = appSettings.getGameSettings().helpUrl;
		Uri uri = Uri.parse( helpPageUrl );
		// The configured help host and the fixed domain, with any of its subdomains, count as
		// internal.
		String helpHost = uri.getHost();

		// check if the current host is the main domain or help page host
		// (helpHost)
		uri = Uri.parse( url );
		String host = uri.getHost();

		// Only the domain check lower-cases the host. helpHost is compared as given.
		if (host != null && (host.equals( helpHost ) || isDomainHost( host.toLowerCase() )))
		{
			// Load url

			AppLog.log( this, "host=" + Uri.parse( url ).getHost(), "helpHost=" + helpHost, "HOST_DOMAIN=" + domain );

			// if there is a request to open url in an external window opens the
			// link
			// in an external window
			if (url.toLowerCase().contains( intentParam ))
			{
				AppLog.log( this, "Opened link url in new intent=" + url );

				// The external view also gets session parameters. The web view is reset and the
				// dialog dismissed only if an activity was found.
				Intent intent = new Intent( Intent.ACTION_VIEW, (android.net.Uri.parse( appendParams( url ) )) );
				try
				{
					view.getContext().startActivity( intent );
					view.goBack();
					view.clearHistory();
					view.clearCache( true );
					dismissDialog();
				}
				catch (ActivityNotFoundException ex)
				{
					AppLog.log( this, ex );
				}
			}
			else
			// else, opens the link in the web view
			{
				String fullUrl = appendParams( url );
				// log without the appended session details
				AppLog.log( this, "Opened url=" + url );

				view.loadUrl( fullUrl );
			}
			return true;
		}

		else if (url.toLowerCase().startsWith( "mailto:" ))
		{
			// Mail links become a send intent carrying recipient, body, subject and cc.
			MailTo mailTo = MailTo.parse( url );
			Intent i = new Intent( Intent.ACTION_SEND );
			i.putExtra( Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() } );
			i.putExtra( Intent.EXTRA_TEXT, mailTo.getBody() );
			i.putExtra( Intent.EXTRA_SUBJECT, mailTo.getSubject() );
			i.putExtra( Intent.EXTRA_CC, mailTo.getCc() );
			i.setType( "message/rfc822" );

			try
			{
				view.getContext().startActivity( i );
				view.goBack();
				view.clearHistory();
				view.clearCache( true );
				dismissDialog();
			}
			catch (ActivityNotFoundException e)
			{
				AppLog.log( this, e );
			}
			return true;
		}

		// Returning false leaves loading of the URL to the WebView.
		return false;
	}

	private boolean isDomainHost(String host)
	{
		// Matches the exact domain or a real subdomain. The leading dot stops hosts that merely
		// end in the same letters from matching.
		return host.equals( domain ) || host.endsWith( "." + domain );
	}

	private void dismissDialog()
	{
		// Dismisses at most once. Later calls find the reference cleared.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}

	}

	/**
	 * Appends session details (SessionId, ExternalId) to the requested url
	 * 
	 * @param url
	 *            Url to append param to
	 * @return Url with session details
	 */
	private String appendParams(String url)
	{
		// A null or empty URL yields null.
		if (url == null || url.length() <= 0) return null;

		BaseDataStore appSettings = BaseApplication.getInstance().getConfig();
		String sessionId = AccountManager2.getSessionId();
		String accountId = appSettings.getAccountId();

		// Ensures a query part exists. ExternalId is added first, with no & right after ?, then
		// SessionId with &. Names already present anywhere in the URL are not added again, so
		// page.aspx becomes page.aspx?ExternalId=a&SessionId=s.
		if (!url.contains( queryStart )) url = url.concat( queryStart );

		if (!url.contains( externalIdParam ))
		{
			if (!url.endsWith( queryStart )) url = url.concat( paramSeparator );

			url = url.concat( externalIdParam + "=" + accountId );
		}

		if (!url.contains( sessionIdParam ))
		{
			url = url.concat( paramSeparator + sessionIdParam + "=" + sessionId );
		}

		return url;
	}
}
