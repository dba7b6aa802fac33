/*
 * Builds a tournament side panel that stacks a countdown clock, a header image, a formatted
 * prize-pool figure, a wrapped prize description and a player-count line, with a page-flip view of
 * positions placed below them. The constructor creates every child at zero size. layoutElements
 * must then run to load the images, size the panel and style and stack the children, and
 * layoutChildren attaches them. updateFromStatus feeds tournament data in and registers the panel
 * on the clock, so onEvent can play a sound when sixty seconds remain. releaseAssets and
 * reloadAssets drop and restore the same image ids.
 */
package alnovio;

import android.graphics.Typeface;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Tournament panel with a countdown clock, prize pool, prize text and player count.
 */
public class CountdownPanel extends UiGroup implements TwoStepListener, SocialEventListener {

	/**
	 * Seconds threshold used in two places: it is passed to the clock's setAction as 60000 ms
	 * together with the alert colour, and onTimerEvent compares it with getSecondsLeft.
	 */
	private final long POPUP_TIME_SECS = 60;

	private BitmapSprite background;

	private CountdownTimerPanel clock;

	private BitmapSprite topPanelImage;
	
	private ImageTextPanel trophiesText;
	private TextPanel     prizeText;
	private ImageTextPanel    echelonText;
	
	private PageFlipView                    playersPlace;
	
	/**
	 * Set in layoutElements: the top edge where the vertical stack starts, as 43% of the panel
	 * height.
	 */
	private float timeOffset_y;
	/**
	 * How far playersPlace is pulled up into echelonText: 12% of echelonText's height.
	 */
	private float echelonOffset_y;

	/**
	 * Child sizes stay zero until layoutElements runs, so nothing here depends on the final
	 * layout.
	 */
	public CountdownPanel(CachedStageView parent, float _width) {
		super(parent);

		background = new BitmapSprite(parent);
		background.setSize(0, 0);

		setSize(0, 0);

		clock = new CountdownTimerPanel(parent, 0, 0);

		topPanelImage = new BitmapSprite(parent);
		topPanelImage.setSize(0, 0);

		trophiesText = new ImageTextPanel(parent);
		trophiesText.setSize(0, 0);
		prizeText = new TextPanel(parent);
		prizeText.setSize(0, 0);
		echelonText = new ImageTextPanel(parent);
		echelonText.setSize(0, 0);
		
		playersPlace = new PageFlipView(parent);
	}

	public void layoutElements(float _height) {
		CachedStageView cachedStageView = ((CachedStageView)stageView);
		String assetName = "fonts/arezzo_rounded_demi.ttf";
		// The typeface this call returns is reapplied to the trophies, echelon and prize paints,
		// so all three share one face.
		Typeface oldFace = trophiesText.getImageCache().getPaint().setTypeface(cachedStageView.getTypeface(assetName));
		
		background.loadDrawable(278);
		// Width follows the loaded background artwork and height follows the argument; for
		// example, a 300-wide background with _height 900 gives a 300x900 panel.
		setSize(background.getScaledWidth(), _height);
		background.setSize(background.getScaledWidth(), _height);

		clock.setImageId(285);
		topPanelImage.loadDrawable(279);

		trophiesText.setImageId(280, false);
		trophiesText.getImageCache().getPaint().setTypeface(oldFace);
		// The text area is inset to 87% of the image width and 80% of its height.
		trophiesText.getImageCache().setSize(
				trophiesText.getImage().getScaledWidth()*0.87f,
				trophiesText.getImage().getScaledHeight()*0.8f);
		// prizeText spans the trophies width at 62% of its height; its font size is later half of
		// that height.
		prizeText.setSize(trophiesText.getScaledWidth(), trophiesText.getScaledHeight()*0.62f);
		
		echelonText.setImageId(284, false);
		echelonText.getImageCache().getPaint().setTypeface(oldFace);
		// The height here is taken from the trophies image (52%), not from the echelon image.
		echelonText.getImageCache().setSize(
				echelonText.getImage().getScaledWidth()*0.87f,
				trophiesText.getImage().getScaledHeight()*0.52f);
		// With a panel height of 900 the stack starts at y = 387.
		timeOffset_y = getScaledHeight()*0.43f;
		echelonOffset_y = echelonText.getScaledHeight()*0.12f;
		playersPlace.releaseCache();

        clock.setTypeface(cachedStageView.getTypeface("fonts/digital_dream_fat.ttf"));
        clock.setTimerFlags(128);
		clock.setCountdownStart(BaseApplication.getInstance().getResources().getColor(ColorIds.COUNTDOWN_TEXT));
		clock.setAction(BaseApplication.getInstance().getResources().getColor(ColorIds.COUNTDOWN_ALERT), POPUP_TIME_SECS*1000, true);

		trophiesText.setTextSize(-1.0f);
		trophiesText.setLineCount(1);
		trophiesText.setTextColor(BaseApplication.getInstance().getResources().getColor(ColorIds.ROUND_TEXT));
		trophiesText.setTextSize(-1.0f);
		
		prizeText.setTextColor(-1);
		prizeText.getPaint().setTypeface(oldFace);
		// For a trophies height of 100, prizeText is 62 tall and its text size is 31.
		prizeText.setTextSize(prizeText.getScaledHeight() * 0.5f);
		prizeText.setWrapText(true);
		
		echelonText.setTextColor(-1);
		echelonText.setTextSize(-1.0f);
		
		// Must follow all the sizing above, because the distribution reads each child's scaled
		// height; the argument order is the top-to-bottom order.
		LayoutSpacing.distributeVertically(
				0,
				timeOffset_y,
				0,
				true,
				HAlign.CENTER,
				VAlign.TOP,
                clock,
                topPanelImage,
                trophiesText,
                prizeText,
                echelonText);
		
		// Has to come after distributeVertically, which sets echelonText.positionY; playersPlace
		// starts slightly above the bottom edge of echelonText.
		playersPlace.setAlignment(0, echelonText.positionY + echelonText.getScaledHeight() - echelonOffset_y, HAlign.CENTER, VAlign.TOP);
	}

