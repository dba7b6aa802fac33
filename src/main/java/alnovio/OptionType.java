/*
 * Names the actions OptionsDialog dispatches on when an entry is clicked.
 */
package alnovio;

public enum OptionType {
	BUY_GOLD,
	MUSIC_TOGGLED,
	SFX_TOGGLED,
	HELP,
	PAYOUTS,
	HOW_TO,
	SNAPSHOT
	
}
