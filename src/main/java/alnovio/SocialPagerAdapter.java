/*
 * Supplies the social center's pages as FriendsListFragments. Each page gets a "listCode" argument
 * equal to its position, and its title is a translated config key. Fragments are cached per
 * position in a SparseArray. getItem and getFragment return the cached instance, and destroyItem
 * evicts it so the next request builds a fresh one.
 */
package alnovio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SocialPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Translation keys. When no titles are given, loadTitles translates them in place, so this
	 * instance's defaults end up holding the translated text.
	 */
	private String[] defaultTitles = { "SOCIAL_FRIENDS_PAGE_1",
			"SOCIAL_FRIENDS_PAGE_2", "SOCIAL_FRIENDS_PAGE_3" };

	private String titles[];

	/**
	 * Keyed by page position; an entry lives until destroyItem removes it.
	 */
	private SparseArray<FriendsListFragment> fragmentCache = new SparseArray<FriendsListFragment>();

	@Override
	public Fragment getItem(int arg0) {
		return getFragment(arg0);
	}

	public SocialPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		setTitles(titles);
		loadTitles();
	}

	public void loadTitles() {
		// Loops over the default count, so a supplied array needs at least three entries; any
		// extra entries stay untranslated.
		for (int i = 0; i < defaultTitles.length; i++) {
			titles[i] = SlotMachinesApplication.getSlotsInstance().getSlotConfig()
					.translate(titles[i]);
		}
	}

	@Override
	public int getCount() {
		// The page count follows the titles array, not the three list codes.
		return titles.length;
	}

	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		fragmentCache.remove(position);
		super.destroyItem(container, position, object);
	}

	public FriendsListFragment getFragment(int index) {
		if (fragmentCache.get(index) == null) {
			fragmentCache.put(index, createFragment(index));
		}
		return fragmentCache.get(index);
	}

	private FriendsListFragment createFragment(int index) {
		FriendsListFragment fragment = new FriendsListFragment();

		Bundle args = new Bundle();

		// The index maps straight to listCode; any other index gets an empty bundle, which
		// FriendsListFragment reads as 0.
		switch (index) {
		case 0:
			// online buddies
			args.putInt("listCode", 0);
			break;
		case 1:
			// buddies
			args.putInt("listCode", 1);
			break;
		case 2:
			// buddy requests
			args.putInt("listCode", 2);
			break;
		}

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * @param titles
	 *            the titles to set
	 */
	public void setTitles(String[] titles) {
		if (titles != null) {
			this.titles = titles;
		} else {
			this.titles = defaultTitles;
		}
	}

}
