/*
 * Click handler that moves the pager one page forward; the adapter reference is stored but not
 * used in onClick.
 */
package alnovio;

import android.support.v4.view.ViewPager;
import android.view.View;

class NextArrowClickListener implements View.OnClickListener {
    private final ViewPager pager;
    final CarouselPagerAdapter adapter;

    NextArrowClickListener(CarouselPagerAdapter carouselPagerAdapter, ViewPager pager) {
        adapter = carouselPagerAdapter;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        // The ViewPager bounds the requested index, so clicking on the last page stays there.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

}
