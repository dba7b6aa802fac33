/*
 * Holds one asset's id and amount, read from "<prefix>.Id" and "<prefix>.Amount". It keeps a
 * back-reference to the balance record that created it.
 */
package alnovio;

public class AssetInfo
{
	final AccountBalanceInfo owner;

	public int id;
	public int amount;

	public AssetInfo(AccountBalanceInfo owner, ProtocolMessage message, String prefix) {
		this.owner = owner;
        id = message.getInt(prefix + '.' + "Id", true);
        amount = message.getInt(prefix + '.' + "Amount", true);
    }
}
