/*
 * Holds one language's locale data, read from a message under idx with a fallback default for
 * every key. toConfig writes the same fields back into a new ProtocolMessage. The loading message
 * and exit button text fall back to translations from the app config, and the other strings fall
 * back to empty strings.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class Language extends Message2 {
	
	public String localeName;
	public int textVersion, graphicsVersion;
	public String graphicsUrl;
	public String textFileUrl;
	public String loadingMessage;
	public String displayName;
	public int localeId;
	public String  changeLanguageMessage;
	public String errorMessage;
	public String retryButtonText;
	public String exitButtonText;
	
	/**
	 * Writes each field under the same key name the constructor reads, without any prefix, with
	 * the ints formatted as decimal strings. A Language built from the result with an empty idx
	 * therefore reads back the same values.
	 */
	public ProtocolMessage toConfig(){
		ProtocolMessage res = new ProtocolMessage(); 
		res.put("LocaleName", localeName);
		res.put("TextVersion", Integer.toString(textVersion));
		res.put("GraphicsVersion", Integer.toString(graphicsVersion));
		res.put("GraphicsUrl", graphicsUrl);
		res.put("TextFileUrl", textFileUrl);
		res.put("LoadingMessage", loadingMessage);
		res.put("DisplayName", displayName);
		res.put("LocaleId", Integer.toString(localeId));
		res.put("ChangeLanguageMessage", changeLanguageMessage);
		res.put("ErrorMessage", errorMessage);
		res.put("RetryButtonText", retryButtonText);
		res.put("ExitButtonText", exitButtonText);
		return res;
	}
	
	public Language(ProtocolMessage msg, String idx) {
		
		// The config is fetched first because two of the defaults below are translated texts.
		// Those are computed even when the message supplies its own value.
		BaseDataStore config = BaseApplication.getInstance().getConfig();
		
		this.localeName = msg.getString(idx + "LocaleName", false, "");
		// When the keys are absent, both versions default to -1 and the locale id defaults to 999.
		this.textVersion = msg.getInt(idx + "TextVersion", false, -1);
		this.graphicsVersion = msg.getInt(idx + "GraphicsVersion", false, -1);
		this.graphicsUrl = msg.getString(idx + "GraphicsUrl", false, "");
		this.textFileUrl = msg.getString(idx + "TextFileUrl", false , "");
		this.loadingMessage = msg.getString(idx + "LoadingMessage", false , config.translate("LOADING_DIALOG_TEXT"));
		this.displayName = msg.getString(idx + "DisplayName", false, "");
		this.localeId = msg.getInt(idx + "LocaleId", false, 999);
		this.changeLanguageMessage = msg.getString(idx + "ChangeLanguageMessage", false, "");
		this.errorMessage = msg.getString(idx + "ErrorMessage", false, "");
		this.retryButtonText = msg.getString(idx + "RetryButtonText", false, "");
		this.exitButtonText = msg.getString(idx + "ExitButtonText", false, config.translate("BUTTON_EXIT"));
		
	}
	
	 @Override
	  public BillingEventType defaultType() {
		 return ServerMessageType.LANGUAGE;
	  }
}
