/*
 * Holds one day of a consecutive daily bonus, either read from a message or built as sample data
 * for the DailyBonusData that owns it.
 */
package alnovio;

public class BonusDay extends Message2 {
	private String label;
	private String titleIndex;
	private String bonusImageUrl;
	private int amount;
	private int dayId;
	private String subtitle;
	final DailyBonusData owner;
	BonusDay(DailyBonusData owner,ProtocolMessage message,String prefix) {
		this.owner = owner;

		dayId = message.getInt(prefix + ".Id", true);
		label = message.getString(prefix + ".Title", true);
		titleIndex = message.getString(prefix + ".TitleIndex", true);
		amount = message.getInt(prefix + ".Amount", true);
		bonusImageUrl = message.getString(prefix + ".BonusImageUrl", false, null);
		// Any day with an image URL marks its owner as having images to load, which the owner
		// reports through hasImagesToLoad.
		if(null != bonusImageUrl){
			owner.hasBonusData = true;
		}
		subtitle = message.getString(prefix + ".Subtitle", false);
	}

	/**
	 * Builds a sample day numbered from 1, so owner.currentDayIndex must already be set: the day
	 * one past that index becomes today.
	 */
	BonusDay(DailyBonusData owner, int day) {
		this.owner = owner;
		dayId = day;
		// With currentDayIndex 2, day 3 gets an empty label and the title "TODAY", while day 5
		// gets the label "DAY" and the title "5".
		if(day == owner.currentDayIndex + 1){
			label = "";
			titleIndex = "TODAY";
		} else {
			label = "DAY";
			titleIndex = "" + day;
		}
		// Amount and subtitle both scale by 100, so day 4 gives 400 and "400".
		amount = day*100;
		bonusImageUrl = null;
		subtitle = "" + (day*100);
	}

	/**
	 * @return the title that will be displayed before the index : <br>
	 * Day 1, Day 2, etc.
	 */
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return the titleIndex
	 */
	public String getTitleIndex() {
		return titleIndex;
	}
	/**
	 * @param titleIndex the titleIndex to set
	 */
	public void setTitleIndex(String titleIndex) {
		this.titleIndex = titleIndex;
	}
	/**
	 * @return the bonusImageUrl
	 */
	public String getImageUrl() {
		return bonusImageUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
