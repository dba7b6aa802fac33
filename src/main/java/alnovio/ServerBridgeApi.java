package alnovio;

/**
 * Bridge between the application and the server connection.
 *
 */
public interface ServerBridgeApi {

    /**
     * Starts the bridge worker.
     */
    void start();

    /**
     * Sends a message batch.
     *
     * @param msg The message to be sent
     */
    void sendResponse(MessageBatch msg);


    /**
     * Sets the listener of the bridge.
     *
     * @param listener the listener
     */
    void setListener(ShutdownStep listener);

    /**
     * Reports a connection error by its id and text.
     */
    void onConnectionError(int msgId, String str);


}
