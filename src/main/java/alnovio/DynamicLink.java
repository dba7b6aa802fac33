/*
 * Reads a link entry: id, icon, parsed text parts, expiry, order index, an optional action and
 * optional popups. Instances sort by orderIndex through compareTo. readExpires adds the app's
 * current time to a positive Expires value, giving an absolute time.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

public class DynamicLink extends Message2 implements Comparable {

	public int orderIndex;
	public String id;
	public String iconUrl;
	public int iconUrlVersion;
	public ArrayList<TextPart> texts;
	public long expires;
	public GameAction action;
	public int menuId;
	public boolean hidden = false;
	private ArrayList<ServerPopup> popups;

	@Override
	public int compareTo(Object another) {
		// Casts its argument, so comparing with anything but a DynamicLink throws
		// ClassCastException.
		return compareByOrderIndex((DynamicLink) another);
	}

	public DynamicLink(ProtocolMessage data, String prefix) {
		super();
		id = data.getString(prefix + "Id", true);
		iconUrl = data.getString(prefix + "IconUrl", true);
		iconUrlVersion = data.getInt(prefix + "IconUrlVersion", true);
		String temp = data.getString(prefix + "Text", false, null);
		if (temp != null) {
			// texts stays null when no Text key is present.
			texts = TextPart.parseList(temp);
		}

		readExpires(data, prefix);

		orderIndex = data.getInt(prefix + "OrderIndex", true);

		if (data.getString(prefix + "Action", false) != null) {
			action = AppFactoryRegistry.getInstance().getDataFactory().createActionByType(data, prefix);
		}

		menuId = data.getInt(prefix + "MenuId", false, 1); // 1 is just a
															// default number
		int count = data.getInt(prefix + "Popups.~Count", false, 0);
		if (count > 0) {
			popups = new ArrayList<ServerPopup>();
			for (int i = 0; i < count; i++) {
				popups.add(AppFactoryRegistry.getInstance().getDataFactory()
						.createResponseBase(data, prefix + "Popups" + i + "."));
			}
		}

	}

	private void readExpires(ProtocolMessage data, String prefix) {
		try {
			expires = data.getLong(prefix + "Expires", false, 0L);
			// Only positive values are shifted: Expires 500 with current time 10000 gives 10500,
			// while 0 stays 0.
			if (expires > 0L) {
				expires += BaseApplication.getInstance().getConfig().getCurrentTime();
			}
		} catch (Exception e) {
			// Failures are logged, not thrown, and expires keeps whatever value was last assigned.
			AppLog.log(this, e, "Failed reading parameters from response");
		}
	}

	public int compareByOrderIndex(DynamicLink other) {
		// Ascending order: index 3 against 5 gives a negative result.
		return ((Integer) orderIndex).compareTo(other.orderIndex);
	}

	@Override
	public BillingEventType defaultType() {
		return null;
	}
}
