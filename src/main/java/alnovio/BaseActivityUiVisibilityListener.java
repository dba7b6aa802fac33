/*
 * On each system UI visibility change, removes the activity's fullscreen task from the activity's
 * UI handler and posts it again through the application with a 5000 ms delay.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

public class BaseActivityUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final BaseActivity activity;

    public BaseActivityUiVisibilityListener( BaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int flags) {
        // Restart the delayed fullscreen task whenever the system UI visibility changes
        BaseActivity.getUiHandler(activity).removeCallbacks(BaseActivity.getFullscreenTask(activity));
        BaseApplication.getInstance().postDelayed(BaseActivity.getFullscreenTask(activity), 5000L);
    }
}
