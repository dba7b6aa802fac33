/*
 * Pager adapter whose pages each hold a title, an optional subtitle and a list, built lazily and
 * tracked by page index. instantiateItem creates a PageHolder, whose list adapter comes from
 * createAdapter, and adds its root view to the pager; destroyItem removes both the view and the
 * holder. setTitle, setText and refreshAll act only on pages currently held.
 */
package alnovio;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

public abstract  class ItemPagerAdapter extends PagerAdapter  {

	public BaseFragment fragment;

	ViewPager viewPager;
	/**
	 * Pixel size applied to page titles and subtitles.
	 */
	float textSize; 
	
	private HashMap<Integer, PageHolder> pageHolders;

	public ItemPagerAdapter( BaseFragment fragment, ViewPager viewPager, float textSize ) {

		this.fragment = fragment;
		this.pageHolders = new HashMap<Integer, PageHolder>();
		this.textSize = textSize; 
		this.viewPager = viewPager; 
	}
	
	public void onInit() {
		
	}

	public void refreshAll() {
		
		for (PageHolder holder : pageHolders.values()) {
			
			holder.adapter.notifyDataSetChanged();
			// Each list also jumps back to its first row after the refresh.
			holder.listView.setSelection(0);
			
		}
		
	}
	
	public void setTitle(int index, CharSequence title) {
		setText(index, 0, title);
	}
	
	

	public void setText(int index, int line, CharSequence txt) {

		PageHolder holder = pageHolders.get(index);
		
		if (holder == null) {
			return;
		}
		
		if (line == 0) {
			
			holder.titleView.setText(txt);
			
		} else if (line == 1) {
			
			if (holder.subtitleView == null) {
				holder.subtitleView = (TextView) holder.rootView.findViewById(ViewIds.subtitle);
				holder.subtitleView.setVisibility(View.VISIBLE);
				holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			}
			
			holder.subtitleView.setText(txt);
			
		}
		
		
		
	}
	
	@Override
	public Object instantiateItem( View container, int index ) {

		PageHolder holder = pageHolders.get(index);
		FrameLayout ret = null;
		
		if (holder == null) {
			
			holder = new PageHolder(this, index);
			pageHolders.put(index, holder);
			ret = holder.rootView;
		
			
			((ViewPager) container).addView( holder.rootView );
			
		}

		return ret ;
	}

	@Override
	public void destroyItem( View container, int index, Object view ) {
		((ViewPager) container).removeView( (View) view );
		// Dropping the holder means the next instantiateItem for this index builds a new page.
		pageHolders.remove(index);
	}

	@Override
	public boolean isViewFromObject( View view, Object object ) {
		return view == (View) object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public abstract BaseAdapter createAdapter(int position);
	
}
