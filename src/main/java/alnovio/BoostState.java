package alnovio;

/**
 * The player's standing as a game reply reports it, read under the reply's prefix: the experience
 * progress (Experience, Progress, NextLevel, LevelIndex) and, at a tournament's end, the place
 * reached (Id, Position, Score, Prize). Every key is optional, since each reply sends only its part.
 */
public class BoostState extends Message2 {
	public long experience;
	public int progress;
	public long nextLevel;
	public int levelIndex;

	public String id;
	public int position;
	public long score;
	public long prize;

	public BoostState(ProtocolMessage message, String prefix) {
		experience = message.getLong(prefix + "Experience", false, 0L);
		progress = message.getInt(prefix + "Progress", false, 0);
		nextLevel = message.getLong(prefix + "NextLevel", false, 0L);
		levelIndex = message.getInt(prefix + "LevelIndex", false, 0);

		id = message.getString(prefix + "Id", false);
		position = message.getInt(prefix + "Position", false, 0);
		score = message.getLong(prefix + "Score", false, 0L);
		prize = message.getLong(prefix + "Prize", false, 0L);
	}

	@Override
	protected BillingEventType defaultType() {
		return null; // read as a part of another reply
	}
}
