/*
 * Server error message parsed from prefixed keys: display texts passed through
 * StringUtils.unescapeNewlines, an error code, buttons, and further fields chosen by the code.
 * Redirect reads an address and port, Registration reads invalid field ids, and login codes are
 * remapped to provider-specific codes.
 */
package alnovio;

public class ServerErrorData extends Message2 {
    public static final int GOOGLE_THIRD_PARTY_PROVIDER_ID = 3;
    public static final int FACEBOOK_THIRD_PARTY_PROVIDER_ID = 1;
    /**
     * Provider ids are matched in the switch below; a ThirdPartyLogin error without the provider
     * key falls back to 3 and becomes GoogleLoginError.
     */
    public static final int DEFAULT_THIRD_PARTY_PROVIDER_ID = GOOGLE_THIRD_PARTY_PROVIDER_ID;


    public String message;

    public String url;

    public ServerErrorType errorCode;

    public String title;
    public String subtitle;
    public ButtonInfo[] buttons;

    // case redirect
    public String address;

    public int port;

    /* case Registration */
    public int[] invalidFields;

    public String identifier;
    public int thirdPartyProviderId;

    public ServerErrorData(ProtocolMessage data, String prefix) throws ProtocolException {
        title = data.getString(prefix + "Title", false);
        title = StringUtils.unescapeNewlines(title);
        subtitle = data.getString(prefix + "Subtitle", false);
        subtitle = StringUtils.unescapeNewlines(subtitle);
        message = data.getString(prefix + "Message", false);
        if (message != null) {
            message = StringUtils.unescapeNewlines(message);
        }
        url = data.getString(prefix + "Url", false);
        String errorCodeStr;
        try {
            // The code string must exactly match an enum constant name; otherwise valueOf throws
            // IllegalArgumentException, which is rethrown as a ProtocolException naming the key.
            errorCodeStr = data.getString(prefix + "~Code", true);
            errorCode = ServerErrorType.valueOf(errorCodeStr);
        } catch (IllegalArgumentException e) {
            throw new ProtocolException(prefix + "~Code", "errorCodeStr is not a unknown error code");
        }

        loadButtons(data, prefix);

        switch (errorCode) {
        case Redirect:
            address = data.getString(prefix + "Address", false);
            port = data.getInt(prefix + "Port", false);
            break;
        case Registration: {
            String invalidFieldsPrefix = prefix + "InvalidFields";
            // The array size comes from the "~Count" key with 0 as its fallback, so a Registration
            // error without that key gets an empty array.
            invalidFields = new int[data.getInt(invalidFieldsPrefix + "." + "~Count", false, 0)];
            for (int i = 0; i < invalidFields.length; i++) {
                // Indexed keys have no dot before the index: with prefix "E." and i = 1, the key
                // is "E.InvalidFields1".
                invalidFields[i] = data.getInt(invalidFieldsPrefix + i, true);
            }
            break;
        }
        case FacebookLogin:
            // FacebookLogin is rewritten here, so callers see FacebookLoginError instead.
            errorCode = ServerErrorType.FacebookLoginError;
            break;
        case ThirdPartyLogin:
            thirdPartyProviderId = data.getInt(prefix + "ThirdPartyProviderId", false, DEFAULT_THIRD_PARTY_PROVIDER_ID);
            // Provider 1 maps to FacebookLoginError and provider 3 to GoogleLoginError; any other
            // id keeps ThirdPartyLogin.
            switch (thirdPartyProviderId) {
            case FACEBOOK_THIRD_PARTY_PROVIDER_ID:
                errorCode = ServerErrorType.FacebookLoginError;
                break;
            case GOOGLE_THIRD_PARTY_PROVIDER_ID:
                errorCode = ServerErrorType.GoogleLoginError;
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        identifier = data.getString(prefix + "Identifier", false);
    }

    /**
     * Reads the button count under prefix plus "Buttons." and builds each button through the
     * factory from "Buttons" plus its index.
     */
    protected void loadButtons(ProtocolMessage data, String prefix) {
        String buttonsPrefix = prefix + "Buttons";
        int count = data.getInt(buttonsPrefix + "." + "~Count", true);
        buttons = new ButtonInfo[count];

        for (int i = 0; i < buttons.length; i++) {
            ButtonInfo buttonInfo = AppFactoryRegistry.getInstance().getDataFactory()
                    .createButton(data, buttonsPrefix + i + ".");
            buttons[i] = buttonInfo;
        }
    }

    @Override
    public BillingEventType defaultType() {
        return ServerMessageType.SERVER_ERROR;
    }
}
