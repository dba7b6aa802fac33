/*
 * Element factory that builds a response-base item from the keys under the given prefix.
 */
package alnovio;

class MessageElementFactory implements ElementFactory {

    @Override
    public Message2 create(final ProtocolMessage stringTable, final String prefix) {
        return AppFactoryRegistry.getInstance().getDataFactory().createResponseBase(stringTable, prefix);
    }

}
