/*
 * Assembles the game screen's top bar from a background, a CoinsBar, an XpBar, payouts, settings
 * and back buttons and a banner panel, and animates changes to credits and experience. setCredits
 * and setXp either show a value at once or start a RepeatingTimer. Its SCHEDULE events step the
 * shown value and its FINISHED event writes the exact target. These events and the button clicks
 * all reach handleAnimationEvent through onEvent. The timers are created lazily and cleared by
 * release, so setters called after release create them again.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 * Top bar of the game screen.<br>
 * Layout includes: credits with the buy button, xp bar & label, payouts, settings<br>
 * and back buttons, and a banner panel
 */
public class TopBar extends UiGroup implements Dismissible, TwoStepListener, SocialEventListener {
	
	//Timers
	private RepeatingTimer creditsTimer;
	private RepeatingTimer xpTimer;

	// Credits text animation variables
	private int creditsTicks;
	private int creditsTickAmount;
	private long targetCredits;
	/**
	 * Value currently shown in the credits text while a count-up runs; targetCredits holds where
	 * it is heading.
	 */
	private long displayedCredits;
	/**
	 * Text size derived in layout from the bar height, shared by the coins and xp labels and the
	 * banner.
	 */
	public float barWidth;
	/**
	 * Upper bound on credits ticks, so a large jump still takes at most 40 timer steps.
	 */
	private final int maxTicks = 40;
	private final int minTicks = 1;
	/**
	 * Fill added per xp timer tick, and also the smallest gap that gets animated.
	 */
	private float xpStep = .01f;

	private BaseSlotGame screen;

	//Assets
	private BitmapActor upperBarBackground;
	
	// Coins
	protected CoinsBar coinsBar;
	public XpBar xpBar;
	protected ButtonStateUpdater payoutsButton;
	BitmapActor defaultPayoutSprite, selectedPayoutSprite;
	//End of credits view part
	private ButtonStateUpdater settingsButton;
	BitmapActor defaultSettingsSprite, selectedSettingsSprite;
	private ButtonStateUpdater backButton;
	BitmapActor defaultBackSprite, selectedBackSprite;

	protected BannerView2 betPanel;
		
	private TweenAnimation enterAnimation;
	
	public TopBar(StageView view, BaseSlotGame screen) throws Exception {
		super(view);
		
		this.screen = screen;
		
		enabled = true;
		setName("Upper bar");

		//Background
		upperBarBackground = new BitmapActor(view);
		// The bar's height comes from this bitmap; its width is the renderer width when the
		// screen's offsetX is not negative, otherwise the indicator width.
		upperBarBackground.setBitmap(this.screen.getAssetBitmap(7), true, "upperBarBackground");
		
		//Set the size
		setSize(this.screen.offsetX >= 0 ? SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth() : this.screen.getIndicatorWidth(), upperBarBackground.getBitmap().getHeight());
		
		//Init coins
		coinsBar = new CoinsBar(view, this.screen);
		
		xpBar = new XpBar(view, this.screen);
		
		//Init payouts button
		payoutsButton = new ButtonStateUpdater(view);
		payoutsButton.addEventListener(ViewEventType.CLICK, this);
		payoutsButton.setName("payoutsButton");
		defaultPayoutSprite = new BitmapActor(view);
		selectedPayoutSprite = new BitmapActor(view);
		defaultPayoutSprite.setBitmap(this.screen.getAssetBitmap(25), true, "defaultPayoutBtn");
		selectedPayoutSprite.setBitmap(this.screen.getAssetBitmap(26), true, "selectedPayoutBtn");
		payoutsButton.setImages(defaultPayoutSprite, selectedPayoutSprite, null);
		
		//Settings button
		settingsButton = new ButtonStateUpdater(view);
		settingsButton.addEventListener(ViewEventType.CLICK, this);
		settingsButton.setName("settingsButton");
		defaultSettingsSprite = new BitmapActor(view);
		selectedSettingsSprite = new BitmapActor(view);
		defaultSettingsSprite.setBitmap(this.screen.getAssetBitmap(27), true, "defaultSettingsBtn");
		selectedSettingsSprite.setBitmap(this.screen.getAssetBitmap(28), true, "selectedSettingsBtn");
		settingsButton.setImages(defaultSettingsSprite, selectedSettingsSprite, null);

		backButton = new ButtonStateUpdater(view);
		backButton.addEventListener(ViewEventType.CLICK, this);
		backButton.setName("backButton");
		defaultBackSprite = new BitmapActor(view);
		selectedBackSprite = new BitmapActor(view);
		defaultBackSprite.setBitmap(this.screen.getAssetBitmap(31), true, "defaultBackBtn");
		selectedBackSprite.setBitmap(this.screen.getAssetBitmap(32), true, "selectedBackBtn");
		backButton.setImages(defaultBackSprite, selectedBackSprite, null);
		
		// The banner is sized from the xp bar, so it must be created after it; layout later aligns
		// it to the xp bar's x.
		betPanel = new BannerView2(view, xpBar.getScaledWidth(), this.getScaledHeight(), xpBar.getScaledHeight(), this.screen);

		//Register for dynamic asset swapping
		this.screen.addChildPart((TwoStepListener) this);
		
		enterAnimation = new TweenAnimation(view, this);
		enterAnimation.setName("Upper bar enter animation");
		enterAnimation.setDuration(2000);
		enterAnimation.scale = 2f;
	}

