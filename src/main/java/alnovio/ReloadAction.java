package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Set as the disconnect popup's and the reload button's action. It exits the app from the host activity.
 */
class ReloadAction extends Signal2  {
	
	final Loader owner;
	ReloadAction(Loader owner)
	{
		this.owner = owner;
	}
	
	@Override
	protected boolean execute() {
		BaseApplication.getInstance().exitApp(owner.activity.getHostActivity(), false);
		return false;
	}
	
}
