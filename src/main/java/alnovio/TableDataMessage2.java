/*
 * Parses a table-data message at a key prefix into player data, credit settings, payout and
 * download fields, and the last action. When the last action is 16, it builds DoubleCardsData from
 * this object itself. Otherwise doubleCards stays null.
 */
package alnovio;

public class TableDataMessage2 extends TableData
{
    public PlayerData player;
    public int creditAmount;
    public int creditValue;
    public String payoutUrl;
    public String downloadUrl;
    public int downloadVersion;
    public int lastAction;
    public DoubleCardsData doubleCards;

    public TableDataMessage2(ProtocolMessage paramProtocolMessage, String paramString)
    {
      super(paramProtocolMessage, paramString);
      // For prefix P, player keys are read under P + "Player.", while the other fields sit
      // directly under P, for example P + "CreditAmount".
      this.player = new PlayerData(paramProtocolMessage, paramString + "Player.");
      this.creditAmount = paramProtocolMessage.getInt(paramString + "CreditAmount", true);
      this.creditValue = paramProtocolMessage.getInt(paramString + "CreditValue", true);
      this.payoutUrl = paramProtocolMessage.getString(paramString + "PayoutUrl", true);
      this.downloadUrl = paramProtocolMessage.getString(paramString + "DownloadUrl", true);
      this.downloadVersion = paramProtocolMessage.getInt(paramString + "DownloadVersion", true);
      this.lastAction = paramProtocolMessage.getInt(paramString + "LastAction", false);

      AppLog.warnTagged("VIDEOPOKER", new Object[] { "Last Action on Table data is " + this.lastAction + " (suspend is 16)" });
      // 16 is the suspend action; the table data then also carries the double cards
      if (this.lastAction == 16)
      {
        AppLog.warnTagged("VIDEOPOKER", new Object[] { "Table Data contains double cards" });
        this.doubleCards = new DoubleCardsData(this);
      }
    }

    @Override
    public BillingEventType defaultType()
    {
      return MessageType.TABLE_DATA;
    }
}
