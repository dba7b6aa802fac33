/*
 * Singleton whose activity lifecycle hooks and close3 do nothing, and whose isEnabled always
 * returns false.
 */
package alnovio;

import android.app.Activity;

/**
 * Activity hooks for a feature that is currently disabled.
 *
 */
public enum ActivityHooks implements Releasable {
	INSTANCE;

	private static final String TAG = ActivityHooks.class.getSimpleName();
  private int flags = 0;
  
  /**
   * True when flag shares a bit with flags; flags stays 0 here, so this returns false.
   */
  public boolean hasFlag(int flag) {
    return (flags & flag) > 0;
  }

  
	public static boolean isEnabled() {
		return false;
	}
	
	@Override
	public void close3() {
	}

	public void onResult(Activity activity,
			int requestCode) {
	}


	public final void onCreate(Activity activity) {
	}
	

	public final void onDestroy() {
	}
}
