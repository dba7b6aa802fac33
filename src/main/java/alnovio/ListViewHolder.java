/*
 * Plain holder for the list, title and layout views that getViewHolder reads from the skin.
 */
package alnovio;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListViewHolder {

    public ListView list;
    public TextView title;
    public RelativeLayout layout;

    protected ListViewHolder() { }
}
