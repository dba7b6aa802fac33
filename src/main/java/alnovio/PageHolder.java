/*
 * Views of one pager page, inflated from the page layout and given a list adapter from
 * ItemPagerAdapter.createAdapter.
 */
package alnovio;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

class PageHolder {

	FrameLayout rootView;
	TextView titleView; 
	TextView subtitleView;
	ListView listView;
	BaseAdapter adapter;          
	
	final ItemPagerAdapter owner;

	public PageHolder(ItemPagerAdapter owner, int position) {
		
		this.owner = owner; 
		this.rootView = (FrameLayout) LayoutInflater.from(owner.fragment.getBaseActivity()).inflate(LayoutIds.pagerPage, null).findViewById(ViewIds.pageContainer);
		this.listView = (ListView) rootView.findViewById(ViewIds.list);
		this.titleView = (TextView) rootView.findViewById(ViewIds.title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,owner.textSize);
		
		
		this.adapter = owner.createAdapter(position);
		listView.setAdapter(adapter);
		// The title is also the list's empty view, so only the title shows while the adapter has
		// no rows.
		listView.setEmptyView(titleView);
		
		
		
	}
	
	
}
