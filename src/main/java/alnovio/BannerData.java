/*
 * Reads a banner from a ProtocolMessage, with every key built from the caller's prefix. When
 * ClearBanner is set, no other field is read. Otherwise the constructor reads either a plain
 * message or a list of BannerLine entries, then the background and icon URLs, an optional action,
 * the asset id and the lines. The default message type is the banner server command.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class BannerData extends Message2 {
	public boolean clearBanner;
	public String message;
	public String backgroundUrl;
	public String iconUrl;
	public String iconImageUrl;
	public String iconFgAnimationUrl;
	public MenuActionFactory action;
	public BannerLine[] lines;
	public int assetId;

	public BannerData(ProtocolMessage msg, String prefix) {
		this.clearBanner = msg.getBoolean(prefix + "ClearBanner", false, false);
		if (!this.clearBanner) {

			this.message = msg.getString(prefix + "Message", false);
			if (this.message == null) {

				// Example: with prefix "Top" and "TopLine.~Count" equal to 2, the lines are read
				// under "TopLine0." and "TopLine1.".
				String linePrefix = prefix + "Line";
				int lineCount = msg.getInt(linePrefix + "." + "~Count", false);
				if (lineCount > 0) {
					this.lines = new BannerLine[lineCount];
					for (int i = 0; i < this.lines.length; ++i) {
						this.lines[i] = new BannerLine(msg, linePrefix + i + ".");
					}
				}
			}

			// The flag passed here is true only when the banner has neither a Message nor any
			// line, so a text banner passes false.
			this.backgroundUrl = msg.getString(prefix + "MessageBackgroundUrl",
					(this.message == null && this.lines == null));
			this.iconUrl = msg.getString(prefix + "MessageIconUrl", false, null);

			this.iconImageUrl = msg.getString(prefix + "IconImageUrl", false);
			if (this.iconImageUrl != null) {
				this.iconFgAnimationUrl = msg.getString(prefix + "IconImageFgAnimationUrl", false);
			}

			String actionPrefix = prefix + "Action.";
			String type = msg.getString(actionPrefix + "Action", false);
			if (type != null) {
				// The action is built only when "<prefix>Action.Action" is present. The shared
				// parser from ButtonFactory reads the rest of the keys under the same "Action."
				// prefix.
				this.action = (MenuActionFactory) ButtonFactory.getInstance().getActionParser().createActionByType(msg, actionPrefix);
				if (this.action.getActionType() == null) {
					SlotMachinesApplication.getSlotsInstance().logError("Banner action type is null for type:" + type);
				}
			}

			this.assetId = msg.getInt(prefix + "AssetId", false, -1);

			// Lines are read again here even when a Message was present, so a banner with both
			// keeps its lines. The first read only decides the flag for the background URL.
			String linePrefix = prefix + "Line";
			int lineCount = msg.getInt(linePrefix + "." + "~Count", false);
			if (lineCount > 0) {
				this.lines = new BannerLine[lineCount];
				for (int i = 0; i < this.lines.length; ++i) {
					this.lines[i] = new BannerLine(msg, linePrefix + i + ".");
				}
			}
		}
	}

	public BannerData() {
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.BANNER;
	}
}