	@Override
	protected void layoutChildren() {
		// The background is added first, ahead of the pieces laid out over it.
		addChild(background);
		addChild(clock);
		addChild(topPanelImage);
		addChild(trophiesText);
		addChild(prizeText);
		addChild(echelonText);
		addChild(playersPlace);
	}

	@Override
	protected void layout(ScreenResolution res) {
	}
	
	/**
	 * Formats the given number as a count and shows it in trophiesText; updateFromStatus passes
	 * the prize pool here.
	 */
	public void setTextColor(int color) {
		trophiesText.setText(FormatUtils.formatCount(color));
	}

	public void updateFromStatus(TournamentInfo status) {
		// An endTime of -1 leaves the clock untouched; otherwise, for example, an end 10000 ms
		// from now gives clock.update(10000).
		if (status.endTime != -1) {
			long timeLeft = (status.endTime-System.currentTimeMillis());
			clock.addTimerListener(ViewEventType.SCHEDULE, this);
			clock.update(timeLeft);
		}
		setTextColor(status.prizePool);
		// A null description keeps whatever prize text was shown before.
		if (status.prizeDescription!=null) {
			prizeText.setText(status.prizeDescription);
		}
		// Shows the player count followed by the "PLAYERS" string from the slot config, for
		// example 250 followed by that word.
		echelonText.setText(status.totalPlayers + " " + SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("PLAYERS"));
	}
	
	public void updateBanner(PositionsUpdate positions) {
		playersPlace.setData(positions);
	}
	
	public void releaseCache() {
		clock.releaseCache();
	}
	
	public void hideBanner() {
		playersPlace.reset();
	}
	
	public int getRemainingTime() {
		return clock.getSecondsLeft();
	}

	/**
	 * This recycles the bitmaps. reloadAssets reloads the same ids and resizes the background to the
	 * current height.
	 */
	@Override
	public void releaseAssets() {
		background.recycle();
		topPanelImage.recycle();

		// The clock's image is cleared by setting it to null rather than by recycling it.
		clock.setImage(null, true);
		trophiesText.getImage().recycle();
		echelonText.getImage().recycle();
	}
	
	@Override
	public void reloadAssets() {
		background.loadDrawable(278);
		// The height comes from the panel itself because the height passed to layoutElements is
		// not stored.
		background.setSize(background.getScaledWidth(), getScaledHeight());

		topPanelImage.loadDrawable(279);
		clock.setImageId(285);
		trophiesText.setImageId(280, false);
		echelonText.setImageId(284, false);
	}

	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
			// view events
			case 5:
				onTimerEvent((ViewEvent)event);
				break;
		}
	}

	private void onTimerEvent(ViewEvent event) {
		switch (event.getType11()) {
		case SCHEDULE:

			CharSequence id=event.getTarget().getKey();
			// The sound plays only on a tick that reports exactly 60 seconds left from the timer
			// keyed "Count Down Timer Id"; a tick that skips past 60 plays nothing.
			if (id.equals("Count Down Timer Id") && clock.getSecondsLeft() == POPUP_TIME_SECS) {
				SoundManager.INSTANCE.playEffect(502, false, null);
			}
			
			break;
		}
	}

	/**
	 * Releases only playersPlace and the clock's cache, and skips any that are null.
	 */
	public void release() {
		if (playersPlace != null)
			playersPlace.release();
		if (clock != null) {
			clock.releaseCache();
		}
	}
}
