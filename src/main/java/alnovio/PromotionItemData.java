/*
 * A promotion item parsed from prefixed keys: sender details, code, type, name, description and
 * date, plus an optional bonus amount and currency type. Button status and the claimed flag are
 * not read from the message; they are set locally when the item is built.
 */
package alnovio;

public class PromotionItemData extends Message2 {
    public String senderId;
    public String senderImageUrl;
    public String senderScreenName;
    public String code;
    public int type;
    public String typeImageUrl;
    public String name;
    public String description;
    public String date;

    // local data
    public PromotionButtonStatus btnStatus;
    public boolean claimed;
    public int bonusAmount;
    public int currencyType;

    public PromotionItemData(ProtocolMessage data, String prefix) {
        senderId = data.getString(prefix + "SenderId", true);
        senderImageUrl = data.getString(prefix + "SenderImageUrl", true);
        senderScreenName = data.getString(prefix + "SenderScreenName", true);
        code = data.getString(prefix + "Code", true);
        type = data.getInt(prefix + "Type", true);
        typeImageUrl = data.getString(prefix + "TypeImageUrl", true);
        name = data.getString(prefix + "Name", true);
        description = data.getString(prefix + "Description", true);
        date = data.getString(prefix + "Date", true);
        // Bonus amount and currency type use -1 as their fallback, so a missing value can be told
        // apart from zero.
        bonusAmount = data.getInt(prefix + "BonusAmount", false, -1);
        currencyType = data.getInt(prefix + "CurrencyType", false, -1);
        // Every parsed item starts collectable and unclaimed, whatever the message contains.
        btnStatus = PromotionButtonStatus.COLLECT;
        claimed = false;
    }

    @Override
    public BillingEventType defaultType() {
        return null;
    }

	@Override
	public String toString() {
		// The claimed flag is left out of this text.
		return "PromotionItemData [senderId=" + senderId + ", senderName=" + senderScreenName + ", senderImageUrl=" + senderImageUrl + ", code=" + code + ", type=" + type + ", typeImageUrl=" + typeImageUrl + ", name="
				+ name + ", description=" + description + ", date=" + date + ", btnStatus=" + btnStatus + ", bonusAmount=" + bonusAmount + ", currencyType=" + currencyType + "]";
	}

}
