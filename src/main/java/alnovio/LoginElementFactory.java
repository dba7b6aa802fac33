/*
 * Element factory that builds a session-info item from the keys under the given prefix.
 */
package alnovio;

class LoginElementFactory implements ElementFactory {

    @Override
    public Message2 create(ProtocolMessage stringTable, String prefix) throws ProtocolException {
        return AppFactoryRegistry.getInstance().getDataFactory().createSessionInfo(stringTable, prefix);
    }

}
