/*
 * Click listener that forwards a tap on the loader's back button to the host's onBackPressed.
 */
package alnovio;

import android.view.View;

class LoaderBackButtonListener implements View.OnClickListener {

	final Loader owner;
	
	LoaderBackButtonListener(Loader loader) {
		this.owner = loader;
	}
	
	@Override
	public void onClick(View arg0) {
		owner.activity.onBackPressed();
	}

}
