/*
 * Bridges the app's generic BillingProvider to Google in-app billing. onInitialize builds the
 * billing client with the verification key from the game settings and starts it only when Play
 * services report status 0; InitiationListener then marks the provider initiated and queries
 * inventory to restore owned purchases. Each purchase, new or restored, is encrypted together with
 * its signature, put into pendingPurchases by order id and sent to the data store for server
 * verification. processResult later removes it by notification id and consumes it when the
 * transaction was dismissed.
 */
package alnovio;

import android.app.Activity;
import android.content.Intent;

import com.telletia.infra.application.BaseApplication;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class GoogleBillingProvider extends BillingProvider {
    /**
     * Log tag shared by the helper classes in this package: the client's simple class name, an
     * underscore, then this class's name, e.g. GoogleInAppBilling_GoogleBillingProvider.
     */
    static final String LOG_TAG =
        new StringBuilder(String.valueOf(GoogleInAppBilling.class.getSimpleName())).append("_")
            .append(GoogleBillingProvider.class.getSimpleName()).toString();
    /**
     * Set to true only by InitiationListener.onSuccess and reset by dispose; purchase and
     * activity-result calls do nothing while it is false.
     */
    boolean initiated;
    GoogleInAppBilling billingClient;
    /**
     * InitiationForwarder reads this field on every callback, so it must be assigned before
     * billingClient.init runs, as onInitialize does.
     */
    PurchaseListener3 listener;
    /**
     * Purchases sent for server verification and not yet resolved, keyed by order id; filled by
     * sendForVerification and drained by processResult and dispose.
     */
    private ConcurrentHashMap<String, Purchase> pendingPurchases;

    public GoogleBillingProvider() {
        AppLog.warnTagged(LOG_TAG, "GoogleBillingProvider() created");
        pendingPurchases = new ConcurrentHashMap<>();
    }

    @Override
    public void onInitialize(Activity activity) {
        AppLog.warnTagged(LOG_TAG, "----------------- initGoogleInAppBilling() -------------------");
        billingClient = new GoogleInAppBilling(activity,
            BaseApplication.getInstance().getConfig().getGameSettings().googleInAppVerificationKey);
        listener = new InitiationListener(this);
        // With any non-zero status the client is never started and initiated stays false;
        // showDialog is true here, so codes with an error dialog show it.
        if (checkGooglePlayServices(activity, true) == 0) {
            AppLog.warnTagged(LOG_TAG, ">>> Google Play service is available... initiating billing...");
            billingClient.init(new InitiationForwarder(this));
        }

        AppLog.warnTagged(LOG_TAG,
            "-----------------------------------------------------------");
    }

    // Returns the Google Play services status code; 0 means available
    private int checkGooglePlayServices(Activity activity, boolean showDialog) {
        int playServicesResult =
            PlayServicesUtil.isAvailable(BaseApplication.getInstance());
        // Only codes 1, 2, 3 and 9 take the error path; any other non-zero code is returned
        // without logging or a dialog.
        switch (playServicesResult) {
        case 0:
            AppLog.warnTagged(LOG_TAG, ">>> Google Play service is available...");
            break;
        case 1:
        case 2:
        case 3:
        case 9:
            String errorMsg = PlayServicesUtil.getErrorString(playServicesResult);
            AppLog.warnTagged(LOG_TAG,
                ">>> checkGoogleServiceCompatibility(): showing error dialog", "errorMsg=", errorMsg);
            if (showDialog) {
                // The dialog work is posted to the activity's UI thread instead of running on the
                // calling thread.
                activity.runOnUiThread(new ErrorDialogRunnable(this, playServicesResult, activity));
            }
            break;
        }
        return playServicesResult;
    }

    @Override
    public void dispose() {
        AppLog.warnTagged(LOG_TAG, "dispose()", "IsGoogleInAppInitiated=", Boolean.valueOf(initiated),
            "GoogleInAppBilling=", billingClient);
        super.dispose();
        // The client is closed and cleared only if initiation succeeded; otherwise it and the
        // listener stay set, while pendingPurchases is cleared in both cases.
        if (initiated && billingClient != null) {
            billingClient.close3();
            initiated = false;
            billingClient = null;
            listener = null;
        }

        pendingPurchases.clear();
    }

    @Override
    public boolean isAvailable() {
        AppLog.warnTagged(LOG_TAG, "isInitialized()", "mIsGoogleInAppInitiated=",
            Boolean.valueOf(initiated));
        return initiated;
    }

    public void purchaseGoogleItem2(Activity activity, String productId, String sku,
                                   PurchaseListener listener) {
        AppLog.warnTagged(LOG_TAG, "purchaseGoogleItem()", "activity=", activity, "sku=",
            sku, "listener=", listener, "IsGoogleInAppInitiated=",
            Boolean.valueOf(initiated));
        // Before initiation the request is only logged, and the listener gets no callback.
        if (initiated) {
            billingClient.purchaseItem(activity, sku, productId,
                new PurchaseListenerWrapper(this, listener, productId));
        } else {
            AppLog.log(LOG_TAG,
                ">>> You're trying to purchase a Google In-App item but the service was been initialized.");
        }
    }

    public boolean onGoogleBillingResult2(int requestCode, int resultCode,
                                         Intent data) {
        AppLog.warnTagged(LOG_TAG, "onGoogleBillingResult()", "requestCode=", Integer.valueOf(requestCode),
            "resultCode=", Integer.valueOf(resultCode), "data=", data, "mIsGoogleInAppInitiated=",
            Boolean.valueOf(initiated));
        // Returns false while uninitiated without touching the client.
        return initiated ? billingClient.handleActivityResult(requestCode, resultCode, data) : false;
    }

    @Override
    public void processResult(PurchaseOutcome o, ActionListener listener) {
        // Any other PurchaseOutcome type throws ClassCastException here.
        final GoogleVerifiedTransaction transaction = (GoogleVerifiedTransaction) o;
        // Only the first notification id is used, as the order id key that sendForVerification
        // stored; an empty array throws.
        final String purchaseOrderId = transaction.notificationIds[0];
        // The entry is removed whether or not the transaction was dismissed, so each order id is
        // matched at most once.
        final Purchase purchase = this.pendingPurchases.remove(purchaseOrderId);
        // While the provider is busy, removing the last pending purchase finishes the flow with
        // success; with two restored purchases this happens on the second verification result,
        // whatever its outcome.
        if (isBusy() && this.pendingPurchases.isEmpty()) {
            AppLog.warnTagged(LOG_TAG, ">>> Finishing restore purchases flow");
            finishSuccess();
        }

        // Only dismissed transactions are consumed.
        if (transaction.dismissed) {
            if (purchase != null) {
                AppLog.warnTagged(LOG_TAG, ">>> Starting consumption of purchase");
                // The listener is told the flow completed before consumption starts;
                // ConsumeListener later reports the consumption result to the same listener.
                if (listener != null) {
                    listener.onCompleted();
                }

                this.billingClient.consumePurchaseAsync(purchase,
                    new ConsumeListener(this, o, listener));
            } else {
                AppLog.logTagged(LOG_TAG, ">>> Purchase not found in pending purchases map");
            }
        }
    }

    final void queryInventory() {
        this.billingClient.queryInventoryAsync(new RestoreInventoryListener(this));
    }

    // Decrypts the developer payload and returns its "Extra" field
    String decryptDeveloperPayload(String payload)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, ProtocolException {
        // The payload is AES-decrypted with the same key string sendForVerification encrypts with,
        // then parsed; a parse failure surfaces as ProtocolException, and crypto or IO failures as
        // the other checked exceptions.
        String decryptedPayload = AesCipher.decrypt(payload, "PAYLOAD_KEY_HERE");
        return ProtocolMessage.parse(decryptedPayload).getString("Extra", false);
    }

    void sendForVerification(Purchase purchase, String purchaseReceiptData,
                             boolean purchaseStale) {
        try {
            // The raw purchase JSON and its signature are joined with a pipe, e.g. json|signature,
            // and encrypted as one string.
            String signedAndEncryptedData =
                AesCipher.encrypt(new StringBuilder(String.valueOf(purchase.getOriginalJson())).append("|").append(
                    purchase.getSignature()).toString(), "PAYLOAD_KEY_HERE");
            AppLog.warnTagged(LOG_TAG, ">>> Data signed successfully");
            AppLog.warnTagged(LOG_TAG, ">>> Putting purchase into pending purchases map");
            // The purchase is stored before the request goes out, so processResult can find it by
            // order id when the verification result arrives.
            pendingPurchases.put(purchase.getOrderId(), purchase);
            BaseApplication.getInstance().getDataStore().verifyPurchase(signedAndEncryptedData,
                purchaseReceiptData, purchaseStale);
            AppLog.warnTagged(LOG_TAG, ">>> Purhcase verification sent to server");
        } catch (Exception e) {
            String msg = "[GOOGLE] One of the following has failed: Signing purchase/Adding pending " +
                    "transaction/Sending for server verification and it is a fatal error. " +
                    "[Purchase=" + purchase +
                    "]";
            AppLog.log(LOG_TAG, e, ">>> " + msg);
            BaseApplication.logThrowable(e, new String[]{msg});
        }
    }

    @Override
    protected void requestAccess(Activity activity, String[] params,
                                 RequestCallback callback) {
        // A null activity or an empty SKU array throws at once, before any callback runs.
        if (activity == null) {
            throw new NullPointerException(
                "GoogleBillingProvider.querySkuDetails activity is null");
        } else if (params == null || params.length == 0) {
            throw new NullPointerException(
                "GoogleBillingProvider.querySkuDetails skus is null or empty");
        } else {
            ArrayList skus = new ArrayList(params.length);
            // Each entry is copied through String.valueOf, so a null element becomes the text
            // "null".
            for (int i = 0; i < params.length; i++) {
                skus.add(String.valueOf(params[i]));
            }

            // Both tasks are built up front: the query runs directly when already initiated, both
            // go to init when initiation is still needed, and only the failure task runs when Play
            // services are unavailable.
            Signal2 task = new SkuDetailsTask(this, skus, callback);
            Signal2 failedTask = new InitFailureTask(this, callback);
            if (!isAvailable()) {
                // Play services are checked without a dialog; if they are unavailable the failure
                // task reports the error through the callback at once.
                if (checkGooglePlayServices(activity, false) == 0) {
                    init(activity, task, failedTask, null);
                } else {
                    failedTask.triggerWithoutValue();
                }
            } else {
                task.triggerWithoutValue();
            }
        }
    }
}
