/*
 * Drives the info panel's hide animation. The host activity's bottom bar is hidden when the
 * animation starts. When it ends, the panel is made invisible, the fragment's slots are cleared,
 * the bar is shown again and the current slot is reset. The host activity must be a
 * SlotMachinesMenuActivity.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

class HideAnimationListener implements Animation.AnimationListener {
    final TournamentSelectionFragment fragment;

    HideAnimationListener(TournamentSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        SlotMachinesMenuActivity hostActivity;
        hostActivity = (SlotMachinesMenuActivity) fragment.getActivity();
        hostActivity.setBottomBarHidden(true);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        SlotMachinesMenuActivity hostActivity;

        fragment.infoPanel.setVisibility(View.INVISIBLE);
        fragment.clearSlots();
        hostActivity = (SlotMachinesMenuActivity) fragment.getActivity();
        hostActivity.setBottomBarHidden(false);
        hostActivity.isFirstFragmentOnly();
        fragment.currentSlot = null;
    }
}
