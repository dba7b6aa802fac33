/*
 * Low-level socket contract: connect with host, port, read timeout, retry count and app key, write
 * raw bytes, close, and query the connection state.
 */
package alnovio;

public interface SocketClient {

	public abstract void setBlocking(boolean block);
	public abstract void connect(String host, int port, int readTimeout, int connectRetries, String appKey);
	public abstract void write(byte[] data);
	public abstract void close();
	public abstract boolean isConnected();
}
