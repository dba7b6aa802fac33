/*
 * Carries no fields; only its default event type identifies it.
 */
package alnovio;

/**
 * PURCHASE_DISMISSED app event data
 */
public class PurchaseDismissedData extends Message2 {

    @Override
    protected BillingEventType defaultType() {
        return AppEvent.PURCHASE_DISMISSED;
    }
}
