/*
 * On click, asks the activity to switch to screen 201 unless tab 3 is already current. If the
 * shared openSideBar flag is set, it then scrolls to the tab width and clears the flag.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

public class ScrollToTab201Listener implements View.OnClickListener{
    final SlotSocialCenterActivity activity;

    public ScrollToTab201Listener(SlotSocialCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (SlotSocialCenterActivity.getCurrentTab(activity) != 3) {
            activity.registerHandler(ScreenRouter.forScreen(activity, 201).getParams());
        }

        if (SlotSocialCenterActivity.openSideBar){
            SlotSocialCenterActivity.getScrollView(activity).smoothScrollTo(SlotSocialCenterActivity.getTabWidth(activity), 0);
            // The flag is true inside this branch, so this always sets it to false.
            SlotSocialCenterActivity.openSideBar = !SlotSocialCenterActivity.openSideBar ? true : false;
        }
    }
}
