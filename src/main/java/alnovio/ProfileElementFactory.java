/*
 * Element factory that builds a balance item from the keys under the given prefix.
 */
package alnovio;

class ProfileElementFactory implements ElementFactory {

    @Override
    public Message2 create(final ProtocolMessage stringTable, String prefix) {
        return AppFactoryRegistry.getInstance().getDataFactory().createBalance(stringTable, prefix);
    }

}
