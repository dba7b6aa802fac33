/*
 * Card lifecycle: LOADING at start, COMMING_SOON for no-type tournaments, READY once images load.
 */
package alnovio;

public enum TournamentState
{
	LOADING,
	COMMING_SOON,
	READY;
}
