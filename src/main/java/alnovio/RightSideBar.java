/*
 * Runs a slide-out side bar for a slot game: a column of tab buttons (auto, an optional boosts
 * tab, tournament top players) stays on the left edge, and a background, header, info and close
 * buttons, a BoostPanel strip and a TournamentPanel make up the content. Button clicks reach
 * handleClick through onEvent. When the bar is closed, selectTab calls open, which starts the
 * TweenAnimation slide and draws the requested tab; when it is open, selectTab only swaps tab
 * visuals. The slide's FINISHED event comes back to handleClick, which shows or hides the content
 * according to opened. Tournament updates enable the top-players tab and can open it after a
 * configured delay.
 */
package alnovio;

import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class RightSideBar extends ClippedGroup implements Dismissible, TwoStepListener, FragmentEventListener {
    protected BitmapActor sidebarBackground;
    protected BitmapSprite topLeftPart;
    protected ButtonStateUpdater closeButton;
    protected ButtonStateUpdater boostsTabButton;
    protected ButtonStateUpdater top3TabButton;
    protected ButtonStateUpdater infoButton;
    public ButtonStateUpdater autoTabButton;
    protected BoostPanel tabStrip;
    protected TournamentPanel tournamentPanel;
    private TweenAnimation slideAnimator;

    /**
     * handleClick compares event target keys with these strings, which are the same ones passed to
     * setDispatcherName, so a renamed value must stay identical in both places.
     */
    private final String animationName = "Sidebar Animation";

    private final String autoTabName = "SideBar Auto Tab";
    private final String boostsTabName = "SideBar Boosts Tab";
    private final String top3TabName = "SideBar Top3 Tab";
    private final String infoButtonName = "Info Btn";

    /**
     * Passed to slideAnimator.setDuration: opening slides more slowly than closing.
     */
    private final int openDuration = 700;
    private final int closeDuration = 500;

    /**
     * open() and hide() flip this before the slide starts, so the FINISHED handler reads the new
     * state.
     */
    protected boolean opened;
    /**
     * Tab whose content is shown; it only changes when updateTabVisuals copies requestedTab into
     * it.
     */
    public SideBarTab selectedTab;
    /**
     * Tab asked for by the latest selectTab call; it may differ from selectedTab until
     * updateTabVisuals runs.
     */
    private SideBarTab requestedTab;

    BaseSlotGame host;
    boolean hasBoostsTab;
    /**
     * Set from System.currentTimeMillis when the bar closes or a tab is clicked while the
     * tournament tab is showing; it starts at 0, so the first tournament update meets the delay
     * check unless the configured delay exceeds the current epoch millis.
     */
    private long lastTournamentTime;
    boolean featureEnabled;
    /**
     * Last value given to setVisible2; onTournamentUpdate acts only while it is true.
     */
    private boolean visible2;

    public RightSideBar(				// CONSTRUCTOR
                            CachedStageView container, BaseSlotGame host) {
        super(container);
        opened = false;
        selectedTab = SideBarTab.BOOSTS;
        requestedTab = SideBarTab.BOOSTS;

        this.host = host;
        enabled = true;

        // The boosts tab exists only when the game state has exactly as many boosts as
        // BoostPanel.boostAmounts has entries; otherwise boostsTabButton stays null, which is why
        // every later use checks hasBoostsTab.
        if (this.host.getGameState().boosts != null &&
                this.host.getGameState().boosts.size() == BoostPanel.boostAmounts.length)
            hasBoostsTab = true;
        else
            hasBoostsTab = false;

        setDispatcherName("right_sidebar");
        // Touches are routed to handleTouch, which consumes those inside the bar's bounds.
        addEventListener(TouchType.TOUCH_EVENT, this);

        featureEnabled = SlotMachinesApplication.getSlotsInstance().getSlotConfig().onConfigChanged().quickSpinActive;

        ResourceManager rm = SlotMachinesApplication.getSlotsInstance().getRenderer();

        autoTabButton = new ButtonStateUpdater(container);
        autoTabButton.setDispatcherName(autoTabName);
        autoTabButton.setImages(125, 127, 126, 128, true);
        autoTabButton.enabled = true;
        autoTabButton.addEventListener(ViewEventType.CLICK, this);

        if (hasBoostsTab) {
            boostsTabButton = new ButtonStateUpdater(container);
            boostsTabButton.setDispatcherName(boostsTabName);
            boostsTabButton.setImages(131, 135, 132, 136, true);
            boostsTabButton.enabled = true;
            boostsTabButton.addEventListener(ViewEventType.CLICK, this);
        }

        // The pressed image is loaded once and registered with the container under a cache key,
        // then shared by both top3 tab states.
        Bitmap selectionPattern = BaseApplication.getInstance().getRenderer().loadBitmap(283, false);
        container.putBitmap("Tournament_SideBar_Pressed_Tab", selectionPattern);

        BitmapSprite top3TabUp = new BitmapSprite(container, 281);
        BitmapSprite top3TabUpP = new BitmapSprite(container, selectionPattern, false, "Tournament_SideBar_Pressed_Tab");
        BitmapSprite top3TabDown = new BitmapSprite(container, 282);
        BitmapSprite top3TabDownP = new BitmapSprite(container, selectionPattern, false, "Tournament_SideBar_Pressed_Tab");

        top3TabButton = new ButtonStateUpdater(container);
        top3TabButton.setImages(top3TabUp, top3TabUpP, top3TabDown, top3TabDownP);
        top3TabButton.setDispatcherName(top3TabName);
        top3TabButton.addEventListener(ViewEventType.CLICK, this);
        // The top3 tab starts disabled; onTournamentUpdate or setVisible2(true) enable it.
        top3TabButton.setEnabled(false);

        topLeftPart = new BitmapSprite(container);
        topLeftPart.setBitmap(rm.loadBitmap(129, false), true, "");
        topLeftPart.setDispatcherName("Top Left Part");

        infoButton = new ButtonStateUpdater(container);
        infoButton.setDispatcherName(infoButtonName);
        BitmapActor info0 = new BitmapActor(container);
        info0.setBitmap(rm.loadBitmap(190, false), true, "");

        BitmapActor info1 = new BitmapActor(container);
        info1.setBitmap(rm.loadBitmap(191, false), true, "");

        infoButton.setImages(info0, info1, null);

        infoButton.addEventListener(ViewEventType.CLICK, this);

        sidebarBackground = new BitmapActor(container);
        sidebarBackground.setBitmap(rm.loadBitmap(276, false), true, "");

        closeButton = new ButtonStateUpdater(container);

        BitmapActor up = new BitmapActor(container);
        up.setBitmap(rm.loadBitmap(252, false), true, "");

        BitmapActor down = new BitmapActor(container);
        down.setBitmap(rm.loadBitmap(253, false), true, "");

        closeButton.setImages(up, down, null, null);

        closeButton.setDispatcherName("Side Bar Close Button");

        closeButton.addEventListener(ViewEventType.CLICK, this);

        // The strip is 95% of the background height, e.g. a 400-pixel background gives a 380-pixel
        // strip.
        float stripH = sidebarBackground.getScaledHeight() * .95f;
        tabStrip = new BoostPanel(container, this, stripH);

        tournamentPanel = new TournamentPanel(container, host);

        slideAnimator = new TweenAnimation(container, this);
        slideAnimator.setDispatcherName(animationName);
        slideAnimator.addEventListener(ViewEventType.FINISHED, this);

        // Registering as a host part lets open call host.resetPartsExcept with this bar's key to
        // reset every other part.
        host.addChildPart((TwoStepListener) this);
    }

    /**
     * Panel height is 1.08 times the strip height. x centres the panel within 90% of the
     * background width, offset by the tab column: with tab width 60, background 300 and panel 200,
     * x = 60 + (135 - 100) = 95. y is 7% of the background width, not its height.
     */
    public void layoutTournamentPanel() {
        tournamentPanel.setPanelHeight(tabStrip.getScaledHeight() * 1.08f);

        float x = autoTabButton.getScaledWidth() + (sidebarBackground.getScaledWidth() * 0.9f / 2 - tournamentPanel.getScaledWidth() / 2);
        float y = sidebarBackground.getScaledWidth() * 0.07f;
        tournamentPanel.setAlignment(x, y, HAlign.LEFT, VAlign.BOTTOM);
    }

    @Override
    public void onEvent(Event event) {
        // Only macro type 5 is handled: those events are cast to ViewEvent and handed to
        // handleClick; any other type is ignored.
        switch (event.getMacroType2()) {
            case 5: {
                handleClick((ViewEvent) event);
            }
            break;
        }
    }

    private void handleClick(ViewEvent viewEvent) {
        switch (viewEvent.getType11()) {
            case CLICK:
                if (viewEvent.getTarget().getKey().equals(boostsTabName)) {
                    selectTab(SideBarTab.BOOSTS);
                } else if (viewEvent.getTarget().getKey().equals(autoTabName)) {
                    selectTab(SideBarTab.AUTO);
                } else if (viewEvent.getTarget().getKey().equals(top3TabName)) {
                    selectTab(SideBarTab.TOURNAMENT_TOP_PLAYERS);
                } else if (viewEvent.getTarget().getKey().equals(infoButtonName)) {
                    SlotMachineConfig config = SlotMachinesApplication.getSlotsInstance().getSlotConfig().onConfigChanged();
                    if (config != null && config.autoSpinsHelpText != null) {
                        SideBarHelpDialog infoDialog = new SideBarHelpDialog();
                        host.getSlotActivity().showDialogFragment((DialogFragment) infoDialog);
                    }
                } else if (viewEvent.getTarget().getKey().equals("Side Bar Close Button")) {
                    this.hide();
                }
                break;
            // opened was flipped before the slide began, so false here means a close finished
            // (hide content, deselect every tab) and true means an open finished.
            case FINISHED:
                if (viewEvent.getTarget().getKey().equals(animationName)) {
                    if (!opened) {
                        hideSidebar();
                        autoTabButton.setSelected(false);
                        if (hasBoostsTab)
                            boostsTabButton.setSelected(false);
                        top3TabButton.setSelected(false);
                    } else {
                        showSidebar();
                    }
                }
                break;
        }
    }

    @Override
    public boolean handleTouch(TouchEvent touchEvent) {
        if (!containsPoint(touchEvent.x, touchEvent.y))
            return super.handleTouch(touchEvent);
        return true;
    }

    /**
     * Disabling always reaches every tab button. Enabling is applied only when spin state 4 is
     * off, and the top3 tab is enabled only during a tournament with top players loaded. visible2
     * is stored in every case.
     */
    public void setVisible2(boolean b) {
        if (!b || !SpinState.isStateEnabled(4)) {
            autoTabButton.setEnabled(b);
            if (hasBoostsTab)
                boostsTabButton.setEnabled(b);

            if (!b || (SpinState.isTournament() && tournamentPanel.topPlayers != null)) {
                top3TabButton.setEnabled(b);
            }

        }
        visible2 = b;
    }

    public void showSidebar() {
        sidebarBackground.setVisible(true);
        closeButton.setVisible(true);
        topLeftPart.setVisible(true);
        infoButton.setVisible(true);

        // The tournament tab swaps the strip for the tournament panel; every other tab shows the
        // strip and its buttons.
        if (selectedTab == SideBarTab.TOURNAMENT_TOP_PLAYERS) {
            tabStrip.setVisible(false);
            tournamentPanel.setVisible(true);
        } else {
            tabStrip.setVisible(true);
            tournamentPanel.setVisible(false);
            tabStrip.showButtons();
        }

    }

    /**
     * The tab buttons are not hidden, so the tab column stays on screen while the bar is closed.
     */
    public void hideSidebar() {
        sidebarBackground.setVisible(false);
        topLeftPart.setVisible(false);
        infoButton.setVisible(false);
        tournamentPanel.setVisible(false);
        tabStrip.hideButtons();
        closeButton.setVisible(false);
    }

    @Override
    protected void layoutChildren() {
        // The boosts tab is added only when it exists.
        addChild(sidebarBackground);
        addChild(topLeftPart);
        addChild(infoButton);
        addChild(tabStrip);
        addChild(tournamentPanel);
        addChild(autoTabButton);
        addChild(closeButton);
        if (hasBoostsTab) {
            addChild(boostsTabButton);
        }
        addChild(top3TabButton);

    }

    @Override
    protected void layout(ScreenResolution size) {
        // Width is the tab column plus the background, height is background plus header: tab 60,
        // background 300x500 and header 80 give 360x580.
        setSize(sidebarBackground.getScaledWidth() + autoTabButton.getScaledWidth(), sidebarBackground.getScaledHeight()
                + topLeftPart.getScaledHeight());

        // Content starts hidden, matching opened being false.
        sidebarBackground.setVisible(false);
        topLeftPart.setVisible(false);
        closeButton.setVisible(false);

        // offsetY lifts the tab column and spacerY separates tabs. Tabs stack upward from the auto
        // tab: with auto height 100 and background height 500, offsetY 20 and spacerY 3 put the
        // boosts tab at 123 and, with a 100-pixel boosts tab, top3 at 226; without the boosts tab,
        // top3 sits at 123.
        float offsetY = sidebarBackground.getScaledHeight() * .04f;
        float spacerY = autoTabButton.getScaledHeight() * .03f;

        autoTabButton.setAlignment(0, offsetY, HAlign.LEFT, VAlign.BOTTOM);
        sidebarBackground.setAlignment(autoTabButton.getScaledWidth(), 0, HAlign.LEFT, VAlign.BOTTOM);

        topLeftPart.setAlignment(autoTabButton.getScaledWidth(), sidebarBackground.getScaledHeight(), HAlign.LEFT,
                VAlign.BOTTOM);
        infoButton.setAlignment(autoTabButton.getScaledWidth() + topLeftPart.getScaledWidth(),
                sidebarBackground.getScaledHeight(), HAlign.LEFT, VAlign.BOTTOM);

        // The strip's y is derived from the background width; x centres it in 90% of the
        // background like the tournament panel.
        float stripY = sidebarBackground.getScaledWidth() * .1f;
        float stripX = autoTabButton.getScaledWidth() + (sidebarBackground.getScaledWidth() * .9f / 2 - tabStrip.getScaledWidth() / 2);
        tabStrip.setAlignment(stripX, stripY, HAlign.LEFT, VAlign.BOTTOM);

        if (hasBoostsTab) {
            boostsTabButton.setAlignment(0, autoTabButton.getScaledHeight() + offsetY + spacerY, HAlign.LEFT, VAlign.BOTTOM);
        }
        top3TabButton.setAlignment(0, offsetY + autoTabButton.getScaledHeight()
                + (hasBoostsTab ? boostsTabButton.getScaledHeight() + spacerY : 0)
                + spacerY, HAlign.LEFT, VAlign.BOTTOM);

        // The close button sits half a tab width in and just above the background top, at 1.15
        // times its height.
        closeButton.setAlignment(autoTabButton.getScaledWidth() * .5f, sidebarBackground.getScaledHeight() * 1.15f,
                HAlign.LEFT, VAlign.BOTTOM);
    }

    /**
     * When open, the time is recorded if the tournament tab was showing, and visuals are redrawn
     * only on a real change; when closed, open draws the requested tab itself.
     */
    private void selectTab(SideBarTab newTab) {
        requestedTab = newTab;

        if (opened) {
            recordTournamentTime();
            if (requestedTab != selectedTab)
                updateTabVisuals();
        } else
            open();
    }

    /**
     * Swaps the header bitmap per tab and marks only the chosen tab button selected; any other tab
     * value leaves header and buttons unchanged but is still committed. Then selectedTab is
     * committed, the strip is told, and showSidebar shows matching content.
     */
    private void updateTabVisuals() {
        ResourceManager rm = SlotMachinesApplication.getSlotsInstance().getRenderer();
        switch (requestedTab) {
            case AUTO:
                topLeftPart.setBitmap(rm.loadBitmap(129, false), true, null);
                // The strip's auto-spin state mirrors spin state 8.
                tabStrip.setAutoSpinState(SpinState.isStateEnabled(8));
                if (hasBoostsTab)
                    boostsTabButton.setSelected(false);
                top3TabButton.setSelected(false);
                autoTabButton.setSelected(true);
                break;
            case BOOSTS:
                topLeftPart.setBitmap(rm.loadBitmap(134, false), true, null);
                autoTabButton.setSelected(false);
                if (hasBoostsTab)
                    boostsTabButton.setSelected(true);
                top3TabButton.setSelected(false);
                break;
            case TOURNAMENT_TOP_PLAYERS:
                topLeftPart.loadDrawable(251);
                autoTabButton.setSelected(false);
                if (hasBoostsTab)
                    boostsTabButton.setSelected(false);
                top3TabButton.setSelected(true);
                break;
        }
        selectedTab = requestedTab;
        tabStrip.onBoostModeChanged(requestedTab);
        showSidebar();
    }

    /**
     * Acts only when the panel accepts the response and setVisible2(true) was the last call. If
     * closed and more than the configured delay has passed since lastTournamentTime, the
     * tournament tab opens: with a 60000 delay, an update 30000 after the last record leaves the
     * bar closed.
     */
    public void onTournamentUpdate(TopPlayersResponse response) {
        if (tournamentPanel.updateTopPlayers(response) && visible2) {

            top3TabButton.setEnabled(true);

            long time = System.currentTimeMillis();

            if (time - lastTournamentTime > SlotMachinesApplication.getSlotsInstance().getSlotConfig().onConfigChanged().tournamentTopPlayersDelayTime
                    && !opened) {
                selectTab(SideBarTab.TOURNAMENT_TOP_PLAYERS);
            }
        }
    }

    /**
     * opened is set before the slide so the FINISHED handler sees true. The animator is reset to
     * its start before updateTabVisuals, whose showSidebar makes content visible during the slide.
     * Returns false without doing anything if already open.
     */
    public boolean open() {
        if (!opened) {
            opened = true;
            slideAnimator.setDuration(openDuration);
            host.resetPartsExcept(new String[]{this.getKey()});
            slideAnimator.setEndPosition(-sidebarBackground.getScaledWidth(), host.betPanel.getScaledHeight(), HAlign.RIGHT,
                    VAlign.BOTTOM);
            slideAnimator.setStartPosition(0.0f, positionY, HAlign.RIGHT, VAlign.TOP);

            slideAnimator.scale = 2;
            slideAnimator.resetToStart();

            updateTabVisuals();

            slideAnimator.start();

            return true;
        }
        return false;
    }

    public void refreshTabs() {
        updateTabVisuals();
    }

    /**
     * Reverses open's slide; only the close button hides at once, the rest hides when FINISHED
     * arrives with opened false. Returns false if already closed.
     */
    @Override
    public boolean hide() {
        if (opened) {
            recordTournamentTime();
            opened = false;
            closeButton.setVisible(false);
            slideAnimator.setDuration(closeDuration);
            slideAnimator.setStartPosition(-sidebarBackground.getScaledWidth(), host.betPanel.getScaledHeight(), HAlign.RIGHT,
                    VAlign.BOTTOM);
            slideAnimator.setEndPosition(positionX, positionY, HAlign.LEFT, VAlign.TOP);

            slideAnimator.scale = 2;
            slideAnimator.resetToStart();
            slideAnimator.start();
            return true;
        }
        return false;
    }

    private void recordTournamentTime() {
        if (selectedTab == SideBarTab.TOURNAMENT_TOP_PLAYERS)
            lastTournamentTime = System.currentTimeMillis();
    }

    /**
     * Forwards the chosen page position to the host as its auto-spin count.
     */
    public void setPage(int position) {
        host.onAutoSpinsChanged(position);
    }

    public boolean hasBoostsTabEnabled() {
        return hasBoostsTab;
    }

    /**
     * Returns whether the bar was open, i.e. whether a close was started.
     */
    public boolean closeIfOpen() {
        if (!opened)
            return false;
        hide();
        return true;
    }

    public float getBoostsTabWidth() {
        // Without a boosts tab, the tab column's width is the auto tab's.
        return hasBoostsTab ? boostsTabButton.getScaledWidth() : autoTabButton.getScaledWidth();
    }

    /**
     * hide does nothing if already closed; the top3 tab then stays disabled and empty until the
     * next accepted onTournamentUpdate.
     */
    public void closeAndReset() {
        this.hide();
        top3TabButton.setEnabled(false);
        tournamentPanel.clearTopPlayers();
    }

    @Override
    public void releaseAssets() {
    }

    @Override
    public void reloadAssets() {
    }
}
