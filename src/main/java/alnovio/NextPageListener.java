package alnovio;

import android.view.View;

class NextPageListener implements View.OnClickListener
{
    final SlotPagerAdapter adapter;

    NextPageListener(SlotPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // if current item is before the last page index, go to next page
        if (adapter.getCurrentIndex() < adapter.pageCount)
        {
            // pageCount is the last index, so this stops on the last page; while it is -1, nothing
            // moves.
            adapter.setCurrentIndex(adapter.getCurrentIndex()+1);
            adapter.updateNavButtons();
            adapter.pagerHost.getPager().setCurrentItem(adapter.getCurrentIndex());
        }
    }
}
