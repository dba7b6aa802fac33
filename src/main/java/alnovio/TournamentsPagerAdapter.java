/*
 * Pager adapter for the tournament help, whose pages are image fragments using the dialog's page
 * icons. Pages 0 and 1 are created up front in the pages map. createPage builds the same kind of
 * page for any index, and destroyPage does nothing.
 */
package alnovio;

import android.support.v4.app.FragmentManager;

public class TournamentsPagerAdapter extends HelpPagerAdapter {
	final TournamentsHelpDialog owner;

	public TournamentsPagerAdapter(TournamentsHelpDialog owner, FragmentManager fm) {
		super(owner, fm);
		this.owner = owner;
		
		BackgroundImageFragment fragment0 = new BackgroundImageFragment();
		fragment0.setBackgroundResId(this.owner.getPageIcon(0));
		this.pages.put(0, fragment0);
		
		BackgroundImageFragment fragment1 = new BackgroundImageFragment();
		fragment1.setBackgroundResId(this.owner.getPageIcon(1));
		this.pages.put(1, fragment1);
	}
	
	@Override
	protected BaseFragment createPage(int page) {
		BackgroundImageFragment fragment = new BackgroundImageFragment();
		fragment.setBackgroundResId(this.owner.getPageIcon(page));
		
		return fragment;
	}

	@Override
	protected void destroyPage(BaseFragment page) {
	}

}
