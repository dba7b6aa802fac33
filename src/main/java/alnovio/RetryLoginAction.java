/*
 * Button action that connects through the shared ServerConnector with defaults, passing 2.
 */
package alnovio;

class RetryLoginAction extends Signal2{
	
		final Loader owner;
		RetryLoginAction(Loader owner)
		{
			this.owner = owner;
		}
		
		@Override
		protected boolean execute() {
			ServerConnector.getInstance().connectWithDefaults(2);
			return false;
		}
	}
