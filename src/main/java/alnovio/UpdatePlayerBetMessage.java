/*
 * Reads the total bet as an int and the balance as a long from TotalBet and Balance under the
 * given prefix; its default type is UPDATE_PLAYER_BET.
 */
package alnovio;

public class UpdatePlayerBetMessage extends Message2
{
    public int totalBet;
    public long balance;

    public UpdatePlayerBetMessage(ProtocolMessage paramProtocolMessage, String paramString)
    {
      this.totalBet = paramProtocolMessage.getInt(paramString + "TotalBet", true);
      this.balance = paramProtocolMessage.getLong(paramString + "Balance", true);
    }

    @Override
    protected BillingEventType defaultType()
    {
      return MessageType.UPDATE_PLAYER_BET;
    }
}
