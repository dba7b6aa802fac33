package alnovio;

import android.text.Editable;
import android.text.TextWatcher;

import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;

/**
 * Filters the invite dialog's contact list by the text typed into its e-mail field.
 */
public class SearchTextWatcher implements TextWatcher {

	final InviteFriendsDialog dialog;

	public SearchTextWatcher(InviteFriendsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The adapter exists only once the contacts started loading.
		FriendListAdapter adapter = InviteFriendsDialog.getAdapter(dialog);
		if (adapter != null) {
			adapter.getFilter().filter(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
