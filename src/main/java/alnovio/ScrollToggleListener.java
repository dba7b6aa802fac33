/*
 * On each click, moves the social scroll view between its start and the anchor view's width, then
 * flips the shared openSideBar flag.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.components.SocialHorizontalScrollView;

public class ScrollToggleListener implements View.OnClickListener {
    View anchorView;
    SocialHorizontalScrollView scrollView;

    public ScrollToggleListener(SocialHorizontalScrollView arg1, View view) {

        this.scrollView = arg1;
        this.anchorView = view;

    }

    @Override
    public void onClick(View view) {
        // Uses the width from the anchor's last measure pass.
        int i = this.anchorView.getMeasuredWidth();
        // For example, with the flag false it scrolls to 0 and the flag becomes true; the next
        // click scrolls to the anchor's width and sets the flag false.
        if (!SlotSocialCenterActivity.openSideBar) {
            this.scrollView.smoothScrollTo(0, 0);
        } else {
            this.scrollView.smoothScrollTo(i, 0);
        }


        SlotSocialCenterActivity.openSideBar = SlotSocialCenterActivity.openSideBar ? false : true;
    }
}
