/*
 * Events a socket client reports: the start of incoming data, data bytes with their length,
 * exceptions with a message, and close.
 */
package alnovio;

public interface SocketListener {

	public void onData(byte[] data, int length) ;

	public void onException(Throwable t, String message);

	public void onClosed();

	public void onDataStarted();
}
