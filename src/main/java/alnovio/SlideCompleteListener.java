package alnovio;

/**
 * Second half of a slide: once the changed fields have shrunk away, rebinds the pages to the new
 * data and grows the fields back. The end of that second run goes to the view, which then applies
 * any update queued meanwhile.
 */
class SlideCompleteListener implements SocialEventListener {

    final PageFlipView view;
    private final PositionsUpdate data;

    SlideCompleteListener(PageFlipView view, PositionsUpdate positionsUpdate) {
        this.view = view;
        this.data = positionsUpdate;
    }

    @Override
    public void onEvent(Event evt) {
        view.refreshPages(data);

        view.flipAnimation.startSize = 0;
        view.flipAnimation.endSize = 1;

        view.flipAnimation.removeListener(ViewEventType.FINISHED, this);
        view.flipAnimation.addListener(ViewEventType.FINISHED, view);
        view.flipAnimation.start();
    }
}
