/*
 * Callbacks a connector raises for each received text message, when the link closes, and on an
 * error with a numeric id.
 */
package alnovio;

public interface ConnectorListener {

	public void onMessage2(String data) ;
	public void onClosed() ;
	public void onError(int errorId, String message);
	
} // End interface.
