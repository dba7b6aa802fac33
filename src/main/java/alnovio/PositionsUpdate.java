/*
 * Reads the player's own index and the tournament players listed under "Player", for example
 * Player.~Count and then Player0., Player1. after the prefix.
 */
package alnovio;

import java.util.ArrayList;

public class PositionsUpdate extends Message2 {

	public int playerIndex;
	public ArrayList<TournamentPlayer> players;

	public PositionsUpdate(ProtocolMessage message, String prefix) {
		playerIndex = message.getInt(prefix + "PlayerIndex", true);

		int amount;
		prefix = prefix + "Player";
		amount = message.getInt(prefix + "." + "~Count", true);
		// The list is presized to the count and keeps the message order.
		players = new ArrayList<TournamentPlayer>(amount);

		for (int i = 0; i < amount; i++) {
			TournamentPlayer player = new TournamentPlayer(message, prefix + i + ".");
			players.add(player);
		}
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.POSITIONS_UPDATE;
	}
}
