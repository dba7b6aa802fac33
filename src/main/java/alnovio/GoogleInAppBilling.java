/*
 * Wraps the Google Play in-app billing service for one activity. init binds the service, and the
 * connection callbacks set billingService, setupDone and subscriptionsSupported, which the query,
 * purchase and consume operations check. A purchase runs as a flow: purchaseItemOfType claims the
 * busy flag, gets a buy intent carrying a developer payload and launches Google Play. The host
 * activity must then pass its result to handleActivityResult, which frees the flag, verifies the
 * signature and reports to the stored BillingObserver. Inventory and SKU queries run on new
 * threads through package helper tasks, which reach private methods through the static accessors.
 * close3 unbinds and clears the shared state.
 */
package alnovio;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GoogleInAppBilling implements Releasable
{
	/* static constants */
	static final String TAG = GoogleInAppBilling.class.getSimpleName();

	/**
	 * These codes are negative and at or below -1001, so they never collide with the service's own
	 * codes 0 to 8. getResponseDescription maps them to text by the index -code - 1000.
	 */
	static final int BILLING_ERROR_REMOTE_EXCEPTION = -1001;
	static final int BILLING_ERROR_BAD_RESPONSE = -1002;
	static final int BILLING_ERROR_VERIFICATION_FAILED = -1003;
	static final int BILLING_ERROR_SENDING_INTENT_FAILED = -1004;
	static final int BILLING_ERROR_USER_CANCELED = -1005;
	static final int BILLING_ERROR_UNKNOWN_PURCHASE_RESPONSE = -1006;
	static final int BILLING_ERROR_ITEM_TOKEN_MISSING = -1007;
	static final int BILLING_ERROR_UNKNOWN = -1008;
	static final int BILLING_ERROR_SUBSCRIPTIONS_NOT_SUPPORTED = -1009;
	static final int BILLING_ERROR_CONSUME_ITEM_FAILED = -1010;

	// is setup done?
	boolean setupDone;

	// Are subscriptions supported?
	boolean subscriptionsSupported = false;

	/**
	 * Taken from the activity at construction and sent with every service call.
	 */
	final String packageName;

	/**
	 * Not final because close3 nulls it. init binds through it and close3 unbinds through it,
	 * while purchases launch from the activity passed to purchaseItemOfType.
	 */
	Activity activity;
	IInAppBillingService billingService; // The billing service interface, set once the service is connected
	private ServiceConnection serviceConnection;

	private String itemType; // The item type of the current purchase flow
	/**
	 * Name of the operation holding the busy flag, used only in log and exception messages.
	 * operationBusy is the value that startOperation actually tests.
	 */
	private String currentOperation;
	private boolean operationBusy;

	// Listens to activity result for purchases, an instead of implementing the onActivityResult functionality
	// implement this listener to let GoogleInAppBilling return from billing actions on purchaseItem() call.
	// user is responsible for notifying this service whenever an activity result returns from Google Play.
	private BillingObserver purchaseListener;

	// The public key to use for verifying the signature of a purchase
	private String verificationKey = null;

	/**
	 * Creates an object of GoogleInAppBilling library.
	 * 
	 * @param activity (cannot be null) - needed for service binding calls.
	 * @param verificationKeyBase64 (cannot be null) - mandatory to verify the signature in purchase results.
	 */
	GoogleInAppBilling(Activity activity, String verificationKeyBase64)
	{
		AppLog.debug(TAG, new Object[] { "GoogleInAppBilling()", "activity=", activity, "verificationKeyBase64=", verificationKeyBase64 });

		this.activity = activity;
		this.packageName = activity.getPackageName();
		this.verificationKey = verificationKeyBase64;
		this.setupDone = false;
		operationBusy = false;
	}

	/**
	 * Starts InApp purchases setup on Google services.
	 * 
	 * @param listener (cannot be null) will notify on succesful setup.
	 */
	void init(final PurchaseListener3 listener)
	{
		AppLog.debug(TAG, new Object[] { "init()", "Context=", this.activity, "Listener=", listener });

		AppLog.debug(TAG, new Object[] { ">>> Starting connecting to the service..." });

		// Each init call makes a new connection, and close3 unbinds whichever connection was
		// stored last.
		serviceConnection = new BillingServiceConnection(this, listener);

		// Intent for binding the billing service
		Intent googleServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");

		// Set the package to Google Play to ensure that only the Google Play app can handle the Intent
		googleServiceIntent.setPackage("com.android.vending");

		// Verify that the intent will resolve to a service
		List<ResolveInfo> result = this.activity.getPackageManager().queryIntentServices(googleServiceIntent, 0);
		// The list is empty when no service on the device answers the Intent. Binding is then
		// skipped and code 3 ("Billing Unavailable" in getResponseDescription) goes straight to
		// the listener, with setupDone still false.
		if (result.isEmpty() == false)
		{
			// Service exists!
			AppLog.debug(TAG, new Object[] { ">>>>>>>> Service available to handle that Intent" });
			// bind to Google Play Service
			this.activity.bindService(googleServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		else
		{
			// No Google Play Service to handle the Intent
			AppLog.debug(TAG, new Object[] { ">>>>>>>> No service available to handle that Intent" });
			listener.onPurchaseDone(new BillingResult(3, "InApp Billing service unavailable on device."));
		}
	}

	/**
	 * This method needs to be called in Activity.onActivityResult to get notified back of purchase results.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return always true
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		AppLog.debug(TAG, new Object[] { "onActivityResult()", "requestCode=", requestCode, "resultCode=", resultCode, "data=", data });

		// The busy flag is freed before anything else, even when no listener is set. requestCode
		// is only logged, not checked.
		endOperation();

		// onSetupComplete goes out on every path before the single outcome callback below.
		if (purchaseListener != null)
			purchaseListener.onSetupComplete();

		// Without data, RESULT_CANCELED is reported as a user cancel through onPurchaseError. Any
		// other result code is reported as a bad response through onSetupError.
		if (data == null)
		{
			AppLog.error(TAG, "No data intent returned from purchase");
			if (resultCode != Activity.RESULT_CANCELED)
			{
				BillingResult result = new BillingResult(BILLING_ERROR_BAD_RESPONSE, "No data intent returned from purchase" + " [Activity.ResultCode = " + resultCode + "]");
				if (purchaseListener != null)
				{
					purchaseListener.onSetupError(new BillingException2(result));
					// The listener is cleared after each notification, so each flow gets one
					// outcome callback.
					purchaseListener = null;
				}
			}
			else
			{
				BillingResult result = new BillingResult(BILLING_ERROR_USER_CANCELED, "No data intent returned from purchase" + " [CANCELED]");
				if (purchaseListener != null)
				{
					purchaseListener.onPurchaseError(new BillingException2(result));
					purchaseListener = null;
				}
			}
			return true;
		}

		// A missing RESPONSE_CODE extra counts as 0, so RESULT_OK with no code takes the success
		// branch.
		int responseCode = getResponseCodeFromIntent(data);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Success needs both RESULT_OK and response 0. The later branches split RESULT_OK with a
		// service error, RESULT_CANCELED, and any other result code.
		if (resultCode == Activity.RESULT_OK && responseCode == 0)
		{
			AppLog.debug(TAG, new Object[] { ">>> Purchase was successfull!", "purchaseData=", purchaseData, "dataSignature=", dataSignature, "extras=", data.getExtras(), "itemType=", itemType });
			// Both extras are needed to build and verify the Purchase. If either is missing,
			// BILLING_ERROR_UNKNOWN is reported and no verification is attempted.
			if (purchaseData == null || dataSignature == null)
			{
				String errorMsg = ">>> " + "Something went wrong. It seems to be a Google Bug! either purchaseData or dataSignature is null";
				AppLog.error(TAG, errorMsg);
				BillingResult result = new BillingResult(BILLING_ERROR_UNKNOWN, "Something went wrong. It seems to be a Google Bug! either purchaseData or dataSignature is null");
				if (purchaseListener != null)
				{
					purchaseListener.onSetupError(new BillingException2(result));
					purchaseListener = null;
				}
				return true;
			}
			try
			{
				// itemType was stored when the buy intent was launched, so the Purchase carries
				// the type of the flow that is now ending. Unparsable purchaseData lands in the
				// JSONException branch.
				Purchase thePurchase = new Purchase(itemType, purchaseData, dataSignature);
				String sku = thePurchase.getProductId();

				// A failed check reports BILLING_ERROR_VERIFICATION_FAILED and never hands the
				// purchase to the listener.
				if (!verifyPurchase(thePurchase))
				{
					AppLog.error(TAG, ">>> Failed verifying the purchase [sku=" + sku + "] signature.");
					BillingResult result = new BillingResult(BILLING_ERROR_VERIFICATION_FAILED, "Signature verification failed for sku " + sku);
					if (purchaseListener != null)
					{
						purchaseListener.onSetupError(new BillingException2(result));
						purchaseListener = null;
					}
					return true;
				}
				AppLog.debug(TAG, new Object[] { ">>> Purchase of item [sku=" + sku + "] verified successfully." });

				// Success! The purchase of the item is verified.
				if (purchaseListener != null)
				{
					purchaseListener.onPurchaseUpdated(new BillingResult(0, "Success"), thePurchase);
					purchaseListener = null;
				}
			}
			catch (JSONException e)
			{
				AppLog.exception(TAG, e, ">>> " + "There was an error parsing the purchase data");
				BillingResult result = new BillingResult(BILLING_ERROR_BAD_RESPONSE, "There was an error parsing the purchase data");
				if (purchaseListener != null)
				{
					purchaseListener.onSetupError(new BillingException2(result));
					purchaseListener = null;
				}
				return true;
			}
		}
		else if (resultCode == Activity.RESULT_OK)
		{
			// result code was OK, but in-app purchase failed
			AppLog.errorValues(TAG, new Object[] { ">>> Problem with the billing response. " + getResponseDescription(responseCode) });
			if (purchaseListener != null)
			{
				// Here the service's own code is passed on, e.g. 7 for an item already owned,
				// rather than a -10xx code.
				BillingResult result = new BillingResult(responseCode, "There was a problem with purchasing the item.");
				purchaseListener.onSetupError(new BillingException2(result));
				purchaseListener = null;
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			AppLog.errorValues(TAG, new Object[] { ">>> Result came as canceled! " + getResponseDescription(responseCode) });
			// A cancel that comes with data keeps the service's response code and carries no
			// message.
			BillingResult result = new BillingResult(responseCode, null);
			if (purchaseListener != null)
			{
				purchaseListener.onPurchaseError(new BillingException2(result));
				purchaseListener = null;
			}
		}
		else
		{
			AppLog.error(TAG, ">>> Purchase has completely failed with code " + Integer.toString(resultCode) + ". " + getResponseDescription(responseCode));
			// A result code that is neither OK nor CANCELED becomes
			// BILLING_ERROR_UNKNOWN_PURCHASE_RESPONSE, and the service code is only logged.
			BillingResult result = new BillingResult(BILLING_ERROR_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response code.");
			if (purchaseListener != null)
			{
				purchaseListener.onSetupError(new BillingException2(result));
				purchaseListener = null;
			}
		}
		return true;
	}

	private boolean verifyPurchase(Purchase thePurchase)
	{
		// Checks the purchase's original JSON and signature against the key given to the
		// constructor. Both the purchase result and the owned-items listing rely on it to decide
		// what is accepted.
		return SignatureVerifier.verifyPurchase2(verificationKey, thePurchase.getOriginalJson(), thePurchase.getSignature());
	}

	/**
	 * Unbinding when not bound throws. That exception is swallowed, so close3() can be called more
	 * than once.
	 */
	@Override
	public void close3()
	{
		AppLog.debug(TAG, new Object[] { "dispose()" });
		// Resetting setupDone first makes every later query, purchase or consume throw in
		// checkServiceInitiated.
		setupDone = false;
		currentOperation = null;

		if (serviceConnection != null)
		{
			AppLog.debug(TAG, new Object[] { ">>> Unbinding from the billing service" });
			if (activity != null)
			{
				try
				{
					activity.unbindService(serviceConnection);
				}
				catch (Exception e)
				{
					AppLog.errorValues(TAG, new Object[] { ">>>>>> Trying to unbind a context which is not bounded." });
				}
			}
		}
		serviceConnection = null;
		// The service and listener are dropped even when unbinding threw. A later
		// handleActivityResult then only frees the busy flag and notifies nobody.
		billingService = null;
		subscriptionsSupported = false;
		purchaseListener = null;
		activity = null;
	}

	void queryInventoryAsync(final PurchaseFlowListener listener)
	{
		AppLog.debug(TAG, new Object[] { "inventoryQueryAsync()" });

		// new Handler() binds to the calling thread's looper, so the caller must be on a looper
		// thread. A successful inventory result is posted back to that thread.
		final Handler handler = new Handler();
		// Throws IllegalStateException to the caller when setup is not done.
		checkServiceInitiated("inventoryQuery");

		// The busy flag is only checked here, never claimed, so a purchase can start while the
		// query thread runs. When the flag is busy, the request is dropped and the listener hears
		// nothing.
		if (operationBusy)
		{
			AppLog.error(TAG, ">>> Cannot execute inventory query now, service is busy with " + currentOperation);
			return;
		}

		// The blocking, paged getPurchases calls run on this new thread rather than the caller's.
		Thread queryThread = new Thread(new InventoryQueryRunnable(this, listener, handler));
		queryThread.start();
	}

	boolean querySkuDetails(final ArrayList<String> itemSkus, final SkuDetailsListener listener)
	{
		return querySkuDetailsOfType("inapp", itemSkus, listener);
	}

	boolean querySkuDetailsOfType(final String itemType, final ArrayList<String> itemSkus, final SkuDetailsListener listener)
	{
		AppLog.debug(TAG, new Object[] { "querySkuDetails()", "itemType=", itemType, "skus=", itemSkus });
		// Accepts 1 to 20 SKUs. For example, 21 SKUs throw IllegalArgumentException before the
		// setup check or any service call.
		if (itemSkus == null || itemSkus.size() == 0)
			throw new IllegalArgumentException("GoogleInAppBilling.querySkuDetailsAsync() -> SKU's list cannot be null or empty. Check the input parameter before requesting item data.");
		int itemsSkusSize = itemSkus.size();
		if (itemsSkusSize > 20)
			throw new IllegalArgumentException("GoogleInAppBilling.querySkuDetailsAsync() -> The request for item data SKU's (" + itemsSkusSize + ") exceeds the maximum allowed amount of 20");

		checkServiceInitiated("querySkuDetails");

		// Bound to the application's main looper, so anything posted through it reaches the
		// listener on the main thread, whatever thread called this method.
		final Handler handler = new Handler(BaseApplication.getInstance().getMainLooper());

		if (billingService != null)
		{
			try
			{
				// Claims the busy flag. If another operation holds it, false is returned and the
				// listener is not called.
				startOperation("querySkuDetails");
			}
			catch (IllegalStateException e)
			{
				AppLog.error(TAG, e.getMessage());
				return false;
			}
			Thread queryThread = new Thread(new QuerySkuDetailsTask(this, itemSkus, itemType, handler, listener), "querySkuDetailsThread");
			queryThread.start();
			return true;
		}

		AppLog.error(TAG, ">>> Failed querying items. Service has been disconnected.");
		// Code 6 is the service's generic "Error". It reaches the listener later on the main
		// looper, although this call returns false at once.
		postSkuDetailsResult(handler, listener, new BillingException2(6, "Failed querying items. Service has been disconnected"));
		return false;
	}

	// Accessor for the helper tasks of this package
	static void postSkuDetailsResultFor(GoogleInAppBilling billing, Handler handler, SkuDetailsListener listener, BillingException2 exception)
	{
		billing.postSkuDetailsResult(handler, listener, exception);
	}

	private void postSkuDetailsResult(final Handler handler, final SkuDetailsListener listener, final BillingException2 exception)
	{
		// The listener is called from BillingErrorNotifier on the handler's thread, not on the
		// caller's thread.
		handler.post(new BillingErrorNotifier(this, listener, exception));
	}

	// Accessor for the helper tasks of this package
	static SkuDetails parseSkuDetailsFor(GoogleInAppBilling billing, String json) throws JSONException
	{
		return billing.parseSkuDetails(json);
	}

	private SkuDetails parseSkuDetails(final String json) throws JSONException
	{
		SkuDetails sku;
		// The JSON is parsed once, and its fields are copied into a second SkuDetails that also
		// keeps the parsed one.
		SkuDetails parser = new SkuDetails(json);

		ItemType type = ItemType.INAPP;
		String typeStr = parser.getType();
		// Only "subs" maps to SUBSCRIPTION; "inapp" and any other type string stay INAPP.
		if (typeStr.equals("inapp"))
		{
			type = ItemType.INAPP;
		}
		else if (typeStr.equals("subs"))
		{
			type = ItemType.SUBSCRIPTION;
		}

		sku = new SkuDetails(parser.getProductId(), type, parser.getPrice(), parser.getTitle(), parser.getDescription(), parser);
		return sku;
	}

	/**
	 * Starts a Google Play purchase flow for an in-app item.
	 * 
	 * @param activity (cannot be null) - needed for launching activity results from.
	 * @param itemSku
	 * @param developerPayload (goes back with the purchase item)
	 * @param listener (cannot be null)
	 */
	void purchaseItem(Activity activity, String itemSku, String developerPayload, BillingObserver listener)
	{
		purchaseItemOfType(activity, itemSku, "inapp", developerPayload, listener);
	}

	/**
	 * Starts a Google Play purchase flow for an item of the specified item type.
	 * 
	 * @param activity (cannot be null) - needed for launching activity results from.
	 * @param itemSku
	 * @param itemType ("inapp" or "subs")
	 * @param developerPayload (goes back with the purchase item)
	 * @param listener (cannot be null)
	 */
	void purchaseItemOfType(Activity activity, String itemSku, String itemType, String developerPayload, BillingObserver listener)
	{
		AppLog.debug(TAG, new Object[] { "purchaseItem()", "itemSku=", itemSku, "itemType=", itemType, "developerPayload=", developerPayload, "listener=", listener });

		// The setup and busy checks that follow throw IllegalStateException to the caller instead
		// of notifying the listener.
		purchaseListener = listener;
		checkServiceInitiated("purchaseItem");
		startOperation("purchaseItem");

		// Subscriptions are refused before any service call, and the busy flag just claimed is
		// released before reporting.
		if (itemType.equals("subs") && !subscriptionsSupported)
		{
			BillingResult result = new BillingResult(BILLING_ERROR_SUBSCRIPTIONS_NOT_SUPPORTED, "Subscriptions are not available.");
			endOperation();
			if (purchaseListener != null)
			{
				purchaseListener.onSetupError(new BillingException2(result));
				purchaseListener = null;
			}
			return;
		}

		try
		{
			if (billingService != null)
			{
				String payload = createDeveloperPayload(developerPayload);
				// Response 0 means the bundle carries a PendingIntent under BUY_INTENT.
				Bundle buyIntentBundle = billingService.getBuyIntent(3, packageName, itemSku, itemType, payload);
				int response = getResponseCodeFromBundle(buyIntentBundle);
				if (response != 0)
				{
					AppLog.error(TAG, ">>> Failed purchasing item. " + getResponseDescription(response));
					endOperation();
					BillingResult result = new BillingResult(response, "Unable to buy item");
					if (purchaseListener != null)
					{
						purchaseListener.onSetupError(new BillingException2(result));
						purchaseListener = null;
					}
				}
				else
				{
					PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
					AppLog.debug(TAG, new Object[] { ">>> Starting Google Play for purchase...", "itemSku=", itemSku, "requestCode=", Integer.valueOf(451983) });
					// itemType is saved only once the intent is launched, so that
					// handleActivityResult can build the Purchase. The busy flag stays claimed
					// until that result arrives.
					this.itemType = itemType;
					// Google Play's result comes back to this activity's onActivityResult with the
					// request code given here. It must be forwarded to handleActivityResult to
					// finish the flow.
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 451983, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
				}
			}
			else
			{
				AppLog.error(TAG, ">>> Failed purchasing item. Service has been disconnected.");
				endOperation();
				BillingResult result = new BillingResult(BILLING_ERROR_REMOTE_EXCEPTION, "Service has been disconnected just before attempting a purchase.");
				if (purchaseListener != null)
				{
					purchaseListener.onSetupError(new BillingException2(result));
					purchaseListener = null;
				}
			}
		}
		catch (IntentSender.SendIntentException e)
		{
			// Each failure path frees the busy flag before reporting, so a new purchase can start
			// afterwards.
			endOperation();
			AppLog.exception(TAG, e, ">>> " + "Failed sending purchase intent.");
			BillingResult result = new BillingResult(BILLING_ERROR_SENDING_INTENT_FAILED, "Failed sending purchase intent.");
			if (purchaseListener != null)
			{
				purchaseListener.onSetupError(new BillingException2(result));
				purchaseListener = null;
			}
		}
		catch (RemoteException e)
		{
			endOperation();
			AppLog.exception(TAG, e, ">>> " + "Unexpected exception was thrown from service.");
			BillingResult result = new BillingResult(BILLING_ERROR_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
			if (purchaseListener != null)
			{
				purchaseListener.onSetupError(new BillingException2(result));
				purchaseListener = null;
			}
		}
	}

	private String createDeveloperPayload(String extraData)
	{
		BaseDataStore config = BaseApplication.getInstance().getConfig();
		ProtocolMessage developerPayload = new ProtocolMessage();
		// The payload carries the account id under Aid, an estimated server time under Stt and the
		// optional extra data under Extra.
		developerPayload.put("Aid", config.getAccountId());
		// Server time is estimated as local time plus the stored offset. For example, local 1000
		// ms with a delta of 250 gives Stt "1250".
		long serverTime = System.currentTimeMillis() + config.getServerDeltaTime();
		developerPayload.put("Stt", String.valueOf(serverTime));
		if (extraData != null)
		{
			developerPayload.put("Extra", extraData);
		}
		String result = null;
		try
		{
			String dp = developerPayload.toString();
			String key = "PAYLOAD_KEY_HERE";
			result = AesCipher.encrypt(dp, key);
			// Too long a payload is rebuilt without the extra data
			if (result.length() >= 256)
			{
				// Rebuilding with null drops only Extra; the account id and time are rebuilt and
				// kept.
				result = createDeveloperPayload(null);
			}
		}
		catch (Exception e)
		{
			// Any exception while encrypting falls back to the message text without encryption.
			result = developerPayload.toString();
		}
		return result;
	}

	void consumePurchaseAsync(Purchase itemInfo, ConsumeListener singleListener)
	{
		// Wraps one purchase in a list so single and batch consumption share startConsumeAsync;
		// the batch listener is null here.
		List<Purchase> purchases = new ArrayList<Purchase>();
		purchases.add(itemInfo);
		startConsumeAsync(purchases, singleListener, null);
	}

	// Accessor for the helper tasks of this package
	static int getOwnedItemsFor(GoogleInAppBilling billing, String itemType, Inventory inventory) throws RemoteException, JSONException
	{
		return billing.getOwnedItems(itemType, inventory);
	}

	private int getOwnedItems(String itemType, Inventory inventory) throws RemoteException, JSONException
	{
		AppLog.debug(TAG, new Object[] { "getOwnedItems()" });

		// A null token asks for the first page. Each later request passes the token from the
		// previous response, until a response has none.
		String continueToken = null;
		int responseCode = 0;
		do
		{
			AppLog.debug(TAG, new Object[] { ">>> Getting purchases...", "continueToken=", continueToken });

			Bundle ownedItems = billingService.getPurchases(3, packageName, itemType, continueToken);

			responseCode = getResponseCodeFromBundle(ownedItems);
			AppLog.debug(TAG, new Object[] { ">>> Got query response" + getResponseDescription(responseCode) });
			// A non-zero service code stops paging and is returned. Purchases added to the
			// inventory from earlier pages stay there.
			if (responseCode != 0)
			{
				AppLog.error(TAG, ">>> Failure in getting items " + getResponseDescription(responseCode));
				return responseCode;
			}
			// A page lacking either list ends the query with BILLING_ERROR_BAD_RESPONSE.
			if (ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST") && ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST"))
			{
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

				AppLog.debug(TAG, new Object[] { ">>> Getting response content:" });
				AppLog.debug(TAG, new Object[] { ">>>>>> purchaseDataList items " + purchaseDataList.size() });
				AppLog.debug(TAG, new Object[] { ">>>>>> signatureList items " + signatureList.size() });

				for (int index = 0; index < purchaseDataList.size(); ++index)
				{
					String purchaseData = purchaseDataList.get(index);
					// The two lists are read in step by index, so the signature at index i is
					// paired with the purchase data at index i.
					String signature = signatureList.get(index);

					Purchase purchase = new Purchase(itemType, purchaseData, signature);
					// An empty token is only logged. The purchase is still verified and may be
					// added, though consumePurchase later refuses it with
					// BILLING_ERROR_ITEM_TOKEN_MISSING.
					if (TextUtils.isEmpty(purchase.getToken()))
					{
						AppLog.error(TAG, ">>> Something is wrong with Google, the purchase token is NULL! " + purchaseData);
					}
					// A purchase that fails verification is left out of the inventory, and the
					// query carries on.
					if (verifyPurchase(purchase))
					{
						AppLog.debug(TAG, new Object[] { ">>> Adding purchase to inventory.", "purchase=", purchase });
						inventory.addPurchase(purchase);
					}
					else
					{
						AppLog.error(TAG, ">>> Failure in signature verification. Purchase is not added. purchaseData=" + purchaseData + " signature=" + signature);
					}
				}

				continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				AppLog.debug(TAG, new Object[] { ">>> Getting continuation token from response...", "continueToken=", continueToken });
			}
			else
			{
				AppLog.error(TAG, ">>> The returned data bundle doesn't have the expected fields.");
				return BILLING_ERROR_BAD_RESPONSE;
			}
		}
		while (!TextUtils.isEmpty(continueToken));

		// Reached only after every page returned 0, so the value here is 0.
		return responseCode;
	}

	private void startConsumeAsync(final List<Purchase> purchases, final ConsumeListener singleListener, final ConsumeBatchListener multiListener)
	{
		AppLog.debug(TAG, new Object[] { "startConsumeAsync()", "purchases=", purchases, "singleListener=", singleListener, "multiListener=", multiListener });
		// The work is handed to ConsumeStarter through the application's post method, so this
		// returns without calling the service itself.
		BaseApplication.getInstance().post(new ConsumeStarter(this, purchases, singleListener, multiListener));
	}

	// Accessor for the helper tasks of this package
	static final void consumePurchaseFor(final GoogleInAppBilling billing, final Purchase purchase) throws BillingException2
	{
		billing.consumePurchase(purchase);
	}

	/**
	 * Subscriptions are refused with -1010 before any service call. A not-set-up state is rethrown
	 * as BillingException2 -1001. This method does not claim the busy flag.
	 */
	private void consumePurchase(Purchase purchase) throws BillingException2
	{
		AppLog.debug(TAG, new Object[] { "consumePurchase()", "GoogleInAppPurchase=", purchase });

		if (purchase.getItemType().equals("subs"))
		{
			throw new BillingException2(BILLING_ERROR_CONSUME_ITEM_FAILED, "Item of type " + purchase.getItemType() + " can't be consumed");
		}

		try
		{
			checkServiceInitiated("ConsumeOwnedItem");
			String token = purchase.getToken();
			String itemSku = purchase.getProductId();
			// Both null and empty tokens are refused before the service call.
			if (token == null || token.equals(""))
			{
				String message = "Missing purchase token for item " + itemSku;
				AppLog.error(TAG, ">>> " + message);
				throw new BillingException2(BILLING_ERROR_ITEM_TOKEN_MISSING, message);
			}

			// A non-zero result is thrown with the service's own code and its description, e.g. 8
			// with "8:Item not owned".
			int response = billingService.consumePurchase(3, packageName, token);
			if (response == 0)
			{
				AppLog.debug(TAG, new Object[] { ">>> Item " + itemSku + " was consumed" });
			}
			else
			{
				String message = "Failed consuming item " + itemSku + ". " + getResponseDescription(response);
				AppLog.error(TAG, ">>> " + message);
				throw new BillingException2(response, message);
			}
		}
		catch (IllegalStateException e)
		{
			String message = "InApp Billing was not initiated " + purchase;
			AppLog.error(TAG, ">>> " + message);
			throw new BillingException2(BILLING_ERROR_REMOTE_EXCEPTION, message, e);
		}
		catch (RemoteException e)
		{
			String message = "Unexcpected remote exception was thrown while consuming item " + purchase;
			AppLog.error(TAG, ">>> " + message);
			throw new BillingException2(BILLING_ERROR_REMOTE_EXCEPTION, message, e);
		}
	}

	private void checkServiceInitiated(final String operationName)
	{
		AppLog.debug(TAG, new Object[] { "checkServiceInitiated()", "operationName=", operationName });
		// setupDone is true only after a successful connection. Calls made before the service
		// connects, after an unsupported check, or after close3 throw here.
		if (!setupDone)
		{
			String message = "InApp Billing was not initiated. Can't perform " + operationName;
			AppLog.debug(TAG, new Object[] { ">>> " + message });
			throw new IllegalStateException(message);
		}
	}

	private void startOperation(String operationName)
	{
		// Only one operation may run at a time; a second start throws until endOperation clears
		// the flag.
		if (operationBusy)
		{
			throw new IllegalStateException("Service is currently handling (" + currentOperation + "). " + operationName + " cannot be performed now.");
		}

		AppLog.debug(TAG, new Object[] { "############ START " + operationName + " ############" });
		currentOperation = operationName;
		operationBusy = true;
		AppLog.debug(TAG, new Object[] { ">>> Service is not busy. Starting " + operationName });
	}

	/**
	 * Package-visible, so other classes of this package can call it. Within this class it runs at
	 * the start of handleActivityResult and on each purchase failure path.
	 */
	final void endOperation()
	{
		AppLog.debug(TAG, new Object[] { "############ END " + currentOperation + " ############" });
		currentOperation = null;
		operationBusy = false;
	}

	private int getResponseCodeFromIntent(Intent intent)
	{
		return getResponseCodeFromBundle(intent.getExtras());
	}

	// Accessor for the helper tasks of this package
	static final int getResponseCodeFor(final GoogleInAppBilling billing, final Bundle bundle)
	{
		return billing.getResponseCodeFromBundle(bundle);
	}

	private int getResponseCodeFromBundle(Bundle bundle)
	{
		Object responseCode = bundle.get("RESPONSE_CODE");
		AppLog.debug(TAG, new Object[] { "getResponseCodeFromBundle()", "Bundle=", bundle, "ReponseCode=", responseCode });

		// An absent code is read as 0, the OK code.
		if (responseCode == null)
		{
			AppLog.debug(TAG, new Object[] { ">>> Got null response, response OK" });
			return 0;
		}
		else if (responseCode instanceof Integer)
		{
			AppLog.debug(TAG, new Object[] { ">>> Response code is INTEGER" });
			return ((Integer) responseCode).intValue();
		}
		else if (responseCode instanceof Long)
		{
			AppLog.debug(TAG, new Object[] { ">>> Response code is LONG (known issue)" });
			return (int) ((Long) responseCode).longValue();
		}
		else
		{
			// Any other type, for example a String, throws a RuntimeException instead of returning
			// a code.
			String message = "Unknown reponse code (" + responseCode + ")!";
			AppLog.error(TAG, ">>> " + message);
			throw new RuntimeException(message);
		}
	}

	static String getResponseDescription(int code)
	{
		// Entry i of each split array is the text for code i (service codes) or for code -1000 - i
		// (this class's codes).
		String[] iab_msgs = ("0:OK/1:User Canceled/2:Unknown/" + "3:Billing Unavailable/4:Item unavailable/" + "5:Developer Error/6:Error/7:Item Already Owned/" + "8:Item not owned").split("/");

		String[] iabhelper_msgs = ("0:OK/-1001:Remote exception during initialization/" + "-1002:Bad response received/" + "-1003:Purchase signature verification failed/" + "-1004:Send intent failed/" + "-1005:User cancelled/" + "-1006:Unknown purchase response/" + "-1007:Missing token/" + "-1008:Unknown error/" + "-1009:Subscriptions not available/" + "-1010:Invalid consumption attempt").split("/");

		String responseDescription;
		// For example, -1003 gives index 3 and the text "-1003:Purchase signature verification
		// failed". -1011 falls outside the 11 entries and becomes "-1011:Unknown
		// GoogleInAppBilling Error".
		if (code <= -1000)
		{
			int index = -code - 1000;
			if (index >= 0 && index < iabhelper_msgs.length)
				responseDescription = iabhelper_msgs[index];
			else
				responseDescription = String.valueOf(code) + ":Unknown GoogleInAppBilling Error";
		}
		else
		{
			// Other codes index iab_msgs directly: 7 gives "7:Item Already Owned", while -5 gives
			// "-5 : Unknown".
			if (code < 0 || code >= iab_msgs.length)
				responseDescription = String.valueOf(code) + " : Unknown";
			else
				responseDescription = iab_msgs[code];
		}

		return responseDescription;
	}
}
