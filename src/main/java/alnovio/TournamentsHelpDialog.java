/*
 * Two-page pager help for tournaments, giving each page a background image by index, setting a
 * custom background on the pager container and reporting an analytics screen.
 */
package alnovio;

import android.view.View;

public class TournamentsHelpDialog extends AbstractPagerDialog {
	public TournamentsHelpDialog() {
	}
	
	@Override
	protected HelpPagerAdapter createAdapter() {
		return new TournamentsPagerAdapter(this, getChildFragmentManager());
	}

	@Override
	protected void initViews(View v) {
		super.initViews(v);
		
		this.pagerContainer.setBackgroundResource(DrawableResources.tournaments_help_background);
		
		AppAnalytics.reportAppScreen("Tournaments Help Dialog");
	}
	
	public int getPageIcon(int position) {
		int resId;
		// Pages 0 and 1 have icons; any other index gets 0.
		switch (position) {
		case 0:
			resId = DrawableResources.tournaments_page_icon_1;
			break;
			
		case 1:
			resId = DrawableResources.tournaments_page_icon_2;
			break;

		default:
			resId = 0;
			break;
		}
		
		return resId;
	}
}
