/*
 * Button action that reconnects through the shared ServerConnector with defaults, passing 3.
 */
package alnovio;

class ReturnToLobbyAction extends Signal2 {
	
	final Loader owner;
	ReturnToLobbyAction(Loader owner)
	{
		this.owner = owner;
	}
	@Override
	protected boolean execute() {
		ServerConnector.getInstance().connectWithDefaults(3);
		return false;
	}
}
