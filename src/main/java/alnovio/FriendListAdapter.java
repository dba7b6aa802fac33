package alnovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Array adapter used to wrap an array of {@link EmailData} in order to provide a list of email based contacts.
 * 
 */
public class FriendListAdapter extends ArrayAdapter implements Filterable
{
    /**
     * Keeps the caller's list as the full contact list and, until a filter runs, as the shown list
     * too. A non-null list must be an ArrayList or the cast throws.
     */
    public FriendListAdapter(InviteFriendsDialog inviteFriendsDialog, Context context, int textViewResourceId, List objects)
    {
        super(context, textViewResourceId, objects);
        this.dialog = inviteFriendsDialog;
        inflater = LayoutInflater.from(context);
        if (objects != null) {
            allFriends = (ArrayList) objects;
        } else {
            allFriends = new ArrayList();
        }
        // Both fields point at the same list, so changes through friends also reach allFriends
        // until FriendFilter replaces friends with a filtered copy.
        friends = allFriends;
    }
    
    /**
     * Adds a new friend to the list. Will refresh view shown at this moment.
     * @param friend contact with email address to add.
     */
    public void addFriend(EmailData friend) {
        // Adds to the full list and, when a filter has replaced it, to the shown list as well.
        allFriends.add(friend);
        if (friends != null && friends != allFriends) {
            friends.add(friend);
        }
        notifyDataSetChanged();
    }
    
    /**
     * @return the emails of the contacts that are checked, or null in case data array is invalid.
     */
    public ArrayList<String> getCheckedNames()
    {
        // Scans only the shown contacts and collects their email values, not their names.
        if (friends != null) {
            ArrayList<String> itemsChecked = new ArrayList<String>();
            for (EmailData f : friends) {
                if (f.selected) {
                    itemsChecked.add(f.email);
                }
            }
            return itemsChecked;
        }
        return null;
    }
    
    @Override
    public int getCount()
    {
        // friends is null after a filter publishes null values; the list then shows no rows.
        return (friends != null) ? friends.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        return getFriendAt(position);
    }
    
    @Override
    public Filter getFilter()
    {
        return new FriendFilter(this);
    }
    
    public EmailData getFriendAt(int position)
    {
        return (friends != null) ? friends.get(position) : null;
    }
    
    /**
     * @param userName of the contact to find.
     * @return the contact with this userName from the full list, or null in case no such contact is in the list.
     */
    public EmailData findFriend(String userName)
    {
        // Searches the full list, so a checkbox tag still resolves while a filter hides rows.
        // Matches on name, the value stored as the checkbox tag; userName must not be null.
        for (EmailData f : allFriends) {
            if (userName.equals(f.name)) {
                return f;
            }
        }
        
        return null;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FriendViewHolder holder = null;
        // The holder and both listeners are attached once per inflated row; recycled rows only
        // rebind data below.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.friendRow, null);
            holder = new FriendViewHolder(this);
            holder.title = (TextView) convertView.findViewById(ViewIds.friendTitle);
            holder.subtitle = (TextView) convertView.findViewById(ViewIds.friendSubtitle);
            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.friendCheckBox);
            holder.checkBox.setOnCheckedChangeListener(checkListener);
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        EmailData friend = (EmailData) getFriendAt(position);
        holder.title.setText(friend.getContact().toString());
        String formattedStr = friend.email + " (" + friend.subject + ")";
        holder.subtitle.setText(formattedStr);
        // The tag must be set before setChecked, because setChecked can fire the check listener,
        // which reads the tag to find the contact. A recycled row would otherwise update its
        // previous contact.
        holder.checkBox.setTag(friend.name);
        holder.checkBox.setChecked(friend.selected);
        return convertView;
    }
    
    /**
     * Sets all the friends in the list to be equals to check or not check as passed in valued.
     * @param value to set the check box of each friend.
     */
    public void setAllChecked(boolean value)
    {
        // Only the shown contacts change; contacts hidden by a filter keep their state.
        if (friends != null) {
            for (EmailData f : friends) {
                f.selected = value;
            }
            notifyDataSetChanged();
        }
    }
    
    /** Sorts the shown list by the natural order of its contacts. */
    public void sortFriends()
    {
        if (friends != null) {
            // Sorts in place, so while unfiltered this also reorders allFriends. The elements must
            // be Comparable or the sort throws.
            Collections.sort(friends);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Sets the given contact as checked or unchecked depending on the given newState, and sets the given check box to match.
     * 
     * @param email key of the contact, as looked up by {@link #findFriend(String)}.
     * @param checkBox associated with the list element to set the check/uncheck.
     * @param newState for the check box. If it is null or empty, the contact's current state is toggled.
     */
    void setFriendChecked(String email, CompoundButton checkBox, Boolean... newState)
    {
        // With no newState the contact is toggled, as on a row click. With a state from the check
        // listener, the contact follows the box. The setChecked call below may fire the listener
        // again, but it then passes the same state and nothing changes.
        if (email != null) {
            EmailData friend = findFriend(email);
            if (friend != null) {
                if ((newState != null) && (newState.length > 0)) {
                    friend.selected = newState[0];
                } else {
                    friend.selected = !friend.selected;
                }
                checkBox.setChecked(friend.selected);
            }
        }
    }
    
    final InviteFriendsDialog dialog;
    protected ArrayList<EmailData> allFriends;
    protected ArrayList<EmailData> friends;
    private LayoutInflater inflater;
    private CompoundButton.OnCheckedChangeListener checkListener = new FriendCheckListener(this);
    private View.OnClickListener clickListener = new FriendClickListener(this);
}
