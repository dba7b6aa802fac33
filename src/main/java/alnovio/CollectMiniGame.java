/*
 * Runs a catch game: after a background and a tutorial, the player drags a character sideways to
 * catch items that fall one after another, and each catch reveals one share of a prize total that
 * is split up front. Progress is a numbered state kept by setState (1 background in, 2 tutorial, 3
 * play, 4 end of play, 5 closing). Most steps forward happen in handleAnimationEnd, when a tween
 * or timer reports FINISHED or SCHEDULE and is identified by the dispatcher name it was given.
 * Four falling actors move between the availableItems and itemsInFlight pools, and drawContent
 * polls checkCollection on each draw while collecting is true. collectedCount indexes the parallel
 * per-catch lists (effects, win values, placeholders and their tweens), all sized to getStep();
 * load and onFail stop animations and dispose the timers, and onPause rebuilds them and restores
 * the screen for the current state.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class CollectMiniGame extends MiniGame {
    /**
     * Names passed to setDispatcherName. handleAnimationEnd compares event target keys against
     * these strings, so renaming one changes which branch an event reaches.
     */
    private final static String collectIdTag = "Mini Game Collect ID";
    private final static String backgroundTag = "Mini Game BG";
    private final static String loadingImageTag = "Loading Image";
    private final static String tutorialTag = "Mini Game Tutorial";
    private final static String startCounterTag = "Start Game Counter";
    private final static String playerFrameTag = "Character Frame Player";
    private final static String emptyPlaceHolderPrefix = "Empty Place Holder ";
    private final static String fullPlaceHolderPrefix = "Full Place Holder ";
    private final static String winTextTag = "You Win";
    private final static String fallingItemPrefix = "Falling Item ";
    private final static String collisionEffectPrefix = "Collision Effect ";
    private final static String winValuesIdPrefix = "Win Values ID ";
    private final static String scoreBoardTag = "Score Board";
    /**
     * Durations in milliseconds, given to tween setDuration or timer configure calls.
     */
    private final static long backgroundFadeMs = 500L;
    private final static long tutorialFadeMs = 250L;
    private final static long counterFadeMs = 700L;
    private final static long playerMoveMs = 1000L;
    private final static long scoreFlyMs = 350L;
    private final static long placeHolderDelayMs = 150L;
    private final static long singleDelayMs = 70L;
    private final static long fullFadeInMs = 200L;
    private final static long fullFadeOutMs = 100L;
    private final static long winMoveMs = 450L;
    private final static long winFadeMs = 200L;
    private final static long emptyAnimMs = 350L;
    /**
     * Tween names. Those ending in a space are prefixes that get an index appended.
     * handleAnimationEnd matches them with startsWith, and some branches read the index back from
     * the key's last character.
     */
    private final static String backgroundFadeInAnim = "Background Fade-In Animation";
    private final static String backgroundFadeOutAnim = "Background Fade-Out Animation";
    private final static String tutorialFadeInAnim = "Tutorial Fade-In Animation";
    private final static String tutorialFadeOutAnim = "Tutorial Fade-Out Animation";
    private final static String counterFadeOutAnim = "Start Game Counter Fade Out Animation";
    private final static String playerEntryAnim = "Player Entry Aniamtion";
    private final static String playerExitAnim = "Player Exit Aniamtion";
    private final static String emptyPlaceHolderAnim = "Empty Place Holder Animation ";
    private final static String fullFadeInAnim = "Full Place Holder Fade In Animation ";
    private final static String fullFadeOutAnim = "Full Place Holder Fade Out Animation ";
    private final static String fallingAppearAnim = "Falling Item Appearance Animation ";
    private final static String fallingMoveAnim = "Falling Item Movement Animation ";
    private final static String winMoveAnim = "Win Values Movement Animation ";
    private final static String winFadeOutAnim = "Win Values Fade Out Animation ";
    private final static String scoreFlyOutAnim = "Score Board Fly Out Animation";
    /**
     * Timer names. nextItemTimerTag is matched with startsWith, the other two with equals.
     */
    private final static String placeHolderTimerTag = "Place Holder Delay Timer";
    private final static String nextItemTimerTag = "Next Falling Item Delay Timer";
    private final static String singleTimerTag = "Single Delay Timer";
    private final static int startCount = 3;
    /**
     * Fractions of the background's scaled size: the gap between placeholders and their offset
     * from the top edge; updateEmptyPlaceHolder and showScoreBoard both use them.
     */
    private final static float placeHolderSpacing = 0.015f;
    private final static float placeHolderOffsetY = 0.025f;
    /**
     * Size of the falling-actor pool, so at most this many items can be in the air at once;
     * dropNextItem sets pendingItemDrop when all are taken.
     */
    private final static int fallingItemCount = 4;
    /**
     * Range for the appearance tween's endZ: nextInt(40) - 20 gives a value from -20 to 19.
     */
    private final static int dropWobbleRange = 20;
    /**
     * Delay between drops is nextInt(800 - 400) + 400, so 400 to 799 ms.
     */
    private final static int minNextItemDelay = 400;
    private final static int maxNextItemDelay = 800;
    /**
     * Time each item takes to travel from the top start point to its end point.
     */
    private final static long fallDurationMs = 2700L;
    private BitmapActor background;
    private BitmapActor loadingImage;
    private TutorialScreen tutorialPanel;
    private WinPopup winTextPanel;
    private ScoreBoard scoreBoard;
    private BitmapActor startCounterSprite;
    private FramesPlayer playerCharacter;
    /**
     * Built once in loadAllResources from the manager's extra components and kept across rounds.
     */
    private BackgroundAnimator[] stageItems;
    private BitmapActor[] fallingItems;
    private TweenAnimation backgroundFadeInAnimation;
    private TweenAnimation backgroundFadeOutAnimation;
    private TweenAnimation tutorialFadeInAnimation;
    private TweenAnimation tutorialFadeOutAnimation;
    private TweenAnimation counterFadeOutAnimation;
    private TweenAnimation playerEntryAnimation;
    private TweenAnimation playerExitAnimation;
    private TweenAnimation scoreFlyOutAnimation;
    private ArrayList<BitmapActor> emptyPlaceHolders;
    private ArrayList<BitmapActor> fullPlaceHolders;
    private TweenAnimation itemAppearAnim;
    private ArrayList<TweenAnimation> emptyPlaceHolderAnims;
    private ArrayList<TweenAnimation> fullFadeInAnims;
    private ArrayList<TweenAnimation> fullFadeOutAnims;
    /**
     * One move tween per falling actor at the same index; moveAnimsByName maps each actor key to
     * its tween.
     */
    private TweenAnimation[] fallingMoveAnims;
    private ArrayList<FramesPlayer> collisionEffects;
    private ArrayList<ScoreDigits> winValues;
    private ArrayList<TweenAnimation> winMoveAnims;
    private ArrayList<TweenAnimation> winFadeAnims;
    private RepeatingTimer placeHolderTimer;
    private RepeatingTimer nextItemTimer;
    private RepeatingTimer singleTimer;
    /**
     * showCounter indexes this by the countdown value (3, 2, 1), so it needs at least four
     * entries; loadAllResources allocates exactly four.
     */
    private Bitmap[] endPopupNumbers;
    private Bitmap[] playerFrames;
    private Bitmap[] collectibleItemImages;
    private Bitmap[] winEffectFrames;
    private Bitmap[] smallFontDigits;
    /**
     * Countdown value shown before play; each counter tween finish lowers it, and reaching 0
     * starts collecting.
     */
    private int startCounter;
    /**
     * Last x used for dragging; onTouch moves the character by the distance from this value.
     */
    private float touchStartX;
    /**
     * Placeholder cursor: counts up from 0 to getStep() in state 3, then down past 0 in state 4.
     */
    private int placeHolderIndex;
    /**
     * Keyed by the move tween's key, so a FINISHED event from that tween finds its actor directly.
     */
    private HashMap<String, BitmapActor> itemsInFlight;
    /**
     * Keyed by the actor's own key; loadAllResources refills it with all four falling actors.
     */
    private HashMap<String, BitmapActor> availableItems;
    private HashMap<String, TweenAnimation> moveAnimsByName;
    private Random random;
    /**
     * Collect area inside the character frame, in pixels relative to the character's position;
     * derived in loadAllResources from percentage settings.
     */
    private float collectAreaX;
    private float collectAreaY;
    private float collectAreaW;
    private float collectAreaH;
    /**
     * While true, drawContent calls checkCollection and finished falls return their actor to the
     * pool.
     */
    private boolean collecting;
    /**
     * Per-catch prize shares from shuffleWinAmounts; entry n is shown and scored on catch n.
     */
    private int[] winAmounts;
    /**
     * Number of catches so far; it is the index into every per-catch list and never passes
     * getStep(), because checkCollection stops collecting when it gets there.
     */
    private int collectedCount;
    /**
     * Flipped on each drop so successive drops alternate between the two x ranges in dropNextItem.
     */
    private boolean spawnRight;
    /**
     * Set by onFinish after releasing bitmaps and sounds; onPause in state 5 uses it to choose
     * between onEnd and closeIfFinished.
     */
    private boolean resourcesReleased;
    /**
     * Set when a drop was requested with no free actor; the next falling actor to return triggers
     * the drop instead.
     */
    private boolean pendingItemDrop;

    /**
     * Builds every fixed actor hidden and every fixed tween and timer. The per-catch actors are
     * made later in loadAllResources and updateEmptyPlaceHolder, because their count depends on
     * getStep(). The scene argument is dereferenced here, so it must not be null.
     */
    public CollectMiniGame(StageView view, MiniGameScene2 possiblyNull) {
        super(view, possiblyNull);
        setSize(possiblyNull.getIndicatorWidth(), possiblyNull.getIndicatorHeight());
        setDispatcherName(collectIdTag);
        enabled = true;
        background = new BitmapActor(view);
        background.enabled = false;
        background.setDispatcherName(backgroundTag);
        // Background touches reach onEvent and then onTouch; the character gets its own touch
        // listener in showCounter.
        background.addEventListener(TouchType.TOUCH_EVENT, this);
        background.setSize(getScaledWidth(), getScaledHeight());
        background.setVisible(false);
        loadingImage = new BitmapActor(view);
        loadingImage.enabled = false;
        loadingImage.setDispatcherName(loadingImageTag);
        loadingImage.setSize(1f, 1f);
        loadingImage.setVisible(false);
        tutorialPanel = new TutorialScreen(view, this);
        tutorialPanel.setDispatcherName(tutorialTag);
        tutorialPanel.setVisible(false);
        winTextPanel = new WinPopup(view, this);
        winTextPanel.setDispatcherName(winTextTag);
        winTextPanel.setVisible(false);
        scoreBoard = new ScoreBoard(view, this);
        scoreBoard.setDispatcherName(scoreBoardTag);
        scoreBoard.setVisible(false);
        startCounterSprite = new BitmapActor(view);
        startCounterSprite.setDispatcherName(startCounterTag);
        startCounterSprite.setSize(1f, 1f);
        startCounterSprite.setVisible(false);
        playerCharacter = new FramesPlayer(view, 1f, 1f);
        playerCharacter.setDispatcherName(playerFrameTag);
        playerCharacter.setVisible(false);
        fallingItems = new BitmapActor[fallingItemCount];

        for (int i = 0; i < fallingItems.length; i++) {
            fallingItems[i] = new BitmapActor(view);
            fallingItems[i].setDispatcherName(fallingItemPrefix + i);
            fallingItems[i].setSize(1f, 1f);
            fallingItems[i].setVisible(false);
        }

        // Paired in and out tweens: the in tweens go from startSize 0 to 1 and the out tweens from
        // 1 to 0.
        backgroundFadeInAnimation = new TweenAnimation(view, background);
        backgroundFadeInAnimation.setDispatcherName(backgroundFadeInAnim);
        backgroundFadeInAnimation.setDuration(backgroundFadeMs);
        backgroundFadeInAnimation.startSize = 0.0F;
        backgroundFadeInAnimation.endSize = 1.0F;
        backgroundFadeOutAnimation = new TweenAnimation(view, background);
        backgroundFadeOutAnimation.setDispatcherName(backgroundFadeOutAnim);
        backgroundFadeOutAnimation.setDuration(backgroundFadeMs);
        backgroundFadeOutAnimation.startSize = 1.0F;
        backgroundFadeOutAnimation.endSize = 0.0F;
        tutorialFadeInAnimation = new TweenAnimation(view, tutorialPanel);
        tutorialFadeInAnimation.setDispatcherName(tutorialFadeInAnim);
        tutorialFadeInAnimation.setDuration(tutorialFadeMs);
        tutorialFadeInAnimation.startSize = 0.0F;
        tutorialFadeInAnimation.endSize = 1.0F;
        tutorialFadeOutAnimation = new TweenAnimation(view, tutorialPanel);
        tutorialFadeOutAnimation.setDispatcherName(tutorialFadeOutAnim);
        tutorialFadeOutAnimation.setDuration(tutorialFadeMs);
        tutorialFadeOutAnimation.startSize = 1.0F;
        tutorialFadeOutAnimation.endSize = 0.0F;
        // Each FINISHED from this tween drives one countdown step in handleAnimationEnd.
        counterFadeOutAnimation = new TweenAnimation(view, startCounterSprite);
        counterFadeOutAnimation.setDispatcherName(counterFadeOutAnim);
        counterFadeOutAnimation.setDuration(counterFadeMs);
        counterFadeOutAnimation.startSize = 1.0F;
        counterFadeOutAnimation.endSize = 0.0F;
        counterFadeOutAnimation.startAlpha = 1.0F;
        counterFadeOutAnimation.startRotation = 1.0F;
        counterFadeOutAnimation.endAlpha = 0.5F;
        counterFadeOutAnimation.endRotation = 0.5F;
        playerEntryAnimation = new TweenAnimation(view, playerCharacter);
        playerEntryAnimation.setDispatcherName(playerEntryAnim);
        playerEntryAnimation.setDuration(playerMoveMs);
        playerExitAnimation = new TweenAnimation(view, playerCharacter);
        playerExitAnimation.setDispatcherName(playerExitAnim);
        playerExitAnimation.setDuration(playerMoveMs);
        scoreFlyOutAnimation = new TweenAnimation(view, scoreBoard);
        scoreFlyOutAnimation.setDispatcherName(scoreFlyOutAnim);
        scoreFlyOutAnimation.setDuration(scoreFlyMs);
        // Timers start here; load and onFail dispose them, so later code calls these ensure
        // methods before using them.
        ensurePlaceHolderTimer();
        ensureNextItemTimer();
        itemsInFlight = new HashMap<>();
        availableItems = new HashMap<>();
        moveAnimsByName = new HashMap<>();
        // Seeded from the clock, so item images, positions, delays and prize shares differ between
        // runs.
        random = new Random(System.currentTimeMillis());
        setVisible(false);
    }

    /**
     * Creates the placeholder timer only when it is missing (after construction or after load
     * nulled it). It is configured with 150 ms and 0 and reports SCHEDULE events; setState(3) and
     * onRelease restart it.
     */
    private void ensurePlaceHolderTimer() {
        if (placeHolderTimer == null) {
            placeHolderTimer = new RepeatingTimer(stageView);
            placeHolderTimer.setDispatcherName(placeHolderTimerTag);
            placeHolderTimer.configure(placeHolderDelayMs, 0);
            placeHolderTimer.addEventListener(ViewEventType.SCHEDULE, this);
        }
    }

    /**
     * The next-item timer is not configured here; dropNextItem sets a fresh random delay and one
     * run before each restart.
     */
    private void ensureNextItemTimer() {
        if (nextItemTimer == null) {
            nextItemTimer = new RepeatingTimer(stageView);
            nextItemTimer.setDispatcherName(nextItemTimerTag);
            nextItemTimer.addEventListener(ViewEventType.FINISHED, this);
        }
    }

    /**
     * A 70 ms timer with one run, made on first use and restarted on each call. Its FINISHED event
     * loads resources when state is below 2 and calls closeIfFinished in state 5.
     */
    private void startSingleTimer() {
        if (singleTimer == null) {
            singleTimer = new RepeatingTimer(stageView);
            singleTimer.setDispatcherName(singleTimerTag);
            singleTimer.configure(singleDelayMs, 1);
            singleTimer.addEventListener(ViewEventType.FINISHED, this);
        }
        singleTimer.markStartTime();
        singleTimer.restart();
    }

    @Override
    protected void layoutChildren() {
        // Children are added in this order. stageItems are inserted later at index i + 1, just
        // after the background, and per-catch actors are appended after winTextPanel.
        addChild(background);
        addChild(loadingImage);
        addChild(startCounterSprite);

        for (int i = 0; i < fallingItems.length; i++) {
            addChild(fallingItems[i]);
        }

        addChild(playerCharacter);
        addChild(tutorialPanel);
        addChild(scoreBoard);
        addChild(winTextPanel);
    }

    @Override
    protected void layout(ScreenResolution rs) {
    }

    // Splits the total win into random per-step amounts; the last step takes what remains
    private void shuffleWinAmounts() {
        // Resets the round flags as well as the amounts, because loadAllResources calls this last
        // to start each round with collecting off and no catches.
        collecting = false;
        resourcesReleased = false;
        collectedCount = 0;
        // One share per catch; the length is getStep(), so 6, 7 or 8.
        winAmounts = new int[getStep()];
        int remainingAmount = resultValue;

        // i counts the draws still to make, from length - 1 down to 1, while j fills slots from 0.
        // The loop stops before the final slot, which takes the remainder.
        for (int i = winAmounts.length - 1, j = 0; j < winAmounts.length - 1; i--) {
            // Each share is drawn from remainingAmount/(2i) up to just below remainingAmount/i.
            // Example: resultValue 600 and 6 steps, so i is 5: 600/5 = 120 and 600/10 = 60, giving
            // nextInt(60) + 60, from 60 to 119. nextInt throws IllegalArgumentException if the two
            // quotients are equal (for example remainingAmount 1 with i 5), and the single-timer
            // handler turns that into onFail.
            winAmounts[j] = random.nextInt(remainingAmount / i - remainingAmount / (i * 2)) + remainingAmount / (i * 2);
            remainingAmount -= winAmounts[j];
            j++;
        }

        // The last slot takes what is left, so the shares always add up to resultValue.
        winAmounts[winAmounts.length - 1] = remainingAmount;
    }

    /**
     * Stops every playing tween and jumps it to its end values, disposes and nulls all three
     * timers, clears the popup's animations, stops stage animators and resets the ambiance sound.
     * onFail calls it before hiding everything.
     */
    @Override
    public void load() {
        // skipToEnd after stop leaves each target at its final values instead of frozen midway.
        if (backgroundFadeInAnimation != null && backgroundFadeInAnimation.isPlaying()) {
            backgroundFadeInAnimation.stop();
            backgroundFadeInAnimation.skipToEnd();
        }

        if (backgroundFadeOutAnimation != null && backgroundFadeOutAnimation.isPlaying()) {
            backgroundFadeOutAnimation.stop();
            backgroundFadeOutAnimation.skipToEnd();
        }

        if (tutorialFadeInAnimation != null && tutorialFadeInAnimation.isPlaying()) {
            tutorialFadeInAnimation.stop();
            tutorialFadeInAnimation.skipToEnd();
        }

        if (tutorialFadeOutAnimation != null && tutorialFadeOutAnimation.isPlaying()) {
            tutorialFadeOutAnimation.stop();
            tutorialFadeOutAnimation.skipToEnd();
        }

        if (counterFadeOutAnimation != null && counterFadeOutAnimation.isPlaying()) {
            counterFadeOutAnimation.stop();
            counterFadeOutAnimation.skipToEnd();
        }

        if (playerEntryAnimation != null && playerEntryAnimation.isPlaying()) {
            playerEntryAnimation.stop();
            playerEntryAnimation.skipToEnd();
        }

        if (playerExitAnimation != null && playerExitAnimation.isPlaying()) {
            playerExitAnimation.stop();
            playerExitAnimation.skipToEnd();
        }

        if (scoreFlyOutAnimation != null && scoreFlyOutAnimation.isPlaying()) {
            scoreFlyOutAnimation.stop();
            scoreFlyOutAnimation.skipToEnd();
        }

        TweenAnimation animation;
        Iterator<TweenAnimation> iterator;
        if (emptyPlaceHolderAnims != null) {
            iterator = emptyPlaceHolderAnims.iterator();

            while (iterator.hasNext()) {
                animation = iterator.next();
                if (animation != null && animation.isPlaying()) {
                    animation.stop();
                    animation.skipToEnd();
                }
            }
        }

        if (fullFadeInAnims != null) {
            iterator = fullFadeInAnims.iterator();

            while (iterator.hasNext()) {
                animation = iterator.next();
                if (animation != null && animation.isPlaying()) {
                    animation.stop();
                    animation.skipToEnd();
                }
            }
        }

        if (fullFadeOutAnims != null) {
            iterator = fullFadeOutAnims.iterator();

            while (iterator.hasNext()) {
                animation = iterator.next();
                if (animation != null && animation.isPlaying()) {
                    animation.stop();
                    animation.skipToEnd();
                }
            }
        }

        if (fallingMoveAnims != null) {
            for (int i = 0; i < fallingMoveAnims.length; i++) {
                TweenAnimation moveAnimation = fallingMoveAnims[i];
                if (moveAnimation != null && moveAnimation.isPlaying()) {
                    moveAnimation.stop();
                    moveAnimation.skipToEnd();
                }
            }
        }

        // The appearance tween exists only after loadAllResources, hence the null check.
        if (itemAppearAnim != null && itemAppearAnim != null && itemAppearAnim.isPlaying()) {
            itemAppearAnim.stop();
            itemAppearAnim.skipToEnd();
        }

        if (winMoveAnims != null) {
            iterator = winMoveAnims.iterator();

            while (iterator.hasNext()) {
                animation = iterator.next();
                if (animation != null && animation.isPlaying()) {
                    animation.stop();
                    animation.skipToEnd();
                }
            }
        }

        // The timers are nulled, not just stopped, so the ensure methods and startSingleTimer
        // build new ones on the next use.
        if (placeHolderTimer != null) {
            placeHolderTimer.dispose();
            placeHolderTimer = null;
        }

        if (nextItemTimer != null) {
            nextItemTimer.dispose();
            nextItemTimer = null;
        }

        if (singleTimer != null) {
            singleTimer.dispose();
            singleTimer = null;
        }

        if (winTextPanel != null) {
            winTextPanel.clearAnimations();
        }

        if (stageItems != null) {
            for (int i = 0; i < stageItems.length; i++) {
                BackgroundAnimator stageItem = stageItems[i];
                if (stageItem != null) {
                    stageItem.stopAll();
                }
            }
        }

        // Resets the looping sound started in loadAllResources or onPause.
        MiniGameManager.INSTANCE.applySoundCommand("sound_collect_ambiance", SoundCommand.RESET);
    }

    /**
     * Restores the screen after an interruption. State 5 goes straight to closing; otherwise
     * timers are rebuilt, stage animators and ambiance restart in states 2 and 3, and the actors
     * for the current state are shown again.
     */
    @Override
    public void onPause() {
        switch (state) {
            // In state 5 no rebuild is needed: if onFinish already released resources the game
            // ends as won, otherwise closeIfFinished decides.
            case 5:
                if (resourcesReleased) {
                    onEnd(true);
                } else {
                    closeIfFinished();
                }

                return;
        }

        // load may have disposed both timers, so they are recreated before any state below uses
        // them.
        ensurePlaceHolderTimer();
        ensureNextItemTimer();
        // Stage animators and ambiance run only during the tutorial (2) and play (3).
        if (stageItems != null && state < 4 && state >= 2) {
            for (int i = 0; i < stageItems.length; i++) {
                BackgroundAnimator backgroundAnimator = stageItems[i];
                backgroundAnimator.resetAll();
            }

            if (MiniGameManager.INSTANCE.loadSounds()) {
                MiniGameManager.INSTANCE.playSound("sound_collect_ambiance", true);
            }
        }

        switch (state) {
            case 2:
                if (tutorialPanel != null) {
                    tutorialFadeInAnimation.skipToEnd();
                    tutorialPanel.setVisible(true);
                } else {
                    setState(3);
                }
                break;
            // Play state: the tutorial is hidden, and if every catch is already made, play is
            // skipped straight to state 4.
            case 3:
                tutorialPanel.setVisible(false);
                if (collectedCount >= getStep()) {
                    setState(4);
                    return;
                }

                // Empty slots exist only after the first placeholder tick, which creates all
                // getStep() of them at once, so every index here is valid.
                int i;
                if (emptyPlaceHolders != null) {
                    for (i = 0; i < getStep(); i++) {
                        emptyPlaceHolderAnims.get(i).skipToEnd();
                        emptyPlaceHolders.get(i).setVisible(true);
                    }
                }

                // Only the slots already caught are shown as full.
                if (fullPlaceHolders != null) {
                    for (i = 0; i < collectedCount; i++) {
                        fullFadeInAnims.get(i).skipToEnd();
                        fullPlaceHolders.get(i).setVisible(true);
                    }
                }

                // Keys are copied to an array first so entries can be removed without changing the
                // map during iteration. Each actor returns to the pool under its tween's key.
                String[] items = new String[itemsInFlight.size()];
                itemsInFlight.keySet().toArray(items);

                for (int j = 0; j < items.length; j++) {
                    String item = items[j];
                    availableItems.put(item, itemsInFlight.remove(item));
                }

                // The entry tween leads to a new 3-2-1 countdown, which turns collecting back on
                // and resumes dropping.
                togglePlayer(true);
                break;
            // End of play: the popup is shown and finished at once, and the loading image and
            // score board are hidden.
            case 4:
                if (winTextPanel != null) {
                    winTextPanel.setVisible(true);
                    winTextPanel.onFinish();
                    winTextPanel.releaseCache();
                }

                if (loadingImage != null) {
                    loadingImage.setVisible(false);
                }

                if (scoreBoard != null) {
                    scoreBoard.setVisible(false);
                }
        }

    }

    /**
     * Collision is polled on every draw, not per event, since falling items move by tween with no
     * per-frame callback here.
     */
    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        if (collecting) {
            checkCollection();
        }

    }

    // Catches falling items that land inside the player's collect area
    private void checkCollection() {
        // Scans every move tween, whether or not its item is in flight; hidden targets are
        // skipped.
        int count = fallingMoveAnims.length;
        int i = 0;

        while (true) {
            if (i >= count) {
                return;
            }

            TweenAnimation animation = fallingMoveAnims[i];
            // A catch needs the item visible, its bottom edge (y plus scaled height) between the
            // top and bottom of the collect area, and its whole width inside the area. Example:
            // character at (400, 100), area x 50, y 20, w 100, h 30; an item 40 wide at x 470 with
            // bottom 125 is caught, since 125 lies in [120, 150] and [470, 510] lies in [450,
            // 550].
            if (animation.getTarget().isVisible() && animation.getTarget().positionY + animation.getTarget().getScaledHeight() >= playerCharacter.positionY + collectAreaY && animation.getTarget().positionY + animation.getTarget().getScaledHeight() <= playerCharacter.positionY + collectAreaY + collectAreaH && animation.getTarget().positionX >= playerCharacter.positionX + collectAreaX && animation.getTarget().positionX + animation.getTarget().getScaledWidth() <= playerCharacter.positionX + collectAreaX + collectAreaW) {
                // The actor is only hidden here; it stays in itemsInFlight until its move tween
                // finishes, and then goes back to the pool.
                animation.getTarget().setVisible(false);
                collisionEffects.get(collectedCount).setFrames(false, winEffectFrames);
                FramesPlayer effect = collisionEffects.get(collectedCount);
                // Centres the effect on the item: x = item x + (item width - effect width) / 2,
                // and the same for y on the next line.
                float x = animation.getTarget().positionX + (animation.getTarget().getScaledWidth() - collisionEffects.get(collectedCount).getScaledWidth()) / 2.0F;
                float y = animation.getTarget().positionY;
                effect.setAlignment(x, y + (animation.getTarget().getScaledHeight() - collisionEffects.get(collectedCount).getScaledHeight()) / 2.0F, HAlign.LEFT, VAlign.TOP);
                collisionEffects.get(collectedCount).reset();
                collisionEffects.get(collectedCount).addEventListener(ViewEventType.FINISHED, this);
                collisionEffects.get(collectedCount).setVisible(true);
                collisionEffects.get(collectedCount).play();
                // Shows this catch's share in the small digit font.
                winValues.get(collectedCount).setValue(winAmounts[collectedCount], smallFontDigits, false);
                TweenAnimation moveAnimation = winMoveAnims.get(collectedCount);
                x = animation.getTarget().positionX + (animation.getTarget().getScaledWidth() - winValues.get(collectedCount).getScaledWidth()) / 2.0F;
                y = animation.getTarget().positionY;
                moveAnimation.setEndPosition(x, y + (animation.getTarget().getScaledHeight() - winValues.get(collectedCount).getScaledHeight()) / 2.0F, HAlign.LEFT, VAlign.TOP);
                // The value's start point is offset from its end point: start y = item y + item
                // height - value height / 2 - 5 * value height. Example: item y 300, height 60,
                // value height 20 gives a start of 250 and an end of 320.
                winMoveAnims.get(collectedCount).setStartPosition(animation.getTarget().positionX + (animation.getTarget().getScaledWidth() - winValues.get(collectedCount).getScaledWidth()) / 2.0F, animation.getTarget().positionY + (animation.getTarget().getScaledHeight() - winValues.get(collectedCount).getScaledHeight() / 2.0F) - winValues.get(collectedCount).getScaledHeight() * 5.0F, HAlign.LEFT, VAlign.TOP);
                winMoveAnims.get(collectedCount).addEventListener(ViewEventType.FINISHED, this);
                winMoveAnims.get(collectedCount).resetToStart();
                winFadeAnims.get(collectedCount).resetToStart();
                winValues.get(collectedCount).setVisible(true);
                winMoveAnims.get(collectedCount).start();
                // The score board total grows by the same share that is shown.
                scoreBoard.addScore(winAmounts[collectedCount]);
                // The full placeholder is placed over the empty one for this catch and fades in;
                // its FINISHED event hides the empty one.
                fullPlaceHolders.get(collectedCount).setBitmap(MiniGameManager.INSTANCE.getBitmap("place_holder_full"), true, fullPlaceHolders.get(collectedCount).getKey());
                fullPlaceHolders.get(collectedCount).setAlignment(emptyPlaceHolders.get(collectedCount).positionX, emptyPlaceHolders.get(collectedCount).positionY, HAlign.LEFT, VAlign.TOP);
                fullFadeInAnims.get(collectedCount).resetToStart();
                fullPlaceHolders.get(collectedCount).setVisible(true);
                fullFadeInAnims.get(collectedCount).start();
                MiniGameManager.INSTANCE.playSound("sound_collect_collision", false);
                // The count advances only after every list has been read at the old index.
                ++collectedCount;
                // On the last catch, collecting stops and the character exits; the exit finishing
                // moves to state 4. Returning at once keeps later tweens in this scan from
                // indexing past the lists.
                if (collectedCount >= getStep()) {
                    AppLog.warnTagged("newminigame", new Object[]{"Disabling Collecting"});
                    collecting = false;
                    togglePlayer(false);
                    return;
                }
            }

            ++i;
        }
    }

    /**
     * Loads only the background and loading image, and passes both names to setPinnedNames;
     * everything else waits for loadAllResources.
     */
    @Override
    public void onStart() {
        AppLog.warnTagged("newminigame", new Object[]{"initial assets loaded"});
        background.setBitmap(MiniGameManager.INSTANCE.getBitmap("mini_game_background"), true, background.getKey());
        loadingImage.setBitmap(MiniGameManager.INSTANCE.getBitmap("loading_image"), true, loadingImage.getKey());
        loadingImage.setAlignment(0.0F, 0.0F, HAlign.CENTER, VAlign.CENTER);
        MiniGameManager.INSTANCE.setPinnedNames(new String[]{"mini_game_background", "loading_image"});
    }

    /**
     * Starts the background tween; its finish leads to onVisible and then the single timer that
     * loads the rest.
     */
    @Override
    public void onResume() {
        AppLog.warnTagged("newminigame", new Object[]{"showing the mini-game initial animation"});
        setVisible(true);
        setState(1);
    }

    /**
     * Restarts the 70 ms single timer each time the game becomes visible; what its finish does
     * depends on state.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        startSingleTimer();
    }

    /**
     * Fades the background out; that tween's FINISHED event calls onEnd(true).
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        AppLog.warnTagged("newminigame", new Object[]{"fading out the minigame background"});
        backgroundFadeOutAnimation.addEventListener(ViewEventType.FINISHED, this);
        backgroundFadeOutAnimation.resetToStart();
        loadingImage.setVisible(false);
        backgroundFadeOutAnimation.start();
    }

    /**
     * Loads every bitmap, builds the per-catch actors and tweens, refills the falling pool and
     * splits the prize. It runs from the single timer's handler, which catches any Throwable from
     * here and calls onFail.
     */
    public void loadAllResources() {
        AppLog.warnTagged("newminigame", new Object[]{"Loading All Resources"});
        BackgroundAnimation[] backgroundAnimations = MiniGameManager.INSTANCE.getExtraComponents();
        // Stage animators are built only once; later calls only reload their frames.
        if (backgroundAnimations != null && stageItems == null) {
            stageItems = new BackgroundAnimator[backgroundAnimations.length];

            for (int i = 0; i < stageItems.length; i++) {
                stageItems[i] = new BackgroundAnimator(stageView, gameData, i, backgroundAnimations[i]);
                addChild(i + 1, stageItems[i]);
            }
        }

        BackgroundAnimator backgroundAnimator;
        if (stageItems != null) {
            for (int i = 0; i < stageItems.length; i++) {
                backgroundAnimator = stageItems[i];
                backgroundAnimator.loadFrames();
            }
        }

        int i;
        // Arrays are allocated only when null and keep their first length. close3 nulls them, so
        // the next load allocates them again with current settings.
        if (endPopupNumbers == null) {
            endPopupNumbers = new Bitmap[4];
        }

        for (i = 0; i < endPopupNumbers.length; i++) {
            endPopupNumbers[i] = MiniGameManager.INSTANCE.getBitmap("end_popup_num" + i);
        }

        if (smallFontDigits == null) {
            smallFontDigits = new Bitmap[10];
        }

        for (i = 0; i < smallFontDigits.length; i++) {
            smallFontDigits[i] = MiniGameManager.INSTANCE.getBitmap("small_font_" + i);
        }

        // The tutorial, popup and score board all take their numbers from the same resultValue
        // that shuffleWinAmounts splits.
        tutorialPanel.loadTutorial(getEndText());
        winTextPanel.loadAmount(resultValue);
        scoreBoard.setupDigits(resultValue, smallFontDigits);
        if (playerFrames == null) {
            playerFrames = new Bitmap[MiniGameManager.INSTANCE.getIntValue("NumberOfCharacterFrames")];
        }

        for (i = 0; i < playerFrames.length; i++) {
            playerFrames[i] = MiniGameManager.INSTANCE.getBitmap("player_image_" + i);
        }

        playerCharacter.setFrames(false, playerFrames);
        // The collect area comes from the first frame's pixel size. Example: CollectAreaXPercent
        // 25 on a 200-pixel-wide frame gives collectAreaX = 50.
        collectAreaX = MiniGameManager.INSTANCE.getFloatValue("CollectAreaXPercent") * (float) playerFrames[0].getWidth() / 100.0F;
        collectAreaY = MiniGameManager.INSTANCE.getFloatValue("CollectAreaYPercent") * (float) playerFrames[0].getHeight() / 100.0F;
        collectAreaW = MiniGameManager.INSTANCE.getFloatValue("CollectAreaWPercent") * (float) playerFrames[0].getWidth() / 100.0F;
        collectAreaH = MiniGameManager.INSTANCE.getFloatValue("CollectAreaHPercent") * (float) playerFrames[0].getHeight() / 100.0F;
        if (collectibleItemImages == null) {
            collectibleItemImages = new Bitmap[MiniGameManager.INSTANCE.getIntValue("NumberOfCollectibleItems")];
        }

        for (i = 0; i < collectibleItemImages.length; i++) {
            collectibleItemImages[i] = MiniGameManager.INSTANCE.getBitmap("collectible_item_" + i);
        }

        // Every round starts with all four actors free and none in flight.
        itemsInFlight.clear();
        availableItems.clear();

        for (i = 0; i < fallingItems.length; i++) {
            availableItems.put(fallingItems[i].getKey(), fallingItems[i]);
        }

        // The appearance tween is given 1 ms and dropNextItem calls skipToEnd, so its values are
        // applied at once rather than animated.
        if (itemAppearAnim == null) {
            itemAppearAnim = new TweenAnimation(stageView, this);
        }

        itemAppearAnim.setDispatcherName(fallingAppearAnim);
        itemAppearAnim.setDuration(1L);
        if (fallingMoveAnims == null) {
            fallingMoveAnims = new TweenAnimation[fallingItemCount];
        }

        // New move tweens replace the old ones on each load, and moveAnimsByName is overwritten
        // with them, so the pool keys stay tied to the current tweens.
        for (i = 0; i < fallingMoveAnims.length; i++) {
            fallingMoveAnims[i] = new TweenAnimation(stageView, fallingItems[i]);
            fallingMoveAnims[i].setDispatcherName(fallingMoveAnim + i);
            moveAnimsByName.put(fallingItems[i].getKey(), fallingMoveAnims[i]);
        }

        if (winEffectFrames == null) {
            winEffectFrames = new Bitmap[MiniGameManager.INSTANCE.getIntValue("NumberOfCollectingEffectFrames")];
        }

        for (i = 0; i < winEffectFrames.length; i++) {
            winEffectFrames[i] = MiniGameManager.INSTANCE.getBitmap("win_effect_" + i);
        }

        if (collisionEffects == null) {
            collisionEffects = new ArrayList<>();
        }

        // The per-catch lists only grow: entries are added up to getStep(), and entries past the
        // current step stay unused.
        int step = getStep();
        int size;
        if (step > collisionEffects.size()) {
            for (size = collisionEffects.size(); size < step; size++) {
                FramesPlayer framesPlayer = new FramesPlayer(stageView, winEffectFrames[0].getWidth(), winEffectFrames[0].getHeight());
                framesPlayer.setDispatcherName(collisionEffectPrefix + size);
                framesPlayer.loop = false;
                framesPlayer.setFps(MiniGameManager.INSTANCE.getIntValue("CollectingEffectFPS"));
                framesPlayer.addEventListener(ViewEventType.FINISHED, this);
                framesPlayer.setVisible(false);
                addChild(framesPlayer);
                collisionEffects.add(framesPlayer);
            }
        }

        if (winValues == null) {
            winValues = new ArrayList<>();
        }

        if (winMoveAnims == null) {
            winMoveAnims = new ArrayList<>();
        }

        if (winFadeAnims == null) {
            winFadeAnims = new ArrayList<>();
        }

        TweenAnimation moveAnimation;
        if (step > winValues.size()) {
            for (size = winValues.size(); size < step; size++) {
                ScoreDigits val = new ScoreDigits(stageView);
                val.setDispatcherName(winValuesIdPrefix + size);
                addChild(val);
                winValues.add(val);
                moveAnimation = new TweenAnimation(stageView, val);
                moveAnimation.setDispatcherName(winMoveAnim + size);
                moveAnimation.addEventListener(ViewEventType.FINISHED, this);
                moveAnimation.setDuration(winMoveMs);
                winMoveAnims.add(moveAnimation);
                TweenAnimation fadeAnimation = new TweenAnimation(stageView, val);
                fadeAnimation.setDispatcherName(winFadeOutAnim + size);
                fadeAnimation.setDuration(winFadeMs);
                fadeAnimation.startSize = 1.0F;
                fadeAnimation.endSize = 0.0F;
                winFadeAnims.add(fadeAnimation);
            }
        }

        // Ambiance plays only when the manager reports that sounds loaded.
        if (MiniGameManager.INSTANCE.loadSounds()) {
            MiniGameManager.INSTANCE.playSound("sound_collect_ambiance", true);
        }

        // Must run after getStep() can be read, and it resets collecting and collectedCount for
        // the new round.
        shuffleWinAmounts();
    }

    /**
     * Macro type 4 is a touch and goes to onTouch; type 5 is a view event from a tween or timer.
     * Other types are ignored.
     */
    @Override
    public void onEvent(Event e) {
        switch (e.getMacroType2()) {
            case 4:
                onTouch((TouchEvent) e);
                break;
            case 5:
                ViewEvent viewEvent = (ViewEvent) e;
                handleAnimationEnd(viewEvent);
        }

    }

    /**
     * Routes each FINISHED or SCHEDULE event by its target's key, compared with the dispatcher
     * names set in this class. Exact names use equals and indexed names use startsWith. Keys that
     * match nothing, such as the empty-placeholder tweens, are ignored.
     */
    private void handleAnimationEnd(ViewEvent vEvent) {
        switch (vEvent.getType11()) {
            case FINISHED:
                if (vEvent.getTarget().getKey().equals(backgroundFadeInAnim)) {
                    backgroundFadeInAnimation.onUpdate();
                    // onVisible, overridden here, starts the 70 ms single timer, and that
                    // timer's finish loads the resources.
                    onVisible();
                } else {
                    // The background has faded out, so the game ends as won.
                    if (vEvent.getTarget().getKey().equals(backgroundFadeOutAnim)) {
                        onEnd(true);
                    } else {
                        // Before the tutorial, the timer triggers the full load; in state 5 it
                        // triggers closing.
                        if (vEvent.getTarget().getKey().equals(singleTimerTag)) {
                            if (state < 2) {
                                try {
                                    loadAllResources();
                                    AppLog.warnTagged("newminigame", new Object[]{"Tutorial SHOW animation started"});
                                    loadingImage.setVisible(false);
                                    setState(2);
                                } catch (Throwable error) {
                                    AppLog.warnTagged("newminigame", new Object[]{"Exception during the mini-game resource-loading: " + error.getMessage()});
                                    MiniGameManager.INSTANCE.logException(error, "Exception during the mini-game resource-loading: " + error.getMessage());
                                    onFail();
                                }
                            } else if (state == 5) {
                                closeIfFinished();
                            }
                        } else {
                            if (vEvent.getTarget().getKey().equals(tutorialFadeInAnim)) {
                                tutorialFadeInAnimation.onUpdate();
                            } else {
                                if (vEvent.getTarget().getKey().equals(tutorialFadeOutAnim)) {
                                    tutorialFadeOutAnimation.onUpdate();
                                    AppLog.warnTagged("newminigame", new Object[]{"Tutorial HIDE animation finished"});
                                    tutorialPanel.setVisible(false);
                                } else {
                                    // Countdown: the player entry starts at 3; each finish lowers
                                    // the value and shows the next number (2, then 1), and
                                    // reaching 0 starts collecting and the first drop.
                                    if (vEvent.getTarget().getKey().equals(counterFadeOutAnim)) {
                                        --startCounter;
                                        if (startCounter == 0) {
                                            counterFadeOutAnimation.onUpdate();
                                            collecting = true;
                                            dropNextItem();
                                        } else {
                                            showCounter(startCounter);
                                        }
                                    } else {
                                        // The character has arrived, so the 3-2-1 countdown
                                        // starts.
                                        if (vEvent.getTarget().getKey().equals(playerEntryAnim)) {
                                            playerEntryAnimation.onUpdate();
                                            startCounter = 3;
                                            showCounter(3);
                                        } else {
                                            // The character has left, so play moves to state 4.
                                            if (vEvent.getTarget().getKey().equals(playerExitAnim)) {
                                                playerExitAnimation.onUpdate();
                                                setState(4);
                                            } else {
                                                BitmapActor item;
                                                // The random delay after a drop has passed, so the
                                                // next item falls.
                                                if (vEvent.getTarget().getKey().startsWith(nextItemTimerTag)) {
                                                    dropNextItem();
                                                } else {
                                                    // The key is the move tween's, which is how
                                                    // itemsInFlight was keyed. When collecting is off,
                                                    // the actor is hidden but left out of the pool, so
                                                    // no more drops can start.
                                                    if (vEvent.getTarget().getKey().startsWith(fallingMoveAnim)) {
                                                        item = itemsInFlight.remove(vEvent.getTarget().getKey());
                                                        item.setVisible(false);
                                                        if (collecting) {
                                                            availableItems.put(item.getKey(), item);
                                                            // A drop requested while the pool was empty happens
                                                            // now that an actor is free.
                                                            if (pendingItemDrop) {
                                                                pendingItemDrop = false;
                                                                dropNextItem();
                                                            }
                                                        }
                                                    } else {
                                                        // The hit effect played once; it is hidden until the
                                                        // next catch reuses it.
                                                        if (vEvent.getTarget().getKey().startsWith(collisionEffectPrefix)) {
                                                            vEvent.getTarget().onUpdate();
                                                            ((FramesPlayer) vEvent.getTarget()).setVisible(false);
                                                        } else {
                                                            // The index comes from the key's last character,
                                                            // which works because getStep() is at most 8, so
                                                            // indices run 0 to 7. The matching fade tween starts
                                                            // when the value has arrived.
                                                            if (vEvent.getTarget().getKey().startsWith(winMoveAnim)) {
                                                                vEvent.getTarget().onUpdate();
                                                                String key = vEvent.getTarget().getKey();
                                                                int index = Integer.valueOf(key.substring(key.length() - 1));
                                                                winFadeAnims.get(index).start();
                                                            } else {
                                                                if (vEvent.getTarget().getKey().startsWith(winFadeOutAnim)) {
                                                                    vEvent.getTarget().onUpdate();
                                                                } else {
                                                                    // Only the slot-0 fade ends the sequence, because
                                                                    // state 4 counts slots down from getStep() - 1 to 0.
                                                                    // By then showFullPlaceHolder(0) has set state 5, so
                                                                    // the single timer's finish calls closeIfFinished.
                                                                    if (vEvent.getTarget().getKey().startsWith(fullFadeOutAnim)) {
                                                                        if (vEvent.getTarget().getKey().endsWith("0")) {
                                                                            if (stageItems != null) {
                                                                                for (int i = 0; i < stageItems.length; i++) {
                                                                                    BackgroundAnimator stageItem = stageItems[i];
                                                                                    stageItem.stop(true);
                                                                                }
                                                                            }

                                                                            startSingleTimer();
                                                                        }
                                                                    } else {
                                                                        if (vEvent.getTarget().getKey().equals(scoreFlyOutAnim)) {
                                                                            vEvent.getTarget().onUpdate();
                                                                            scoreBoard.setVisible(false);
                                                                        } else {
                                                                            // Once a full slot has faded in, the empty slot
                                                                            // under the latest catch is hidden.
                                                                            if (vEvent.getTarget().getKey().startsWith(fullFadeInAnim) && collectedCount > 0) {
                                                                                emptyPlaceHolders.get(collectedCount - 1).setVisible(false);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Placeholder ticks count up in state 3 and down in state 4; other states ignore them.
            case SCHEDULE:
                if (vEvent.getTarget().getKey().equals(placeHolderTimerTag)) {
                    if (state == 3) {
                        updateEmptyPlaceHolder(placeHolderIndex);
                        // The score board appears together with the first empty slot.
                        if (placeHolderIndex == 0) {
                            showScoreBoard();
                        }

                        ++placeHolderIndex;
                        // After the last slot appears, the timer stops and the character enters,
                        // which starts the countdown.
                        if (placeHolderIndex == getStep()) {
                            placeHolderTimer.stopTimer();
                            togglePlayer(true);
                        }
                    } else {
                        // Example with 6 steps: the cursor is 6 after state 3, so ticks show slots
                        // 5, 4, 3, 2, 1 and 0, and the next tick reaches -1 and stops the timer.
                        if (state == 4) {
                            --placeHolderIndex;
                            if (placeHolderIndex >= 0) {
                                showFullPlaceHolder(placeHolderIndex);
                            } else {
                                placeHolderTimer.stopTimer();
                            }
                        }
                    }
                }
        }

    }

    /**
     * Aborts the round. With the overlay visible it only hides the game; otherwise it stops
     * everything, hides each actor, shows the loading image, releases resources and advances the
     * coin step. Both paths end the game as lost and set ready.
     */
    @Override
    public void onFail() {
        if (gameData.miniGameOverlay.isVisible()) {
            setVisible(false);
        } else {
            // load stops tweens and disposes timers first, so nothing reshows an actor after the
            // hiding below.
            load();
            if (tutorialPanel != null && tutorialPanel.isVisible()) {
                tutorialPanel.setVisible(false);
            }

            if (winTextPanel != null && winTextPanel.isVisible()) {
                winTextPanel.clearAnimations();
                winTextPanel.setVisible(false);
            }

            if (scoreBoard != null && scoreBoard.isVisible()) {
                scoreBoard.hideBoard();
                scoreBoard.setVisible(false);
            }

            if (tutorialPanel != null && tutorialPanel.isVisible()) {
                tutorialPanel.setVisible(false);
            }

            if (startCounterSprite != null && startCounterSprite.isVisible()) {
                startCounterSprite.setVisible(false);
            }

            if (playerCharacter != null && playerCharacter.isVisible()) {
                playerCharacter.setVisible(false);
            }

            BitmapActor bitmapActor;
            Iterator<BitmapActor> actorIterator;
            if (emptyPlaceHolders != null) {
                actorIterator = emptyPlaceHolders.iterator();

                while (actorIterator.hasNext()) {
                    bitmapActor = actorIterator.next();
                    if (bitmapActor != null && bitmapActor.isVisible()) {
                        bitmapActor.setVisible(false);
                    }
                }
            }

            if (fullPlaceHolders != null) {
                actorIterator = fullPlaceHolders.iterator();

                while (actorIterator.hasNext()) {
                    bitmapActor = actorIterator.next();
                    if (bitmapActor != null && bitmapActor.isVisible()) {
                        bitmapActor.setVisible(false);
                    }
                }
            }

            if (fallingItems != null) {
                for (int i = 0; i < fallingItems.length; i++) {
                    if (fallingItems[i] != null && fallingItems[i].isVisible()) {
                        fallingItems[i].setVisible(false);
                    }
                }
            }

            if (collisionEffects != null) {
                Iterator<FramesPlayer> effectIterator = collisionEffects.iterator();

                while (effectIterator.hasNext()) {
                    FramesPlayer effect = effectIterator.next();
                    if (effect != null && effect.isVisible()) {
                        effect.setVisible(false);
                    }
                }
            }

            if (winValues != null) {
                Iterator<ScoreDigits> valueIterator = winValues.iterator();

                while (valueIterator.hasNext()) {
                    ScoreDigits winValue = valueIterator.next();
                    if (winValue != null && winValue.isVisible()) {
                        winValue.setVisible(false);
                    }
                }
            }

            if (loadingImage != null && !loadingImage.isVisible()) {
                loadingImage.setVisible(true);
            }

            // onFinish frees bitmaps only when releaseOnFinish is set.
            onFinish();
            gameData.nextCoinStep(true);
        }

        // Runs on both paths, so the game always ends in state 0 and never requests a spin result
        // from here.
        onEnd(false);
        gameData.ready = true;
    }

    /**
     * Shared ending: hides the game, frees the two initial bitmaps and the manager's assets, and
     * returns to state 0. Only a win requests the spin result.
     */
    @Override
    protected void onEnd(boolean win) {
        if (backgroundFadeOutAnimation != null) {
            backgroundFadeOutAnimation.onUpdate();
        }

        setVisible(false);
        background.releaseBitmap();
        loadingImage.releaseBitmap();
        MiniGameManager.INSTANCE.clearAssets();
        // setState has no branch for 0, so this only records the state.
        setState(0);
        if (win) {
            gameData.requestSpinResult();
        }

    }

    /**
     * Handles dragging. pointerId 0 records the x where the drag starts, and 2 moves the character
     * horizontally by the distance since the last recorded x, within the margins.
     */
    private void onTouch(TouchEvent e) {
        if (e.getType10() == TouchType.TOUCH_EVENT) {
            switch (e.pointerId) {
                case 0:
                    touchStartX = e.x;
                    break;
                case 2:
                    boolean canMove;
                    // Example: touchStartX 100, e.x 130, character at x 850 and 100 wide,
                    // indicator width 1000, offsetX 40. Then 850 + 100 + 30 = 980 > 960, so the
                    // move is refused.
                    if (e.x > touchStartX) {
                        canMove = !(playerCharacter.positionX + playerCharacter.getScaledWidth() + (e.x - touchStartX) > gameData.getIndicatorWidth() - offsetX);
                    } else {
                        canMove = !(playerCharacter.positionX - (touchStartX - e.x) < offsetX);
                    }

                    // touchStartX changes only when a move is applied, so after a refused move the
                    // next one is measured from the older x.
                    if (canMove) {
                        playerCharacter.translate(e.x - touchStartX, 0.0F);
                        touchStartX = e.x;
                    }
            }
        }

    }

    /**
     * Frees bitmaps, caches and sounds only when releaseOnFinish is set. The flag set at the end
     * lets onPause in state 5 end the game directly.
     */
    @Override
    public void onFinish() {
        if (releaseOnFinish) {
            AppLog.warnTagged("newminigame", new Object[]{"Removing unneeded resources"});
            if (startCounterSprite != null) {
                startCounterSprite.releaseBitmap();
            }

            if (fallingItems != null) {
                for (int i = 0; i < fallingItems.length; i++) {
                    fallingItems[i].releaseBitmap();
                }
            }

            if (tutorialPanel != null) {
                tutorialPanel.releaseCache();
            }

            if (winTextPanel != null) {
                winTextPanel.disposeResources();
            }

            if (playerCharacter != null) {
                playerCharacter.releaseBitmap();
            }

            Iterator<BitmapActor> actorIterator;
            BitmapActor bitmapActor;
            if (emptyPlaceHolders != null) {
                actorIterator = emptyPlaceHolders.iterator();

                while (actorIterator.hasNext()) {
                    bitmapActor = actorIterator.next();
                    bitmapActor.releaseBitmap();
                }
            }

            if (fullPlaceHolders != null) {
                actorIterator = fullPlaceHolders.iterator();

                while (actorIterator.hasNext()) {
                    bitmapActor = actorIterator.next();
                    bitmapActor.releaseBitmap();
                }
            }

            if (collisionEffects != null) {
                Iterator<FramesPlayer> effectIterator = collisionEffects.iterator();

                while (effectIterator.hasNext()) {
                    FramesPlayer effect = effectIterator.next();
                    effect.releaseBitmap();
                }
            }

            if (winValues != null) {
                Iterator<ScoreDigits> valueIterator = winValues.iterator();

                while (valueIterator.hasNext()) {
                    ScoreDigits winValue = valueIterator.next();
                    winValue.releaseCache();
                }
            }

            MiniGameManager.INSTANCE.releaseUnusedImages();
            MiniGameManager.INSTANCE.unloadSounds();
            resourcesReleased = true;
        }
    }

    /**
     * Catch count from the number of prizes: 2 prizes give 7, 3 give 8, anything else gives 6.
     * Every per-catch list and winAmounts use this length.
     */
    @Override
    protected int getStep() {
        int retStep;
        switch (endGameData.miniGamePrizes.length) {
            case 2:
                retStep = 7;
                break;
            case 3:
                retStep = 8;
                break;
            default:
                retStep = 6;
        }

        return retStep;
    }

    /**
     * Runs the side effects for the new state, then stores it. No branch reads the old state; 0
     * and 5 only record the value.
     */
    public void setState(int newState) {
        switch (newState) {
            case 1:
                // Adds the FINISHED listener each time so the fade-in's end reaches
                // handleAnimationEnd, which then calls onVisible.
                backgroundFadeInAnimation.resetToStart();
                backgroundFadeInAnimation.addEventListener(ViewEventType.FINISHED, this);
                background.setVisible(true);
                loadingImage.setVisible(true);
                backgroundFadeInAnimation.start();
                break;
            case 2:
                tutorialFadeInAnimation.resetToStart();
                tutorialFadeInAnimation.addEventListener(ViewEventType.FINISHED, this);
                tutorialPanel.setVisible(true);
                tutorialFadeInAnimation.start();
                if (stageItems != null) {
                    for (int i = 0; i < stageItems.length; i++) {
                        BackgroundAnimator stageItem = stageItems[i];
                        stageItem.start();
                    }
                }
                break;
            // The tutorial fades out and placeholders start from 0 on a restarted timer; the
            // timer's ticks lead to the character's entry.
            case 3:
                tutorialFadeOutAnimation.addEventListener(ViewEventType.FINISHED, this);
                tutorialFadeOutAnimation.start();
                placeHolderIndex = 0;
                ensurePlaceHolderTimer();
                placeHolderTimer.restart();
                break;
            // Hides the character and the empty slots. emptyPlaceHolderAnims must already hold
            // getStep() entries, which the first placeholder tick in state 3 guarantees.
            case 4:
                playerCharacter.setVisible(false);
                playerCharacter.play();
                if (stageItems != null) {
                    for (int i = 0; i < stageItems.length; i++) {
                        BackgroundAnimator stageItem = stageItems[i];
                        stageItem.stop(false);
                    }
                }

                winTextPanel.releaseCache();

                for (int i = 0; i < getStep(); i++) {
                    emptyPlaceHolderAnims.get(i).onUpdate();
                    emptyPlaceHolders.get(i).setVisible(false);
                }
        }

        state = newState;
    }

    /**
     * The tutorial's start button calls this.
     */
    @Override
    protected void onTick() {
        // Called by the tutorial's start button; see setState(3) for what follows.
        setState(3);
        AppLog.warnTagged("newminigame", new Object[]{"Hiding the tutorial and starting the game"});
    }

    /**
     * Shows one countdown number (3, 2 or 1) centred, with its sound, and starts the counter
     * tween, whose finish calls back here with the next value. The character is made touchable
     * here, so it can be dragged during the countdown.
     */
    private void showCounter(int count) {
        startCounter = count;
        startCounterSprite.setBitmap(endPopupNumbers[count], true, startCounterSprite.getKey());
        counterFadeOutAnimation.resetToStart();
        startCounterSprite.setAlignment(0.0F, 0.0F, HAlign.CENTER, VAlign.CENTER);
        // Pivots at the sprite's centre, so the counter tween's values act around the middle of
        // the number.
        startCounterSprite.scalePivotX = startCounterSprite.getScaledWidth() / 2.0F;
        startCounterSprite.scalePivotY = startCounterSprite.getScaledHeight() / 2.0F;
        counterFadeOutAnimation.addEventListener(ViewEventType.FINISHED, this);
        startCounterSprite.setVisible(true);
        switch (startCounter) {
            case 1:
                MiniGameManager.INSTANCE.playSound("sound_collect_counter_1", false);
                break;
            case 2:
                MiniGameManager.INSTANCE.playSound("sound_collect_counter_2", false);
                break;
            case 3:
                MiniGameManager.INSTANCE.playSound("sound_collect_counter_3", false);
        }

        counterFadeOutAnimation.start();
        playerCharacter.addEventListener(TouchType.TOUCH_EVENT, this);
        playerCharacter.enabled = true;
    }

    /**
     * With goIn true and no entry running, plays the entry tween. Otherwise, if the character is
     * visible and no exit is running, plays the exit tween. This means goIn true during a running
     * entry also reaches the exit branch.
     */
    private void togglePlayer(boolean goIn) {
        if (goIn && !playerEntryAnimation.isPlaying()) {
            playerCharacter.setFrames(false, playerFrames);
            playerCharacter.setFps(MiniGameManager.INSTANCE.getIntValue("CharacterFPS"));
            playerCharacter.loop = true;
            // The entry runs between (offsetX, offsetY) and (offsetX - character width, offsetY),
            // bottom-left aligned, with scale 2.
            playerEntryAnimation.setEndPosition((float) (-playerCharacter.getScaledWidth()) + offsetX, offsetY, HAlign.LEFT, VAlign.BOTTOM);
            playerEntryAnimation.setStartPosition(offsetX, offsetY, HAlign.LEFT, VAlign.BOTTOM);
            playerEntryAnimation.scale = 2.0F;
            playerEntryAnimation.resetToStart();
            playerCharacter.setVisible(true);
            playerCharacter.play();
            playerEntryAnimation.addEventListener(ViewEventType.FINISHED, this);
            playerEntryAnimation.start();
        } else if (playerCharacter.isVisible() && !playerExitAnimation.isPlaying()) {
            // Touch is switched off before the exit so the character cannot be dragged while it
            // leaves.
            playerCharacter.enabled = false;
            playerCharacter.onUpdate();
            // The exit tween runs between the character's current position and the entry tween's
            // end point.
            playerExitAnimation.setEndPosition(playerCharacter.positionX, playerCharacter.positionY, HAlign.LEFT, VAlign.TOP);
            playerExitAnimation.setStartPosition((float) (-playerCharacter.getScaledWidth()) + offsetX, offsetY, HAlign.LEFT, VAlign.BOTTOM);
            playerExitAnimation.scale = 0.0F;
            playerExitAnimation.resetToStart();
            playerExitAnimation.addEventListener(ViewEventType.FINISHED, this);
            playerExitAnimation.start();
        }

    }

    /**
     * Starts the score board tween at most once at a time, between x = indicator width - offsetX
     * and the board's current position; its finish hides the board.
     */
    private void flyOutScoreBoard() {
        if (scoreBoard != null && scoreFlyOutAnimation != null && !scoreFlyOutAnimation.isPlaying()) {
            scoreFlyOutAnimation.setEndPosition(scoreBoard.positionX, scoreBoard.positionY, HAlign.LEFT, VAlign.TOP);
            scoreFlyOutAnimation.setStartPosition((float) gameData.getIndicatorWidth() - offsetX, scoreBoard.positionY, HAlign.LEFT, VAlign.TOP);
            scoreFlyOutAnimation.scale = 0.0F;
            scoreFlyOutAnimation.addEventListener(ViewEventType.FINISHED, this);
            scoreFlyOutAnimation.resetToStart();
            scoreFlyOutAnimation.start();
        }

    }

    /**
     * Shows empty slot index with a start-size tween. The first call creates all getStep() empty
     * and full slots with their tweens, so later calls and the state 3 and 4 code can index any
     * slot.
     */
    private void updateEmptyPlaceHolder(int index) {
        int count = getStep();
        if (emptyPlaceHolders == null) {
            emptyPlaceHolders = new ArrayList<>();
        }

        if (emptyPlaceHolderAnims == null) {
            emptyPlaceHolderAnims = new ArrayList<>();
        }

        int i;
        BitmapActor bitmapActor;
        if (count > emptyPlaceHolders.size()) {
            for (i = emptyPlaceHolders.size(); i < count; i++) {
                bitmapActor = new BitmapActor(stageView);
                bitmapActor.setDispatcherName(emptyPlaceHolderPrefix + i);
                bitmapActor.setSize(1.0F, 1.0F);
                bitmapActor.setVisible(false);
                addChild(bitmapActor);
                emptyPlaceHolders.add(bitmapActor);
                TweenAnimation animation = new TweenAnimation(stageView, bitmapActor);
                animation.setDispatcherName(emptyPlaceHolderAnim + i);
                animation.setDuration(emptyAnimMs);
                animation.addEventListener(ViewEventType.FINISHED, this);
                animation.startSize = 0.0F;
                animation.endSize = 1.0F;
                emptyPlaceHolderAnims.add(animation);
            }
        }

        if (fullPlaceHolders == null) {
            fullPlaceHolders = new ArrayList<>();
        }

        if (fullFadeInAnims == null) {
            fullFadeInAnims = new ArrayList<>();
        }

        if (fullFadeOutAnims == null) {
            fullFadeOutAnims = new ArrayList<>();
        }

        if (count > fullPlaceHolders.size()) {
            for (i = fullPlaceHolders.size(); i < count; i++) {
                bitmapActor = new BitmapActor(stageView);
                bitmapActor.setDispatcherName(fullPlaceHolderPrefix + i);
                bitmapActor.setSize(1.0F, 1.0F);
                bitmapActor.setVisible(false);
                addChild(bitmapActor);
                fullPlaceHolders.add(bitmapActor);
                TweenAnimation fadeInAnimation = new TweenAnimation(stageView, bitmapActor);
                fadeInAnimation.setDispatcherName(fullFadeInAnim + i);
                fadeInAnimation.setDuration(fullFadeInMs);
                fadeInAnimation.addEventListener(ViewEventType.FINISHED, this);
                fadeInAnimation.startSize = 0.0F;
                fadeInAnimation.endSize = 1.0F;
                fullFadeInAnims.add(fadeInAnimation);
                TweenAnimation fadeOutAnimation = new TweenAnimation(stageView, bitmapActor);
                fadeOutAnimation.setDispatcherName(fullFadeOutAnim + i);
                fadeOutAnimation.setDuration(fullFadeOutMs);
                fadeOutAnimation.addEventListener(ViewEventType.FINISHED, this);
                fadeOutAnimation.startSize = 1.0F;
                fadeOutAnimation.endSize = 0.0F;
                fullFadeOutAnims.add(fadeOutAnimation);
            }
        }

        emptyPlaceHolders.get(index).setBitmap(MiniGameManager.INSTANCE.getBitmap("place_holder_empty"), true, emptyPlaceHolders.get(index).getKey());
        // Slots sit in a row: x = offsetX + gap + (slot width + gap) * index, with the gap = 1.5%
        // of background width. Example: background 1000 wide and slots 60 wide give a gap of 15,
        // so slot 2 is at offsetX + 165.
        emptyPlaceHolders.get(index).setAlignment(offsetX + background.getScaledWidth() * placeHolderSpacing + (emptyPlaceHolders.get(index).getScaledWidth() + background.getScaledWidth() * placeHolderSpacing) * (float) index, offsetY + background.getScaledHeight() * placeHolderOffsetY, HAlign.LEFT, VAlign.TOP);
        emptyPlaceHolderAnims.get(index).resetToStart();
        emptyPlaceHolders.get(index).setVisible(true);
        emptyPlaceHolderAnims.get(index).start();
    }

    /**
     * The board uses the same margins as the slots, but aligned to the right instead of the left.
     */
    private void showScoreBoard() {
        scoreBoard.setAlignment(offsetX + background.getScaledWidth() * placeHolderSpacing, offsetY + background.getScaledHeight() * placeHolderOffsetY, HAlign.RIGHT, VAlign.TOP);
        scoreBoard.showBoard();
    }

    /**
     * Starts the fade-out of one full slot; slot 0 is the last in the countdown, so it also moves
     * the game to state 5.
     */
    private void showFullPlaceHolder(int index) {
        if (index == 0) {
            setState(5);
        }

        fullFadeOutAnims.get(index).start();
    }

    // Drops a free item from a random x, alternating between the left and right halves of the screen
    private void dropNextItem() {
        if (!availableItems.isEmpty()) {
            // Takes whichever key the HashMap lists first, so the order of actors is not fixed.
            BitmapActor item = availableItems.remove(availableItems.keySet().toArray()[0]);
            // The image index is in range while the configured item count equals the array length
            // set in loadAllResources.
            int index = random.nextInt(MiniGameManager.INSTANCE.getIntValue("NumberOfCollectibleItems"));
            item.setBitmap(collectibleItemImages[index], true, item.getKey());
            // Rotation and scale pivots at the item's centre.
            item.pivotX = item.getScaledWidth() / 2.0F;
            item.pivotY = item.getScaledHeight() / 2.0F;
            item.scalePivotX = item.getScaledWidth() / 2.0F;
            item.scalePivotY = item.getScaledHeight() / 2.0F;
            // The appearance tween jumps to its end values at once, giving the item a random endZ
            // from -20 to 19.
            itemAppearAnim.setTarget(item);
            itemAppearAnim.startZ = 0.0F;
            itemAppearAnim.endZ = (float) (random.nextInt(dropWobbleRange * 2) - dropWobbleRange);
            itemAppearAnim.startAlpha = 1.0F;
            itemAppearAnim.startRotation = 1.0F;
            itemAppearAnim.skipToEnd();
            TweenAnimation animation = moveAnimsByName.get(item.getKey());
            animation.setDuration(fallDurationMs);
            int pathStart;
            // When the flag is true, x is drawn from [offsetX + collectAreaX, width/2 - item
            // width); otherwise from [width/2, last catchable x). Both ranges keep the item inside
            // the collect area at one of the character's positions.
            if (spawnRight) {
                pathStart = (int) (offsetX + collectAreaX);
            } else {
                pathStart = gameData.getIndicatorWidth() / 2;
            }

            int pathEnd;
            if (spawnRight) {
                pathEnd = (int) ((float) (gameData.getIndicatorWidth() / 2) - item.getScaledWidth());
            } else {
                // The largest catchable x: with the character at its rightmost position (width -
                // offsetX - character width), the collect area ends at that plus collectAreaX +
                // collectAreaW, and the item's right edge must not pass it.
                pathEnd = (int) ((float) gameData.getIndicatorWidth() - playerCharacter.getScaledWidth() + collectAreaX + collectAreaW - item.getScaledWidth() - offsetX);
            }

            int destY = (int) (offsetY - item.getScaledHeight());
            int sourceY = offsetY + gameData.getIndicatorHeight();
            // nextInt excludes its bound and throws if pathEnd <= pathStart. Example: range [20,
            // 450) with width 1000 and items 50 wide.
            int pathX = random.nextInt(pathEnd - pathStart) + pathStart;
            spawnRight = !spawnRight;
            animation.setEndPosition((float) pathX, (float) destY - item.getScaledHeight(), HAlign.LEFT, VAlign.TOP);
            animation.setStartPosition((float) pathX, (float) sourceY, HAlign.LEFT, VAlign.TOP);
            animation.resetToStart();
            // The actor is recorded under the tween's key so the tween's FINISHED event can return
            // it to the pool.
            itemsInFlight.put(animation.getKey(), item);
            item.setVisible(true);
            animation.getTarget().setVisible(true);
            animation.addEventListener(ViewEventType.FINISHED, this);
            animation.start();
            // The next drop is scheduled right away, so items overlap in the air until the pool of
            // four runs out.
            int delay = random.nextInt(maxNextItemDelay - minNextItemDelay) + minNextItemDelay;
            ensureNextItemTimer();
            nextItemTimer.configure(delay, 1);
            nextItemTimer.restart();
        } else {
            // No free actor: the drop is deferred until a falling tween returns one.
            pendingItemDrop = true;
        }

    }

    /**
     * Shows the loading image and restarts placeholder ticks; in state 4 these ticks count the
     * full slots down to 0.
     */
    @Override
    protected void onRelease() {
        loadingImage.setVisible(true);
        ensurePlaceHolderTimer();
        placeHolderTimer.restart();
    }

    /**
     * When the popup's counted value reaches its target, the score board shows -1 and flies out.
     * Otherwise it shows the amount still to count. The win popup calls this on every count step.
     */
    @Override
    protected void onReady() {
        // Example: target 500 with 320 counted gives 180 on the board; at 500 the board shows -1
        // and its tween starts.
        int difference = winTextPanel.getTargetValue() - winTextPanel.getCurrentValue();
        if (difference == 0) {
            scoreBoard.displayScore(-1);
            flyOutScoreBoard();
        } else {
            scoreBoard.displayScore(difference);
        }

    }

    /**
     * After the base close, recycles every bitmap in the five arrays and nulls each array, so
     * loadAllResources allocates them again on the next round.
     */
    @Override
    public void close3() {
        super.close3();
        Bitmap[] bitmaps;
        int length;
        int i;
        Bitmap bitmap;
        if (endPopupNumbers != null) {
            bitmaps = endPopupNumbers;
            length = bitmaps.length;

            for (i = 0; i < length; i++) {
                bitmap = bitmaps[i];
                // Null or already recycled bitmaps are skipped, so calling this twice does no
                // harm.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            endPopupNumbers = null;
        }

        if (playerFrames != null) {
            bitmaps = playerFrames;
            length = bitmaps.length;

            for (i = 0; i < length; i++) {
                bitmap = bitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            playerFrames = null;
        }

        if (collectibleItemImages != null) {
            bitmaps = collectibleItemImages;
            length = bitmaps.length;

            for (i = 0; i < length; i++) {
                bitmap = bitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            collectibleItemImages = null;
        }

        if (winEffectFrames != null) {
            bitmaps = winEffectFrames;
            length = bitmaps.length;

            for (i = 0; i < length; i++) {
                bitmap = bitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            winEffectFrames = null;
        }

        if (smallFontDigits != null) {
            bitmaps = smallFontDigits;
            length = bitmaps.length;

            for (i = 0; i < length; i++) {
                bitmap = bitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            smallFontDigits = null;
        }

    }

    /**
     * Always reports done; while visible, it first asks the win popup to finish.
     */
    @Override
    public boolean isDone() {
        if (isVisible() && winTextPanel != null) {
            winTextPanel.tryFinishPopup();
        }

        return true;
    }
}
