/*
 * Builds the table screen's top bar: a back button, a settings button, a payouts table, and one
 * more control chosen by the renderer's screen resolution. SMALL and MEDIUM get a payouts button
 * with a sliding animation of the table, while LARGE through WQXGA get a zoom button. The
 * constructor creates the controls, layoutChildren attaches them, and layout positions them and
 * sets up the sliding panel. Clicks reach onEvent, which routes view callbacks to handleCallback.
 * The payoutsPressed flag is set by the payouts button and read by handleBack, and it decides
 * whether a back press plays the panel or falls through to the table.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.Objects;

public class TopBar2 extends UiGroup implements SocialEventListener {

    private PayoutsTable boardView;
    private float zoomScale;
    private ButtonStateUpdater backButton;
    private ButtonStateUpdater settingsButton;
    /**
     * Created only for SMALL and MEDIUM resolutions and null otherwise, which layout and
     * handleBack test for.
     */
    public MoveAnimation payoutsPanel;
    private ButtonStateUpdater payoutsButton;
    /**
     * Set when the payouts button is clicked and cleared by handleBack.
     */
    private boolean payoutsPressed;
    private ButtonStateUpdater zoomButton;
    private VideoPokerTableScreen parentScreen;

    public TopBar2(VideoPokerTableScreen videoPokerTableScreen) {
        super(videoPokerTableScreen.getStageView());
        setKey("TopBar");
        enabled = true;
        parentScreen = videoPokerTableScreen;
        boardView = new PayoutsTable(parentScreen);
        backButton = new ButtonStateUpdater(videoPokerTableScreen.getStageView());
        backButton.setImages(69, 68, -1, false);
        backButton.setKey("BackButton");
        backButton.addListener(ViewEventType.CLICK, this);
        settingsButton = new ButtonStateUpdater(videoPokerTableScreen.getStageView());
        settingsButton.setImages(103, 102, -1, false);
        settingsButton.setKey("SettingsButton");
        settingsButton.addListener(ViewEventType.CLICK, this);
        switch (BaseApplication.getInstance().getRenderer().getScreenRes()) {
            case SMALL:
            case MEDIUM:
                payoutsPanel = new MoveAnimation(videoPokerTableScreen.getStageView(), boardView);
                payoutsPanel.setDuration(800L);
                payoutsPanel.addListener(ViewEventType.CLICK, this);
                new MoveSpeedHelper(Objects.requireNonNull(payoutsPanel));
                payoutsButton = new ButtonStateUpdater(videoPokerTableScreen.getStageView());
                payoutsButton.setImages(98, 98, -1, false);
                payoutsButton.addListener(ViewEventType.CLICK, this);
                payoutsButton.setKey("payoutsButtons");
                // Here the bar is as tall as the back button, while the larger resolutions use the
                // payouts table's height.
                setSize(videoPokerTableScreen.getStageView().getStageWidth(), backButton.getScaledHeight());
                break;
            case LARGE:
            case X_LARGE:
            case XX_LARGE:
                zoomButton = new ButtonStateUpdater(videoPokerTableScreen.getStageView());
                zoomButton.setImages(117, 116, -1, false);
                zoomButton.setKey("ZoomButton");
                zoomButton.addListener(ViewEventType.CLICK, this);
                setSize(videoPokerTableScreen.getStageView().getStageWidth(), boardView.getScaledHeight());
                break;
            case WUXGA:
                zoomButton = new ButtonStateUpdater(videoPokerTableScreen.getStageView());
                zoomButton.setImages(117, 116, -1, false);
                zoomButton.setKey("ZoomButton");
                zoomButton.addListener(ViewEventType.CLICK, this);
                setSize(videoPokerTableScreen.getStageView().getStageWidth(), boardView.getScaledHeight());
                break;
            case WQXGA:
                zoomButton = new ButtonStateUpdater(videoPokerTableScreen.getStageView());
                zoomButton.setImages(117, 116, -1, false);
                zoomButton.setKey("ZoomButton");
                zoomButton.addListener(ViewEventType.CLICK, this);
                setSize(videoPokerTableScreen.getStageView().getStageWidth(), boardView.getScaledHeight());
                break;
            // Any other resolution creates neither the payouts nor the zoom controls and leaves
            // the size unset.
            default:
                break;
        }
    }

    @Override
    public void layoutChildren() {
        addChild(backButton);
        addChild(settingsButton);
        switch (BaseApplication.getInstance().getRenderer().getScreenRes()) {
            case SMALL:
            case MEDIUM:
                addChild(payoutsButton);
                break;
            case LARGE:
            case X_LARGE:
            case XX_LARGE:
            case WUXGA:
            case WQXGA:
                addChild(zoomButton);
                break;
            default:
                break;
        }
        addChild(boardView);
    }

    @Override
    public void layout(ScreenResolution screenResolution) {
        // The scale follows the passed resolution, while the switch below uses the renderer's
        // resolution.
        updateScaleFor(screenResolution);
        switch (BaseApplication.getInstance().getRenderer().getScreenRes()) {
            case SMALL:
            case MEDIUM:
                payoutsButton.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
                break;
            case LARGE:
            case X_LARGE:
            case XX_LARGE:
                // With a settings button 60 high, LARGE puts the zoom button at y 84 (60 × 1.4),
                // and X_LARGE or XX_LARGE put it at 90 (60 × 1.5).
                zoomButton.setPosition(0, settingsButton.getScaledHeight() * zoomScale);
                break;
            case WUXGA:
            case WQXGA:
                zoomButton.setPosition(0, settingsButton.getScaledHeight() * zoomScale);
                break;
            default:
                break;
        }
        // The table is aligned before the sliding panel reads its position below, so the start and
        // target positions use the aligned coordinates.
        boardView.setAlignment(0, 0, HAlign.CENTER, VAlign.TOP);
        backButton.setAlignment(0, 0, HAlign.RIGHT, VAlign.TOP);
        parentScreen.createMenuDialog(settingsButton.positionX, settingsButton.getScaledHeight());
        if (payoutsPanel != null) {
            // The target keeps the table's x and takes as y minus the table's scaled width minus
            // this bar's y; the start is the table's current position.
            payoutsPanel.setTargetPosition(boardView.positionX, -boardView.getScaledWidth() - positionY);
            payoutsPanel.setStartPosition(boardView.positionX, boardView.positionY);
            // The panel is moved to its target and then played in reverse, the same call the
            // payouts button and handleBack make.
            payoutsPanel.applyTarget();
            payoutsPanel.playReverse();
        }
        // The bar itself is offset by 1% of the parent's height, for example 10 for a parent 1000
        // high.
        setAlignment(0, parent.getScaledHeight() * 0.01f, HAlign.CENTER, VAlign.TOP);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            case 5:
                handleCallback((ViewEvent) event);
                break;
            default:
                // Events of other macro types are only logged.
                AppLog.log(this, "No one handling this event", event);
                break;
        }
    }

    /**
     * Both row helpers pass the index straight to the payouts table without checking its range.
     */
    void setZoomLevel(int i) {
        boardView.positionRow(i);
    }

    protected void handleCallback(ViewEvent event) {
        String source = event.getTarget().getKey();
        switch (event.getType()) {
            case CLICK:
                if (source.equals("BackButton")) {
                    parentScreen.getGameActivity().onBackPressed();
                    // Back, settings and zoom clicks stop propagation, while a payouts click lets
                    // the event keep propagating.
                    event.propagating = false;
                    break;
                }
                if (source.equals("SettingsButton")) {
                    parentScreen.showMenuDialog();
                    event.propagating = false;
                    break;
                } else if (source.equals("ZoomButton")) {
                    boardView.updateAnimation();
                    event.propagating = false;
                    break;
                } else if (source.equals("payoutsButtons")) {
                    // payoutsPanel is non-null here, since the payouts button exists only in the
                    // resolutions that also create the panel.
                    payoutsPanel.playReverse();
                    payoutsPressed = true;
                    break;
                }
                break;
            default:
                break;
        }
    }

    void setZoomIndex(int i, boolean inable) {
        boardView.highlightRow(i, inable);
    }

    // Vertical offset factor for the zoom button below the settings button
    private void updateScaleFor(ScreenResolution screenResolution) {
        switch (screenResolution) {
            case LARGE:
                zoomScale = 1.4f;
                break;
            default:
                zoomScale = 1.5f;
                break;
        }
    }

    void releaseCache() {
        boardView.updateBackground();
    }

    public boolean handleBack() {
        boolean value;
        // A back press falls through to boardView.releaseCache and clears the flag when there is
        // no sliding panel, when it is not reversed, or right after a payouts click. Otherwise it
        // plays the panel in reverse and returns true.
        if (payoutsPanel == null || !payoutsPanel.isReversed() || payoutsPressed) {
            payoutsPressed = false;
            value = boardView.releaseCache();
        } else {
            payoutsPanel.playReverse();
            value = true;
        }
        return value;
    }
}
