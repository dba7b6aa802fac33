/*
 * Lets the game controller apply at most one queued message per ENTER_FRAME event.
 */
package alnovio;

class EnterFrameListener implements FragmentEventListener
{
	final GameController game;
	EnterFrameListener(GameController forGame)
	{
		this.game = forGame;
	}

	@Override
	public void onEvent(Event e)
	{
		game.processPendingData();
	}
}
