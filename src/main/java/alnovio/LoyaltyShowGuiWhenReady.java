/*
 * Carries a LoyaltyState and a URL in public mutable fields under the
 * SM_LOYALTY_SHOW_GUI_WHEN_READY type.
 */
package alnovio;

public class LoyaltyShowGuiWhenReady extends Message2 {
	public LoyaltyState config;
	public String url;

	public LoyaltyShowGuiWhenReady(LoyaltyState config, String url) {
		super();
		this.config = config;
		this.url = url;
	}

	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_LOYALTY_SHOW_GUI_WHEN_READY;
	}

}
