/*
 * Element factory that builds a statistics item from keys under the given prefix.
 */
package alnovio;

class ShopElementFactory implements ElementFactory {

    @Override
    public Message2 create(final ProtocolMessage stringTable, String prefix) {
        return AppFactoryRegistry.getInstance().getDataFactory().createStatistics(stringTable, prefix);
    }

}
