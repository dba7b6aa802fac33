package alnovio;

/**
 * The player's standing as a game reply reports it, read under the reply's prefix: the experience
 * progress (Experience, Progress, NextLevel, LevelIndex). Every key is optional, since each reply
 * sends only its part.
 */
public class BoostState extends Message2 {
	public long experience;
	public int progress;
	public long nextLevel;
	public int levelIndex;

	public BoostState(ProtocolMessage message, String prefix) {
		experience = message.getLong(prefix + "Experience", false, 0L);
		progress = message.getInt(prefix + "Progress", false, 0);
		nextLevel = message.getLong(prefix + "NextLevel", false, 0L);
		levelIndex = message.getInt(prefix + "LevelIndex", false, 0);
	}

	@Override
	protected BillingEventType defaultType() {
		return null; // read as a part of another reply
	}
}
