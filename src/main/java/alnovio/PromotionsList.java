/*
 * Page of promotion items: besides the elements, it reads the list's start index and total count,
 * and builds each item through the data factory.
 */
package alnovio;

public class PromotionsList extends ListData {
    public PromotionItemData[] promotions;
    public int startIndex;
    public int totalCount;

    public PromotionsList(ProtocolMessage data, String prefix) {
        super(data, prefix + "Elements" + ".");
        // Paging values sit under prefix plus "Elements.", the same prefix given to the
        // superclass, while items use "Elements" plus their index.
        startIndex = data.getInt(prefix + "Elements" + "." + "StartIndex", true);
        totalCount = data.getInt(prefix + "Elements" + "." + "TotalCount", true);
        promotions = new PromotionItemData[count];
        for (int i = 0; i < promotions.length; i++) {
            promotions[i] = AppFactoryRegistry.getInstance().getDataFactory().createPromotionItemData(
                data, prefix + "Elements" + i + ".");
        }
    }

    @Override
    public BillingEventType defaultType() {
        return ServerMessageType.LIST_PROMOTIONS;
    }

}
