/*
 * Describes a collectible item read from a ProtocolMessage: symbol indexes, icon file, required
 * and available amounts, prize, notification limit and bonus. NotificationLimit and Bonus are
 * given 0 as their fallback. It has no default message type.
 */
package alnovio;

public class CollectibleItem extends Message2 {

	public int[] symbolIndexes ;
	public String iconFileName;
	public int requiredAmount;
	public int availableAmount;
	public int prize;
	public int notificationLimit;
	public int bonus;
	
	public CollectibleItem(ProtocolMessage msg, String prefix) {
		// Keys are appended straight to prefix, so the prefix must already end with its separator;
		// for example "Item0." gives "Item0.SymbolIndexes".
		this.symbolIndexes = msg.getIntArray( prefix + "SymbolIndexes", false );
		this.iconFileName = msg.getString( prefix + "IconFileName", true );
		this.availableAmount = msg.getInt( prefix + "AvailableAmount", true );
		this.requiredAmount = msg.getInt( prefix + "RequiredAmount", true );
		this.prize = msg.getInt( prefix + "Prize", true );
		this.notificationLimit = msg.getInt( prefix + "NotificationLimit", false, 0 );
		this.bonus = msg.getInt( prefix + "Bonus", false,0 );
	}
	/**
	 * Builds an empty item: no symbol indexes, an empty icon file name and every count set to
	 * zero.
	 */
	public CollectibleItem(){
		this.symbolIndexes = null;
		this.iconFileName = "";
		this.requiredAmount = 0;
		this.availableAmount = 0;
		this.prize = 0;
		this.notificationLimit = 0;
		this.bonus = 0;
	}
	
	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
