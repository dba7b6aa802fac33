package alnovio;

import android.view.View;

/**
 * Close button: dismisses the pager dialog.
 */
class DismissClickListener3 implements View.OnClickListener {
	final AbstractPagerDialog dialog;

	DismissClickListener3(final AbstractPagerDialog t) {
		dialog = t;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
