package alnovio;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentevo.jackpotmadness.global.R;
import com.telletia.infra.ui.components.EnhancedTextView;

/**
 * Skin of the leaderboard screen: its data is the LeaderboardViews that LeaderboardFragment reads
 * through getSkin().getData(). There are three tab buttons, one for each list page.
 */
public class LeaderboardSkin extends FragmentSkin {

	public LeaderboardSkin(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	public Object getData() {
		return getViews();
	}

	/**
	 * The cast holds because createData always supplies a LeaderboardViews.
	 */
	public LeaderboardViews getViews() {
		return (LeaderboardViews) super.getData();
	}

	@Override
	protected Object createData() {
		return new LeaderboardViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.leaderboard;
	}

	@Override
	protected void onBindView(View view) {
		LeaderboardViews views = getViews();
		views.contentLayout = (RelativeLayout) view.findViewById(R.id.leaderboardContent);
		views.avatarView = (ImageView) view.findViewById(R.id.leaderboardAvatar);
		views.nameText = (TextView) view.findViewById(R.id.leaderboardName);
		views.levelText = (TextView) view.findViewById(R.id.leaderboardLevel);
		views.goldView = (EnhancedTextView) view.findViewById(R.id.leaderboardGold);
		views.bonusView = (EnhancedTextView) view.findViewById(R.id.leaderboardBonus);
		views.rankLabel = (TextView) view.findViewById(R.id.leaderboardRankLabel);
		views.rankText = (TextView) view.findViewById(R.id.leaderboardRank);
		views.tabBar = (LinearLayout) view.findViewById(R.id.leaderboardTabs);
		views.tabButtons = new Button[] {
				(Button) view.findViewById(R.id.leaderboardTab0),
				(Button) view.findViewById(R.id.leaderboardTab1),
				(Button) view.findViewById(R.id.leaderboardTab2) };
		views.pager = (ViewPager) view.findViewById(R.id.leaderboardPager);
		views.selectedTab = 0;
	}

	@Override
	protected void onPostSetup() {
		LeaderboardViews views = getViews();
		// Sizes follow getWidth, the skin's short side: 800 pixels give 32-pixel tab and page
		// subtitle texts and a 96-pixel avatar.
		float textSize = getWidth() * 0.04f;
		views.pageWidthRatio = textSize;
		views.size = getWidth();
		for (Button tab : views.tabButtons) {
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		int avatarSize = (int) (getWidth() * 0.12f);
		views.avatarView.getLayoutParams().width = avatarSize;
		views.avatarView.getLayoutParams().height = avatarSize;
	}
}
