/*
 * Builds an outgoing request as a key-value ProtocolMessage. The constructors set the ~Type entry,
 * subclasses add parameters through putParam or putEntry, and serialize adds the message id before
 * rendering the table as text. It also supplies default flags: an active session is required, and
 * the request is retryable, non-blocking, cancelable and visible.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

public abstract class BaseProtocolRequest implements ProtocolRequest {

	private ProtocolMessage params = new ProtocolMessage();

	/**
	 * Calls the abstract getRequestTypeName while the object is being constructed, so a subclass
	 * implementation runs before that subclass's own fields are initialised.
	 */
	public BaseProtocolRequest() {
		putParam("~Type", getRequestTypeName());
	}

	public BaseProtocolRequest(String requestTypeName) {
		putParam("~Type", requestTypeName);
	}

	public abstract String getRequestTypeName();

	/**
	 * Skips null keys, null values and values whose String.valueOf text is empty, so no empty
	 * entry is ever written; an existing key is overwritten. For example, putParam("Count", 3)
	 * stores "3".
	 */
	public <T> void putParam(String key, T value) {
		if (key != null && value != null) {
			String stringValue = String.valueOf(value);
			if (!TextUtils.isEmpty(stringValue)) {
				params.put(key, stringValue);
			}
		}
	}

	public void putEntry(RequestParameter parameterEntry) {
		if (parameterEntry != null && parameterEntry.getKey() != null && parameterEntry.getValue() != null) {
			putParam(parameterEntry.getKey(), parameterEntry.getValue());
		}
	}

	@Override
	public String serialize(String muId) {
		// Changes params, so each call sets or replaces the message-id entry; serializing twice
		// keeps only the last id.
		putEntry(new MuIdParameter(muId));
		return params.toString();
	}

	/**
	 * Sends the locale key when it has a value; otherwise sends the locale name, but only when the
	 * flag is true.
	 */
	protected final void addPlayerInfo(boolean addLocaleInformationIfKeyEmpty) {
		LocaleKeyParameter localeKeyParameter = new LocaleKeyParameter();
		Object localeKeyValue = localeKeyParameter.getValue();
		if (localeKeyValue != null) {
			putEntry(localeKeyParameter);
		} else if (addLocaleInformationIfKeyEmpty) {
			putEntry(new LocaleNameParameter());
		}
	}

	/**
	 * Each parameter goes through putEntry, so any parameter with a null key or value is left out.
	 */
	protected final void addDefaultParams() {
		putEntry(new NetworkCountryIsoParameter());
		putEntry(new NetworkOperatorNameParameter());
		putEntry(new BrandParameter());
		putEntry(new DeviceBuildParameter());
		putEntry(new ModelParameter());
		putEntry(new VersionReleaseParameter());
		putEntry(new VersionSdkIntParameter());
		putEntry(new ResolutionParameter());
		putEntry(new ResolutionGroupParameter());
		putEntry(new ExternalStorageStateParameter());
		putEntry(new LocaleParameter());
	}

	@Override
	public String toString() {
		return "[" + getRequestTypeName() + " expected:" + getResponseType() + "]";
	}

	@Override
	public ConnectionState getConnectionState() {
		return ConnectionState.ACTIVE_SESSION;
	}

	@Override
	public boolean isRetryable() {
		return true;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}

    @Override
    public String getLoadingText() {
        return BaseApplication.getInstance().getConfig().getString("LOADING_DIALOG_TEXT");
    }

    @Override
    public BillingEventType getRequestType() {
        return null;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
