package alnovio;

/**
 * Overview: Generic class for screens data
 * 
 */
public class ScreenData extends Message2 {
	public final int screenDest;
	public int purchaseCategory;
	public int currencyId;
	public String serverPayload;
	public final int screenMode;

	private final String screenName;
	private ProtocolMessage params;

	/**
	 * @param settings
	 * the protocol parameters.
	 * @param screenDestName
	 * the protocol name of the screen.
	 */
	public ScreenData(ProtocolMessage settings, String screenDestName) {
		this.params = settings;
		this.screenName = screenDestName;
		// ScreenDest is read with the required flag set; the other keys here take defaults.
		screenDest = settings.getInt(screenDestName + "ScreenDest", true);
		// Only destinations 3 and 9 read purchase fields; others leave them 0 or null.
		switch (screenDest) {
		case 3:
		case 9:
			loadPurchaseFields(settings, screenDestName);
			break;
		default:
			// No need for purchase fields
			break;
		}
		// Missing ScreenMode gives -1.
		screenMode = settings.getInt(screenDestName + "ScreenMode", false, -1);
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}

	public ProtocolMessage getParams() {
		return params;
	}

	/**
	 * @return
	 * The name of the screen.
	 */
	public String getScreenName() {
		return screenName;
	}

	protected void loadPurchaseFields(ProtocolMessage settings, String screenDestName) {
		currencyId = settings.getInt(screenDestName + "CurrencyId", false, -1);
		// A missing CurrencyId defaults by destination: 3 gives 5, otherwise 6.
		if (currencyId == -1) {
			currencyId = (screenDest == 3) ? 5 : 6;
		}
		// Missing category gives -1, and a missing payload gives null.
		purchaseCategory = settings.getInt(screenDestName + "PurchaseCategory", false, -1);
		serverPayload = settings.getString(screenDestName + "ServerPayload", false, null);
	}
}
