/*
 * Button action that exits the app from the host activity, passing false, then returns false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class ReloadWindowAction extends Signal2  {
	
	final Loader owner;
	ReloadWindowAction(Loader owner)
	{
		this.owner = owner;
	}
	
	@Override
	protected boolean execute() {
		BaseApplication.getInstance().exitApp(owner.activity.getHostActivity(), false);
		return false;
	}
	
}
