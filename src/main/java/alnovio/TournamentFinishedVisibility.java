/*
 * Whether finished tournaments are hidden or shown.
 */
package alnovio;

public enum TournamentFinishedVisibility 
{
	HIDE_FINISHED, SHOW_FINISHED;
}
