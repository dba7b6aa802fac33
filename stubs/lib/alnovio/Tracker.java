// Stand-in for the Tracker of Google Analytics v4 (Play services analytics): sends hits for one tracking
// id. There is no analytics service here, so hits are dropped; the tracker's settings are kept.
package alnovio;

import java.util.Map;

public class Tracker {

	final String trackingId;
	final AnalyticsManager analytics;
	long sessionTimeout;
	double sampleRate = 100.0d;
	String screenName;

	Tracker(AnalyticsManager analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	/** Seconds of background after which the next hit starts a new session. */
	public void setSessionTimeout(long seconds) {
		this.sessionTimeout = seconds;
	}

	/** Percentage of users whose hits are sent. */
	public void setSampleRate(double percent) {
		this.sampleRate = percent;
	}

	/** The screen name later hits carry. */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Sends the hit built by a hit builder; dropped, as there is no analytics service. */
	public void send(Map<String, String> hit) {
	}
}
