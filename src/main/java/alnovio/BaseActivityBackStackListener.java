/*
 * Fragment back-stack listener that sends each back-stack change to the static handler on
 * BaseActivity, passing along the activity it was built with.
 */
package alnovio;

import android.support.v4.app.FragmentManager;

import com.telletia.infra.activities.base.BaseActivity;

public class BaseActivityBackStackListener implements FragmentManager.OnBackStackChangedListener {

    final BaseActivity activity;

    public BaseActivityBackStackListener( BaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        BaseActivity.handleBackStackChange(activity);
    }
}
