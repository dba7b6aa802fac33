/*
 * Wraps the Amazon in-app purchasing SDK and keeps a local table of purchase receipts. initialize
 * registers an AmazonBillingObserver and creates the table. The observer's callbacks come back
 * through the BillingReporter methods here, which record the user id, clear the in-progress flag
 * and pass each result to the listener that the matching request stored. Each listener field holds
 * one waiting caller and is nulled after its first answer. Receipts are saved under their request
 * id and the current account id, then sent on through the app's data store; they stay in the table
 * until markPurchaseAsApproved2 deletes them, and getPendingPurchases2 reads back what is left.
 */
package alnovio;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AmazonBilling extends DataStoreAware implements Disposable, BillingReporter {
	private static final String TAG = AmazonBilling.class.getSimpleName();

	private InitListener initListener;
	private PurchaseListener2 purchaseListener;
	private ItemDataListener itemDataListener;
	/**
	 * Set to true only when the user id request succeeds and never set back to false here, so a
	 * later user id failure leaves it unchanged.
	 */
	private boolean inAppAvailable;
	private String amazonUserId;
	/**
	 * Lets only one item data request run at a time; each of the three item data callbacks clears
	 * it.
	 */
	private AtomicBoolean itemDataRequestInProgress = new AtomicBoolean(false);
	private AmazonBillingObserver observer;

	protected String getTableName() {
		return "amazon_purchases";
	}

	public void initialize(Activity context, InitListener listener) {
		if (context == null) {
			throw new IllegalArgumentException(
					"AmazonBilling:registerObserver() -> Cannot init with a NULL context.");
		}

		AppLog.warnTagged(TAG, "init()", "context=", context, "listener=", listener);

		// The listener is not answered here but later, when the observer delivers the user id
		// result to logTagged or logMessage.
		initListener = listener;

		observer = new AmazonBillingObserver(context, this);
		PurchasingManager.registerObserver(observer);

		// requestId is the primary key, so each purchase request has at most one row;
		// ServerPayload is the only column that may be null.
		PreferenceStore.INSTANCE.createTable("create table IF NOT EXISTS #TABLENAME# (token TEXT not null, amazonUserId TEXT not null, serverUserId TEXT not null, requestId TEXT primary key not null, ServerPayload TEXT);", getTableName());
	}

	public void purchaseItem2(String sku, PurchaseListener2 listener) {
		if (TextUtils.isEmpty(sku)) {
			throw new IllegalArgumentException(
					"AmazonBilling:purchaseItem() -> Item SKU cannot be null or empty. " +
							"Check the input parameter before requesting to purchase.");
		}

		AppLog.warnTagged(TAG , "purchaseItem()", "sku=", sku, "purchaseListener=", listener);

		// Replaces any listener from an earlier purchase that is still waiting; the answer arrives
		// later through logReceipt, logWarningTagged or logError.
		purchaseListener = listener;

		PurchasingManager.initiatePurchaseRequest(sku);
	}

	public boolean getItemData2(Set<String> skuList, ItemDataListener listener) {
		boolean success = false;
		// Accepts 1 to 100 SKUs; for example, 101 SKUs throw before the in-progress flag is
		// touched, so a rejected call never blocks later requests.
		if (skuList == null || skuList.size() == 0){
			throw new IllegalArgumentException(
					"AmazonBilling:getItemData() -> SKU's list cannot be null or empty. " +
							"Check the input parameter before requesting item data.");
		}
		int sizeOfSkuList = skuList.size();
		if (skuList.size() > 100) {
			throw new IllegalArgumentException("The request for item data " +
					"SKU's (" + sizeOfSkuList + ") exceeds the maximum allowed amount of 100");
		}

		// The listener is stored before the in-progress check, so even a call that is ignored
		// below replaces the listener that the running request will answer.
		itemDataListener = listener;
		AppLog.warnTagged(TAG , "getItemData()");
		// getAndSet returns the old value: false means no request was running and the flag is now
		// set, so the request goes out; true means one is pending and this call returns false.
		boolean readyToRequest = !itemDataRequestInProgress.getAndSet(true);
		if(readyToRequest){
			PurchasingManager.initiateItemDataRequest(skuList);
			success = true;
		}else{
			AppLog.logTagged(TAG, "getItemData was request while the query is still working. Ignoring request.");
		}
		return success;
	}

	@Override
	public void setDebugEnabled(boolean isSandbox) {
		AppLog.warnTagged(TAG, "onObserverRegistered()", "isSandbox=", isSandbox);

		// Called once the SDK reports that it is available; the sandbox flag is only logged, and
		// the user id request started here decides the init result.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void logTagged(String requestId, String userId) {
		AppLog.warnTagged(TAG, "onGetUserIdSucceeded()", "requestId=", requestId, "userId=",
				userId, "Setting the following parameters",
				"mAmazonUserId=", userId, "mIsAmazonInAppAvailable=", true);

		// On success the user id is kept and in-app billing is marked available before the init
		// listener is told and released.
		amazonUserId = userId;
		inAppAvailable = true;
		initListener.onInitSucceeded();
		initListener = null;
	}

	@Override
	public void logMessage(String requestId) {
		AppLog.warnTagged(TAG, "onGetUserIdFailed()", "requestId=", requestId,
				"Setting the following parameters", "mAmazonUserId=", null,
				"mIsAmazonInAppAvailable=", false);

		// On failure the user id is cleared and the listener is told, but inAppAvailable keeps its
		// current value.
		amazonUserId = null;
		initListener.onInitFailed();
		initListener = null;
		BaseApplication.logMessage("Amazon InApp Billing: Failed getting user id.");
	}

	@Override
	public void logItems(String requestId, Map<String, Item> successItems) {
		AppLog.warnTagged(TAG, "onGetItemDataSucceeded()", "requestId=", requestId, "successItems=",
				PurchaseTextFormatter.formatItems(successItems));

		// Cleared on every item data outcome before the listener is called, so a new request can
		// be accepted again.
		itemDataRequestInProgress.set(false);

		if (itemDataListener != null) {
			itemDataListener.onQuerySucceeded(successItems);

			itemDataListener = null;
		}
	}

	@Override
	public void logItemsFailed(String requestId, Map<String, Item> successItems, Set<String> unavailableItems) {
		String successItemsLog = PurchaseTextFormatter.formatItems(successItems);
		String unavailableItemsLog = PurchaseTextFormatter.formatFailedItems(unavailableItems);

		AppLog.warnTagged(TAG, "onGetItemDataPartiallySucceeded()", "requestId=", requestId,
				"successItems=", successItemsLog, "unavailableItems", unavailableItemsLog);

		itemDataRequestInProgress.set(false);

		BaseApplication.logMessage("Amazon InApp Billing: Get items data partially succeeded. [Success Items]=" + successItemsLog
				+ "[Failed Items]=" + unavailableItemsLog);

		if (itemDataListener != null) {
			itemDataListener.onQueryPartiallySucceeded(successItems, unavailableItems);

			itemDataListener = null;
		}
	}

	@Override
	public void logWarning(String requestId) {
		AppLog.warnTagged(TAG, "onGetItemDataFailed()", "requestId=", requestId);

		BaseApplication.logMessage("Amazon InApp Billing: Failed getting item data.");

		itemDataRequestInProgress.set(false);

		if (itemDataListener != null) {
			itemDataListener.onQueryFailed();

			itemDataListener = null;
		}
	}

	@Override
	public void logWarningTagged(String requestId, String userId) {
		AppLog.warnTagged(TAG, "onPurchaseItemFailed()", "requestId=", requestId, "userId=", userId);
		AppLog.log(AmazonBilling.this, "Amazon InApp Billing: Item purchase has FAILED/CANCELED for userId " + userId + ".");

		if (purchaseListener != null) {
			purchaseListener.onPurchaseFailed2(requestId, userId);

			purchaseListener = null;
		}
	}

	@Override
	public void logError(String requestId, String userId) {
		AppLog.warnTagged(TAG, "onPurchaseItemInvalidSKU()", "requestId=", requestId, "userId=", userId);
		BaseApplication.logMessage("Amazon InApp Billing: Item purchase has failed with (INVALID SKU) for userId " + userId + ".");
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFailed2(requestId, userId);

			purchaseListener = null;
		}
	}

	@Override
	public void logReceipt(String requestId, String userId, Receipt receipt) {

		AppLog.warnTagged(TAG, "onPurchaseItemSucceeded()", "requestId=", requestId, "userId=", userId,
				"receipt=", PurchaseTextFormatter.formatReceipt(receipt));

		// Only the first purchase outcome after purchaseItem2 reaches the listener; later
		// responses find it null and are only logged.
		if (purchaseListener != null) {
			purchaseListener.onPurchaseSucceeded2(requestId, userId, receipt);

			purchaseListener = null;
		}
	}

	public boolean markPurchaseAsApproved2(String token) {
		// The token is matched against the requestId column together with the current account id,
		// so rows saved under another account are left alone; the result is whatever the store
		// reports for the delete.
		boolean success = PreferenceStore.INSTANCE.deleteRows(getTableName(), getStore(), new String[] {"requestId", "serverUserId"}, new String[] {token, BaseApplication.getInstance().getConfig().getAccountId()});
		AppLog.warnTagged(TAG, "markPurchaseAsApproved()", "token=", token, "success=", success);
		return success;
	}

	List<TransactionRecord> getPendingPurchases2() {
		AppLog.warnTagged(TAG, "getPendingPurchases()");
		// Reads only the rows of the current account id.
		Cursor cursor = PreferenceStore.INSTANCE.queryTable(getTableName(), getStore(), new String[]{"token", "amazonUserId", "serverUserId", "requestId", "ServerPayload"}, "serverUserId", BaseApplication.getInstance().getConfig().getAccountId());
		if (cursor != null) {
			List<TransactionRecord> purchases = new ArrayList();

			while (cursor.moveToNext()) {
				TransactionRecord purchase = new TransactionRecord();
				// Columns map to fields as createPurchase2 fills them: token to purchaseId,
				// amazonUserId to productId, serverUserId to transactionType and requestId to
				// receiptToken.
				purchase.purchaseId = cursor.getString(cursor.getColumnIndex("token"));
				purchase.productId = cursor.getString(cursor.getColumnIndex("amazonUserId"));
				purchase.transactionType = cursor.getString(cursor.getColumnIndex("serverUserId"));
				purchase.receiptToken = cursor.getString(cursor.getColumnIndex("requestId"));

				int index = cursor.getColumnIndex("ServerPayload");
				// ServerPayload is written only when non-null, so a null column leaves
				// developerPayload at its default.
				if (!cursor.isNull(index)) {
					purchase.developerPayload = cursor.getString(index);
				}
				purchases.add(purchase);
			}
			cursor.close();

			getStore().closeDatabase();
			// An empty table is reported as null, the same as a missing cursor.
			if (purchases.size() > 0) {
				return purchases;
			}
		}
		return null;
	}

	public boolean isInAppAvailable() {
		return inAppAvailable;
	}

	/**
	 * Builds the record that is both stored and sent; the token is trimmed here, so the stored
	 * token column has no surrounding whitespace.
	 */
	private static TransactionRecord createPurchase2(String token,
													 String productId, String userId, String orderId, String serverPayload) {
		AppLog.warnTagged(TAG, "createPurchase()", "purchaseToken=", token, "amazonUserId=",
				productId, "serverUserId=", userId, "requestId=", orderId,
				"serverPayload=", serverPayload);

		TransactionRecord purchase = new TransactionRecord();

		purchase.productId = productId;
		purchase.transactionType = userId;
		purchase.purchaseId = token.trim();
		purchase.receiptToken = orderId;
		purchase.developerPayload = serverPayload;

		return purchase;
	}

	/**
	 * Traced from PurchaseForwarder: amazonUserId receives the purchase response's user id, userId
	 * receives the request id that becomes the requestId key, and serverPayload receives the
	 * payload given to purchaseAmazonItem2.
	 */
	public void saveReceiptAndSendToServer(Receipt receipt, String amazonUserId, String userId, String serverPayload, boolean sendToServer) {
		AppLog.warnTagged(TAG, "saveReceiptAndSendToServer=()",
				"receipt=", receipt, "userId=", amazonUserId, "requestId=", userId,
				"serverPayload=", serverPayload);

		BaseApplication app = BaseApplication.getInstance();

		// The current account id becomes serverUserId, which later limits getPendingPurchases2 and
		// markPurchaseAsApproved2.
		String serverUserId = app.getConfig().getAccountId();

		TransactionRecord p = createPurchase2(receipt.getPurchaseToken(), amazonUserId, serverUserId, userId, serverPayload);

		ContentValues values = new ContentValues();
		values.put("token", p.purchaseId);
		values.put("amazonUserId", amazonUserId);
		values.put("serverUserId", p.transactionType);
		values.put("requestId", p.receiptToken);

		if (serverPayload != null) {
			values.put("ServerPayload", serverPayload);
		}

		boolean inserted = PreferenceStore.INSTANCE.insertRow(getTableName(), getStore(), values);

		// When the row is not stored, the purchase is still sent below, but it will not show up in
		// getPendingPurchases2 later.
		if(! inserted){
			AppLog.warnTagged(TAG,">>> Failed inserting receipt into database! sending to server anyway!");
			BaseApplication.logMessage(">>> Failed saving receipt to database, but sent for verification anyway. [RequestId=" +
					p.receiptToken + "] [PurchaseToken=" + p.purchaseId + "] [UserId=" +
					amazonUserId + "] [ServerUserId=" + p.transactionType + "] [ServerPayload=" +
					serverPayload + "]");
		}

		app.getDataStore().sendPurchase(p, sendToServer);
	}

	@Override
	public void dispose() {
		AppLog.warnTagged(TAG, "dispose()");

		// Clears the observer's reporter so later SDK callbacks no longer reach this object; the
		// observer stays registered with PurchasingManager.
		if (observer != null) {
			observer.dispose();
			observer = null;
		}
	}
}
