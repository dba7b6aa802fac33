/*
 * View references for PanelController's panel; the protected constructor limits creation to this
 * package and subclasses.
 */
package alnovio;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PanelViewHolder {

    public RelativeLayout layout;

    public ListView list;

    public TextView title;

    protected PanelViewHolder() {}
}
