/*
 * Closes the social center screen on click by finishing its activity, which removes it from the
 * back stack.
 */
package alnovio;

import android.view.View;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;

public class CloseClickListener implements View.OnClickListener{
    final SlotSocialCenterActivity activity;

    public CloseClickListener(SlotSocialCenterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
