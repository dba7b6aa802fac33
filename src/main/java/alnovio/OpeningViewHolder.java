/*
 * Loading-screen view set, extended with a title text view and a reference to the creator that
 * built it.
 */
package alnovio;

import android.widget.TextView;

public class OpeningViewHolder extends LoadingScreenViews {

    final OpeningViewCreator outer;
    public TextView titleView;

    protected OpeningViewHolder(OpeningViewCreator arg1) {
        super(arg1);
        this.outer = arg1;
    }
}
