package alnovio;

/**
 * The bonus striker offer of one spin result: how many symbols the player still misses for the
 * bonus striker prize (index) and the count up to which the game asks the player to stay
 * (limit, the striker's notification limit). BonusStrikerView offers the popup while index is
 * between 0 and limit; declining sets index to -1 so the offer is not made again.
 */
public class BonusOffer {
	public int index;
	public int limit;

	public BonusOffer(CollectibleItem striker) {
		this.index = striker.requiredAmount - striker.availableAmount;
		this.limit = striker.notificationLimit;
	}
}
