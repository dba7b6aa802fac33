/*
 * Holds the one pager dialog it was built with and dismisses that dialog on each click.
 */
package alnovio;

import android.view.View;

/**
 * Close button: dismisses the pager dialog.
 */
class PagerDialogDismissClickListener implements View.OnClickListener {
	final AbstractPagerDialog dialog;

	PagerDialogDismissClickListener(final AbstractPagerDialog t) {
		dialog = t;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
