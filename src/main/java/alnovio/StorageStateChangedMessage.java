package alnovio;

/**
 * Has no payload; defaultType alone identifies it as SM_STORAGE_STATE_CHANGED.
 */
public class StorageStateChangedMessage extends Message2 {
	
	@Override
	protected BillingEventType defaultType() {
		return ServiceMessage.SM_STORAGE_STATE_CHANGED;
	}

}
