/*
 * Turns a click anywhere on a row into a toggle of that row's check box, by calling the adapter
 * with no new state.
 */
package alnovio;

import android.view.View;
import android.widget.CheckBox;

class FriendClickListener implements View.OnClickListener
{
    FriendClickListener(FriendListAdapter friendListAdapter)
    {
        adapter = friendListAdapter;
    }
    
    @Override
    public void onClick(View v)
    {
        CheckBox cb = (CheckBox) (v.findViewById(ViewIds.friendCheckBox));
        if (cb != null) {
            // A box without a tag passes null, which setFriendChecked ignores.
            String tag = ((cb != null) && (cb.getTag() != null)) ? (String) cb.getTag() : null;
            adapter.setFriendChecked(tag, cb);
        }
    }
    
    final FriendListAdapter adapter;
}
