/*
 * Reads a player's game state from a message: boost state, balance, coin and line limits, free
 * spins, and the list of boosts whose state changed.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class PlayerGameData extends Message2 {
	public boolean[] boostActive;
	public int[] boostIds;
	public long balance;
	public int maxCoins;
	public int minCoins;
	public int maxLines;

	public BoostState boosts;

	public int freeSpins;

	public PlayerGameData(ProtocolMessage message, String prefix) {
		boosts = new BoostState(message, prefix);
		// Falls back to the value from getSlotConfig() when no Balance is sent.
		balance = message.getLong(prefix + "Balance", false, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getBalance());
		// Integer.MIN_VALUE marks a limit the message did not send.
		maxCoins = message.getInt(prefix + "MaxCoins", false, Integer.MIN_VALUE);
		minCoins = message.getInt(prefix + "MinCoins", false, Integer.MIN_VALUE);
		maxLines = message.getInt(prefix + "MaxLines", false, Integer.MIN_VALUE);

		freeSpins = message.getInt(prefix + "FreeSpins", false);

		// Get the Update Boosts!
		String updatedBoostsPrefix = prefix + "UpdatedBoosts";
		// Updated boosts use keys such as UpdatedBoosts.~Count, then UpdatedBoosts0.Id and
		// UpdatedBoosts0.Active after the prefix; a missing count counts as zero.
		int amount = message.getInt(updatedBoostsPrefix + "." + "~Count", false, 0);

		// With no updates both arrays stay null; otherwise boostIds[i] and boostActive[i] describe
		// the same boost.
		if (amount > 0) {
			boostIds = new int[amount];
			boostActive = new boolean[amount];

			for (int i = 0; i < boostIds.length; i++) {
				boostIds[i] = message.getInt(updatedBoostsPrefix + i + ".Id", true);
				boostActive[i] = message.getBoolean(updatedBoostsPrefix + i + ".Active", true);
			}
		}
	}

	public PlayerGameData() {
	}
	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.UPDATE_PLAYER_GAME_DATA;
	}
}
