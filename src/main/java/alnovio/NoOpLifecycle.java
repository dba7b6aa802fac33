package alnovio;

import android.app.Activity;

/**
 * Lifecycle hooks that do nothing apart from keeping an active flag.
 *
 */
public enum NoOpLifecycle implements Releasable {
	INSTANCE;
	
	private boolean enabled;
	
	public void onStart() {
	}

	public void onAttach(Activity main, boolean resume) {
	}
	
	/**
	 * enabled is never set to true here, so this always returns false; close3 only clears it.
	 */
	public boolean isActive() {
		return enabled;
	}

	@Override
	public void close3() {
		this.enabled = false;
	}
}
