package alnovio;

/**
 * The UpdatePlayerExperience game action: the player's new experience and level progress.
 */
public class ExperienceUpdate extends BoostState {

	public ExperienceUpdate(ProtocolMessage message, String prefix) {
		super(message, prefix);
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.UPDATE_PLAYER_EXPERIENCE;
	}
}
