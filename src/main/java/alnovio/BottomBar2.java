/*
 * Bottom bar that holds the balance box, betting panel and action panel in one row across the
 * stage width. It turns game data into panel states, bet amounts and balance changes. Available
 * actions select matching states for both panels together, and round updates set the balance, win
 * and bet without animation.
 */
package alnovio;

public class BottomBar2 extends UiGroup {
    private BettingPanel betPanel;
    private ActionPanel actionPanel;
    private BalanceBox balanceBox;

    BottomBar2(VideoPokerTableScreen game) {
        super(game.getStageView());
        setName("bottomBar");
        enabled = true;

        balanceBox = new BalanceBox(game);
        betPanel = new BettingPanel(game);
        actionPanel = new ActionPanel(game);


        setSize(game.getStageView().getStageWidth(), betPanel.getScaledHeight());
    }

    @Override
    public void layoutChildren() {
        addChild(balanceBox);
        addChild(betPanel);
        addChild(actionPanel);
    }

    @Override
    public void layout(ScreenResolution resolution) {
        // Lays the three children out left to right over the bar's full width, top-aligned. The
        // action buttons are then placed within the betting background's height, and the bar is
        // pinned to the bottom center.
        LayoutAlgorithmImpl layout = new LayoutAlgorithmImpl(Orientation.HORIZONTAL);
        layout.fixedWidth = getScaledWidth();
        layout.verticalAlign = VAlign.TOP;
        accept(layout);

        actionPanel.layoutButtons(betPanel.releaseCache());
        setAlignment(0, 0, HAlign.CENTER, VAlign.BOTTOM);
    }

    void onAvailableActions(GameButtonsData data) {
        // Checked in a fixed order, so 1 wins over 4, 4 over 2 and 2 over 16. When none of them is
        // present, the states are left unchanged.
        if (data.hasButton(1)) {
            setActionState(1);
        } else if (data.hasButton(4)) {
            setActionState(4);
        } else if (data.hasButton(2)) {
            setActionState(2);
        } else if (data.hasButton(16)) {
            setActionState(16);
        }
    }

    /**
     * Each action code sets both panels at once, and unknown codes change nothing.
     */
    void setActionState(int action) {
        switch (action) {
            case 1:
                actionPanel.setState(ActionState.DEAL);
                betPanel.setState(BetState.BET);
                break;
            case 2:
                actionPanel.setState(ActionState.DRAW);
                betPanel.setState(BetState.DISABLED_BET);
                break;
            case 4:
                actionPanel.setState(ActionState.DOUBLE);
                betPanel.setState(BetState.COLLECT);
                break;
            case 16:
                actionPanel.setState(ActionState.DOUBLE_DISABLED);
                betPanel.setState(BetState.DISABLED_BET);
                break;
        }
    }

    /**
     * The bet shown is credit value times credit amount; for example, 5 and 10 give 50.
     */
    void onRoundUpdate(TableDataMessage2 tableData) {
        PlayerData player = tableData.player;
        updateBalanceAndBet(player.balance, player.totalWin, false);
        betPanel.setBetAmount(player.creditValue*player.creditAmount);
    }

    void setDisabledState(int state) {
        betPanel.setDisabledState(state);
    }

    void setBetAmount(int betAmount) {
        betPanel.setBetAmount(betAmount);
    }

    void setBalance(long balance, boolean animate) {
        balanceBox.setBalance(balance, animate);
    }

    /**
     * The win amount animates only when the balance box has started an animation, so both counts
     * run together; otherwise both are set at once.
     */
    void updateBalanceAndBet(long balance, int totalWin, boolean animate) {
        setBetAmountAnimated(totalWin, balanceBox.setBalance(balance, animate));
    }

    void setBetAmountAnimated(int amount, boolean animate) {
        actionPanel.setBetAmount(amount, animate);
    }

    void releaseCache() {
        actionPanel.releaseCache();
    }
}
