/*
 * Gives the string-array resource id (R.array) of the spinner entries a constant name.
 */
package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * String arrays (R.array).
 */
public final class ArrayIds {
    public static final int spinnerEntries = R.array.spinnerEntries;
}
