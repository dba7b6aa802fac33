/*
 * Shows three stacked PlayerInfoPanel slots around a highlighted player, and animates between
 * PositionsUpdate snapshots. setData picks one of three transitions: a slide that animates only
 * the changed labels, a two-phase flip (FlipCompleteListener), or a slot swap (PageSwapListener)
 * followed by a slide or flip. Updates that arrive mid-animation are parked in pendingData, and
 * applyPending replays them once a transition finishes. releaseCache must run before setData,
 * since it builds flipAnimation, the two move animations and animationSet.
 */
package alnovio;

import java.util.ArrayList;

public class PageFlipView extends ClippedGroup implements SocialEventListener {
    private float pageGap;

    private PositionsUpdate pendingData;
    private PositionsUpdate currentData;

    TweenAnimation flipAnimation;
    private TweenAnimation leftAnimation;
    private TweenAnimation rightAnimation;
    AnimationSequence animationSet;

    private CachedStageView host;

    int currentIndex;
    PlayerInfoPanel [] pages;

    /**
     * Slot 1, the middle one, starts as the highlighted panel and is the only one built with the
     * true flag. Size stays 0×0 until releaseCache measures the panels.
     */
    public PageFlipView(CachedStageView owner) {
        super(owner);
        host = owner;

        currentIndex = 1;
        pages = new PlayerInfoPanel[3];

        for (int i = 0; i < pages.length; i++) {
            if (i == currentIndex){
                pages[i] = new PlayerInfoPanel(owner, true);
            }
            else{
                pages[i] = new PlayerInfoPanel(owner, false);
            }
        }

        setSize(0, 0);
    }

    @Override
    public void close3() {
        super.close3();

        if (flipAnimation != null){
            flipAnimation.close3();
        }

        if (animationSet != null){
            animationSet.stopAll(true);
        }
    }

