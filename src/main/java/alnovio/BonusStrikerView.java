/*
 * Runs a slot-game bonus panel that shows a collectible counter, a prize amount, a progress bar
 * and a mascot, and animates changes to them. The constructor loads the images, creates timers,
 * tweens and a grid of particle sprites, and attaches the panel to the game screen. updateState
 * either applies new data at once or starts particles, bar filling and light blinking. Timer ticks
 * and tween ends all arrive through onEvent and are told apart by dispatcher key. A full bar pays
 * the bonus and starts a glow and siren sequence whose end redraws the panel and calls onSpinIdle.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class BonusStrikerView extends UiGroup implements TwoStepListener, FragmentEventListener {
	/**
	 * Owning game screen; it supplies bitmaps, viewport metrics, the spin result and the
	 * onSpinIdle callback that hands control back after an update.
	 */
	BaseSlotGame gameScreen;
	
	BitmapActor titleImage;
	BitmapActor messageImage;
	TextPanel counterText;
	BitmapActor mascotImage;
	WipeSprite progressBar;
	BitmapActor blinkOnImage;
	BitmapActor blinkOffImage;
	TextPanel amountText;
	BitmapActor headerImage;
	BitmapActor glowImage;
	BitmapActor barGlowImage;
	
	Bitmap particleBitmap;
	
	/**
	 * Icon name last passed to setMascotImage; it is null until the first call, so the first call
	 * always loads.
	 */
	private String currentImageKey;
	/**
	 * Last state accepted by updateState; the siren end and releaseTimers redraw the panel from
	 * it.
	 */
	private CollectibleItem currentData;
	
	/**
	 * Set once by releaseCache so the entry slide runs only once for this view.
	 */
	private boolean started;
	
	/**
	 * Text size as a fraction of each text panel's height.
	 */
	private final float halfFactor = 0.5f;
	
	/**
	 * Dispatcher names; handleAnimationEvent matches event target keys against these, so each must
	 * stay distinct.
	 */
	private final String miniJackpotTimerId = "Mini Jackpot Progress Timer Id";
	private final String lightBlinkTimerId = "Light Blink Timer Id";
	private final String entryAnimPart1Id = "Entry Animation Part 1";
	private final String entryAnimPart2Id = "Entry Animation Part 2";
	private final String glowAnimId = "Glow Animation ID";
	private final String barGlowFadeInId = "Bar Glow Fade In Animation ID";
	private final String barGlowFadeOutId = "Bar Glow Fade Out Animation ID";
	private final String sirenTimerId = "Siren Active Timer Id";
	private final String particleTimerId = "Particle Timer";
	
	/**
	 * Bar fill added per fill tick, also the threshold for animating at all; a full 0-to-1 fill
	 * takes ceil(1/0.007) = 143 ticks, with the last one clamped to the target.
	 */
	private final float progressStep = 0.007f;
	private final float glowScale = 1.2f;
	/**
	 * Low alpha end of the glow pulse.
	 */
	private final float glowDimScale = 0.18f;
	private final float glowFullScale = 1.0f;
	/**
	 * Sprites per reel; the sprite grids have particleCount + 1 rows, one per reel index, each
	 * with particleCount sprites fired one per timer tick.
	 */
	private final int particleCount = 4;
	/**
	 * Particle timer period passed to configure; one sprite per reel leaves on each tick.
	 */
	private final int particleInterval = 150;
	
	private final long entryDuration1 = 350;
	private final long entryDuration2 = 100;
	private final long glowDuration = 500;
	private final long barGlowFadeDuration = 250;
	private final long glowOutDuration = 300;
	/**
	 * The siren timer is configured with this length and a count of 1; its FINISHED event ends the
	 * bonus display.
	 */
	private final long sirenDuration = 3000;
	private final long lightBlinkDelay = 200;
	/**
	 * Delay before the bar starts filling, and the base of the particle speed: particles cover the
	 * reference distance in this time.
	 */
	private final long progressDuration = 850;
	
	/**
	 * Created by the ensure methods and set to null by releaseTimers, so callers go through an
	 * ensure method before configuring them.
	 */
	private RepeatingTimer miniJackpotTimer;
	private RepeatingTimer lightBlinkTimer;
	private RepeatingTimer sirenTimer;
	private RepeatingTimer particleTimer;
	/**
	 * Grid column fired on the next particle tick; startParticles resets it to 0.
	 */
	private int particleIndex;
	/**
	 * Row index per reel from getRowIndexes; a negative entry means that reel launches nothing.
	 */
	private int[] particleLanes;
	/**
	 * Direction of the running glow tween; the FINISHED handler reads it to start the opposite
	 * direction.
	 */
	private boolean glowIn;
	/**
	 * Shown bar fraction and the fraction it climbs to.
	 */
	private float progressCurrent;
	private float progressTarget;

	private TweenAnimation entryAnimPart1;
	private TweenAnimation entryAnimPart2;
	private TweenAnimation glowAnim;
	private TweenAnimation barGlowFadeInAnim;
	private TweenAnimation barGlowFadeOutAnim;
	
	protected BitmapActor[][] particleImages;
	protected CurveAnimator[][] particleActors;
	/**
	 * Curve points for the reel being set up: its cell start, a bending midpoint and the
	 * title-image target, in this group's coordinates.
	 */
	int particleTargetX, particleTargetY;
	int particleCurrentX, particleCurrentY;
	int particleMidX, particleMidY;
	/**
	 * Particle speed as distance per unit of progressDuration; it is computed once, on the first
	 * launch, so every later flight moves at the same speed.
	 */
	float particleTimeScale;
	
	public BonusStrikerView(StageView stage, BaseSlotGame gameScreen) throws Exception {
		super(stage);
		
		ResourceManager resources = SlotMachinesApplication.getSlotsInstance().getRenderer();
		
		this.gameScreen = gameScreen;
		
		glowIn = true;
		
		currentData = new CollectibleItem();
		
		titleImage = new BitmapActor(stage);
		titleImage.setBitmap(resources.loadBitmap(267, false), true, "");
		messageImage = new BitmapActor(stage);
		messageImage.setBitmap(resources.loadBitmap(266, false), true, "");
		counterText = new TextPanel(stage);
		counterText.setSize(messageImage.getScaledWidth(), messageImage.getScaledHeight());
		mascotImage = new BitmapActor(stage);
		
		// Without a mascot bitmap the actor is shrunk to 1x1 and hidden, and layout then leaves it
		// unplaced.
		Bitmap mascot = this.gameScreen.getBitmapByName(this.gameScreen.getGameState().bonusStrikerData.iconFileName); 
		if (mascot == null) {
			mascotImage.setSize(1, 1);
			mascotImage.setVisible(false);
		}
		else {
			mascotImage.setBitmap(mascot, true, "");
		}
		
		progressBar = new WipeSprite(stage, 272, 273, 2);
		blinkOnImage = new BitmapActor(stage);
		blinkOnImage.setBitmap(resources.loadBitmap(270, false), true, "");
		blinkOffImage = new BitmapActor(stage);
		blinkOffImage.setBitmap(resources.loadBitmap(271, false), true, "");
		blinkOffImage.setVisible(false);
		amountText = new TextPanel(stage);
		amountText.setSize(blinkOnImage.getScaledWidth(), blinkOnImage.getScaledHeight());
		headerImage = new BitmapActor(stage);
		headerImage.setBitmap(resources.loadBitmap(275, false), true, "");
		glowImage = new BitmapActor(stage);
		glowImage.setBitmap(resources.loadBitmap(268, false), true, "");
		glowImage.setVisible(false);
		barGlowImage = new BitmapActor(stage);
		barGlowImage.setBitmap(resources.loadBitmap(274, false), true, "");
		barGlowImage.setVisible(false);
		
		// Height is the sum of the four pieces layout stacks from the top (header, blink light,
		// bar, title); width is the title's.
		this.setSize(titleImage.getScaledWidth(), titleImage.getScaledHeight() + progressBar.getScaledHeight() + blinkOnImage.getScaledHeight() + headerImage.getScaledHeight());
		
		ensureMiniJackpotTimer();
		ensureLightBlinkTimer();
		ensureSirenTimer();
		ensureParticleTimer();
		
		// Both entry tweens move this whole group; releaseCache sets their positions.
		entryAnimPart1 = new TweenAnimation(stage, this);
		entryAnimPart1.setDispatcherName(entryAnimPart1Id);
		entryAnimPart1.setDuration(entryDuration1);
		entryAnimPart1.scale = 2f;
		
		entryAnimPart2 = new TweenAnimation(stage, this);
		entryAnimPart2.setDispatcherName(entryAnimPart2Id);
		entryAnimPart2.setDuration(entryDuration2);
		entryAnimPart2.scale = 0f;
		
		// The glow tween keeps glowOutDuration for both directions, because the start methods
		// change only its alpha and scale.
		glowAnim = new TweenAnimation(stage, glowImage);
		glowAnim.setDispatcherName(glowAnimId);
		glowAnim.setDuration(glowOutDuration);
		
		// The bar glow fades in over twice barGlowFadeDuration (500) and out over 250; the end of
		// the fade-in starts the fade-out.
		barGlowFadeInAnim = new TweenAnimation(stage, barGlowImage);
		barGlowFadeInAnim.setDispatcherName(barGlowFadeInId);
		barGlowFadeInAnim.setDuration(barGlowFadeDuration * 2);
		barGlowFadeInAnim.startSize = 0;
		barGlowFadeInAnim.endSize = 1; 
		
		barGlowFadeOutAnim = new TweenAnimation(stage, barGlowImage);
		barGlowFadeOutAnim.setDispatcherName(barGlowFadeOutId);
		barGlowFadeOutAnim.setDuration(barGlowFadeDuration);
		barGlowFadeOutAnim.startSize = 1;
		barGlowFadeOutAnim.endSize = 0; 
		
		// Row and column are written into each dispatcher name so a FINISHED event can find its
		// sprite again; sprites start hidden at 1x1, and startParticles treats width 1 as not yet
		// loaded.
		particleImages = new BitmapActor[particleCount + 1][particleCount];
		particleActors = new CurveAnimator[particleCount + 1][particleCount];
		
		for (int i = 0; i < particleCount + 1; ++i) {
			particleImages[i] = new BitmapActor[particleCount];
			particleActors[i] = new CurveAnimator[particleCount];
			for (int j = 0; j < particleCount; ++j) {
				particleImages[i][j] = new BitmapActor(stage);
				particleImages[i][j].setDispatcherName(i + "_" + j + "_" + "Particle #");
				particleImages[i][j].setSize(1, 1);
				particleImages[i][j].setVisible(false);
				particleActors[i][j] = new CurveAnimator(stage, particleImages[i][j]);
				particleActors[i][j].setDispatcherName(i + "_" + j + "_" + "Particle Animation #");
			}
		}
		
		this.gameScreen.addChildPart(this);
	}
	
	@Override
	protected void layoutChildren() {
		addChild(titleImage);
		addChild(progressBar);
		addChild(barGlowImage);
		addChild(blinkOnImage);
		addChild(blinkOffImage);
		addChild(amountText);
		addChild(headerImage);
		addChild(glowImage);
		addChild(mascotImage);
		addChild(messageImage);
		addChild(counterText);
		
		for (int i = 0; i < particleCount + 1; ++i) {
			for (int j = 0; j < particleCount; ++j) {
				addChild(particleImages[i][j]);
			}
		}
	}
	
	@Override
	protected void layout(ScreenResolution resolution) {
		// If the font fails to load, the error is ignored and both text panels keep their default
		// typeface.
		Typeface tf = null;
		try {
			tf = Typeface.createFromAsset(gameScreen.getSlotActivity().getAssets(),
					"fonts/aerzzo_rounded.ttf");
		} catch (Throwable t) {
		}

		// Stack from the top: header and glow at 0, blink lights and amount under the header, bar
		// and bar glow under the blink light, title under the bar; message, counter and mascot
		// align to the bottom.
		headerImage.setAlignment(0, 0, HAlign.CENTER, VAlign.TOP);
		glowImage.setAlignment(0, 0, HAlign.CENTER, VAlign.TOP);
		// Glow scales about its own centre.
		glowImage.scalePivotX = glowImage.getScaledWidth() / 2f;
		glowImage.scalePivotY = glowImage.getScaledHeight() / 2f;
		blinkOnImage.setAlignment(0, headerImage.getScaledHeight(), HAlign.CENTER, VAlign.TOP);
		blinkOffImage.setAlignment(0, headerImage.getScaledHeight(), HAlign.CENTER, VAlign.TOP);
		amountText.setAlignment(0, headerImage.getScaledHeight(), HAlign.CENTER, VAlign.TOP);
		// The amount panel has the blink light's size, so its text is half that height.
		amountText.setTextSize(amountText.getScaledHeight() * halfFactor);
		if (tf != null) {
			amountText.getPaint2().setTypeface(tf);
		}
		amountText.getPaint2().setFlags(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		amountText.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
		amountText.setTextColor(Color.WHITE);
		// Reads blinkOnImage.positionY, so this must follow the blink light's alignment above; the
		// title below depends on the bar in the same way.
		progressBar.setAlignment(0, blinkOnImage.positionY + blinkOnImage.getScaledHeight(), HAlign.CENTER, VAlign.TOP);
		barGlowImage.setAlignment(0, blinkOnImage.positionY + blinkOnImage.getScaledHeight(), HAlign.CENTER, VAlign.TOP);
		titleImage.setAlignment(0, progressBar.positionY + progressBar.getScaledHeight(), HAlign.CENTER, VAlign.TOP);
		messageImage.setAlignment(0, 0, HAlign.CENTER, VAlign.BOTTOM);
		counterText.setAlignment(0, 0, HAlign.CENTER, VAlign.BOTTOM);
		counterText.setTextSize(counterText.getScaledHeight() * halfFactor);
		if (tf != null) {
			counterText.getPaint2().setTypeface(tf);
		}
		counterText.getPaint2().setFlags(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		counterText.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
		counterText.setTextColor(0xFF531E05);
		// A hidden mascot stays unplaced; setMascotImage positions it when a bitmap arrives.
		if (mascotImage.isVisible()) {
			mascotImage.setAlignment(0, messageImage.getScaledHeight() / 2f, HAlign.CENTER, VAlign.BOTTOM);
		}
	}
	
	/**
	 * The ensure methods create a timer only when its field is null; the siren and particle timers
	 * are configured here, while the fill and blink timers are configured where they start.
	 */
	private void ensureMiniJackpotTimer() {
		if (miniJackpotTimer == null) {
			miniJackpotTimer = new RepeatingTimer(stageView);
			miniJackpotTimer.setDispatcherName(miniJackpotTimerId);
		}
	}

	private void ensureLightBlinkTimer() {
		if (lightBlinkTimer == null) {
			lightBlinkTimer = new RepeatingTimer(stageView);
			lightBlinkTimer.setDispatcherName(lightBlinkTimerId);
		}
	}
	
	private void ensureSirenTimer() {
		if (sirenTimer == null) {
			sirenTimer = new RepeatingTimer(stageView);
			sirenTimer.setDispatcherName(sirenTimerId);
			sirenTimer.configure(sirenDuration, 1);
		}
	}
	
	private void ensureParticleTimer() {
		if (particleTimer == null) {
			particleTimer = new RepeatingTimer(stageView);
			particleTimer.setDispatcherName(particleTimerId);
			particleTimer.configure(particleInterval, 0);
		}
	}
	
	/**
	 * Shows for example 3/10.
	 */
	public void showCounter(int availableCollectables, int requiredCollectables) {
    	counterText.setText(availableCollectables + "/" + requiredCollectables);
	}
	
	/**
	 * Loads only when the name changes; a name with no bitmap hides the mascot but is still
	 * remembered, so the same name later does not retry.
	 */
	public void setMascotImage(String iconFileName) {
		if ((currentImageKey == null) || (!currentImageKey.equals(iconFileName))) {
			Bitmap mascot = gameScreen.getBitmapByName(iconFileName);
			if (mascot != null) {
				mascotImage.setBitmap(mascot, true, mascotImage.getKey());
				mascotImage.setAlignment(0, messageImage.getScaledHeight() / 2f, HAlign.CENTER, VAlign.BOTTOM);
				mascotImage.setVisible(true);
			}
			else {
				mascotImage.setVisible(false);
			}
			currentImageKey = iconFileName;
		}
	}
	
	/**
	 * Amounts below 10000 are shown in full with separators; 10000 and above use the abbreviated
	 * form.
	 */
	public void setAmount(int amount) {
		if (amount < 10000) {
    		amountText.setText(NumberUtils.formatWithSeparators(amount));
    	}
    	else {
    		amountText.setText(NumberUtils.formatAbbreviated(amount));
    	}
	}
	
	/**
	 * The cast comes before the division, so 3 of 10 gives 0.3 rather than 0.
	 */
	public void setProgress(int availableCollectables, int requiredCollectables) {
		float percentage = (float) availableCollectables/requiredCollectables;
		progressBar.setProgress(percentage);
	}
	
	/**
	 * Returns whether the available count, required count or prize differ from the stored state;
	 * the icon name is not compared. A quick update applies the new values at once. Otherwise a
	 * bonus fills the bar to 1; without one the prize is shown, a gain animates, and a drop or a
	 * prize-only change is stored and the round goes on (onSpinIdle).
	 */
	public boolean updateState(CollectibleItem data, boolean quickUpdate) {
		// bonus and symbolIndexes take no part either, so a change only in them returns false and
		// stores nothing.
		boolean changed = (!(currentData.availableAmount == data.availableAmount && currentData.requiredAmount == data.requiredAmount && currentData.prize == data.prize));
		if (changed) {
			if (quickUpdate) {
				showCounter(data.availableAmount, data.requiredAmount);
				setAmount(data.prize);
				setProgress(data.availableAmount, data.requiredAmount);
				setMascotImage(data.iconFileName);
			}
			else {
				// The bonus path fills to 1/1 and shows the counter at the old required count,
				// e.g. 10/10.
				if (data.bonus > 0) {
					animateProgress(1, 1);
					showCounter(currentData.requiredAmount, currentData.requiredAmount);
					scheduleLightBlink();
					startParticles(data.symbolIndexes);
				}
				else {
					setAmount(data.prize);
					// Two blink toggles per gained item: going from 3 to 5 configures the blink
					// timer with 4.
					if (data.availableAmount > currentData.availableAmount) {
						scheduleLightBlinkDelayed(data.availableAmount - currentData.availableAmount);
						animateProgress(data.availableAmount, data.requiredAmount);
						showCounter(data.availableAmount, data.requiredAmount);
						startParticles(data.symbolIndexes);
					}
					else {
						// With no gain only the prize text changes; counter and bar are redrawn
						// from currentData later, at the siren's end or in releaseTimers.
						gameScreen.onSpinIdle();
					}
				}
			}
			// Stored after the animations start, because animateProgress and the bonus counter
			// read the old values.
			currentData = data;
		}
		return changed;
	}
	
	/**
	 * Maps the symbol positions to one row per reel, loads the particle bitmap on first use, and
	 * restarts the particle timer; the launches happen in its SCHEDULE ticks.
	 */
	private void startParticles(int[] symbolIndexes) {
		particleLanes = gameScreen.symbolGrid.reels.
				getRowIndexes(symbolIndexes);
		particleIndex = 0;
		SoundManager.INSTANCE.playEffect(400, false, null);
		// Width 1 is the constructor's placeholder size, so this loads only while the sprites have
		// never had a bitmap.
		if (particleImages[0][0].getScaledWidth() == 1) {
			particleBitmap = SlotMachinesApplication.getSlotsInstance().
	        		getRenderer().loadBitmap(269, false);
			for (int i = 0; i < particleCount + 1; ++i) {
				for (int j = 0; j < particleCount; ++j) {
					particleImages[i][j].setBitmap(particleBitmap, true, "");
				}
			}
		}
		ensureParticleTimer();
		particleTimer.addListener(ViewEventType.SCHEDULE, this);
		particleTimer.restart();
	}
	
	private void animateProgress(int availableCollectables, int requiredCollectables) {
		// From 2 of 10 (0.2) to 5 of 10 (0.5) the gap is over one step, so after the
		// progressDuration delay the timer fills in ceil(0.3/0.007) = 43 ticks and then calls
		// onProgressComplete.
		progressCurrent = (float) currentData.availableAmount/currentData.requiredAmount;
		progressTarget = (float) availableCollectables/requiredCollectables;
		if (progressTarget - progressCurrent > progressStep) {
			ensureMiniJackpotTimer();
			miniJackpotTimer.configure(25, 0);
			miniJackpotTimer.addListener(ViewEventType.SCHEDULE, this);
			// Started with true and released when the fill reaches its target.
			SoundManager.INSTANCE.playEffect(401, true, null);
			miniJackpotTimer.startDelayed(progressDuration);
		}
		else {
			// A gain of at most one step, or a drop, is drawn at once and ends with onSpinIdle;
			// this path never reaches onProgressComplete or finishBonus.
			progressBar.setProgress(progressTarget);
			gameScreen.onSpinIdle();
		}
		// Redraws only while this view is visible.
		if (visible) {
   		stageView.invalidateView();
   	}
	}

	/**
	 * Only macro type 5 is handled; those events are cast to ViewEvent.
	 */
	@Override
	public void onEvent(Event e) {
		switch(e.getMacroType2()) {
			case 5:
				handleAnimationEvent((ViewEvent) e);
				break;
		}
	}
	
	/**
	 * Dispatches on the target's key, the dispatcher name set at creation; SCHEDULE events are
	 * timer ticks, and FINISHED events end a timer or tween.
	 */
	private void handleAnimationEvent(ViewEvent e) {
		String[] infos;
		int indexI;
		int indexJ;
		switch(e.getType11()) {
			case SCHEDULE:
				if (e.getTarget().getKey().equals(miniJackpotTimerId)) {
					// Each tick adds one step and clamps, so the last tick lands exactly on the
					// target and the equality test ends the fill.
					progressCurrent += progressStep;
					if (progressCurrent > progressTarget) {
						progressCurrent = progressTarget;
					}
					progressBar.setProgress(progressCurrent);
					if ((progressCurrent == progressTarget) && (miniJackpotTimer.isRunning())) {
						// Listeners are dropped here, so animateProgress must add them again on
						// its next run, which it does.
						miniJackpotTimer.removeAllListeners();
						miniJackpotTimer.stopTimer();
						SoundManager.INSTANCE.releaseSound(401, SoundCommand.RESET);
						onProgressComplete();
					}
				}
				else if (e.getTarget().getKey().equals(lightBlinkTimerId)) {
					// Swaps which blink image is shown on every tick.
					if (blinkOnImage.isVisible()) {
						blinkOffImage.setVisible(true);;
						blinkOnImage.setVisible(false);
					}
					else {
						blinkOffImage.setVisible(false);
						blinkOnImage.setVisible(true);
					}
				}
				else if (e.getTarget().getKey().equals(particleTimerId)) {
					ScreenSizeMetrics viewPort = gameScreen.getViewport();
					// Each reel with a row of 0 or more fires its sprite in column particleIndex
					// on this tick.
					for (int i = 0; (particleLanes != null) && (i < particleLanes.length); ++i) {
						if ((particleLanes[i] >= 0) && (particleIndex < particleCount)) {
							// A failure for one reel is ignored so the other reels still launch
							// this tick.
							try {
								// Path and duration are set once per reel, on the first tick, for
								// all of that reel's sprites; the later sprites follow the same
								// curve, one tick apart.
								if (particleIndex == 0) {
									// Only positive screen offsets are subtracted.
									float offsetX = (gameScreen.offsetX > 0 ? gameScreen.offsetX : 0);
									float offsetY = (gameScreen.offsetY > 0 ? gameScreen.offsetY : 0);
									// Curve from the symbol's cell through a midpoint to the title image
									particleCurrentX = (int)((viewPort.getMinSize() + viewPort.getSlotSpacing() * i + viewPort.getSymbolWidth()/2 - particleImages[0][0].getScaledWidth()/2f - positionX - offsetX));
									particleCurrentY = (int)((viewPort.getHeight() + viewPort.getSymbolHeight() * particleLanes[i] + viewPort.getSymbolHeight()/2 - particleImages[0][0].getScaledHeight()/2f - positionY - offsetY));
									particleTargetX = (int)((titleImage.positionX + titleImage.getScaledWidth()/2f - particleImages[0][0].getScaledWidth()/2f));
									particleTargetY = (int)((titleImage.positionY + titleImage.getScaledHeight()/2f - particleImages[0][0].getScaledHeight()/2f));
									// Mid x is halfway between start and target. Mid y lies below
									// the target by a third of the rise when the start is higher,
									// otherwise above it by a quarter of the drop; e.g. start y
									// 100 and target y 400 give 500 before the offset.
									particleMidX = (int)(particleTargetX + (particleCurrentX - particleTargetX)/2 - offsetX);
									if (particleCurrentY <= particleTargetY) {
										particleMidY = (int)(particleTargetY + (particleTargetY - particleCurrentY)/3 - offsetY);
									}
									else {
										particleMidY = (int)(particleTargetY - (particleCurrentY - particleTargetY)/4 - offsetY);
									}
									// Reference distance runs from a cell in reel column
									// particleCount, top row, to the target; e.g. 850 over 850
									// gives speed 1, so a 425-long path later takes 425.
									if (particleTimeScale == 0) {
										int finalX = (int)((viewPort.getMinSize() + viewPort.getSlotSpacing() * particleCount + viewPort.getSymbolWidth()/2 - positionX - offsetX));
										int finalY = (int)((viewPort.getHeight() + viewPort.getSymbolHeight()/2 - positionY - offsetY));
										float distance = (float)Math.sqrt((float)(finalX - particleTargetX)*(finalX - particleTargetX) + (float)(particleTargetY - finalY)*(particleTargetY - finalY));
										particleTimeScale = distance/progressDuration;
									}
									float distance = (float) Math.sqrt((float)(particleCurrentX - particleTargetX)*(particleCurrentX - particleTargetX) + (float)(particleTargetY - particleCurrentY)*(particleTargetY - particleCurrentY));
									long duration = (long) (distance/particleTimeScale);
									for (int index = 0; index < particleActors[i].length; ++index) {
										particleActors[i][index].setDuration(duration);
										particleActors[i][index].setControlPoints(particleCurrentX, particleCurrentY, particleMidX, particleMidY, particleTargetX, particleTargetY);
									}
								}
								// resetToStart lets a sprite that already flew be reused; its
								// FINISHED listener hides it again.
								particleActors[i][particleIndex].resetToStart();
								particleActors[i][particleIndex].addListener(ViewEventType.FINISHED, this);
								particleImages[i][particleIndex].setVisible(true);
								particleActors[i][particleIndex].start();
							} catch (Exception ex) {
							}
						}
					}
					// Counts ticks, not launches, so the timer stops after particleCount ticks
					// even if no reel launched.
					particleIndex++;
					if (particleIndex == particleCount) {
						particleTimer.stopTimer();
					}
				}
				break;
			case FINISHED:
				// The entry slide is two tweens run back to back; the end of part 1 starts part 2.
				if (e.getTarget().getKey().equals(entryAnimPart1Id)) {
					e.getTarget().onUpdate();
					entryAnimPart2.addListener(ViewEventType.FINISHED, this);
					entryAnimPart2.start();
				}
				else if (e.getTarget().getKey().equals(entryAnimPart2Id)) {
					e.getTarget().onUpdate();
				}
				else if (e.getTarget().getKey().equals(glowAnimId)) {
					// The glow pulses in and out by starting the opposite direction each time it
					// ends, until stopGlow removes the listener.
					if (glowIn) {
						startGlowOut();
					}
					else {
						startGlowIn();
					}
				}
				else if (e.getTarget().getKey().equals(lightBlinkTimerId)) {
					stopLightBlink();
				}
				else if (e.getTarget().getKey().equals(sirenTimerId)) {
					// Ends the bonus sequence: sound, glow and blink stop, every field is redrawn
					// from currentData (already the new data), and onSpinIdle hands control back.
					sirenTimer.removeAllListeners();
					SoundManager.INSTANCE.releaseSound(402, SoundCommand.RESET);
					stopGlow();
					stopLightBlink();
					setAmount(currentData.prize);
					showCounter(currentData.availableAmount, currentData.requiredAmount);
					progressBar.setProgress((float) currentData.availableAmount / currentData.requiredAmount);
					setMascotImage(currentData.iconFileName);
					progressBar.setProgress((float) currentData.availableAmount / currentData.requiredAmount);
					gameScreen.onSpinIdle();
				}
				else if (e.getTarget().getKey().endsWith("Particle Animation #")) {
					e.getTarget().onUpdate();
					// Keys look like i_j_Particle Animation #, so splitting on '_' gives the grid
					// row and column of the sprite to hide.
					infos = e.getTarget().getKey().split("_");
					indexI = Integer.valueOf(infos[0]);
					indexJ = Integer.valueOf(infos[1]);
					particleImages[indexI][indexJ].setVisible(false);
				}
				else if (e.getTarget().getKey().endsWith(barGlowFadeInId)) {
					// Bar glow fade-in has ended; the fade-out follows.
					e.getTarget().onUpdate();
					barGlowFadeOutAnim.reset();
					barGlowFadeOutAnim.addListener(ViewEventType.FINISHED, this);
					barGlowFadeOutAnim.start();
				}
				else if (e.getTarget().getKey().endsWith(barGlowFadeOutId)) {
					e.getTarget().onUpdate();
					// Once the bar glow is out, the pulsing glow starts and sound 402 loops until
					// the siren's end releases it.
					barGlowImage.setVisible(false);
					endGlowCycle();
					SoundManager.INSTANCE.playEffect(402, true, null);
				}
				break;
		}
	}

	/**
	 * Adds currentData.bonus to the reel controller's target credits, then starts the bar glow, a
	 * one-shot sound and the siren timer whose end closes the sequence; onProgressComplete is its
	 * only caller.
	 */
	private void finishBonus() {
		gameScreen.reelController.setCredits(gameScreen.reelController.
				getTargetCredits() + currentData.bonus, false, false);
		fadeInBarGlow();
		SoundManager.INSTANCE.playEffect(403, false, null);
		ensureSirenTimer();
		sirenTimer.addListener(ViewEventType.FINISHED, this);
		sirenTimer.restart();
	}
	
	/**
	 * Slides the group in once, using positionX/Y at call time; e.g. at x 50 with width 200, part
	 * 1 goes from 50 + 240 = 290 back to 50, and part 2 from 0 to 290.
	 */
	public void releaseCache() {
		if (!started) {
			started = true;
			entryAnimPart1.addListener(ViewEventType.FINISHED, this);
			entryAnimPart1.setEndPosition(positionX, positionY, HAlign.LEFT, VAlign.TOP);
			entryAnimPart1.setStartPosition(positionX + getScaledWidth() * glowScale, positionY, HAlign.LEFT, VAlign.TOP);
			entryAnimPart2.setEndPosition(positionX + getScaledWidth() * glowScale, positionY, HAlign.LEFT, VAlign.TOP);
			entryAnimPart2.setStartPosition(0, positionY, HAlign.LEFT, VAlign.TOP);
			entryAnimPart1.start();
		}
	}
	
	public boolean isStarted() {
		return started;
	}
	
	/**
	 * reset lets the fade replay from the start; the image is shown first so the fade is visible.
	 */
	private void fadeInBarGlow() {
		barGlowFadeInAnim.reset();
		barGlowImage.setVisible(true);
		barGlowFadeInAnim.addListener(ViewEventType.FINISHED, this);
		barGlowFadeInAnim.start();
		SoundManager.INSTANCE.playEffect(404, false, null);
	}
	
	/**
	 * The listener is added before the first start so each pulse end reaches handleAnimationEvent
	 * and flips direction.
	 */
	private void endGlowCycle() {
		glowAnim.addListener(ViewEventType.FINISHED, this);
		startGlowIn();
		glowImage.setVisible(true);
	}
	
	/**
	 * Removing the listeners ends the in/out loop; endGlowCycle adds one again.
	 */
	private void stopGlow() {
		glowAnim.stop();
		glowAnim.removeAllListeners();
		glowImage.setVisible(false);
	}
	
	/**
	 * Glow-in raises alpha from glowDimScale to 1 and glow-out lowers it back; glowIn records
	 * which one is running.
	 */
	private void startGlowIn() {
		glowIn = true;
		glowAnim.startAlpha = glowDimScale;
		glowAnim.endAlpha = 1;
		glowAnim.scale = 2f;
		glowAnim.reset();
		glowAnim.start();
	}
	
	private void startGlowOut() {
		glowIn = false;
		glowAnim.startAlpha = 1;
		glowAnim.endAlpha = glowDimScale;
		glowAnim.scale = 0f;
		glowAnim.reset();
		glowAnim.start();
	}
	
	/**
	 * Configured with a count of 0 and only a SCHEDULE listener; stopLightBlink, called from the
	 * siren's end and releaseTimers, ends it.
	 */
	public void scheduleLightBlink() {
		ensureLightBlinkTimer();
		lightBlinkTimer.addListener(ViewEventType.SCHEDULE, this);
		lightBlinkTimer.configure(lightBlinkDelay, 0);
		lightBlinkTimer.restart();
	}
	
	public void scheduleLightBlinkDelayed(int times) {
		ensureLightBlinkTimer();
		lightBlinkTimer.addListener(ViewEventType.SCHEDULE, this);
		lightBlinkTimer.addListener(ViewEventType.FINISHED, this);
		// Twice the item gain: one on and one off toggle per gained item.
		lightBlinkTimer.configure(lightBlinkDelay, times * 2);
		lightBlinkTimer.restart();
	}
	
	/**
	 * Leaves the on image showing and drops every listener, so each schedule method registers
	 * again before restarting.
	 */
	public void stopLightBlink() {
		if (lightBlinkTimer.isRunning()) {
			lightBlinkTimer.stopTimer();
		}
		lightBlinkTimer.removeAllListeners();
		blinkOnImage.setVisible(true);
		blinkOffImage.setVisible(false);
	}
	
	/**
	 * Exactly 1 comes from animateProgress(1, 1), and also from any n of n fill (9 to 10 of 10
	 * gives 1.0), so both pay currentData.bonus through finishBonus; any partial fill just ends
	 * the update.
	 */
	private void onProgressComplete() {
		if (progressTarget == 1) {
			finishBonus();
		}
		else {
			gameScreen.onSpinIdle();
		}
	}
	
	/**
	 * Closes and nulls each existing timer and stops the tweens, redrawing the static state where
	 * an animation was cut short; startTimers re-creates the fill, blink and particle timers, and
	 * finishBonus re-creates the siren timer when it needs it.
	 */
	public void releaseTimers() {
		if (miniJackpotTimer != null) {
			miniJackpotTimer.close3();
			miniJackpotTimer = null;
			// The fill may be cut off mid-climb, so counter, bar and prize jump to the stored
			// values.
			showCounter(currentData.availableAmount, currentData.requiredAmount);
			progressBar.setProgress((float) currentData.availableAmount / currentData.requiredAmount);
			setAmount(currentData.prize);
		}
		if (lightBlinkTimer != null) {
			stopLightBlink();
			lightBlinkTimer.close3();
			lightBlinkTimer = null;
		}
		if (sirenTimer != null) {
			stopGlow();
			sirenTimer.close3();
			sirenTimer = null;
		}
		if (particleTimer != null) {
			particleTimer.close3();
			particleTimer = null;
			for (int i = 0; i < particleImages.length; ++i) {
				for (int j = 0; j < particleImages[i].length; ++j) {
					particleImages[i][j].setVisible(false);
				}
			}
		}
		if (entryAnimPart1.isPlaying() || entryAnimPart2.isPlaying()) {
			entryAnimPart1.stop();
			entryAnimPart2.stop();
			entryAnimPart2.skipToEnd();
		}
		if (glowAnim.isPlaying()) {
			stopGlow();
			glowAnim.stop();
		}
		if (barGlowFadeInAnim.isPlaying() || barGlowFadeOutAnim.isPlaying()) {
			barGlowImage.setVisible(false);
			barGlowFadeInAnim.stop();
			barGlowFadeOutAnim.stop();
		}
		// Particle tweens are stopped even when the particle timer was already null.
		for (int i = 0; i < particleActors.length; ++i) {
			for (int j = 0; j < particleActors[i].length; ++j) {
				particleActors[i][j].stop();
			}
		}
	}
	
	public void startTimers() {
		ensureMiniJackpotTimer();
		ensureLightBlinkTimer();
		ensureParticleTimer();
	}
	
	/**
	 * Shows the popup only for a spin result whose offer index lies in 0..limit; the negative
	 * action sets the index to -1, which fails this check.
	 */
	public boolean tryShowPopup() {
		boolean showed = false;
		SpinResponse result = gameScreen.getSpinResult();
		if (result != null && result.bonusOffer != null && 
				result.bonusOffer.index >= 0 && result.bonusOffer.index <= result.bonusOffer.limit) {
			showed = true;
			showBonusPopup();
		}
        return showed;
	}
	
	/**
	 * Title and message come from the slot config and the button labels from the base
	 * application's config; state flag 256 is enabled just before the popup is shown.
	 */
	private void showBonusPopup() {
		GameSettings2 config = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		ServerPopup popup = new ServerPopup();
		popup.title = config.getString("BONUS_STRIKER_POPUP_TITLE");
		popup.text = config.getString("BONUS_STRIKER_POPUP_MESSAGE");
		final Signal2 positiveAction = new BonusStrikerPositiveAction(this);
		final Signal2 negativeAction = new BonusStrikerNegativeAction(this);
		popup.actionResult = positiveAction;
		popup.setButtons(ButtonFactory.getInstance().getPopupButtons().createButton(positiveAction,
				BaseApplication.getInstance().getConfig().getString("BONUS_STRIKER_POPUP_POSITIVE_BUTTON")),
				ButtonFactory.getInstance().getPopupButtons().createButton(negativeAction,
				BaseApplication.getInstance().getConfig().getString("BONUS_STRIKER_POPUP_NEGATIVE_BUTTON")));
		
		SpinState.enableState(256);
		gameScreen.getSlotActivity().showPopup(popup);
	}
	
	/**
	 * The null check and isRecycled guard let close3 and releaseAssets both run without recycling
	 * the bitmap twice.
	 */
	@Override
	public void close3() {
		super.close3();
		if (particleBitmap != null) {
			if (!particleBitmap.isRecycled()) {
				particleBitmap.recycle();
			}
			particleBitmap = null;
		}
	}
	
	/**
	 * The particle sprites get a fresh bitmap only from reloadAssets, since startParticles loads
	 * only while they are still 1 pixel wide.
	 */
	@Override
	public void releaseAssets() {
		titleImage.releaseBitmap();
		messageImage.releaseBitmap();
		mascotImage.releaseBitmap();
		blinkOnImage.releaseBitmap();
		blinkOffImage.releaseBitmap();
		headerImage.releaseBitmap();
		glowImage.releaseBitmap();
		barGlowImage.releaseBitmap();
		if (particleBitmap != null) {
			if (!particleBitmap.isRecycled()) {
				particleBitmap.recycle();
			}
			particleBitmap = null;
		}
	}
	
	/**
	 * Reloads the constructor's resource ids; a missing mascot leaves the actor as it is instead
	 * of hiding it, and the particle bitmap is loaded here rather than on first use.
	 */
	@Override
	public void reloadAssets() {
		ResourceManager resources = SlotMachinesApplication.getSlotsInstance().getRenderer();
		titleImage.setBitmap(resources.loadBitmap(267, false), true, "");
		messageImage.setBitmap(resources.loadBitmap(266, false), true, "");
		Bitmap mascot = gameScreen.getBitmapByName(gameScreen.getGameState().bonusStrikerData.iconFileName);
		if (mascot != null) {
			mascotImage.setBitmap(mascot, true, "");
		}
		blinkOnImage.setBitmap(resources.loadBitmap(270, false), true, "");
		blinkOffImage.setBitmap(resources.loadBitmap(271, false), true, "");
		headerImage.setBitmap(resources.loadBitmap(275, false), true, "");
		glowImage.setBitmap(resources.loadBitmap(268, false), true, "");
		barGlowImage.setBitmap(resources.loadBitmap(274, false), true, "");
		particleBitmap = SlotMachinesApplication.getSlotsInstance().
        		getRenderer().loadBitmap(269, false);
		for (int i = 0; i < particleCount + 1; ++i) {
			for (int j = 0; j < particleCount; ++j) {
				particleImages[i][j].setBitmap(particleBitmap, true, "");
			}
		}
	}
}
