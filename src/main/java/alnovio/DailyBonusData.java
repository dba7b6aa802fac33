/*
 * Builds the data for the consecutive bonus popup. After the superclass reads its part, the bonus
 * fields and days are read under the fixed prefixes "BonusData" and "BonusDay", not the given
 * prefix. Each BonusDay is handed this object so it can flag images to load. The no-argument
 * constructor fills seven sample days instead.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

/**
 *
 * Holds data for consecutive bonus popup.
 *
 */
public class DailyBonusData extends DailyBonuses{
	int currentDayIndex;
	private ArrayList<BonusDay> days;
	private String inviteMessage;
	private String description;
	private String totalMessage;
	private boolean enabled;
	boolean hasBonusData;
	public DailyBonusData(ProtocolMessage message,String prefix) {
		super(message, prefix);

		prefix = "BonusData";
		// Read before the days are built, so the loop can relabel the current day.
		currentDayIndex = message.getInt(prefix + ".CurrentDayIndex", true);
		inviteMessage = message.getString(prefix + ".InviteMessage", false, null);
		totalMessage = message.getString(prefix + ".TotalMessage", true);

		// Images count as pending if the inherited imageUrl is non-empty or any parsed day has an
		// image URL.
		if(null != imageUrl && imageUrl.length() > 0){
			hasBonusData = true;
		}
		prefix = "BonusDay";
		int amountDay = message.getInt(prefix + "." + "~Count", true);
		days = new ArrayList<BonusDay>(amountDay);
		BonusDay bonusDay;
		if(amountDay > 0){
			for(int i = 0 ; i < amountDay ; i++){
				bonusDay = new BonusDay(this,message, prefix + i);
				// The day at currentDayIndex gets the configured today title and an empty label.
				if(currentDayIndex == i){
					bonusDay.setTitleIndex(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("CONSECUTIVE_BONUS_TODAY_LABEL"));
					bonusDay.setLabel("");
				}
				days.add(bonusDay);
			}
		}
		// Clamps the index to the last day: with 3 days and index 5 it becomes 2, and with no days
		// it becomes -1.
		if(days.size() - 1 < currentDayIndex){
			currentDayIndex = days.size() - 1;
		}
	}

	public DailyBonusData(){
		super(null);
		this.currentDayIndex = 2;
		this.description = "bla bla";
		this.enabled = true;
		this.inviteMessage = "* 20 coins X up to 50 users";
		this.totalMessage = "3000 Coins";

		days = new ArrayList<BonusDay>(7);
		BonusDay bonusDay;
		for(int i = 0 ; i < 7 ; i++){
			bonusDay = new BonusDay(this,i + 1);
			days.add(bonusDay);
		}
	}

	public ArrayList<BonusDay> getBonusDays() {
		return days;
	}

	public int getCurrentDayIndex() {
		return currentDayIndex;
	}

	public String getTotalSuffix() {
		return totalMessage;
	}

	public boolean hasImagesToLoad() {
		return hasBonusData;
	}
}
