/*
 * Field-less message whose only content is its type, SM_LOYALTY_HIDE_GUI_NOW.
 */
package alnovio;

public class LoyaltyHideGui extends Message2 {

	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_LOYALTY_HIDE_GUI_NOW;
	}

}
