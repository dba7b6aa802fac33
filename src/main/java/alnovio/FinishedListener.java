/*
 * Clears the game controller's animation flag when its sleep timer reports FINISHED.
 */
package alnovio;

class FinishedListener implements FragmentEventListener
{
	final GameController game;
	
	FinishedListener(GameController forGame)
	{
		this.game = forGame;
	}
	
	@Override
	public void onEvent(Event e)
	{
		game.setAnimationState(false);
	}
}
