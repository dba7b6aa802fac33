/*
 * Base class for mini-game config parsers. It holds the name, the type, the image-key map and the
 * background animations that a subclass fills. parseCommonFields reads the two required names and
 * passes the tutorial font color to MiniGameManager.
 */
package alnovio;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MiniGameConfig extends HttpParser{
	protected String miniGameName;
	protected String minigameType;	

	protected HashMap<String,String> imageMap;
	protected BackgroundAnimation[] backgroundAnimations;
	
	protected void parseCommonFields(JSONObject miniGameJSON) throws JSONException {
		// These two getString calls throw JSONException when the key is missing, and the exception
		// propagates to the caller.
		this.miniGameName = miniGameJSON.getString("miniGameName");
		this.minigameType = miniGameJSON.getString("minigameType");	
		String backgroundFontColor = null;
		// A missing tutorialFontColor makes getString throw. The catch below then sets white
		// (#ffffff) instead.
		try {
			backgroundFontColor = miniGameJSON.getString("tutorialFontColor");
			MiniGameManager.INSTANCE.setBackgroundColor(backgroundFontColor);
		}catch (JSONException e) {
			MiniGameManager.INSTANCE.setBackgroundColor("#ffffff");
		}
	}
}
