package alnovio;

/**
 * An object with a key that is told through onUpdate when its state is to be refreshed or
 * cleared; an event dispatcher reports its owner, a StateTracker, as the target of its events.
 */
public interface StateTracker extends KeyProvider {

	void onUpdate();
}
