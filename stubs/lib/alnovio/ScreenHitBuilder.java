// Stand-in for HitBuilders.ScreenViewBuilder of Google Analytics v4: builds the parameters of a screen
// view hit (the screen is the tracker's screen name).
package alnovio;

import java.util.HashMap;
import java.util.Map;

public class ScreenHitBuilder {

	private final Map<String, String> params = new HashMap<String, String>();

	public ScreenHitBuilder() {
		params.put("&t", "screenview");
	}

	/** Makes this hit start a new session. */
	public ScreenHitBuilder setNewSession() {
		params.put("&sc", "start");
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(params);
	}
}
