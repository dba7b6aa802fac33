/*
 * Shows a timed result banner: a background bitmap whose scaled size sets the panel size, with a
 * title label stretched over it. Callers set the title with setTitleText and then call
 * setVisible(true), which shows the panel and restarts the delay timer. When that timer reports
 * FINISHED through onEvent, the panel hides itself and drops the title, so each showing needs a
 * fresh title.
 */
package alnovio;

public class ResultPanel extends ClippedGroup implements SocialEventListener {
    private BitmapActor background;
    private TextPanel titleLabel;
    private RepeatingTimer delayTimer;
    private String pendingTitle;

    public ResultPanel(VideoPokerTableScreen screen) {
        super(screen.getStageView());
        setKey("ResultPanel");
        background = new BitmapActor(screen.getStageView());
        background.setKey("mPanelBg");
        background.setResource(110, false);

        titleLabel = new TextPanel(screen.getStageView());
        titleLabel.setKey("mTitleText");

        delayTimer = new RepeatingTimer(screen.getStageView());
        delayTimer.configure(3000L, 1);
        // The timer reports FINISHED to this panel, and handleCallback uses the key set next to
        // tell it apart from other sources.
        delayTimer.addListener(ViewEventType.FINISHED, this);
        delayTimer.setKey("ResultDelay");

        setSize(background.getScaledWidth(), background.getScaledHeight());
    }

    @Override
    public void layoutChildren() {
        addChild(background);
        addChild(titleLabel);
    }

    @Override
    public void layout(ScreenResolution resolution) {
        titleLabel.setSize(getScaledWidth(), getScaledHeight());
        // Text size is 80% of the panel height, so a height of 100 gives a text size of 80.
        titleLabel.setTextSize(getScaledHeight() * 0.8f);
        titleLabel.setTextColor(-1);
        setAlignment(0, (parent.getScaledHeight() * 0.6f), HAlign.CENTER, VAlign.TOP);
    }

    public void setTitleText(String titleText) {
        pendingTitle = titleText;
        if (pendingTitle != null) {
            titleLabel.setText(pendingTitle);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing needs a pending title; any other call, including setVisible(true) with no title,
        // hides the panel and clears the title.
        if (visible && pendingTitle != null) {
            delayTimer.restart();
            super.setVisible(true);
        } else {
            pendingTitle = null;
            super.setVisible(false);
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            case 5:
                handleCallback((ViewEvent) event);
                break;
            default:
                break;
        }
    }

    private void handleCallback(ViewEvent event) {
        String source = event.getTarget().getKey();
        switch (event.getType()) {
            case FINISHED:
                // Hide the panel once the display delay has run out
                if (source.equals("ResultDelay")) {
                    setVisible(false);
                    return;
                }
                break;
            default:
                break;
        }
    }
}
