/*
 * Receives the bind callbacks for the billing service and writes their outcome into fields of the
 * owning GoogleInAppBilling. On connect it wraps the binder and checks in-app support with API
 * version 3, then subscription support. It then reports one outcome to the listener: onSuccess,
 * onPurchaseDone with the failing code, or onError when a RemoteException is thrown.
 */
package alnovio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection
{
	final GoogleInAppBilling owner;

	private final PurchaseListener3 listener;

	BillingServiceConnection(GoogleInAppBilling owner, PurchaseListener3 listener)
	{
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		AppLog.debug(GoogleInAppBilling.TAG, new Object[] { ">>>>> [[ServiceConnection]] Disconnected" });
		// Clearing the reference sends later calls down their disconnected paths, and setupDone is
		// left unchanged.
		owner.billingService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		AppLog.debug(GoogleInAppBilling.TAG, new Object[] { ">>>>> Connected" });
		owner.billingService = IInAppBillingService.Stub.asInterface(service);
		try {
			AppLog.debug(GoogleInAppBilling.TAG, new Object[] { ">>>>>>>> Checking for InApp Billing support" });
			// A result of 0 means in-app billing is supported. Any other code ends setup without
			// setting setupDone, so later operations throw in checkServiceInitiated.
			int response = owner.billingService.isBillingSupported(3, owner.packageName, "inapp");
			if (response == 0) {
				AppLog.debug(GoogleInAppBilling.TAG, new Object[] { ">>>>>>>> InApp Billing supported :)" });
				// A subscription failure does not stop setup. It only leaves
				// subscriptionsSupported false, which blocks "subs" purchases and skips the
				// subscription inventory query.
				response = owner.billingService.isBillingSupported(3, owner.packageName, "subs");
				if (response == 0)
				{
					AppLog.debug(GoogleInAppBilling.TAG, new Object[] { ">>>>>>>> InApp Billing subscriptions are supported" });
					owner.subscriptionsSupported = true;
				}
				else
				{
					AppLog.debug(GoogleInAppBilling.TAG, new Object[] { ">>>>>>>> InApp Billing subscriptions are not supported" });
				}
				owner.setupDone = true;
			}
			else
			{
				String message = "Failed while checking for InApp Billing support.";
				listener.onPurchaseDone(new BillingResult(response, message));
				AppLog.error(GoogleInAppBilling.TAG, ">>>>>>>> " + message);
				return;
			}
		}
		catch (RemoteException e)
		{
			String message = "Unexpected RemoteException was thrown while initiating InApp Billing.";
			listener.onError(new BillingException2(new BillingResult(GoogleInAppBilling.BILLING_ERROR_REMOTE_EXCEPTION, message), e));
			AppLog.exception(GoogleInAppBilling.TAG, e, ">>>>>>>> " + message);
			return;
		}
		AppLog.debug(GoogleInAppBilling.TAG, new Object[] { ">>>>>>>> Notifying listener..." });
		listener.onSuccess(new BillingResult(0, "InApp Billing successfully initiated."));
	}
}
