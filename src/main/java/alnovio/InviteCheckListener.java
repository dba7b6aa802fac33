/*
 * Passes the check box's new state to the dialog adapter's setAllChecked.
 */
package alnovio;

import android.widget.CompoundButton;

import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

public class InviteCheckListener implements CompoundButton.OnCheckedChangeListener
{

	final InviteFriendsDialog dialog;

	public InviteCheckListener(InviteFriendsDialog p_dialog)
	{
		dialog = p_dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		InviteFriendsDialog.getAdapter(dialog).setAllChecked(isChecked);
	}

}
