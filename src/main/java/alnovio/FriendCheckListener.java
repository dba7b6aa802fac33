/*
 * Forwards a row check box's change to the adapter, using the box's tag as the contact key and
 * passing the new checked state explicitly.
 */
package alnovio;

import android.widget.CompoundButton;

class FriendCheckListener implements CompoundButton.OnCheckedChangeListener
{
    FriendCheckListener(FriendListAdapter friendListAdapter)
    {
        adapter = friendListAdapter;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        adapter.setFriendChecked((String) buttonView.getTag(), buttonView, isChecked);
    }
    
    final FriendListAdapter adapter;
}
