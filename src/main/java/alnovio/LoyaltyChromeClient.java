/*
 * WebChromeClient subclass that only keeps the LoyaltyWebView it was built for and overrides no
 * WebChromeClient callbacks.
 */
package alnovio;

import android.webkit.WebChromeClient;

import com.telletia.infra.managers.loyalty.LoyaltyWebView;

public class LoyaltyChromeClient extends WebChromeClient {

	final LoyaltyWebView webView;
	
	private LoyaltyChromeClient(LoyaltyWebView webView) {
		this.webView = webView;
	}

	// The second argument is ignored
	public LoyaltyChromeClient(LoyaltyWebView webView, LoyaltyChromeClient ignored) {
		this(webView);
	}

}
