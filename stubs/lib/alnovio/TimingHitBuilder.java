// Stand-in for HitBuilders.TimingBuilder of Google Analytics v4: builds the parameters of a user timing
// hit (category, variable, label and the time in milliseconds).
package alnovio;

import java.util.HashMap;
import java.util.Map;

public class TimingHitBuilder {

	private final Map<String, String> params = new HashMap<String, String>();

	public TimingHitBuilder() {
		params.put("&t", "timing");
	}

	public TimingHitBuilder setCategory(String category) {
		params.put("&utc", category);
		return this;
	}

	/** The time, in milliseconds. */
	public TimingHitBuilder setValue(long milliseconds) {
		params.put("&utt", Long.toString(milliseconds));
		return this;
	}

	public TimingHitBuilder setVariable(String variable) {
		params.put("&utv", variable);
		return this;
	}

	public TimingHitBuilder setLabel(String label) {
		params.put("&utl", label);
		return this;
	}

	/** Makes this hit start a new session. */
	public TimingHitBuilder setNewSession() {
		params.put("&sc", "start");
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(params);
	}
}
