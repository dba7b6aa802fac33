/*
 * Click handler that moves the pager one page back; the adapter reference is stored but not used
 * in onClick.
 */
package alnovio;

import android.support.v4.view.ViewPager;
import android.view.View;

class PrevArrowClickListener implements View.OnClickListener {
    private final ViewPager pager;
    final CarouselPagerAdapter adapter;

    PrevArrowClickListener(CarouselPagerAdapter carouselPagerAdapter, ViewPager pager) {

        adapter = carouselPagerAdapter;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        // On the first page this asks for index -1, which the ViewPager bounds to 0.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}
