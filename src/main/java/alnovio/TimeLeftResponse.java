package alnovio;

/**
 * The timed bonus (wheel) state from a MiniGame reply, read under "<prefix>.": the time until the
 * next claim (NextClaimTime, in milliseconds), the length of a whole bonus period (TotalBonusTime,
 * in seconds) and the player's session time (SessionTime, in milliseconds). secondsLeft is the
 * time until the claim in whole seconds, rounded up, so a bonus is claimable only at 0.
 */
public class TimeLeftResponse extends Message2 {
	public long millisLeft;
	public long secondsLeft;
	public long totalBonusTime;
	public long sessionTime;

	public TimeLeftResponse(ProtocolMessage message, String prefix) {
		String keyPrefix = prefix + ".";
		millisLeft = Math.max(0L, message.getLong(keyPrefix + "NextClaimTime", true));
		secondsLeft = (millisLeft + 999L) / 1000L;
		totalBonusTime = message.getLong(keyPrefix + "TotalBonusTime", false, 0L);
		sessionTime = message.getLong(keyPrefix + "SessionTime", false, 0L);
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.CHECK_WOF_DATA;
	}
}