	@Override
	public void layoutChildren() {
		addChild(upperBarBackground);
		addChild(coinsBar);
		addChild(xpBar);
		addChild(payoutsButton);
		addChild(settingsButton);
		addChild(backButton);
		addChild(betPanel);		
	}
	
	@Override
	public void layout(ScreenResolution scr) {
		//Set the size of text according to the image.
		barWidth = getScaledHeight() * .39f;

		// E.g. a bar 100 high gives 39, used as text size by both bars and passed to the banner's
		// setBannerAlpha.
		coinsBar.setTextSize2(barWidth);
		xpBar.setLabelTextSize(barWidth);
		betPanel.setBannerAlpha(barWidth);
		betPanel.setVisible(false);
		
		GameSettings2 gameSettings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();

		// With reset true the values are written without a count-up, so each layout shows the
		// stored balance and experience at once.
		setCredits(gameSettings.getBalance(), true, false);
		setXp(gameSettings.getXp(), true, gameSettings.getCurrentXp(), gameSettings.getNextRankXp());
		setCoins(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getRank());

		// space uniformly
		UiComponent[] children;
		float x = 0;

		// In a tournament the payouts button is hidden and left out of the spacing, which starts
		// at x = (bar width - symbol grid width) / 2, e.g. (1000 - 600) / 2 = 200; otherwise it
		// starts at 0.
		if(SpinState.isTournament()) {
			payoutsButton.setVisible(false);
			children = new UiComponent[] {coinsBar, xpBar, settingsButton, backButton };
			x = (getScaledWidth() - screen.symbolGrid.getScaledWidth()) / 2;
		} else {
			children = new UiComponent[] {coinsBar, xpBar, payoutsButton, settingsButton, backButton };
		}
		LayoutSpacing.distributeHorizontally(x, positionX + getScaledWidth(), 0, x == 0, true, HAlign.LEFT, VAlign.CENTER, children);
		// Runs after the spacing so the banner lines up with the xp bar's final x.
		betPanel.setAlignment(xpBar.positionX, 0, HAlign.LEFT, VAlign.TOP);
	}
	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
			case 5:
				handleAnimationEvent((ViewEvent)event);
				break;
			default:
				break;
		}
	}

	public void setXp(float total, boolean reset, float current, float nextRank) {
		// Reset sets the fill directly; otherwise the target is stored for the timer's FINISHED
		// event.
		if (reset) {
			xpBar.setFill(total);
		} else {
			xpBar.xpTarget = total;
			float delta = total - xpBar.releaseCache();
			// Gaps above xpStep are animated: from 0.20 to 0.50 the gap 0.30 gives (int)(0.30 *
			// 100), about 30 ticks, each adding 0.01 to the fill, and FINISHED then writes the
			// exact 0.50 and zeroes xpTarget.
			if (delta > xpStep) {
				startXpTimer();
				xpTimer.configure(50, (int) (delta * 100));
				xpTimer.restart();
			} else {
				xpBar.setFill(total);
			}
		}
		// The percent label is updated in every case from current and nextRank.
		xpBar.setPercentText(current, nextRank);
		if(this.visible) {
			stageView.invalidateView();
		}
	}
	
	public void setCoins(int value) {
		// The xp bar shows this value as its number text after running the rank achievement check.
		xpBar.setAmount(value, screen.getSlotActivity());
		if(this.visible) {
			stageView.invalidateView();
		}
	}
	
	public void setCredits(long credits, boolean reset, boolean save) {
		// Resetting, or asking for the value already shown, stops the coins animation and writes
		// the text at once.
		if (reset || credits == displayedCredits) {
			coinsBar.stopAnimation();
			
			creditsTicks = 0;
			
			targetCredits = credits;
			displayedCredits = credits;
			
			setCreditsText(NumberUtils.formatWithSeparators(displayedCredits));
		} else {
			// A new count-up starts from the previous target, not from whatever value a running
			// count-up had reached.
			displayedCredits = targetCredits;
			targetCredits = credits;				

			// calculate amount of ticks
			creditsTicks = (int) ((targetCredits - displayedCredits) / 1);
			// Ticks equal the gap clamped to at most 40 and the step is the gap divided by them:
			// from 1000 to 1100 gives 40 ticks of 2, which reach 1080, and the timer's FINISHED
			// event then writes 1100.
			if (creditsTicks == 0)
				creditsTicks = 1;
			if (creditsTicks > maxTicks)
				creditsTicks = maxTicks;
			creditsTickAmount = (int) ((targetCredits - displayedCredits) / creditsTicks);

			startCoinsAnimation();
			startCreditsTimer();
			
			// A timer already running is not reconfigured; it keeps its tick count but uses the
			// new target and step on its remaining ticks.
			if (!creditsTimer.isRunning()) {
				creditsTimer.configure(50, creditsTicks);
				creditsTimer.restart();
			}
		}
		
		// The balance is saved with the requested value, not the one shown, and any failure while
		// saving is ignored.
		if (save)
			try {
				SlotMachinesApplication.getSlotsInstance().getSlotConfig().setBalance(credits);
			} catch (Throwable e) {
			}
		
		if(this.visible) {
			stageView.invalidateView();
		}
	}

	public long getTargetCredits() {
		return targetCredits;
	}
	
	private void handleAnimationEvent(ViewEvent evt) {
		switch (evt.getType11()) {
			case CLICK:
				// The payouts click needs the default state or state 4 enabled, plus the normal
				// state or an active coin bar.
				if (SpinState.isDefaultState() || SpinState.isStateEnabled(4))
					if (SpinState.isNormalState() || (screen.coinBar != null && screen.coinBar.isActive()))
						if (evt.getTarget().getKey().equals("payoutsButton")) {
							// With game status 1 the current spin's balance and bet are saved
							// before routing to screen 24; otherwise an inactive coin bar gets
							// onPayoutsActivated.
							if (screen.getGameState().status == 1) {
								SlotMachinesApplication.getSlotsInstance().getSlotConfig().setBalance(screen.getSpinResult().balance);
								SlotMachinesApplication.getSlotsInstance().getSlotConfig().saveBet(screen.getGameState().spin.bet);
								
								GameActivity activity = screen.getSlotActivity();
								activity.handleIntent(ScreenRouter.buildScreen(activity, 24).build());	
							} else {
								if (screen.coinBar != null && !screen.coinBar.isActive()) {
									screen.onPayoutsActivated();
								}
							}
						}

				// Back and settings clicks sit outside the state checks above and act in any
				// state.
				if(evt.getTarget().getKey().equals("backButton")) {
					if(creditsTimer != null && creditsTimer.isRunning()) {
						creditsTimer.stopTimer();
					}
					screen.getSlotActivity().onBackPressed();
				}
				else if(evt.getTarget().getKey().equals("settingsButton")) {
					screen.showMenu();
				}
				
				break;
			case FINISHED:
				// At the end of a count-up the text shows the exact target, covering the remainder
				// left by integer steps.
				if (evt.getTarget().getKey().equals("creditsTimer")) {
					stopCoinsAnimation();
					
					setCreditsText(NumberUtils.formatWithSeparators(targetCredits));
				} else if (evt.getTarget().getKey().equals("xpTimer")) {
					xpBar.setFill(xpBar.xpTarget);
					xpBar.xpTarget = 0;
				}				
				break;
			case SCHEDULE:
				if (evt.getTarget().getKey().equals("creditsTimer")) {
					// Steps only upward and clamps at the target, so the text does not pass it.
					if (targetCredits > displayedCredits) {
						displayedCredits += creditsTickAmount;
						
						if (displayedCredits >= targetCredits)
							displayedCredits = targetCredits;
						
						setCreditsText(NumberUtils.formatWithSeparators(displayedCredits));
					}
				} else if (evt.getTarget().getKey().equals("xpTimer")) {
					xpBar.setFill(xpBar.releaseCache() + xpStep);
				}				
				break;
		}
	}

	private void setCreditsText(String str) {
		coinsBar.setText("$" + str);
		
		if(this.visible) {
			stageView.invalidateView();
		}
	}

	public void showBanner(BannerData data, boolean fade) {
		betPanel.showBanner(data, fade);
	}

	/**
	 * These bet methods pass through to the banner panel: getBetValue returns its banner id,
	 * resetBet calls performAction and isBetActive asks isLoginPending.
	 */
	public int getBetValue() {
		return betPanel.getBannerId();
	}

	public void resetBet() {
		betPanel.performAction();
	}

	public boolean isBetActive() {
		return betPanel.isLoginPending();
	}

	private void startCreditsTimer() {
		if (creditsTimer == null) {
			creditsTimer = new RepeatingTimer(stageView);
			creditsTimer.setDispatcherName("creditsTimer");
			creditsTimer.addEventListener(ViewEventType.SCHEDULE, this);
			creditsTimer.addEventListener(ViewEventType.FINISHED, this);				
		}
	}

	private void startXpTimer() {
		if (xpTimer == null) {
			xpTimer = new RepeatingTimer(stageView);
			xpTimer.setDispatcherName("xpTimer");
			xpTimer.addEventListener(ViewEventType.SCHEDULE, this);
			xpTimer.addEventListener(ViewEventType.FINISHED, this);				
		}
	}
	
	public void enableButtons() {
		coinsBar.setBuyEnabled(true);
		payoutsButton.setEnabled(true);
	}
	
	public void disableButtons() {
		coinsBar.setBuyEnabled(false);
		payoutsButton.setEnabled(false);
	}
	
	/**
	 * Returns a point whose x is the settings button's right edge minus 30% of the renderer width
	 * and whose y is the bottom of the bar; e.g. right edge 900 on a 1000-wide renderer gives x
	 * 600.
	 */
	public int[] getPayoutButtonPosition() {
		int[] ret = new int[2];
		
		int offsetX = (int) (SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth() * 0.3f);
		
		ret[0] = (int) (settingsButton.positionX + settingsButton.getScaledWidth() - offsetX);
		ret[1] = (int) (positionY + getScaledHeight());

		return ret;
	}

	/**
	 * Disables the buttons, stops the coins animation and closes both timers; nulling them makes
	 * the next animated setCredits or setXp create fresh ones.
	 */
	public void release() {
		disableButtons();
		stopCoinsAnimation();
		
		if (xpTimer != null) {
			xpTimer.close3();
			xpTimer = null;
		}
		if (creditsTimer != null) {
			creditsTimer.close3();
			creditsTimer = null;
		}
	}
	
	public void resume() {
		// Re-enables the buy and payouts buttons that release disabled.
		enableButtons();
	}

	@Override
	public void releaseAssets() {
		upperBarBackground.releaseBitmap();
		defaultPayoutSprite.releaseBitmap();
		selectedPayoutSprite.releaseBitmap();
		defaultSettingsSprite.releaseBitmap();
		selectedSettingsSprite.releaseBitmap();
		defaultBackSprite.releaseBitmap();
		selectedBackSprite.releaseBitmap();
		// The image cache lets them go too, so that reloadAssets takes them decoded again rather than recycled.
		for (int id : new int[] { 7, 25, 26, 27, 28, 31, 32 }) {
			screen.clearAsset(id);
		}
	}

	@Override
	public void reloadAssets() {
		// Reloads from the screen's cache, whose entries releaseAssets cleared, and hands the
		// payouts and settings images to their buttons again.
		upperBarBackground.setBitmap(screen.getAssetBitmap(7), true, "upperBarBackground");
		defaultPayoutSprite.setBitmap(screen.getAssetBitmap(25), true, "defaultPayoutBtn");
		selectedPayoutSprite.setBitmap(screen.getAssetBitmap(26), true, "selectedPayoutBtn");
		payoutsButton.setImages(defaultPayoutSprite, selectedPayoutSprite, null);
		defaultSettingsSprite.setBitmap(screen.getAssetBitmap(27), true, "defaultSettingsBtn");
		selectedSettingsSprite.setBitmap(screen.getAssetBitmap(28), true, "selectedSettingsBtn");
		settingsButton.setImages(defaultSettingsSprite, selectedSettingsSprite, null);
		defaultBackSprite.setBitmap(screen.getAssetBitmap(31), true, "defaultBackBtn");
		selectedBackSprite.setBitmap(screen.getAssetBitmap(32), true, "selectedBackBtn");
	}

	private void startCoinsAnimation() {
		coinsBar.releaseCache();
	}
	
	private void stopCoinsAnimation() {
		coinsBar.stopAnimation();
	}

	// Starts the enter animation
	@Override
	public boolean hide() {
		// Adds this bar as FINISHED listener, runs the enter tween in reverse from its start, and
		// returns false.
		enterAnimation.addEventListener(ViewEventType.FINISHED, this);
		enterAnimation.reverse = true;
		
		enterAnimation.resetToStart();
		enterAnimation.start();
		
		return false;
	}
}
