/*
 * A plain start and end pair; GameSettings2 builds one per account asset.
 */
package alnovio;

public class ReelRange {
	final GameSettings2 has;
	public int start;
	public int end;

	public ReelRange(GameSettings2 gamesettings2, int start, int end) {
		has = gamesettings2;
		this.start = start;
		this.end = end;
	}
}
