/*
 * Element factory that builds a cache item from keys under the given prefix.
 */
package alnovio;

class ServerElementFactory implements ElementFactory {

    @Override
    public Message2 create(final ProtocolMessage stringTable, String prefix) {
        return AppFactoryRegistry.getInstance().getDataFactory().createCache(stringTable, prefix);
    }

}
