/*
 * Runs when the first half of a flip ends: it rebinds the pages to the new update, then replays
 * flipAnimation from startScaleX 90 back to 0. It also hands the FINISHED listener slot to the
 * view, so the view's pending-update check runs only after the second half.
 */
package alnovio;

class FlipCompleteListener implements SocialEventListener {

    final PageFlipView view;
    private final PositionsUpdate data;

    FlipCompleteListener(PageFlipView view, PositionsUpdate positionsUpdate) {
        this.view = view;
        this.data = positionsUpdate;
    }

    @Override
    public void onEvent(Event evt) {
        view.refreshPages(data);

        view.flipAnimation.startScaleX = 90;
        view.flipAnimation.endScaleX = 0;

        view.flipAnimation.removeListener(ViewEventType.FINISHED, this);
        view.flipAnimation.addListener(ViewEventType.FINISHED, view);
        view.flipAnimation.start();
    }
}
