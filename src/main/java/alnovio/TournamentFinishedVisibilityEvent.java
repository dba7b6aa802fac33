/*
 * Event of macro type 102 carrying whether finished tournaments are hidden or shown.
 */
package alnovio;

public class TournamentFinishedVisibilityEvent extends Event
{
	@Override
	public Enum getType() 
	{
		return getVisibility();
	};
		
	public TournamentFinishedVisibilityEvent(TournamentFinishedVisibility vis)
	{
		super(vis);
	}

	@Override
	public int getMacroType2() 
	{
		return 102;
	}
	
	public TournamentFinishedVisibility getVisibility()
	{
		return (TournamentFinishedVisibility)type;
	}
}
