/*
 * Pager adapter that builds each page as a GridPage only when the pager first asks for its
 * position. Each page is cached in a SparseArray keyed by that position until destroyItem drops
 * it. Subclasses supply the per-page grid adapter and the item click listener. GridPage reads
 * selectedPosition as the grid's vertical spacing, so it must be set before pages are built.
 */
package alnovio;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

public abstract class GridPagerAdapter extends PagerAdapter
{
    /**
     * -1 marks "unset"; any other value is passed to each new grid as its vertical spacing.
     */
    int selectedPosition = -1;
    protected SlotSelectionFragment pagerHost;
    protected SparseArray<GridPage> grids;

    public GridPagerAdapter(SlotSelectionFragment pagerHost)
    {
        super();
        this.pagerHost = pagerHost;
        this.grids = new SparseArray<GridPage>();
    }

    public void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
    }

    /**
     * Counts only the pages currently cached, not every page the pager can show.
     */
    public int getGridCount()
    {
        return grids.size();
    }

    /**
     * The index is a pager position. The result is null when that page was never built or has been
     * destroyed.
     */
    public BaseAdapter getGridAdapter(int index)
    {
        GridPage g = grids.get(index);
        return (g != null)?g.adapter:null;
    }

    public abstract BaseAdapter createGridAdapter(int index);

    protected abstract AdapterView.OnItemClickListener createItemClickListener();

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The object handed back from instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        RelativeLayout page = null;
        GridPage g = grids.get(position);
        if (g == null)
        {
            g = new GridPage(this, position);
            grids.put(position, g);
            page = g.layout;
            ViewPager pager = (ViewPager) container;
            pager.addView(page);
        }
        return page;
    }

    public void refreshAll()
    {
        // Only the cached pages are refreshed. Pages built later create their adapters fresh.
        for (int i = 0; i < grids.size(); i++)
            grids.valueAt(i).adapter.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ViewPager pager = (ViewPager) container;
        View view = (View) object;
        pager.removeView(view);
        // Dropping the cache entry makes the next instantiateItem for this position build a new
        // GridPage.
        grids.remove(position);
    }
}
