/*
 * Base for player summaries parsed from prefixed keys. Subclasses pass in their event type.
 */
package alnovio;

public abstract class PlayerSummary extends Message2 {
	public String name;
	public long balance;
	public String imageUrl;
	public int rankValue;
	public AchievementInfo lastAchievement;

	/**
	 * Default values.
	 */
	public PlayerSummary() {
		this.name = null;
		this.imageUrl = null;
		// balance stays 0 and lastAchievement stays null here.
		this.rankValue = -1;
	}

	public PlayerSummary(ProtocolMessage params, String topPrefix, BillingEventType eventType) {
		super(eventType);
		name = params.getString(topPrefix + "Name", true);
		balance = params.getLong(topPrefix + "Balance", false);
		imageUrl = params.getString(topPrefix + "ImageUrl", true);
		rankValue = params.getInt(topPrefix + "RankValue", true);
		
		// The achievement is built only when its Url key exists, so lastAchievement can stay null.
		if (params.containsKey(topPrefix + "LastAchievement.Url")) {
			lastAchievement = AppFactoryRegistry.getInstance().getDataFactory().createAchievementInfo(params, topPrefix + "LastAchievement.");
		}
	}

}
