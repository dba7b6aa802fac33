/*
 * Player profile parsed from a protocol message under a prefix, with its default event type set to
 * PLAYER_INFO. The two-argument constructor passes a null type to the three-argument one.
 */
package alnovio;

public class PlayerInfo extends PlayerInfoData {
   public String playerId;
   public String playerName;
   public String imageUrl2;
   public long balance2;
   public int rank;
   public int gamesPlayed;
   public int gamesWon;
   public int winPercentage;
   public int experience;
   public int rankPercentage;

   @Override
   protected BillingEventType defaultType() {
      return ServerCommand.PLAYER_INFO;
   }

   public PlayerInfo(ProtocolMessage msg, String prefix) {
      this(msg, prefix, null);
   }
   
   public PlayerInfo(ProtocolMessage msg, String prefix, BillingEventType type) {
      super(msg, prefix, type);
      
      // Every field except RankPercentage is read with the flag set to true.
      playerId = msg.getString(prefix + "Id", true);
      playerName = msg.getString(prefix + "Name", true);
      imageUrl2 = msg.getString(prefix + "ImageUrl", true);
      balance2 = msg.getLong(prefix + "Balance", true);
      rank = msg.getInt(prefix + "Rank", true);
      gamesPlayed = msg.getInt(prefix + "GamesPlayed", true);
      gamesWon = msg.getInt(prefix + "GamesWon", true);
      // The key is read exactly as spelled here, WinPrecentage.
      winPercentage = msg.getInt(prefix + "WinPrecentage", true);
      experience = msg.getInt(prefix + "Experience", true);
      // RankPercentage is the only field read with the flag false and a last argument of -1.
      rankPercentage = msg.getInt(prefix+"RankPercentage", false, -1);
   }
}
