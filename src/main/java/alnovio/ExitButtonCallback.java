/*
 * When executed, asks the table screen's game activity to show its leave dialog, passing false,
 * and returns false.
 */
package alnovio;

class ExitButtonCallback extends Signal2
{

    final VideoPokerTableScreen scene;

    ExitButtonCallback(VideoPokerTableScreen screen)
    {
        super();
        scene = screen;
    }

    @Override
    protected boolean execute()
    {
        scene.getGameActivity().showLeaveDialog(false);
        return false;
    }
}
