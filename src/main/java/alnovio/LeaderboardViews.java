package alnovio;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.ui.components.EnhancedTextView;

/**
 * Views the skin exposes through getSkin().getData(). Tab button i matches pager page i, and
 * buttons beyond the loaded lists stay invisible.
 */
public class LeaderboardViews {

    protected Button[] tabButtons;

    protected ImageView avatarView;

    protected EnhancedTextView goldView;

    protected EnhancedTextView bonusView;

    protected TextView nameText;

    protected TextView levelText;

    protected TextView rankText;

    protected TextView rankLabel;

    protected int selectedTab;

    protected ViewPager pager;

    protected LinearLayout tabBar;

    protected RelativeLayout contentLayout;

    protected float pageWidthRatio;

    /**
     * The skin's reference length in pixels; the list rows size their height, margins and borders
     * as fractions of it.
     */
    protected int size;

    protected LeaderboardViews() {}

}
