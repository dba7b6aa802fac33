/*
 * Holds the URL expected by a loyalty web view; a URL matches only when equal to it, ignoring
 * case.
 */
package alnovio;

import com.telletia.infra.managers.loyalty.LoyaltyWebView;

public class UrlPattern
{
	final LoyaltyWebView webView;
	public String pattern;

	public UrlPattern (LoyaltyWebView webView, String pattern)
	{
		this.webView = webView;
		this.pattern = pattern;
	}

	public boolean matches (String url)
	{
		// Exact comparison with no wildcards; a null url gives false.
		return pattern.equalsIgnoreCase(url);
	}

}
