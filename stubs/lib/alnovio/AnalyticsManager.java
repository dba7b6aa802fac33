// Stand-in for GoogleAnalytics, the entry point of Google Analytics v4 (Play services analytics): one per
// app, it makes the trackers and follows activity starts and stops. There is no analytics service here,
// so trackers drop their hits. (The code also uses this name for its own analytics manager; that side is
// the app's, not part of this stand-in.)
package alnovio;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {

	private static AnalyticsManager instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	boolean dryRun;
	int startedActivities;

	AnalyticsManager() {
	}

	public static synchronized AnalyticsManager getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsManager();
		}
		return instance;
	}

	/** In dry run, hits are built but not sent. */
	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	/** The tracker of the tracking id; one per id. */
	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(this, trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	public synchronized void reportActivityStart(Activity activity) {
		startedActivities++;
	}

	public synchronized void reportActivityStop(Activity activity) {
		if (startedActivities > 0) {
			startedActivities--;
		}
	}
}
