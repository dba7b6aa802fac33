/*
 * Builds the round-action strip of the bottom bar: a bet label panel plus draw, double and deal
 * buttons stacked at one spot, of which setState shows just one. Each button reports clicks back
 * to onEvent, which gives the clicked button a pressed look and calls the game's performAction
 * with a code for that button. A pressed button stays at half alpha and disabled until the next
 * setState resets all three through setButtonVisibility. layout sizes the panel and places the
 * buttons with a height of zero first, and the bottom bar then calls layoutButtons again with the
 * betting background's height.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ActionPanel extends UiGroup implements SocialEventListener {
    private ButtonStateUpdater drawButton;
    private ButtonStateUpdater doubleButton;
    private ButtonStateUpdater dealButton;
    private VideoPokerTableScreen game;
    private BetLabelPanel betLabels;

    ActionPanel(VideoPokerTableScreen game) {
        super(game.getStageView());
        setName("ActionPanel");
        enabled = true;
        this.game = game;

        betLabels = new BetLabelPanel(game.getStageView());

        drawButton = new ButtonStateUpdater(game.getStageView());
        drawButton.setImages(86,85,86, false);
        drawButton.addEventListener(ViewEventType.CLICK, this);
        drawButton.setName("DrawButton");

        doubleButton = new ButtonStateUpdater(game.getStageView());
        doubleButton.setImages(84,83,84, false);
        doubleButton.addEventListener(ViewEventType.CLICK, this);
        doubleButton.setName("DoubleButton");

        dealButton = new ButtonStateUpdater(game.getStageView());
        dealButton.setImages(82,81,82, false);
        dealButton.addEventListener(ViewEventType.CLICK, this);
        dealButton.setName("DealButton");

        setSize(0,0);
    }

    @Override
    public void layoutChildren() {
        addChild(betLabels);
        addChild(drawButton);
        addChild(doubleButton);
        addChild(dealButton);
    }

    @Override
    public void layout(ScreenResolution resolution) {
        setSize(drawButton.getScaledWidth(), parent.getScaledHeight());
        betLabels.setLabelText(BaseApplication.getInstance().getConfig().getText("VDO_WIN_TEXT"));
        layoutButtons(0);
    }

    /**
     * The buttons are aligned right and bottom, offset by half the leftover height. For example, a
     * height of 100 and a button height of 60 give 20, while the 0 passed from layout gives -30.
     * The double and deal buttons copy the draw button's position, so all three overlap and only
     * visibility tells them apart.
     */
    public void layoutButtons(float availableHeight) {
        // centers the buttons vertically within the given height
        drawButton.setAlignment(0f, (availableHeight - drawButton.getScaledHeight()) / 2f, HAlign.RIGHT, VAlign.BOTTOM);
        doubleButton.setPosition(drawButton.positionX, drawButton.positionY);
        dealButton.setPosition(drawButton.positionX, drawButton.positionY);
    }

    void setState(ActionState state) {
        switch (state) {
            case DOUBLE:
                setButtonVisibility(false, true, false);
                break;

            case DRAW:
                setButtonVisibility(false, false, true);
                break;

            case DEAL:
                setButtonVisibility(true, false, false);
                break;

            // Order matters here: setButtonVisibility first resets the double button to enabled
            // and full alpha, so the disabling has to come after that call.
            case DOUBLE_DISABLED:
                setButtonVisibility(false, true, false);
                doubleButton.setEnabled(false);
                doubleButton.setAlpha(0.5f);
                break;
        }
    }

    /**
     * Besides setting visibility, every call clears the pressed look of all three buttons, and
     * this is what re-enables a button pressed earlier.
     */
    private void setButtonVisibility(boolean deal, boolean doble, boolean draw) {
        dealButton.setVisible(deal);
        doubleButton.setVisible(doble);
        drawButton.setVisible(draw);

        setButtonPressed(dealButton, false);
        setButtonPressed(doubleButton, false);
        setButtonPressed(drawButton, false);
    }

    @Override
    public void onEvent(Event message) {
        // Only macro type 5 is handled; those messages are cast to ViewEvent, and any other type
        // is ignored.
        switch (message.getMacroType2()) {
            case 5:
                onButtonClick((ViewEvent) message);
                break;
        }
    }

    private void onButtonClick(ViewEvent event) {
        String name = event.getTarget().getKey();

        switch (event.getType11()) {
            case CLICK:
                // Propagation stops for any click that reaches this panel, even one whose target
                // name matches none of the three below.
                event.propagating = false;
                if (name.equals("DrawButton")) {
                    setButtonPressed(drawButton, true);
                    game.performAction(2);
                } else if (name.equals("DoubleButton")) {
                    setButtonPressed(doubleButton, true);
                    game.performAction(4);
                } else if (name.equals("DealButton")) {
                    setButtonPressed(dealButton, true);
                    game.performAction(1);
                }
                break;
        }
    }
    
    /**
     * Pressed means half alpha and disabled, so a button cannot fire twice before the next state
     * change.
     */
    private void setButtonPressed(ButtonStateUpdater button, boolean pressed) {
        if (pressed) {
            button.setAlpha(0.5f);
        } else {
            button.setAlpha(1f);
        }

        button.setEnabled(!pressed);
    }

    /**
     * Gives the double button the pressed look, which leaves it disabled until setState runs
     * again.
     */
    void releaseCache() {
        setButtonPressed(doubleButton, true);
    }

    void setBetAmount(int amount, boolean animate) {
        betLabels.setBetAmount(amount, animate);
    }
}
