/*
 * Hosts the social center's swipeable pager and its tab strip. onViewReady builds the pager
 * adapter with default titles and stretches the pager container to the renderer's width. It then
 * pads the tab strip's children and posts a PagerAttachRunnable. That runnable reads the
 * package-visible viewPager, pagerAdapter and socialActivity fields to attach the adapter and
 * choose the first page. The back key and events are registered, and onEvent3 does nothing.
 */
package alnovio;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telletia.slotmachines.activities.SlotSocialCenterActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SocialCenterFragment extends BaseFragment {

	/**
	 * Package-visible, like viewPager and pagerAdapter, so PagerAttachRunnable can read them.
	 */
	SlotSocialCenterActivity socialActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.socialCenter, container, false);
	}

	@Override
	protected void onEvent3(Event msg) {

	}

	ViewPager viewPager;
	SocialPagerAdapter pagerAdapter;

	@Override
	protected void onViewReady(View view, Bundle savedInstanceState) {
		socialActivity = (SlotSocialCenterActivity) getBaseActivity();
		// Null titles make the adapter use its three default title keys.
		pagerAdapter = new SocialPagerAdapter(getChildFragmentManager(), null);
		viewPager = (ViewPager) view.findViewById(ViewIds.socialPager);

		RelativeLayout container = (RelativeLayout) view
				.findViewById(ViewIds.pagerContainer);
		container.getLayoutParams().width = SlotMachinesApplication
				.getSlotsInstance().getRenderer().getWidth();
		PagerTabStrip tab = (PagerTabStrip) view
				.findViewById(ViewIds.pagerTabStrip);
		int childCount = tab.getChildCount();

		tab.setTabIndicatorColor(0x16A5E8);
		// Outer tabs get 10 px on their outside edge and inner ones 5 px on each side; with a
		// single child only the first branch runs.
		for (int i = 0; i < childCount; i++) {
			ViewGroup.LayoutParams params = tab.getChildAt(i).getLayoutParams();
			if (i == 0)
				tab.getChildAt(i).setPadding(10, 0, 0, 0);
			else if (i == childCount - 1)
				tab.getChildAt(i).setPadding(0, 0, 10, 0);
			else
				tab.getChildAt(i).setPadding(5, 0, 5, 0);
			// Setting the params again marks the child for a new layout pass.
			tab.getChildAt(i).setLayoutParams(params);
		}
		tab.requestLayout();

		// The Handler posts to the current thread's looper, so the adapter attach and page choice
		// run after onViewReady returns, not inside it.
		new Handler().post(new PagerAttachRunnable(this));
	}

	@Override
	protected EventFlags getEvents() {
		EventFlags f = new EventFlags();
		f.registerBackKey = true;
		f.registerEvents = true;
		return f;
	}

	@Override
	protected FragmentSkin createSkin() {
		return null;
	}

}
