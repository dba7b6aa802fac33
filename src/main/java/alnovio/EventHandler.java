package alnovio;

/**
 * Called back with a bus message once it has been sent.
 */
public interface EventHandler {

	void handle(BusMessage message);
}
