/*
 * Receives the SDK's purchasing callbacks, logs each response and turns its status into a call on
 * the BillingReporter given at construction. SDK availability, user id, item data and purchase
 * outcomes each map to reporter methods by status. Purchase updates are only logged, and
 * ALREADY_ENTITLED purchases produce no call. The reporter is the only state, and dispose clears
 * it.
 */
package alnovio;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.GetUserIdResponse.GetUserIdRequestStatus;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.ItemDataResponse.ItemDataRequestStatus;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;

import java.util.Map;

/**
 * Receives the Amazon in-app purchasing callbacks, logs them and forwards the results
 * to a {@link BillingReporter}.
 */
public class AmazonBillingObserver extends BasePurchasingObserver implements Disposable {
	/**
	 * Set to null by dispose.
	 */
	private BillingReporter listener;

	/**
	 * Creates a new observer instance for the given Activity.
	 *
	 * @param activity
	 *            this application's Activity.
	 * @param billingListener
	 *            receives the forwarded results.
	 */
	public AmazonBillingObserver(final Activity activity, BillingReporter billingListener) {
		super(activity);
		listener = billingListener;
		AppLog.log(this, "AmazonBillingObserver(): Created successfully.", "context=", activity,
				"Listener=", listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSdkAvailable(final boolean isSandboxMode) {
		AppLog.log(this, "onSdkAvailable(): Observer was registered successfully.",
				"isSandbox=", isSandboxMode);
		// Starts the init chain: AmazonBilling answers by requesting the user id, whose result
		// arrives in onGetUserIdResponse.
		listener.setDebugEnabled(isSandboxMode);
	}

	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
		AppLog.log(this, "onGetUserIdResponse(): Got user id response.", "requestId=",
				getUserIdResponse.getRequestId(), "userId=", getUserIdResponse.getUserId(),
				"status=", getUserIdResponse.getUserIdRequestStatus());

		final GetUserIdRequestStatus status = getUserIdResponse.getUserIdRequestStatus();
		// Only SUCCESSFUL and FAILED are forwarded; any other status leaves the init listener
		// unanswered.
		switch (status) {
		case SUCCESSFUL:
			listener.logTagged(getUserIdResponse.getRequestId(), getUserIdResponse.getUserId());
			break;
		case FAILED:
			listener.logMessage(getUserIdResponse.getRequestId());
			break;
		}
	}

	@Override
	public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
		final Map<String, Item> receivedItems = itemDataResponse.getItemData();
		AppLog.log(this, "onItemDataResponse(): Got item data response.", "requestId=",
				itemDataResponse.getRequestId(), "status=",
				itemDataResponse.getItemDataRequestStatus(), "SKU's",
				receivedItems.keySet().size(), "Items=", PurchaseTextFormatter.formatItems(receivedItems));

		final ItemDataRequestStatus status = itemDataResponse.getItemDataRequestStatus();
		// Each forwarded status ends with AmazonBilling clearing its in-progress flag; a status
		// not listed here is not forwarded.
		switch (status) {
		case SUCCESSFUL:
			listener.logItems(itemDataResponse.getRequestId(), receivedItems);
			break;
		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
			// Partial success forwards both the items that were found and the SKUs that were
			// unavailable.
			listener.logItemsFailed(itemDataResponse.getRequestId(), receivedItems, itemDataResponse.getUnavailableSkus());
			break;
		case FAILED:
			listener.logWarning(itemDataResponse.getRequestId());
			break;
		}
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		AppLog.log(this, "onPurchaseResponse(): Got purchase response.", "requestId=",
				purchaseResponse.getRequestId(), "userId=", purchaseResponse.getUserId(),
				"status=", purchaseResponse.getPurchaseRequestStatus(), "purchasedItem=",
				PurchaseTextFormatter.formatReceipt(purchaseResponse.getReceipt()));
		final PurchaseRequestStatus status = purchaseResponse.getPurchaseRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			listener.logReceipt(purchaseResponse.getRequestId(), purchaseResponse.getUserId(), purchaseResponse.getReceipt());
			break;
		// FAILED and INVALID_SKU both end in onPurchaseFailed2 on the caller's listener; only
		// their log messages differ.
		case FAILED:
			listener.logWarningTagged(purchaseResponse.getRequestId(), purchaseResponse.getUserId());
			break;
		case INVALID_SKU:
			listener.logError(purchaseResponse.getRequestId(), purchaseResponse.getUserId());
			break;
		// No reporter call is made, so the purchase listener stored by purchaseItem2 stays in
		// place until the next purchase replaces it.
		case ALREADY_ENTITLED:
			// ignore.
			break;
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(
			final PurchaseUpdatesResponse purchaseUpdatesResponse) {
		// Updates are only logged; pending receipts are recovered from the local table instead.
		AppLog
				.log(
						this,
						"onPurchaseUpdatesResponse(): Got purchase update response.",
						"requestId=",
						purchaseUpdatesResponse.getRequestId(),
						"userId=",
						purchaseUpdatesResponse.getUserId(),
						"status=",
						purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus(),
						"offset=",
						purchaseUpdatesResponse.getOffset(),
						"Receipts=",
						PurchaseTextFormatter.formatReceipts(purchaseUpdatesResponse.getReceipts()));
	}

	@Override
	public void dispose() {
		AppLog.log(this, ">>>>>> Disposing Amazon billing observer...");
		// Later callbacks find no reporter to forward to.
		listener = null;
	}
}
