/*
 * Builds one message item from the keys found under the given prefix.
 */
package alnovio;

public interface ElementFactory {

    Message2 create(ProtocolMessage stringTable, String prefix) throws ProtocolException;

}
