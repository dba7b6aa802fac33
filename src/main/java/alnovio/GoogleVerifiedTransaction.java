/*
 * Extends a parsed purchase outcome with the notification ids listed in the same message, and
 * reports the GOOGLE_VERIFIED_TRANSACTION type.
 */
package alnovio;

/**
 * A PurchaseOutcome + a list of notification ids.
 */
public class GoogleVerifiedTransaction extends PurchaseOutcome {

	public String[] notificationIds;

	public GoogleVerifiedTransaction(ProtocolMessage msg, String idx) throws ProtocolException {
		super(msg, idx);
		
		//read the notification ids.
		idx = idx + "NotificationId";
		// The array length comes from idx + "NotificationId.~Count", and each id is read from idx
		// + "NotificationId0", "NotificationId1" and so on. A count of 0 yields an empty array.
		notificationIds = new String[ msg.getInt(idx + "." + "~Count", true)];
		for (int i = 0; i < notificationIds.length; i++) {
			notificationIds[i] = msg.getString(idx + i, true);
		}
	}
	
	@Override
	protected BillingEventType defaultType() {
		return ServerMessageType.GOOGLE_VERIFIED_TRANSACTION;
	}

}
