package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton that turns activity starts and stops into app-wide FOREGROUND and BACKGROUND events.
 * Activities are tracked per instance, keyed by class name and identity hash code, so two live
 * instances of one class count as separate entries.
 */
public class AppStateTracker implements FrameUpdateListener {

	private static final AppStateTracker instance = new AppStateTracker();
	private Set<String> activeActivities = new HashSet<String>();
	private EventDispatcher bus = new EventDispatcher(this);

	private AppStateTracker() {
	}

	public static AppStateTracker getInstance() {
		return instance;
	}

	public void onActivityStarted(BaseActivity activity) {
		AppLog.warnTagged("APPSTATETRACKER", "activity starting... activity:" + activity.getClass().getName());
		int size = activeActivities.size();
		// Fires only when the set goes from empty to one entry. A name already present makes add
		// return false, so no second event is sent.
		if (activeActivities.add(keyOf(activity)) && size == 0) {
			AppLog.warnTagged("APPSTATETRACKER", "app brought to foreground");
			bus.dispatch(new AppStateEvent(AppState.FOREGROUND));
		}
	}

	public void onActivityStopped(BaseActivity activity) {
		AppLog.warnTagged("APPSTATETRACKER", "activity ending... activity:" + activity.getClass().getName());
		// Fires only when a tracked name is removed and the set becomes empty. Unknown names
		// change nothing.
		if (activeActivities.remove(keyOf(activity)) && activeActivities.size() == 0) {
			AppLog.warnTagged("APPSTATETRACKER", "app going to background");
			bus.dispatch(new AppStateEvent(AppState.BACKGROUND));
		}
	}

	/** The entry of one activity instance: its class name and identity hash code. */
	private static String keyOf(BaseActivity activity) {
		return activity.getClass().getName() + "@" + System.identityHashCode(activity);
	}

	@Override
	public String getKey() {
		return bus.getKey();
	}

	public void subscribe(Enum<?> pAppState, FragmentEventListener listener) {
		bus.addListener(pAppState, listener);
	}

	@Override
	public void onUpdate() {
		bus.onUpdate();
	}

	public boolean unsubscribe(Enum<?> pAppState, FragmentEventListener listener) {
		return bus.removeListener(pAppState, listener);
	}
	
}
