/*
 * Handles the inventory query that GoogleBillingProvider runs right after initiation. Each owned
 * purchase is resent for server verification as a restore, and the provider's flow ends with
 * success at once when there is nothing to restore.
 */
package alnovio;

import java.util.List;

class RestoreInventoryListener implements PurchaseFlowListener {
    final GoogleBillingProvider provider;

    RestoreInventoryListener(GoogleBillingProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onPurchasesLoaded(BillingResult result, Inventory inventory, Inventory previousInventory) {
        List<Purchase> purchases = inventory.getAllPurchases();
        // With owned purchases the flow is first ended with finishCancel; processResult later
        // calls finishSuccess once the pending map empties while the provider is busy.
        if (!purchases.isEmpty()) {
            AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
                ">>> Starting restore purchases flow");
            this.provider.finishCancel();
            for (Purchase purchase : purchases) {
                String devPayload = purchase.getDeveloperPayload();
                // Stays null if decryption or parsing fails, and that null is passed on to
                // setJsonField as it is.
                String decryptedDevPayload = null;
                try {
                    decryptedDevPayload = this.provider.decryptDeveloperPayload(devPayload);
                } catch (ProtocolException parseError) {
                    AppLog.log(GoogleBillingProvider.LOG_TAG,
                        "Parsing of the developer payload failed");
                } catch (Exception e) {
                    AppLog.log(GoogleBillingProvider.LOG_TAG,
                        "Decryption of developer payload failed");
                }

                // The receipt is the decrypted payload with a Restore field set to True; restored
                // purchases go out with the stale flag false, while new purchases use true.
                String receipt =
                    JsonUtils.setJsonField(decryptedDevPayload, "Restore", "True");
                this.provider.sendForVerification(purchase, receipt,
                    false);
            }
            return;
        }
        this.provider.finishSuccess();
    }

    @Override
    public void onError(BillingException2 exception) {
        AppLog.warnTagged(GoogleBillingProvider.LOG_TAG,
            ">>>>>> Inventory query failed");
        // A failed query still ends with success, the same as an empty inventory.
        this.provider.finishSuccess();
    }
}
