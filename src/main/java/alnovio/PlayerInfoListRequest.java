/*
 * Builds a player-info list request through five constructors that all feed the full one, which
 * adds each optional parameter only when it holds a usable value. Only the full constructor and
 * the last one can turn on the enabled flag. That flag decides both the response type and
 * blocking.
 */
package alnovio;

public class PlayerInfoListRequest extends BaseProtocolRequest {

	boolean enabled;

	public PlayerInfoListRequest(int startIndex, int count, int listCode, int category, String screenNamePrefix, int inFilterMode, boolean inEnabled) {
		// A negative start index, a count of zero or less, a negative list code and a null or
		// empty prefix each leave their parameter out; for example, count 0 sends no Count.
		if (startIndex >= 0) {
			putParam("StartIndex", Integer.toString(startIndex));
		}
		if (count > 0) {
			putParam("Count", Integer.toString(count));
		}
		if (listCode >= 0) {
			putParam("ListCode", Integer.toString(listCode));
		}
		if (screenNamePrefix != null && screenNamePrefix.length() > 0) {
			putParam("ScreenNamePrefix", screenNamePrefix);
		}

		// Category is always sent, even when it is negative.
		putParam("Category", category);

		// The shorter constructors pass -1 here, so FilterMode is left out unless a caller gives a
		// value of zero or more.
		if (inFilterMode >= 0) {
			putParam("FilterMode", inFilterMode);
		}

		enabled = inEnabled;
	}

	public PlayerInfoListRequest(int startIndex, int count, int listCode, int category, String screenNamePrefix) {
		this(startIndex, count, listCode, category, screenNamePrefix, -1, false);
	}

	public PlayerInfoListRequest(int startIndex, int count, int listCode, int category, int filterMode) {
		this(startIndex, count, listCode, category, null, filterMode, false);
	}

	public PlayerInfoListRequest(int startIndex, int count, int listCode, int category) {
		this(startIndex, count, listCode, category, null, -1, false);
	}

	public PlayerInfoListRequest(int startIndex, int count, int listCode, int category, int filterMode, boolean inEnabled) {
		this(startIndex, count, listCode, category, null, filterMode, inEnabled);
	}

	@Override
	public BillingEventType getResponseType() {
		return enabled ? ServerMessageType.LIST_PLAYER_INFO : null;
	}

	@Override
	public String getRequestTypeName() {
		return "GetPlayerInfoList";
	}

	@Override
	public boolean isBlocking() {
		return enabled;
	}
}
