/*
 * Event wrapping an AppState; it reports macro type 14 and exposes its type as AppState.
 */
package alnovio;

public class AppStateEvent extends Event {

	public AppStateEvent( AppState type) {
		super( type);

	}

	@Override
	public int getMacroType2() {
		return 14;
	}

	@Override
	public Enum getType() {
		return getType5();
	}

	public  AppState getType5() {
		return (AppState) type;
	}
}
