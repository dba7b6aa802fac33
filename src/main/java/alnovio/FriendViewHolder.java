/*
 * Caches one row's title, subtitle and check box views, so a reused row is rebound without new
 * lookups.
 */
package alnovio;

import android.widget.CheckBox;
import android.widget.TextView;

public class FriendViewHolder
{
    public FriendViewHolder(FriendListAdapter friendListAdapter)
    {
        adapter = friendListAdapter;
    }
    
    final FriendListAdapter adapter;
    TextView title;
    TextView subtitle;
    CheckBox checkBox;
}
