/*
 * Bet controls of the bottom bar: a bet label panel above a background that holds increment and
 * decrement buttons, plus a collect button that replaces them in the collect states. Clicks come
 * back to onEvent. It either moves the game's bet level within 1 and maxBet and shows the level
 * times betUnit, or on collect disables the button and starts a round. setState and
 * setDisabledState choose which buttons show and whether they take clicks.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.videopoker.activities.GameActivity;

public class BettingPanel extends UiGroup implements SocialEventListener {
    private ButtonStateUpdater incrementButton;
    private ButtonStateUpdater decrementButton;
    private ButtonStateUpdater collectButton;
    private BitmapActor betBackground;
    private BetLabelPanel betLabelPanel;
    private VideoPokerTableScreen game;

    public BettingPanel(VideoPokerTableScreen game) {
        super(game.getStageView());
        setName("BettingPanel");
        enabled = true;
        this.game = game;

        betLabelPanel = new BetLabelPanel(game.getStageView());

        betBackground = new BitmapActor(game.getStageView());
        betBackground.setResource(71,false);
        betBackground.setName("betBtnsBg");

        incrementButton = new ButtonStateUpdater(game.getStageView());
        incrementButton.setName("incrementBetBtn");

        decrementButton = new ButtonStateUpdater(game.getStageView());
        decrementButton.setName("decrementBetBtn");

        collectButton = new ButtonStateUpdater(game.getStageView());
        collectButton.setName("collectBtn");

        initBetButtons();
        initCollectButton();

        // The height is the label panel stacked on the button background, which matches layout
        // placing the background right below the label panel.
        setSize(betLabelPanel.getScaledWidth(), betLabelPanel.getScaledHeight() + betBackground.getScaledHeight());
    }

    /**
     * Returns the button background's height. The bottom bar passes it to the action panel so that
     * those buttons are centered within the same height.
     */
    public float releaseCache() {
        return betBackground.getScaledHeight();
    }

    @Override
    public void layoutChildren() {
        addChild(betLabelPanel);
        addChild(betBackground);

        addChild(incrementButton);
        addChild(decrementButton);
        addChild(collectButton);
    }

    @Override
    public void layout(ScreenResolution resolution) {
        // The increment button is pulled in from the right edge by 3% of its width.
        incrementButton.setAlignment(-incrementButton.getWidth2()*0.03f, 0, HAlign.RIGHT, VAlign.BOTTOM);
        decrementButton.setAlignment(0, 0, HAlign.LEFT, VAlign.BOTTOM);
        betLabelPanel.setLabelText(BaseApplication.getInstance().getConfig().getText("VDO_BET_TEXT"));
        betBackground.setPosition(0, betLabelPanel.getScaledHeight());
        // Centers the collect button vertically within the background height; for example, 80 and
        // 50 give an offset of 15.
        collectButton.setAlignment(0, (betBackground.getScaledHeight() - collectButton.getScaledHeight())/2f, HAlign.LEFT, VAlign.BOTTOM);
    }

    /**
     * BET passes false and DISABLED_BET passes true because the helpers take a disabled flag, not
     * an enabled one.
     */
    public void setState(BetState state) {
        switch (state) {
            case BET:
                setBetEnabled(false);
                break;
            case DISABLED_BET:
                setBetEnabled(true);
                break;
            case DISABLED_COLLECT:
                setCollectEnabled(true);
                break;
            case COLLECT:
                setCollectEnabled(false);
                break;
        }
    }

    /**
     * Shows the bet controls and hides collect, and disabled buttons get half alpha so the state
     * is visible.
     */
    private void setBetEnabled(boolean disabled) {
        collectButton.setVisible(false);
        incrementButton.setVisible(true);
        decrementButton.setVisible(true);
        betBackground.setVisible(true);

        incrementButton.setEnabled(!disabled);
        decrementButton.setEnabled(!disabled);
        if (disabled) {
            decrementButton.setAlpha(0.5f);
            incrementButton.setAlpha(0.5f);
        } else {
            decrementButton.setAlpha(1f);
            incrementButton.setAlpha(1f);
        }
    }

    /**
     * Mirrors setBetEnabled: collect is shown, and the bet buttons and their background are
     * hidden.
     */
    private void setCollectEnabled(boolean disabled) {
        collectButton.setVisible(true);
        incrementButton.setVisible(false);
        decrementButton.setVisible(false);
        betBackground.setVisible(false);

        collectButton.setEnabled(!disabled);
        if (disabled) {
            collectButton.setAlpha(0.5f);
        } else {
            collectButton.setAlpha(1f);
        }
    }

    public void setBetAmount(int amount) {
        betLabelPanel.setBetAmount(amount, false);
    }

    private void initCollectButton() {
        collectButton.setImages(80, 79, 80, false);
        collectButton.addEventListener(ViewEventType.CLICK, this);
        collectButton.setName("CollectBtn");
    }

    private void initBetButtons() {
        incrementButton.setImages(101, 100, 101, false);
        incrementButton.addEventListener(ViewEventType.CLICK, this);
        // These names replace the ones set in the constructor and are the strings onButtonClick
        // compares against.
        incrementButton.setName("IncrementBtn");

        decrementButton.setImages(94, 93, 94, false);
        decrementButton.addEventListener(ViewEventType.CLICK, this);
        decrementButton.setName("DecrementBtn");
    }


    @Override
    public void onEvent(Event message) {
        switch (message.getMacroType2()) {
            case 5:
                onButtonClick((ViewEvent) message);
                break;
        }
    }

    private void onButtonClick(ViewEvent event) {
        String name = event.getTarget().getKey();
        // The level is read from the game on every click, so the panel keeps no bet level of its
        // own.
        int currentBet = game.getBetLevel();
        int betLevel;
        switch (event.getType11()) {
            case CLICK:
                if (name.equals("DecrementBtn")) {
                    // The level clamps at 1, and the sound plays only when the level really drops.
                    // For example, from 1 the result stays 1 with no sound, and from 3 it becomes
                    // 2 with sound.
                    betLevel = currentBet -1;
                    if (betLevel < 1) {
                        betLevel = 1;
                    } else {
                        game.dispatchCommand(GameActivity.soundEffect2, false);
                    }
                    game.setBetLevel(betLevel);
                    betLabelPanel.setBetAmount(betLevel * game.betUnit, false);
                    event.propagating = false;
                } else if (name.equals("IncrementBtn")) {
                    betLevel = currentBet + 1;
                    // Above maxBet, the level falls back to maxBet, or to the current level when
                    // maxBet is not positive. For example, maxBet 5 at level 5 gives 5 with no
                    // sound.
                    if (betLevel > game.maxBet) {
                        betLevel = game.maxBet > 0 ? game.maxBet : betLevel-1;
                    } else {
                        game.dispatchCommand(GameActivity.soundEffect2, false);
                    }
                    game.setBetLevel(betLevel);
                    betLabelPanel.setBetAmount(betLevel * game.betUnit, false);
                    event.propagating = false;
                } else if (name.equals("CollectBtn")) {
                    // Collect is disabled before the round starts, so it cannot be clicked again
                    // while the round is starting.
                    setState(BetState.DISABLED_COLLECT);
                    game.startRound();
                    event.propagating = false;
                }
                break;
        }
    }

    /**
     * Only codes 1 and 4 are mapped, and any other value leaves the panel unchanged.
     */
    public void setDisabledState(int state) {
        switch (state) {
            case 1:
                setState(BetState.DISABLED_BET);
                break;
            case 4:
                setState(BetState.DISABLED_COLLECT);
                break;
        }
    }
}
