// Stand-in for HitBuilders.EventBuilder of Google Analytics v4: builds the parameters of an event hit.
package alnovio;

import java.util.HashMap;
import java.util.Map;

public class EventHitBuilder {

	private final Map<String, String> params = new HashMap<String, String>();

	public EventHitBuilder(String category, String action) {
		params.put("&t", "event");
		params.put("&ec", category);
		params.put("&ea", action);
	}

	public EventHitBuilder setLabel(String label) {
		params.put("&el", label);
		return this;
	}

	public EventHitBuilder setValue(long value) {
		params.put("&ev", Long.toString(value));
		return this;
	}

	/** Makes this hit start a new session. */
	public EventHitBuilder setNewSession() {
		params.put("&sc", "start");
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(params);
	}
}
