/*
 * Builds one page of the pager by inflating a layout and finding the grid inside it. The grid's
 * adapter and click listener come from the owning GridPagerAdapter, which creates an adapter for
 * this page's position.
 */
package alnovio;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

class GridPage
{
    final GridPagerAdapter owner;
    RelativeLayout layout;
    private GridView gridView;
    BaseAdapter adapter;

    public GridPage(GridPagerAdapter owner, int position)
    {
        this.owner = owner;
        LayoutInflater inflater = LayoutInflater.from(owner.pagerHost.getActivity());
        layout = (RelativeLayout) inflater
                .inflate(LayoutIds.P, null).findViewById(ViewIds.dm);
        gridView = (GridView) layout.findViewById(ViewIds.aE);
        // A value of -1 means the owner never set a spacing, so the grid keeps the spacing given
        // by the layout.
        if (owner.selectedPosition != -1)
            gridView.setVerticalSpacing(owner.selectedPosition);
        adapter = owner.createGridAdapter(position);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(owner.createItemClickListener());
    }
}
