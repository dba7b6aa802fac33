/*
 * Callbacks for a URL, a URL with an upgrading flag, and closing.
 */
package alnovio;

public interface LoyaltyListener {
	
	void onUrl(String url);
	
	void onUrlWithFlag(String url, boolean upgrading);
	
	void onClose();
}
