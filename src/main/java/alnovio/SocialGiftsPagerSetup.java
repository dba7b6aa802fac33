/*
 * Runs after SocialGiftsFragment's view setup to attach the pager adapter and pick the opening
 * page from the stored secondary index, which PromotionListFragment sets from promotion totals.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

class SocialGiftsPagerSetup implements Runnable {

    private final SocialGiftsFragment fragment;

    SocialGiftsPagerSetup(SocialGiftsFragment fragment) {
        this.fragment = fragment;

    }
    @Override
    public void run() {
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        int c = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSecondaryIndex();
        // For example, a count of 3 opens the promotions page and reports the "Collect Gifts"
        // screen, while 0 opens the gift page without a report. Neither change is animated.
        if (c > 0) {
            fragment.viewPager.setCurrentItem(0, false);
            AppAnalytics.reportAppScreen("Collect Gifts");
        } else {
            fragment.viewPager.setCurrentItem(1, false);
        }

    }

}
