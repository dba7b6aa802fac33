/*
 * Abstract base for connection requests that keeps the ConnectorSettings passed at construction.
 */
package alnovio;

public abstract class ConnectionRequest extends Message2 {
	private ConnectorSettings parent;
	
	public ConnectionRequest(ConnectorSettings parent) {
		this.parent = parent;
	}
	
	public ConnectorSettings getParent() {
		return parent;
	}
	
}
