/*
 * Closes the player search result dialog when its close button is tapped.
 */
package alnovio;

import android.view.View;

class SearchResultCloseListener implements View.OnClickListener{
	
	final PlayerSearchResultDialog dialog;
	
	SearchResultCloseListener(PlayerSearchResultDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();			
	}
}
