package alnovio;

class PageSwapListener implements SocialEventListener {

    final PageFlipView view;
    private final int index;
    private final PositionsUpdate data;

    PageSwapListener(PageFlipView view, int index, PositionsUpdate positionsUpdate) {
        this.view = view;
        this.index = index;
        this.data = positionsUpdate;
    }

    @Override
    public void onEvent(Event evt) {

        // Swaps the array entries so the panel now at the target slot becomes pages[index], then
        // marks that slot current.
        PlayerInfoPanel temp = view.pages[view.currentIndex];
        view.pages[view.currentIndex] = view.pages[index];
        view.pages[index] = temp;

        view.currentIndex = index;

        // Removing itself stops a later swap on the shared animationSet from running this listener
        // again.
        view.animationSet.removeListener(ViewEventType.FINISHED, this);

        if (!view.trySlideToData(data)) {
            view.flipToData(data);
        }
    }
}
