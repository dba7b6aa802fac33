/*
 * Keeps the slot adapter in step with swipes. On each page selection it stores the new index,
 * refreshes arrow visibility, rebuilds the dot indicators and scrolls the pager to that page with
 * animation.
 */
package alnovio;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener
{
	final SlotSelectionFragment fragment;

	PagerPageChangeListener(SlotSelectionFragment fragment)
	{
	    this.fragment = fragment;
    }

	@Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

	@Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

	@Override
    public void onPageSelected(int arg0)
    {
		fragment.getSlotAdapter().setCurrentIndex(arg0);
		fragment.getSlotAdapter().updateNavButtons();
		fragment.buildDotIndicators();
		fragment.getPager().setCurrentItem(arg0, true);
    }
}
