/*
 * Adapts AmazonBilling to the BillingProvider base. onInitialize builds the billing object and
 * wires two listeners, so the init result passes through ForwardingInitListener to
 * ProviderInitListener, which restores pending purchases or reports failure. Purchases go out
 * through purchaseAmazonItem2 with a PurchaseForwarder that stores and sends the receipt. SKU
 * queries run as an ItemQueryTask, preceded by init when billing is not yet available.
 * processResult approves a stored purchase, and once pendingPurchases is empty while the provider
 * is busy it ends the restore with finishSuccess.
 */
package alnovio;

import android.app.Activity;

import com.amazon.inapp.purchasing.Item;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AmazonBillingProvider extends BillingProvider {
	/**
	 * Produces "AmazonBilling_AmazonBillingProvider".
	 */
	static final String TAG = new StringBuilder(String.valueOf(AmazonBilling.class.getSimpleName())).append("_").append(AmazonBillingProvider.class.getSimpleName()).toString();

	AmazonBilling amazonBilling;
	private List<TransactionRecord> pendingPurchases;
	InitListener initListener;

	public AmazonBillingProvider() {
		AppLog.warnTagged(TAG, "AmazonBillingProvider() created");
	}

	@Override
	public void onInitialize(Activity context) {
		AppLog.warnTagged(TAG, "----------------- initAmazonInAppBilling() -------------------");

		// Below API 10 nothing is created, so amazonBilling stays null, isAvailable returns false
		// and purchaseAmazonItem2 throws.
		if (DeviceInfo.getSdkVersion() < 10) {
			AppLog.warnTagged(TAG, "initAmazonInAppBilling()", "Not supported SDK version (must be API 10 and above)", "currentVersion=", DeviceInfo.getSdkVersion());
		} else {
			AppLog.warnTagged(TAG, "initAmazonInAppBilling()", "activity=", context);
			amazonBilling = new AmazonBilling();
			// Set before initialize, because ForwardingInitListener reads this field when the user
			// id result arrives and clears it after one use.
			initListener = new ProviderInitListener(this);
			PreferenceStore.INSTANCE.attach(amazonBilling);
			amazonBilling.initialize(context, new ForwardingInitListener(this));

			AppLog.warnTagged(TAG, "-----------------------------------------------------------");
		}
	}

	@Override
	public void dispose() {
		AppLog.warnTagged(TAG, "dispose()");
		super.dispose();
		if (amazonBilling != null) {
			amazonBilling.dispose();
			amazonBilling = null;
		}
		initListener = null;
	}

	@Override
	public boolean isAvailable() {
		return amazonBilling == null ? false : amazonBilling.isInAppAvailable();
	}

	public void purchaseAmazonItem2(String productId, String serverPayload, PurchaseListener2 listener) {
		if (amazonBilling == null) {
			throw new NullPointerException(
					"BaseApplication:purchaseAmazonItem() -> You must call " +
							"initAmazonInAppBilling() before attempting to purchase something.");
		}
		AppLog.warnTagged(TAG, "purchaseAmazonItem()", "productId=", productId, "listener=", listener);

		// Until the user id has been obtained, the call returns silently and the listener is never
		// called.
		if (amazonBilling.isInAppAvailable()) {
			AppLog.warnTagged(TAG, ">>> Purchasing...");
			amazonBilling.purchaseItem2(productId, new PurchaseForwarder(this, serverPayload, listener));
		}
	}

	@Override
	protected void requestAccess(Activity activity, String[] skus, RequestCallback callback) {
		if (activity == null) {
			throw new NullPointerException("AmazonBillingProvider.querySkuDetails context is null");
		}
		if (skus == null || skus.length == 0) {
			throw new NullPointerException("AmazonBillingProvider.querySkuDetails skus is null or empty");
		}
		// String.valueOf turns a null entry into "null", and duplicates collapse; for example,
		// {"a","a"} becomes one SKU in the set, while the array passed alongside still holds both.
		final Set<String> skuSet = new HashSet<String>(skus.length);
		for (int i = 0; i < skus.length; ++i) {
			skuSet.add(String.valueOf(skus[i]));
		}

		final ActionResult task = new ItemQueryTask(this, skuSet, callback, skus);
		final ActionResult onFailed = new InitFailedTask(this, callback);
		// When billing is not yet available, the query and the failure task are handed to the base
		// class init; otherwise the query runs at once.
		if (!isAvailable()) {
			init(activity, task, onFailed, null);
		} else {
			task.triggerWithoutValue();
		}
	}

	public void restorePendingTransactions2() {
		AppLog.log(AmazonBillingProvider.this, "restorePendingTransactions()");
		AppLog.log(AmazonBillingProvider.this, ">>> Checking for pending unapproved purchases.");

		List<TransactionRecord> pendingPurchases = this.amazonBilling.getPendingPurchases2();

		if (pendingPurchases != null && !pendingPurchases.isEmpty()) {
			// This copy is what processResult removes from as each purchase is approved.
			this.pendingPurchases = new ArrayList(pendingPurchases);
			finishCancel();
			AppLog.log(AmazonBillingProvider.this, ">>> Sending pending unapproved purchases.", "amount=", pendingPurchases.size());

			for (TransactionRecord p : pendingPurchases) {
				if (p.developerPayload != null) {
					// Restored purchases get a "Restored":"True" field added to their JSON
					// payload; records without a payload are sent unchanged.
					p.developerPayload = JsonUtils.setJsonField(p.developerPayload, "Restored", "True");
				}
				BaseApplication.getInstance().getDataStore().sendPurchase(p, false);
			}
		} else {
			// When nothing is pending, the restore finishes successfully at once.
			finishSuccess();
		}
	}

	SkuDetails toProductItem(Item product) {
		ItemType type = ItemType.INAPP;
		Item.ItemType t = product.getItemType();
		// Only SUBSCRIPTION maps to a subscription; every other item type becomes INAPP, and the
		// SDK Item is kept as the last argument.
		if (t.compareTo(Item.ItemType.SUBSCRIPTION) == 0) {
			type = ItemType.SUBSCRIPTION;
		}
		return new SkuDetails(product.getSku(), type, product.getPrice(), product.getTitle(), product.getDescription(), product);
	}

	@Override
	public void processResult(PurchaseOutcome p, ActionListener listener) {
		if (this.amazonBilling == null) {
			throw new NullPointerException("approveAmazonPendingTransaction() -> You must call initAmazonInAppBilling() before attempting to approve purchased items.");
		}

		// Any PurchaseOutcome that is not an AmazonTransaction throws ClassCastException here.
		AmazonTransaction trans = ((AmazonTransaction) p);

		// Only dismissed transactions delete their stored row; onCompleted fires before the
		// delete, and onResult reports whether the delete succeeded.
		if (trans.dismissed) {
			AppLog.warnTagged(TAG, "markAmazonPendingTransactionAsApproved()");

			if (listener != null) {
				listener.onCompleted();
			}

			boolean success = this.amazonBilling.markPurchaseAsApproved2(trans.requestId);
			if (listener != null) {
				listener.onResult(success, null);
			}
		}

		// Dismissed or not, the pending record whose receiptToken equals the requestId is dropped;
		// for example, with three pending records, the third call empties the list.
		int index = -1;
		if (this.pendingPurchases != null) {
			for (int i = 0; i < this.pendingPurchases.size(); i++) {
				if (this.pendingPurchases.get(i).receiptToken.equals(trans.requestId)) {
					index = i;
					break;
				}
			}
			if (index > -1) {
				this.pendingPurchases.remove(index);
			}
		}
		// Ends the restore when the provider is busy and no pending purchases remain, either
		// because none were loaded or because the last one was just removed.
		if ((isBusy()) && ((this.pendingPurchases == null) || ((this.pendingPurchases != null) && (this.pendingPurchases.isEmpty())))) {
			finishSuccess();
		}
	}
}
