/*
 * Supplies the gifts pager's pages: position 0 is a PromotionListFragment and position 1 is a
 * GiftSendFragment. Pages are created on demand and cached in a SparseArray until destroyItem
 * drops them. Titles are translated once in the constructor, and the page count follows the length
 * of the title array.
 */
package alnovio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SocialGiftsPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private SparseArray<BaseFragment> fragments;
    private String[] titleKeys = new String[] {"SOCIAL_GIFTS_PAGE_1", "SOCIAL_GIFTS_PAGE_2"};

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public SocialGiftsPagerAdapter(FragmentManager fm, String[] t) {
        super(fm);
        this.fragments = new SparseArray<BaseFragment>();
        // setTitles must run first, because loadTitles translates the entries of titles in place.
        this.setTitles(t);
        this.loadTitles();
    }

    public void loadTitles() {
        // Loops over titleKeys.length entries. With null titles, titles is the titleKeys array
        // itself, so the keys are replaced by their translations.
        for (int i = 0; i < titleKeys.length; ++i) {
            titles[i] = SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate(this.titles[i]);
        }
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        // Dropping the cached page means the next getFragment call creates a fresh instance.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public BaseFragment getFragment(int position) {
        // Positions other than 0 and 1 get null from createFragment. Nothing is then cached, so
        // every call retries and returns null.
        if (fragments.get(position) == null) {
            fragments.put(position, createFragment(position));
        }
        return fragments.get(position);
    }

    private BaseFragment createFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
        case 0:
            fragment = new PromotionListFragment();
            break;
        case 1:
            fragment = new GiftSendFragment();
            break;
        default:
            break;
        }
        return fragment;
    }

    public void setTitles(String[] titles) {
        if(titles != null) {
            this.titles = titles;
        } else {
            this.titles = titleKeys;
        }
    }

}
