/*
 * Shows a swipeable set of pages inside a fixed-ratio frame whose size comes from the renderer's
 * screen height. onCreateView inflates the pager layout. initViews then sizes the frame and close
 * button, finds the previous/next arrows and the pager, and only after that asks the subclass for
 * its adapter through createAdapter. The adapter reads pagerWidth, pagerHeight, prevButton,
 * nextButton and pager from this dialog while it is being constructed, so those fields must be set
 * first. A PageChangeListener passes each page selection back to the adapter so it can update the
 * arrows.
 */
package alnovio;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public abstract class AbstractPagerDialog extends BaseDialogFragment {

	protected ViewPager pager;
	protected RelativeLayout pagerContainer;
	protected ImageView prevButton;
	protected ImageView nextButton;
	int pagerWidth;
	int pagerHeight;
	HelpPagerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.pager_dialog, container, false);
	}

	/**
	 * Initialize views
	 * 
	 * @param view
	 *            root view for ui
	 */
	@Override
	protected void initViews(View view) {
		int screenHeight = SlotMachinesApplication.getSlotsInstance()
				.getRenderer().getHeight();

		pagerContainer = (RelativeLayout) view.findViewById(ViewIds.pager_container);
		RelativeLayout.LayoutParams larams = (RelativeLayout.LayoutParams) pagerContainer
				.getLayoutParams();
		// The frame is 95% of screen height and 1.573 times as wide as it is tall: a 1000 px
		// screen gives 950 by 1494 px.
		pagerHeight = (int) (screenHeight * 0.95);
		pagerWidth = (int) (pagerHeight * 1.573);
		larams.height = pagerHeight;
		larams.width = pagerWidth;

		ImageButton imageButton = (ImageButton) view.findViewById(ViewIds.pager_close_button);
		imageButton.setOnClickListener(new PagerDialogDismissClickListener(this));
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) imageButton
				.getLayoutParams();
		// The close button is 8% of frame height tall and 1.211 times that wide; its top margin is
		// 3.5% of frame height and its right margin 1.65% of frame width.
		layoutparams.height = (int) (pagerHeight * 0.08);
		layoutparams.width = (int) (layoutparams.height * 1.211);
		layoutparams.setMargins(0, (int) (pagerHeight * 0.035),
				(int) (pagerWidth * 0.0165), 0);

		prevButton = (ImageView) view.findViewById(ViewIds.pager_prev_button);
		nextButton = (ImageView) view.findViewById(ViewIds.pager_next_button);

		pager = (ViewPager) view.findViewById(ViewIds.pager);
		// This must come after the arrow and pager lookups, because the adapter's constructor
		// sizes those views and attaches listeners to them.
		adapter = createAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		setCancelable(true);
	}

	@Override
	protected void applyDialogLayout() {
		Dialog dialog = getDialog();
		// getDialog returns null when the fragment has no dialog window, and then nothing is
		// resized.
		if (dialog != null) {
			Window window = dialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	protected abstract HelpPagerAdapter createAdapter();

}
