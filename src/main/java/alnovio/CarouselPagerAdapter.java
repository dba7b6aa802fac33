/*
 * Shows tournaments three to a page in a ViewPager and keeps its own SparseArray of
 * GamePageFragment keyed by page position. instantiateItem records a fragment before calling the
 * state adapter, which then calls getItem to fetch that same fragment; destroyItem disposes the
 * fragment and drops it. The constructor reads tournaments from the host and sizes the arrow
 * buttons from the renderer height. The arrow listeners move the pager one page at a time, and
 * updateArrowVisibility hides an arrow at each end. reloadData, setFilter, pauseAll,
 * notifyDataSetChanged and releaseAll pass their work on to every page fragment still held.
 */
package alnovio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class CarouselPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only pages the pager currently keeps alive, so keys can have gaps.
     */
    private SparseArray<GamePageFragment> pageFragments = new SparseArray<GamePageFragment>();
    TournamentListResponse gameList;
    private ImageView prevArrow;
    private ImageView nextArrow;
    private TournamentSelectionFragment host;

    protected int buttonSize;

    private int baseSize;
    protected int smallGap;
    protected int mediumGap;
    protected int largeGap;
    protected int wideGap;
    protected int rowWidth;
    protected int extraWidth;
    protected int columnCount;
    protected int arrowMargin;

    @Override
    public Fragment getItem(int position) {
        // Works only after instantiateItem has stored the fragment; for a position not stored it
        // returns null.
        return getPageFragment(position);
    }

    public CarouselPagerAdapter(FragmentManager fm, TournamentSelectionFragment host) {
        super(fm);
        this.host = host;
        gameList = this.host.getTournaments();
        setupArrows();
    }

    public GamePageFragment getPageFragment(int position) {
        return pageFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        GamePageFragment fragment = pageFragments.get(position);

        // Reuses a held fragment so a page keeps its state; a new one learns its page index before
        // it is stored.
        if (fragment == null) {
            fragment = new GamePageFragment();
            fragment.setPage(position);
            pageFragments.put(position, fragment);
        }

        // The state adapter calls getItem when it has no fragment for this position, and that
        // returns the fragment stored just above.
        return super.instantiateItem(container, position);

    }

    @Override
    public int getCount() {
        // A last page may hold fewer than three: 7 tournaments give 3 pages. A null list gives 0
        // pages.
        return gameList == null ? 0 : (gameList.getTournaments().size() + 2) / 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        GamePageFragment fragment = pageFragments.get(position);

        if (fragment != null) {
            // Disposed before removal so a released page keeps no resources before the state
            // adapter drops it.
            fragment.dispose();
            pageFragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    private void setupArrows() {
        // Sizes must be computed first because the arrow layout params read buttonSize and
        // arrowMargin.
        computeSizes();

        prevArrow = host.getLeftArrow();
        nextArrow = host.getRightArrow();

        RelativeLayout.LayoutParams prevParams = (RelativeLayout.LayoutParams) prevArrow.getLayoutParams();
        prevParams.height = buttonSize;
        prevParams.width = buttonSize;
        prevParams.setMargins(arrowMargin, 0, 0, 0);

        RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) nextArrow.getLayoutParams();
        nextParams.height = buttonSize;
        nextParams.width = buttonSize;
        nextParams.setMargins(0, 0, arrowMargin, 0);

        // Listeners need the host's pager, which the host must already have when the adapter is
        // built.
        attachArrowListeners();
    }

    private void computeSizes() {
        ScreenResolution screenResolution = SlotMachinesApplication.getInstance().getRenderer().getScreenRes();
        // For a renderer height of 1000: baseSize 290, each of the three gaps 26, wideGap 101,
        // buttonSize 95.
        baseSize = (int) (SlotMachinesApplication.getInstance().getRenderer().getHeight() * 0.29f);
        smallGap = (int) (baseSize * 0.09f);
        mediumGap = (int) (baseSize * 0.09f);
        largeGap = (int) (baseSize * 0.09f);
        wideGap = (int) (baseSize * 0.35f);
        buttonSize = (int) (baseSize * 0.33f);

        // Column count, extra row width and arrow margin step up with screen class.
        switch (screenResolution) {
            case SMALL:
                columnCount = 2;
                extraWidth = 1;
                arrowMargin = 2;
                break;
            case MEDIUM:
                columnCount = 3;
                extraWidth = 5;
                arrowMargin = 7;
                break;
            case LARGE:
                columnCount = 4;
                extraWidth = 10;
                arrowMargin = 10;
                break;
            case X_LARGE:
                columnCount = 5;
                extraWidth = 11;
                arrowMargin = 15;
                break;
            case XX_LARGE:
                columnCount = 6;
                extraWidth = 14;
                arrowMargin = 20;
                break;
            default:
                // An unlisted resolution leaves these three fields unchanged, which is zero on the
                // first call.
                break;
        }
        // With baseSize 290 on a MEDIUM screen this gives 26 + 5 = 31.
        rowWidth = (int) (baseSize * 0.09f) + extraWidth;
    }

    public void attachArrowListeners() {

        ViewPager pager = host.getPager();
        prevArrow.setOnClickListener(new PrevArrowClickListener(this, pager));
        nextArrow.setOnClickListener(new NextArrowClickListener(this, pager));

    }

    public void updateArrowVisibility(int position) {
        int count = getCount();
        // With one page or none there is nothing to scroll to, so both arrows are hidden.
        if (count <= 1) {
            nextArrow.setVisibility(View.INVISIBLE);
            prevArrow.setVisibility(View.INVISIBLE);
        } else if (prevArrow != null && nextArrow != null) {
            if (position == 0) {
                nextArrow.setVisibility(View.VISIBLE);
                prevArrow.setVisibility(View.INVISIBLE);
            } else if (position > 0 && position < --count) {
                nextArrow.setVisibility(View.VISIBLE);
                prevArrow.setVisibility(View.VISIBLE);
            } else {
                nextArrow.setVisibility(View.INVISIBLE);
                prevArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    public void pauseAll() {
        for (int i = 0; i < pageFragments.size(); i++) {
            // Calls attachListeners on each held page.
            pageFragments.valueAt(i).attachListeners();
        }
    }

    public void reloadData() {
        gameList = host.getTournaments();

        int maxCount = getCount();

        // The pager keeps only the pages near the current one, so the keys are positions, not 0..size-1.
        for (int k = pageFragments.size() - 1; k >= 0; k--) {
            int position = pageFragments.keyAt(k);
            if (position >= maxCount) {
                destroyItem(null, position, pageFragments.valueAt(k));
            }
        }
        // Only pages that survived the trim receive the new list.
        for (int i = 0; i < pageFragments.size(); i++) {
            pageFragments.valueAt(i).setData(gameList);
        }
    }

    public void setFilter(Tournament newFilter) {
        for (int i = 0; i < pageFragments.size(); i++) {
            pageFragments.valueAt(i).updateItem(newFilter);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The state adapter refreshes first, then each held page runs detachListeners.
        super.notifyDataSetChanged();
        for (int i = 0; i < pageFragments.size(); i++) {
            pageFragments.valueAt(i).detachListeners();
        }
    }

    public void releaseAll() {
        for (int i = 0; i < pageFragments.size(); i++) {
            pageFragments.valueAt(i).dispose();
        }
    }

}
