/*
 * Singleton that fetches the application's three factories from BaseApplication on every call and
 * holds no state of its own.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ServiceLocator {
	
	public static final ServiceLocator instance = new ServiceLocator();
	
	private ServiceLocator() {
	}

	public ActivityFactory getActivityFactory() {
		return BaseApplication.getInstance().getPlatformFactory();
	}

	public ExitIntentProvider getExitIntentProvider() {
		return BaseApplication.getInstance().getNetworkFactory();
	}

	public ComponentFactory2 getComponentFactory() {
		return BaseApplication.getInstance().getCacheFactory();
	}

}
