/*
 * Loyalty update message, built either from a locally held status or by reading keys under a
 * prefix from a protocol message.
 */
package alnovio;

public class LoyaltyUpdateData extends Message2 {
    
    // Whether the tier has just changed
    public boolean tierChanged;
    
    // Amount gained in this update
    public int amountGained;
    
    // Amount in life time
    public int lifetimeAmount;
    
    // Current level/tier
    public LoyaltyTier tier;

    public LoyaltyUpdateData(LoyaltyStatus status) {

        tier = status.tier;
        // A snapshot taken from local status is reported as a tier change with nothing gained in
        // this update.
        tierChanged = true;
        amountGained = 0;
        lifetimeAmount = status.lifetimeAmount;
    }

    public LoyaltyUpdateData(ProtocolMessage data, String prefix) {
        lifetimeAmount = data.getInt(prefix + ".LifetimeAmount", true);
        amountGained = data.getInt(prefix + ".AmountGained", true);
        tierChanged = data.getBoolean(prefix + ".TierChanged", true);
        // The tier is parsed last because the factory receives the tierChanged flag read just
        // above; its keys sit under prefix plus ".Tier.".
        tier = AppFactoryRegistry.getInstance().getDataFactory().createLoyaltyTier(data, prefix + ".Tier.", tierChanged);
    }

    @Override
    public BillingEventType defaultType() {
        return ServerMessageType.LOYALTY_UPDATE;
    }

}
