/*
 * Hides the host SlotMachinesMenuActivity's bottom bar while an animation runs and shows it again
 * when the animation ends; repeats change nothing. The fragment's activity must be a
 * SlotMachinesMenuActivity for the casts to succeed.
 */
package alnovio;

import android.view.animation.Animation;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;

/**
 * Handles animation events.
 */
class MenuBusyAnimationListener implements Animation.AnimationListener {
    final TournamentSelectionFragment fragment;

    MenuBusyAnimationListener(TournamentSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        ((SlotMachinesMenuActivity) fragment.getActivity()).setBottomBarHidden(false);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        ((SlotMachinesMenuActivity) fragment.getActivity()).setBottomBarHidden(true);
    }
}
