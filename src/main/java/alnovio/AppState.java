/*
 * Two app visibility states, foreground and background, carried by AppStateEvent.
 */
package alnovio;

public enum AppState {

	FOREGROUND(),
	BACKGROUND();

	private AppState() {

	}
}
