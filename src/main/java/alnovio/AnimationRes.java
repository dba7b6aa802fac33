package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Animations (R.anim) of the options menu.
 */
public final class AnimationRes {
    public static final int menuHide = R.anim.menu_hide;
    public static final int menuShow = R.anim.menu_show;
}
