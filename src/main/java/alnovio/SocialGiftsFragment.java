/*
 * Hosts a two-page pager of promotions and gift sending, with a tab strip and a footer holding
 * left and right buttons. onViewReady stretches the tab root to the renderer width and builds a
 * SocialGiftsPagerAdapter with default titles. It then posts SocialGiftsPagerSetup to a Handler,
 * so the adapter is attached and the opening page is chosen only after this method returns. The
 * buttons and footer are exposed through accessors for other code to use.
 */
package alnovio;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SocialGiftsFragment extends BaseFragment {

    SocialGiftsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private LinearLayout footer;
    private Button leftButton;
    private Button rightButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_social_gifts, container, false);
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        RelativeLayout tabrootLayout = (RelativeLayout) view.findViewById(ViewIds.social_gifts_tab_root);
        tabrootLayout.getLayoutParams().width = SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth();
        // Passing null makes the adapter fall back to its own title keys.
        pagerAdapter = new SocialGiftsPagerAdapter(getChildFragmentManager(), null);

        leftButton = (Button)view.findViewById(ViewIds.social_gifts_left_button);
        rightButton = (Button)view.findViewById(ViewIds.social_gifts_right_button);
        footer = (LinearLayout)view.findViewById(ViewIds.social_gifts_footer);
        viewPager = (ViewPager) view.findViewById(ViewIds.social_gifts_pager);
        // The posted runnable reads viewPager and pagerAdapter, so both must be assigned before it
        // runs on this thread's message queue.
        Handler pagerHandler = new Handler();
        pagerHandler.post(new SocialGiftsPagerSetup(this));

        PagerTabStrip pts = (PagerTabStrip) view.findViewById(ViewIds.social_gifts_tab_strip);
        pts.setTabIndicatorColor(1484264);
        int childrenCount = pts.getChildCount();
        // With three children, the first gets 10 px on the left, the last 10 px on the right, and
        // the middle one 5 px on each side. With a single child only the first rule applies.
        // Setting the same params object back again makes each child relayout.
        for (int j = 0; j < childrenCount; ++j) {
            ViewGroup.LayoutParams lp = pts.getChildAt(j).getLayoutParams();
            if (j == 0) {
                pts.getChildAt(j).setPadding(10, 0, 0, 0);
            } else if (j == childrenCount - 1) {
                pts.getChildAt(j).setPadding(0, 0, 10, 0);
            } else {
                pts.getChildAt(j).setPadding(5, 0, 5, 0);
            }
            pts.getChildAt(j).setLayoutParams(lp);
        }
        pts.requestLayout();
    }

    @Override
    protected void onEvent3(Event event3) {
    }

    @Override
    protected FragmentSkin createSkin() {
        return null;
    }


    @Override
    protected EventFlags getEvents() {
        EventFlags viewOptions = new EventFlags();
        // Only back-key registration is requested, unlike PromotionListFragment, which registers
        // for events.
        viewOptions.registerBackKey = true;
        return viewOptions;
    }

    /**
     * These return the views found in onViewReady, or null before it has run.
     */
    public Button attachListeners() {
        return leftButton;
    }

    public Button detachListeners() {
        return rightButton;
    }

    public LinearLayout getFooter() {
        return footer;
    }

}