    public void reset() {
        // Hides every panel and drops any parked update; currentData and currentIndex are left as
        // they were.
        pendingData = null;

        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisible(false);
        }
    }

    public void release(){}

    public void releaseCache() {
        flipAnimation = new TweenAnimation(stageView);
        flipAnimation.setDispatcherName("FlipFadeAnimationId");

        leftAnimation = new TweenAnimation(stageView);
        rightAnimation = new TweenAnimation(stageView);
        leftAnimation.setDuration(400);
        rightAnimation.setDuration(400);

        animationSet = new AnimationSequence();
        animationSet.setDispatcherName("SwitchAnimationId");
        animationSet.addAnimations2(leftAnimation, rightAnimation);

        for (int i = 0; i < pages.length; i++) {
            pages[i].releaseCache();
        }

        // The gap is 5% of a panel's height, and the height holds three panels with two gaps
        // between them; for example, a panel height of 100 gives a gap of 5 and a total of 3×105−5
        // = 310.
        pageGap = pages[0].getScaledHeight() * 0.05f;
        setSize(pages[0].getScaledWidth(), (pages[0].getScaledHeight() + pageGap)*3 - pageGap);

        LayoutSpacing.distributeVertically(0, getScaledHeight(), 0, false, HAlign.CENTER, VAlign.TOP, pages);

        for (int i = 0; i < pages.length; i++) {
            // Centred pivots make the flip and size tweens act around each panel's middle rather
            // than its corner.
            pages[i].pivotX = pages[i].getScaledWidth() / 2.0f;
            pages[i].pivotY = pages[i].getScaledHeight() / 2.0f;

            pages[i].setVisible(false);
        }
    }

    /**
     * First half of a flip over all three panels; FlipCompleteListener rebinds the data and runs
     * the reverse half.
     */
    void flipToData(PositionsUpdate positionsUpdate){
        flipAnimation.setDuration(300);
        flipAnimation.setTargets(pages);
        flipAnimation.startScaleX = 0;
        flipAnimation.endScaleX = 90;

        flipAnimation.addListener(ViewEventType.FINISHED, new FlipCompleteListener(this, positionsUpdate));
        flipAnimation.start();
    }

    public void setData(PositionsUpdate positionsUpdate) {
        // Only the latest update is kept while busy, because each new call overwrites pendingData.
        if (flipAnimation.isPlaying() || animationSet.hasActiveAnimation()) {
            pendingData = positionsUpdate;
        }
        else {
            flipAnimation.stop();
            flipAnimation.reset();

            TournamentPlayer current = pages[currentIndex].player;

            ArrayList<TournamentPlayer> players = positionsUpdate.players;

            int newIndex;
            int playerIndex = positionsUpdate.playerIndex;

            // Maps the player to a slot: the first player goes to the top slot 0, and the last
            // goes to the bottom slot 2 when there are at least three players. Every other player
            // goes to the middle slot 1. For example, with 5 players, index 4 maps to slot 2; with
            // 2 players, index 1 maps to slot 1, because playerIndex > 1 fails.
            if (playerIndex == 0){
                newIndex = 0;
            }
            else if (playerIndex > 1 && playerIndex == players.size() - 1)
                newIndex = 2;
            else {
                newIndex = 1;
            }

            TournamentPlayer newPlayer = players.get(positionsUpdate.playerIndex);
            int newPosition = newPlayer.position;
            // The sound plays only when the player's position number falls, compared with the
            // panel currently highlighted.
            if (current != null && newPosition < current.position){
                SoundManager.INSTANCE.playEffect(500, false, null);
            }

            if (newIndex == currentIndex){
                // A slide is tried only when the slot, position and player count all stay the
                // same; trySlideToData returns false when a panel has no bound player, and the
                // flip is the fallback.
                if (current != null && newPosition == current.position && positionsUpdate.players.size() == currentData.players.size()){
                    if (!trySlideToData(positionsUpdate)) {
                        flipToData(positionsUpdate);
                    }
                }
                else {
                    flipToData(positionsUpdate);
                }
            }
            else {
                // The highlighted panel must move to another slot, so the two panels swap places
                // first, and PageSwapListener finishes the data change.
                startFlip(currentIndex, newIndex, new PageSwapListener(this, newIndex, positionsUpdate));
            }
        }
    }

    private void startFlip(int from, int to, SocialEventListener listener) {
        PlayerInfoPanel fromControl = pages[from];
        PlayerInfoPanel toControl = pages[to];

        // The two tweens exchange the panels' Y positions; the pages array is only reordered
        // later, by the listener.
        leftAnimation.setTarget(fromControl);
        leftAnimation.startY = fromControl.positionY;
        leftAnimation.endY = toControl.positionY;

        rightAnimation.setTarget(toControl);
        rightAnimation.startY = toControl.positionY;
        rightAnimation.endY = fromControl.positionY;

        if (listener != null) {
            animationSet.addListener(ViewEventType.FINISHED, listener);
        }

        animationSet.playAnimations();
    }

    void refreshPages(PositionsUpdate newData)
    {
        // Collects the non-null strings that bind returns, so they can be removed from the host in
        // one pass.
        ArrayList<String> strings = new ArrayList<String>();

        int newPlayerIndex = newData.playerIndex;

        if (newPlayerIndex < newData.players.size()) {
            String string = pages[currentIndex].bind(newData.players.get(newPlayerIndex));
            if (string != null) {
                strings.add(string);
            }

            pages[currentIndex].setVisible(true);
        }

        int previousIndex = currentIndex - 1;
        // Fills the slots above the current one with the preceding players, walking back until
        // either slots or players run out. For example, with currentIndex 1 and playerIndex 0,
        // slot 0 is left unbound and keeps its previous visibility.
        for (int playerIndex = newPlayerIndex - 1; previousIndex >= 0 && playerIndex >= 0; playerIndex--, previousIndex--) {
            String string = pages[previousIndex].bind(newData.players.get(playerIndex));
            if (string != null) {
                strings.add(string);
            }

            pages[previousIndex].setVisible(true);
        }

        int nextIndex = currentIndex + 1;
        // Fills the slots below with the following players in the same way.
        for (int playerIndex = newPlayerIndex + 1; nextIndex < pages.length && playerIndex < newData.players.size(); playerIndex++, nextIndex++) {
            String string = pages[nextIndex].bind(newData.players.get(playerIndex));
            if (string != null) {
                strings.add(string);
            }

            pages[nextIndex].setVisible(true);
        }

        playStrings(strings);

        currentData = newData;
    }

    public void playStrings(ArrayList<String> strings){
        for (String str : strings){
            host.removeBitmap(str);
        }
    }

    boolean trySlideToData(PositionsUpdate positionsUpdate) {
        ArrayList<UiComponent> targets = new ArrayList<UiComponent>();

        // offset from the current page slot to the middle slot
        int delta = 1 - currentIndex;

        // The checks are chained, so the first slot that has no bound player stops the rest and
        // makes the method return false.
        boolean success = addPageChanges(pages[0], positionsUpdate.playerIndex - 1 + delta, positionsUpdate, targets);

        if (success) {
            success = addPageChanges(pages[1], positionsUpdate.playerIndex + delta, positionsUpdate, targets);

            if (success) {
                success = addPageChanges(pages[2], positionsUpdate.playerIndex + 1 + delta, positionsUpdate, targets);

                if (success) {
                    int count = targets.size();
                    if (count > 0) {
                        // Only the labels and avatars that changed are tweened, with size going
                        // from 1 to 0; SlideCompleteListener takes over when the tween finishes.
                        flipAnimation.setDuration(500);

                        flipAnimation.startSize = 1;
                        flipAnimation.endSize = 0;

                        UiComponent [] targetsArr = new UiComponent[count];

                        flipAnimation.setTargets(targets.toArray(targetsArr));
                        flipAnimation.addListener(ViewEventType.FINISHED, new SlideCompleteListener(this, positionsUpdate));
                        flipAnimation.start();
                    }
                    else{
                        // Nothing differs, so the data is applied at once and any parked update
                        // runs without waiting for an animation.
                        refreshPages(positionsUpdate);
                        applyPending();
                    }

                    success = true;
                }
            }
        }

        return success;
    }

    private boolean addPageChanges(PlayerInfoPanel page, int index, PositionsUpdate updateData, ArrayList<UiComponent> targets){
        // A slot with no matching player needs no change, so it counts as success.
        if (index < 0 || index >= updateData.players.size()){
            return true;
        }

        TournamentPlayer newPlayer = updateData.players.get(index);
        TournamentPlayer oldPlayer = page.player;

        // A slot that was never bound cannot be slid, which sends the caller to the flip instead.
        if (oldPlayer == null){
            return false;
        }

        // A different account replaces the whole panel content, so all four components are
        // tweened.
        if (!oldPlayer.accountId.equals(newPlayer.accountId)){
            targets.add(page.nameLabel);
            targets.add(page.avatar);

            targets.add(page.positionLabel);
            targets.add(page.scoreLabel);
            return true;
        }

        // For the same account, only the position and score labels that actually changed are
        // tweened.
        if (oldPlayer.position != newPlayer.position) {
            targets.add(page.positionLabel);
        }

        if (oldPlayer.score != newPlayer.score) {
            targets.add(page.scoreLabel);
        }

        return true;
    }

    @Override
    public void onEvent(Event evt) {
        switch (evt.getMacroType2()){
            case 5:
                handleAnimEvent((ViewEvent) evt);
                break;
        }
    }

    protected void handleAnimEvent(ViewEvent evt){
        // FINISHED events are acted on only when their target's key matches the name given to
        // flipAnimation in releaseCache; other dispatchers are ignored.
        String name = evt.getTarget().getKey();

        ViewEventType type = evt.getType11();

        switch (type){
            case FINISHED:
                if (name.equals("FlipFadeAnimationId"))
                {
                    applyPending();
                }
                break;
        }
    }

    private void applyPending(){
        if (pendingData != null){
            // pendingData is cleared before setData runs, so a still-busy view can park the update
            // again and a finished one never replays it twice.
            PositionsUpdate pending = pendingData;
            pendingData = null;
            setData(pending);
        }
    }

    @Override
    protected void layoutChildren() {
        for (int i = 0; i < pages.length; i++) {
            // The highlighted panel is added after the other two, so it is the last child.
            if (i == currentIndex) continue;

            addChild(pages[i]);
        }

        addChild(pages[currentIndex]);
    }

    @Override
    protected void layout(ScreenResolution screenResolution) {
    }

}
