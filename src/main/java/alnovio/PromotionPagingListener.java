/*
 * Pages further promotions into PromotionListFragment's grid as it scrolls, showing a translated
 * LOADING toast and requesting 50 items per page.
 */
package alnovio;

import android.content.Context;
import android.widget.Toast;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class PromotionPagingListener extends InfiniteScrollListener {

    final PromotionListFragment owner;

    public PromotionPagingListener(PromotionListFragment owner, Context context, int listId, int totalCount) {
        super(context, listId, totalCount);
        this.owner = owner;
        this.loadThreshold = 12;
    }

    @Override
    public void loadPage(int currentPage) {
        Toast.makeText(context, SlotMachinesApplication.getSlotsInstance().getSlotConfig().translate("LOADING"), Toast.LENGTH_LONG).show();
        // currentPage is passed unchanged as the start argument, with a fixed count of 50. The
        // owner field is not used here.
        SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestPromotions(currentPage, 50);
    }
}
