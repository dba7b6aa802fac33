package alnovio;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.Toast;

import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Generic infinite scroll used by list views in the application.
 */
public class InfiniteScrollListener implements AbsListView.OnScrollListener
{

	
	private int		listId;
	private int		maxItems;
	private int		lastScrollPosition	= 0;
	private boolean	canLoadMore			= true;

	protected Context	context;
	protected int loadThreshold = 12; /* Number of offset items */

	/**
	 * Creates a listener that requests further pages of the given list until
	 * maxItems items are loaded.
	 */
	public InfiniteScrollListener(Context context, int listId, int maxItems)
	{
		this.listId = listId;
		this.maxItems = maxItems;
		this.context = context;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

		// Lock loading upon new items
		if (canLoadMore && totalItemCount > lastScrollPosition)
		{
			canLoadMore = false;
			lastScrollPosition = totalItemCount;
		}

		// Close to the end of the list and more items are available
		if (!canLoadMore && (totalItemCount - visibleItemCount) <= (firstVisibleItem + loadThreshold) && totalItemCount < maxItems)
		{
			loadPage(totalItemCount);
			canLoadMore = true;
		}
	}

	protected void loadPage(int pageToLoad)
	{
		// The current item count is passed as pageToLoad.
		SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestPage(pageToLoad, 50, listId, 1, -1);

		Toast toast = Toast.makeText(context, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("LOADING"), Toast.LENGTH_LONG);
		toast.show();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	public void setMaxItems(int maxItems2)
	{
		// Negative values are ignored and the previous limit stays.
		if (maxItems2 >= 0)
			maxItems = maxItems2;
	}

}
