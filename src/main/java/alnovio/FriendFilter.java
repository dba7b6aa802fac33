/*
 * Narrows the adapter's full contact list to those whose email contains the typed text. It then
 * swaps the shown list and hides the dialog header when nothing matches. performFiltering only
 * reads allFriends, while publishResults replaces friends and refreshes the list.
 */
package alnovio;

import android.view.View;
import android.widget.Filter;

import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

import java.util.ArrayList;

class FriendFilter extends Filter
{
    FriendFilter(FriendListAdapter friendListAdapter)
    {
        adapter = friendListAdapter;
    }
    
    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        // Filter the list using the constraint
        ArrayList<EmailData> tempList = new ArrayList<EmailData>();
        for (EmailData e : adapter.allFriends) {
            // The match is a case-sensitive substring test, and contacts with no email never
            // match.
            if ((e.email != null) && (e.email.contains(constraint))) {
                tempList.add(e);
            }
        }
        FilterResults filterResults = new FilterResults();
        filterResults.count = tempList.size();
        filterResults.values = tempList;
        return filterResults;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        ArrayList<EmailData> resultList = (ArrayList<EmailData>) results.values;
        // When the result is null the header keeps its current visibility.
        if (InviteFriendsDialog.getHeaderView(adapter.dialog) != null && resultList != null) {
            InviteFriendsDialog.getHeaderView(adapter.dialog).setVisibility(resultList.size() == 0 ? View.GONE : View.VISIBLE);
        }
        
        // After this, friends is a separate list from allFriends, so addFriend appends to both.
        adapter.friends = resultList;
        adapter.notifyDataSetChanged();
    }
    
    final FriendListAdapter adapter;
}
