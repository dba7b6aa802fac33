package alnovio;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final TournamentSelectionFragment fragment;

    TouchListener(TournamentSelectionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the info panel on touch move, release or cancel unless the menu is open.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent e) {
        // Move, release and cancel hide the panel unless the menu is open.
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                if (!fragment.isMenuOpen()) {
                    fragment.hideInfoPanel();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
