package alnovio;

import com.rentevo.jackpotmadness.global.R;

/**
 * Layouts (R.layout) of the tournament history and confirmation dialogs.
 */
public final class Layouts {
    public static final int confirmation_popup = R.layout.confirmation_popup;
    public static final int tournament_history_dialog = R.layout.tournament_history_dialog;
    public static final int tournament_history_row = R.layout.tournament_history_row;
}
