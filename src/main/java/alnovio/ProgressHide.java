/*
 * Field-less message identified only by its type, SM_PROGRESS_HIDE_PLEASE.
 */
package alnovio;

public class ProgressHide extends Message2 {

	@Override
	protected BillingEventType defaultType() {
		 return ServiceMessage.SM_PROGRESS_HIDE_PLEASE;
	}

}
