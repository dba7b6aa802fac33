/*
 * Sends a top-bar back click to the host activity's onBackPressed, so it acts like the system back
 * key. The cast requires that activity to be a BaseActivity.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.slotmachines.fragments.menutopbar.SlotMenuTopBar;

public class TopBarBackListener implements View.OnClickListener
{
    final SlotMenuTopBar topBar;

    public TopBarBackListener(SlotMenuTopBar slotMenuTopBar)
    {
        topBar = slotMenuTopBar;
    }

    @Override
    public void onClick(View v)
    {
        // trigger back press
        ((BaseActivity)topBar.getActivity()).onBackPressed();
    }
}
