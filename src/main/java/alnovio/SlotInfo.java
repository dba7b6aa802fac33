/*
 * Describes one slot machine entry from a slot list, with each key formed by appending a name to
 * the prefix. Optional fields fall back to fixed defaults. Equality compares only the id and a few
 * state fields.
 */
package alnovio;

public class SlotInfo extends Message2 {
	public String slotId;
	public boolean active;
	public boolean highlighted;
	public float ratio;
	public String themeUrl;
	public String iconUrl;
	public int rankLevel;
	public String assetId;
	public boolean joinedStatus;
	public String modeIconUrl;
	public String extraSlotMessage;
	public int themeVersion;
	public int slotType;
	public boolean preview;
	public boolean open;
	public int mode;
	public int miniGameType;
	public String jsonPath;
	public boolean bonusStrikerActive;
	public String[] bonusStrikerIconList;
	/** Whether a tournament starting on this slot shows its entry fee instead of the badge. */
	public boolean showEntryFee;

	public SlotInfo(ProtocolMessage message, String prefix) {
		// Defaults when absent are slotType -1; mode and miniGameType 0; open, joinedStatus and
		// showEntryFee true; preview and bonusStrikerActive false.
		slotType = message.getInt(prefix + "SlotType", false, -1);
		mode = message.getInt(prefix + "Mode", false, 0);
		slotId = message.getString(prefix + "Id", true);
		rankLevel = message.getInt(prefix + "RankLevel", true);
		iconUrl = message.getString(prefix + "IconUrl", true);
		themeUrl = message.getString(prefix + "ThemeUrl", false);
		themeVersion = message.getInt(prefix + "ThemeVersion", true);
		active = message.getBoolean(prefix + "Active", true);
		open = message.getBoolean(prefix + "Open", false, true);
		preview = message.getBoolean(prefix + "Preview", false, false);
		modeIconUrl = message.getString(prefix + "ModeIconUrl", false);
		assetId = message.getString(prefix + "AssetId", false);
		joinedStatus = message.getBoolean(prefix + "JoinedStatus", false, true);
		extraSlotMessage = message.getString(prefix + "ExtraSlotMessage", false);
		jsonPath = message.getString(prefix + "JsonPath", false, null);
		miniGameType = message.getInt(prefix + "MiniGameType", false, 0);
		showEntryFee = message.getBoolean(prefix + "ShowEntryFee", false, true);
		bonusStrikerActive = message.getBoolean(prefix + "BonusStrikerActive", false, false);
		// The icon list is read only when bonus striker is active and otherwise stays null; a
		// value such as "a,b" becomes two entries.
		if(bonusStrikerActive)
			bonusStrikerIconList = message.getString(prefix + "BonusStrikerIconList", true).split(",");
	}

	@Override
	public boolean equals(Object obj) {
		// Equality covers slotId, rank level, the active, open and preview flags, and theme
		// version; URLs, mode and other fields are ignored, so entries that differ only in icon
		// URL still compare equal.
		if(obj != null) {
			SlotInfo tmp = (SlotInfo)obj;

			return (slotId.equals(tmp.slotId)
					&& rankLevel == tmp.rankLevel
					&& active == tmp.active
					&& open == tmp.open
					&& preview == tmp.preview
					&& themeVersion == tmp.themeVersion);
		} else
			return false;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
