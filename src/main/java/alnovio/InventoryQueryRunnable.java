/*
 * Loads owned items on a background thread: in-app purchases first, then subscriptions when the
 * owner recorded support for them. A failed in-app query, a RemoteException or a JSONException
 * calls the listener's onError directly on this thread. A success is posted through the handler as
 * an InventoryResultRunnable carrying both inventories.
 */
package alnovio;

import android.os.Handler;
import android.os.RemoteException;

import org.json.JSONException;

class InventoryQueryRunnable implements Runnable
{
	final GoogleInAppBilling owner;

	private final Handler handler;
	
	private final PurchaseFlowListener listener;

	InventoryQueryRunnable(GoogleInAppBilling owner, PurchaseFlowListener listener, Handler handler)
	{
		this.owner = owner;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		try
		{
			Inventory inventory = new Inventory();
			Inventory subInventory = new Inventory();
			// A non-zero in-app code stops the query, so no subscription lookup follows.
			int r = GoogleInAppBilling.getOwnedItemsFor(owner, "inapp", inventory);
			if (r != 0)
			{
				AppLog.error(GoogleInAppBilling.TAG, ">>> " + "Failed getting owned purchases from Google.");
				if (listener != null)
				{
					BillingException2 error = new BillingException2(new BillingResult(r, "Failed getting owned purchases from Google."));
					listener.onError(error);
				}
				return;
			}

			if (owner.subscriptionsSupported)
			{
				// A subscription failure is only logged. The success result is still posted, with
				// subInventory holding whatever pages were read before the failure.
				r = GoogleInAppBilling.getOwnedItemsFor(owner, "subs", subInventory);
				if (r != 0)
				{
					AppLog.error(GoogleInAppBilling.TAG, ">>> " + "Failed getting subscriptions from Google.");
				}
			}

			BillingResult result = new BillingResult(0, "Google inventory was successfully refreshed.");
			handler.post(new InventoryResultRunnable(this, listener, result, inventory, subInventory));
		}
		catch (RemoteException e)
		{
			AppLog.exception(GoogleInAppBilling.TAG, e, ">>> " + "Unexpected RemoteException was thrown while querying purchases.");
			if (listener != null)
			{
				BillingException2 error = new BillingException2(new BillingResult(GoogleInAppBilling.BILLING_ERROR_REMOTE_EXCEPTION, "Unexpected RemoteException was thrown while querying purchases."), e);
				listener.onError(error);
			}
		}
		catch (JSONException e)
		{
			AppLog.exception(GoogleInAppBilling.TAG, e, ">>> " + "Unexpected JSONException was thrown while querying purchases.");
			if (listener != null)
			{
				BillingException2 error = new BillingException2(new BillingResult(GoogleInAppBilling.BILLING_ERROR_BAD_RESPONSE, "Unexpected JSONException was thrown while querying purchases."), e);
				listener.onError(error);
			}
		}
	}
}
