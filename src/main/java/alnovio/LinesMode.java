/*
 * Lists the modes setMode accepts; drawContent draws nothing for LINES_MODE_RECTS_ONLY.
 */
package alnovio;

public enum LinesMode {  
	LINES_MODE_NONE,
	LINES_MODE_SELECTION,
	LINES_MODE_WIN_ANIMATION,
	LINES_MODE_SHOW_LINES,
	LINES_MODE_RECTS_ONLY
}
