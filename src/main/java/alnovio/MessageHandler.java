package alnovio;

/**
 * Receives raw server lines together with the class each should be parsed into.
 */
public interface MessageHandler {
	
	/** Consume messages from the server.
	 * 
	 * @param ctx
	 * @param line The protocol line
	 * @param msgClass The expected class of the message
	 */
	public void onMessage(LoaderContext ctx, String line, Class<?> msgClass);

}
