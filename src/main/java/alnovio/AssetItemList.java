/*
 * Reads a counted list of AssetGroup entries from a protocol message and reports LIST_ASSET_ITEMS
 * as its message type.
 */
package alnovio;

public class AssetItemList extends ListData
{
    // Constructor
    public AssetItemList(final ProtocolMessage dataMessage, final String keyPrefix)
    {
        super(dataMessage, keyPrefix + "Elements" + ".");
        // The array is sized from the inherited count, which is read after the superclass
        // constructor has run on the "Elements." prefix; element i is read under "Elements" + i +
        // ".".
        this.elements = new AssetGroup[this.count];

        for (int i = 0; i < this.elements.length; i++)
        {
            this.elements[i] = new AssetGroup(dataMessage, keyPrefix + "Elements" + i + ".");
        }
    }

    @Override
    protected BillingEventType defaultType()
    {
        return ServerMessageType.LIST_ASSET_ITEMS;
    }
}
