/*
 * Reads an account's coin and diamond balances and an optional asset list from a protocol message.
 * Every key starts with the caller's prefix, and asset i reads its own keys under
 * "<prefix>Assets<i>.".
 */
package alnovio;

public class AccountBalanceInfo extends Message2
{
	public long balance;
	public int diamondsBalance;
	public AssetInfo[] assets = null;

	public AccountBalanceInfo(ProtocolMessage message, String prefix) {
        balance = message.getLong(prefix + "Balance", true);
        diamondsBalance = message.getInt(prefix + "DiamondsBalance", true);

        // A missing count key gives 0, so assets stays null rather than becoming an empty array,
        // and readers must null-check it.
        int num = message.getInt(prefix + "Assets" + '.' + "~Count", false, 0);
        if(num>0) {
            assets = new AssetInfo[num];
            for(int i=0; i<assets.length; i++)
            	assets[i] = new AssetInfo(this, message, prefix + "Assets" + i);
        }
    }

	@Override
    public BillingEventType defaultType() {
        return ServerMessageType.ACCOUNT_BALANCE_UPDATE;
    }
}
