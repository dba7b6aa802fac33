/*
 * Steps the pager back one page when the left arrow is clicked. The adapter's index is updated
 * first, so the arrow refresh and the pager move both read the new value; on page 0 a click does
 * nothing.
 */
package alnovio;

import android.view.View;

class PreviousPageListener implements View.OnClickListener
{
    final SlotPagerAdapter adapter;

    PreviousPageListener(SlotPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // if current item is more than 0 go to previous page
        if (adapter.getCurrentIndex() > 0)
        {
            adapter.setCurrentIndex(adapter.getCurrentIndex()-1);
            adapter.updateNavButtons();
            adapter.pagerHost.getPager().setCurrentItem(adapter.getCurrentIndex());
        }
    }
}
