/*
 * Reads the result of creating a promotion and fills in a configured message when the server sends
 * none.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class CreatePromotion extends Message2 {
	
	public String receiverId;
	public int status;
	public String originalPromotionCode;
	public String createPromotionMessage;
	
	public CreatePromotion(ProtocolMessage data, String prefix) {
		super();
		
		receiverId = data.getString(prefix + "ReceiverId", true);
		status = data.getInt(prefix + "Status", true);
		originalPromotionCode = data.getString(prefix + "OriginalPromotionCode", false);
		createPromotionMessage = data.getString(prefix + "CreatePromotionMessage", false);
		if (createPromotionMessage == null){
			// Status 1 selects the PROMOTION_SENT text; any other status, such as 0 or 2, selects
			// PROMOTION_FAILED.
			if (status ==1)
				createPromotionMessage = BaseApplication.getInstance().getConfig().getString("PROMOTION_SENT");
			else 
				createPromotionMessage = BaseApplication.getInstance().getConfig().getString("PROMOTION_FAILED");
		}
		
	}

	@Override
	public BillingEventType defaultType() {
		return ServerMessageType.CREATE_PROMOTION;
	}
}
