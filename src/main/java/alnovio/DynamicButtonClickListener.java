/*
 * Handles clicks on a dynamic menu button by building the link's action for the owner's activity
 * and firing it. A posted ClickResetTask later clears the link's hidden flag, so each click fires
 * at most once until that reset runs.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

/**
 * used to capture button clicks on the dynamic menu buttons
 */
public class DynamicButtonClickListener implements View.OnClickListener {

    final DynamicLinksFragment owner;
    DynamicLink link;

    public DynamicButtonClickListener(DynamicLinksFragment owner, DynamicLink link) {
        this.owner  = owner;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        final BaseActivity root = owner.getBaseActivity();
        Signal2 action = this.link.action.createResult(root);
        if (action != null && this.link.hidden == false) {
            // Marking the link hidden before triggering makes repeat clicks skip the action until
            // the ClickResetTask posted below runs.
            this.link.hidden = true;
            action.triggerWithoutValue();
            BaseApplication.getInstance().post(new ClickResetTask(this));
            onLinkClicked(this.link);
        }
    }

    protected void onLinkClicked(DynamicLink link) {
        // hook for subclasses, does nothing by default
    }
}
