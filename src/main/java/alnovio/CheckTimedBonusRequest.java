/*
 * Builds a blocking CheckTimedBonusData protocol request that carries a fixed timed-bonus type id
 * of 2 plus the caller's trusted key type and key, and names TABLE_DATA as its response type.
 */
package alnovio;

public class CheckTimedBonusRequest extends BaseProtocolRequest {

   public CheckTimedBonusRequest(int trustedKeyType, String trustedKey) {
      this.putParam("TimedBonusTypeId", Integer.valueOf(2));
      this.putParam("TrustedKeyType", Integer.valueOf(trustedKeyType));
      this.putParam("TrustedKey", trustedKey);
   }

   @Override
   public String getRequestTypeName() {
      return "CheckTimedBonusData";
   }

   @Override
   public BillingEventType getResponseType() {
      return ServerMessageType.TABLE_DATA;
   }

   @Override
   public boolean isBlocking() {
      return true;
   }
}
