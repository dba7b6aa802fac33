package alnovio;

import android.app.Activity;

import com.telletia.infra.application.BaseApplication;

/**
 * Holds the application's billing provider (BaseApplication.getSlotDataStore() creates it). The provider
 * follows the store the app was installed from: the Amazon Appstore gets AmazonBillingProvider,
 * any other installer Google Play's GoogleBillingProvider, whose billing permission the manifest
 * declares.
 */
public class BillingManager
{
	private static final String TAG = BillingManager.class.getSimpleName();
	/** Package name of the Amazon Appstore client, the installer of Amazon builds. */
	private static final String AMAZON_INSTALLER = "com.amazon.venezia";

	private BillingProvider provider;

	public void create2()
	{
		String installer = null;
		try
		{
			BaseApplication app = BaseApplication.getInstance();
			installer = app.getPackageManager().getInstallerPackageName(app.getPackageName());
		}
		catch (IllegalArgumentException e)
		{
			AppLog.log(TAG, e);
		}
		AppLog.warnTagged(TAG, "create()", "installer=", installer);
		if (AMAZON_INSTALLER.equals(installer))
		{
			provider = new AmazonBillingProvider();
		}
		else
		{
			provider = new GoogleBillingProvider();
		}
	}

	public BillingProvider getProvider()
	{
		return provider;
	}

	/**
	 * Starts the provider's setup for activity. Returns false when there is no provider or it is
	 * already available, so the caller goes on at once; otherwise one of the actions follows.
	 */
	public boolean initProvider(Activity activity, Signal2 successAction, Signal2 failureAction, Signal2 cancelAction)
	{
		if (provider == null)
		{
			return false;
		}
		return provider.init(activity, successAction, failureAction, cancelAction);
	}

	/**
	 * Disposes the provider's store connection. With release the provider itself is dropped too;
	 * without, it is kept for the next initProvider.
	 */
	public void dispose4(boolean release)
	{
		if (provider != null)
		{
			provider.dispose();
			if (release)
			{
				provider = null;
			}
		}
	}
}
