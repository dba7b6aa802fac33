/*
 * Handles the invite button by first refreshing the dialog's selected emails. When any contacts
 * are selected, it requests invites for that count. Otherwise it falls back to the typed address:
 * a valid one becomes the only selected email and one invite is requested. An invalid one gets an
 * error on the field, and an empty field gets a toast.
 */
package alnovio;

import android.view.View;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

public class InviteButtonListener implements View.OnClickListener
{

	final InviteFriendsDialog dialog;

	public InviteButtonListener(InviteFriendsDialog p_dialog)
	{
		dialog = p_dialog;
	}

	@Override
	public void onClick(View v)
	{
		InviteFriendsDialog.setSelectedEmails(dialog, dialog.shouldAddToBackStack());
		// if user selected contacts from list, proceed with invitations
		if(InviteFriendsDialog.getSelectedEmails(dialog).size() > 0)
		{
			int selectedSize = InviteFriendsDialog.getSelectedEmails(dialog).size();
			BaseApplication.getInstance().getDataStore().requestInvites(selectedSize);
		}
		else if(InviteFriendsDialog.getEmailInput(dialog).getText().toString().length() > 0)
		{
			if(StringUtils.isValidEmail(InviteFriendsDialog.getEmailInput(dialog).getText().toString()))
			{
				// Clearing first leaves the typed address as the only entry, matching the count of
				// 1 requested below.
				InviteFriendsDialog.getSelectedEmails(dialog).clear();
				InviteFriendsDialog.getSelectedEmails(dialog).add(InviteFriendsDialog.getEmailInput(dialog).getText().toString());
				BaseApplication.getInstance().getDataStore().requestInvites(1);
			}
			else
			{
				// The dialog stays open, and the field shows the configured invalid-address
				// message.
				InviteFriendsDialog.getEmailInput(dialog).setError(BaseApplication.getInstance().getConfig().getString("EMAIL_NO_VALID"));
			}
		}
		// if user didn't select any contact, show a toast message
		else
		{
			Toast.makeText(v.getContext(), BaseApplication.getInstance().getConfig().getString("SELECT_AT_LEAST_ONE_CONTACT"),
					Toast.LENGTH_SHORT).show();
		}
	}
}
