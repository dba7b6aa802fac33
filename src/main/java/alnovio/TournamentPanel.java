package alnovio;

import java.util.ArrayList;

/**
 * The side bar's tournament page: the top three players, one {@link PlayerInfoPanel} per place with
 * its trophy badge, stacked from first to third. A card is 0.67 as tall as it is wide, and the cards
 * are 5% of a card height apart, as in {@link PageFlipView}.
 */
public class TournamentPanel extends UiGroup {
	private static final int PLACES = 3;
	private static final float CARD_RATIO = 0.67f;
	private static final float GAP_RATIO = 0.05f;

	/** The players shown, in server order; null until the first update and after a clear. */
	public ArrayList<TournamentPlayer> topPlayers;

	private final CachedStageView host;
	private final PlayerInfoPanel[] places;

	public TournamentPanel(CachedStageView host, BaseSlotGame game) {
		super(host);
		this.host = host;
		places = new PlayerInfoPanel[PLACES];
		for (int i = 0; i < PLACES; i++) {
			places[i] = new PlayerInfoPanel(host, false);
			places[i].setVisible(false);
		}
		setSize(0, 0);
	}

	/**
	 * Sizes the three cards to fill the given height and stacks them. For example, a height of 310
	 * gives cards 100 high and about 149 wide, 5 apart.
	 */
	public void setPanelHeight(float height) {
		float cardHeight = height / (PLACES + (PLACES - 1) * GAP_RATIO);
		float cardWidth = cardHeight / CARD_RATIO;
		for (int i = 0; i < PLACES; i++) {
			// Badges 1 to 3 are the trophies of the first three places.
			places[i].layout(cardWidth, i + 1);
		}
		setSize(cardWidth, height);
		LayoutSpacing.distributeVertically(0, height, 0, false, HAlign.LEFT, VAlign.TOP, places);
	}

	/**
	 * Shows the first three players of the update. An update without players is ignored and
	 * returns false. Avatars the cards drop are released from the stage cache.
	 */
	public boolean updateTopPlayers(TopPlayersResponse response) {
		if (response == null || response.players == null || response.players.isEmpty()) {
			return false;
		}
		topPlayers = response.players;
		for (int i = 0; i < PLACES; i++) {
			if (i < topPlayers.size()) {
				releaseAvatar(places[i].bind(topPlayers.get(i)));
				places[i].setVisible(true);
			} else {
				releaseAvatar(places[i].unbind());
				places[i].setVisible(false);
			}
		}
		return true;
	}

	public void clearTopPlayers() {
		topPlayers = null;
		for (int i = 0; i < PLACES; i++) {
			releaseAvatar(places[i].unbind());
			places[i].setVisible(false);
		}
	}

	private void releaseAvatar(String key) {
		// The placeholder keys stand for shared bitmaps and stay cached.
		if (key != null && !key.equals("PlayerHolderId") && !key.equals("DefaultAvatarKey")) {
			host.removeBitmap(key);
		}
	}

	@Override
	protected void layoutChildren() {
		for (int i = 0; i < PLACES; i++) {
			addChild(places[i]);
		}
	}

	@Override
	protected void layout(ScreenResolution resolution) {
	}
}
