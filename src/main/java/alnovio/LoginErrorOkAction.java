/*
 * Button action for the Login error popup: it registers the screen built for id 1 on the host and
 * returns false.
 */
package alnovio;

class LoginErrorOkAction extends Signal2 {
	
	final Loader owner;
	LoginErrorOkAction(Loader owner)
	{
		this.owner = owner;
	}
	
	@Override
	protected boolean execute() {
		ScreenParamsBuilder builder = ScreenNavigator2.buildScreen(owner.activity, 1);
		owner.activity.registerHandler(builder.build());
		return false;
	}
}
