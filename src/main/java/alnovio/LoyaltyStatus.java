/*
 * Parses a loyalty status message: the lifetime amount, a tutorial image URL, and a required
 * loyalty tier built through the data factory. toString joins all three onto the superclass text
 * for logging.
 */
package alnovio;

import android.text.TextUtils;

public class LoyaltyStatus extends Message2 {

	public int lifetimeAmount;
	public LoyaltyTier tier;
	public String tutorialBackgroundImageUrl;

	public LoyaltyStatus(ProtocolMessage msg, String idx) {
		String pfx;
		// A null or empty idx means no prefix; otherwise a dot is appended. For example, idx
		// "Loyalty" reads "Loyalty.LifetimeAmount" and builds the tier from "Loyalty.Tier.".
		if (TextUtils.isEmpty(idx)) {
			pfx = "";
		} else {
			pfx = idx + ".";
		}
		lifetimeAmount = msg.getInt(pfx + "LifetimeAmount", true);
		tutorialBackgroundImageUrl = msg.getString(idx + "TutorialBackgroundImageUrl", false);
		// the received value is replaced by a fixed image
		tutorialBackgroundImageUrl = "https://encrypted-tbn1.gstatic.com/images?q=tbn:ANd9GcQz3pzDuCiKdYdn6Dd7ZXMamHs9CPl7DOacySGVKe59HQt9XKLi";
		
		// Passing true makes the tier's name, bottom limit and icon required, not only its id.
		tier = AppFactoryRegistry.getInstance().getDataFactory().createLoyaltyTier(msg, pfx + "Tier.", true);
	}
	
	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.LOYALTY_STATUS;
	}
	
	@Override
	public String toString() {
		return super.toString() + " lifetimeAmount:" + lifetimeAmount + " tier:" + tier + 
				" tutorialURL:" + tutorialBackgroundImageUrl;
	}
}
