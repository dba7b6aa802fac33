/*
 * Base for requests that carry a server payload, where blocking follows the requiresAuth flag
 * given at construction.
 */
package alnovio;

public abstract class ServerPayloadRequest extends BaseProtocolRequest {
	
	private boolean requiresAuth;
	
	public ServerPayloadRequest(String serverPayload, boolean requiresAuth) {
		putParam("ServerPayload", serverPayload);
		this.requiresAuth = requiresAuth;
	}
	
	@Override
	public boolean isBlocking() {
		return requiresAuth;
	}
}
