/*
 * Always appends three items read from the message root, in this order: game settings, dynamic
 * links and a gift. The given prefix is not used.
 */
package alnovio;

import java.util.List;

public class SummaryElementsFactory extends  ElementListFactory {

    @Override
    public void addElements(List<BatchItem> elements, ProtocolMessage message, String prefix) throws ProtocolException {
            elements.add(AppFactoryRegistry.getInstance().getDataFactory().createGameSettings(message, ""));
            elements.add(AppFactoryRegistry.getInstance().getDataFactory().createListDynamicLinks(message, ""));
            elements.add(AppFactoryRegistry.getInstance().getDataFactory().createGift(message, ""));
    }
}
