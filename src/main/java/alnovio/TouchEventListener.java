/*
 * Forwards stage touch events to the table screen, and only a touch whose pointer id is 1 triggers
 * the betting panel's handleBack.
 */
package alnovio;

class TouchEventListener implements FragmentEventListener
{

    final VideoPokerTableScreen scene;

    TouchEventListener(VideoPokerTableScreen screen)
    {
        super();
        scene = screen;
    }

    @Override
    public void onEvent(Event event)
    {
        TouchEvent touch = (TouchEvent) event;
        if (touch.pointerId == 1)
            scene.bettingPanel.handleBack();
    }
}
