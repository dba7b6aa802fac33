/*
 * Click listener that turns a click into a back press on the fragment's activity and does nothing
 * while the fragment is detached.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;

class FragmentBackClickListener implements View.OnClickListener {

	final BaseFragment fragment;
	FragmentBackClickListener ( BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		BaseActivity activity = fragment.getBaseActivity();
		if(activity !=null){
			activity.onBackPressed();
		}
		
	}
}
