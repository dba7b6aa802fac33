/*
 * Gives the animation resource ids (R.anim) constant names that other code can use.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Animations (R.anim).
 */
public final class Anims {
    public static final int b = R.anim.b;
    public static final int c = R.anim.c;
    public static final int d = R.anim.d;
    public static final int e = R.anim.e;
    public static final int optionsAppear = R.anim.options_appear;
}
