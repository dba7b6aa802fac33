/*
 * Handles a tap on a search result by opening a compose-message dialog addressed to that player.
 * SocialSearchDialog attaches it only when itemClickable is true.
 */
package alnovio;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SocialSearchDialog owner;

	SearchResultClickListener(SocialSearchDialog socialSearchDialog) {
		this.owner = socialSearchDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ComposeMessageDialog dialog=new ComposeMessageDialog();
		owner.activity.showDialogFragment((DialogFragment) dialog);
		// position indexes players, the same array the adapter was built from, so rows and
		// recipients stay aligned.
		dialog.setRecipient(owner.players[position]);
		owner.dismiss();
	}
}
