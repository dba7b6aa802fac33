/*
 * Callback that takes a service message type and a message to handle.
 */
package alnovio;

public interface ResultHandler {


    void handle(ServiceMessage type, Message2 msg);
}
