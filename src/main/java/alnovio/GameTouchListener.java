/*
 * On every touch event, enables stage touch only when the controller has table data and touch is
 * not blocked.
 */
package alnovio;

class GameTouchListener implements FragmentEventListener
{
	final GameController game;
	
	GameTouchListener(GameController forGame)
	{
		this.game = forGame;
	}
	
	@Override
	public void onEvent(Event e)
	{
		if (!game.hasCurrentData() || game.touchBlocked)
		{
			game.stageView.touchEnabled = false;
		}
		else
		{
			game.stageView.touchEnabled = true;
		}
	}
}
