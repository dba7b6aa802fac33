/*
 * Adapts a single-element factory to the list-factory contract: each call appends exactly one
 * element, built with the given prefix.
 */
package alnovio;

import java.util.List;

public class ElementFactoryWrapper extends ElementListFactory {

    private ElementFactory elementFactory;

    public ElementFactoryWrapper(ElementFactory elementFactory) {
        this.elementFactory = elementFactory;
    }

    @Override
    public void addElements(List<BatchItem> elements, ProtocolMessage message, String prefix) throws ProtocolException {
        elements.add(elementFactory.create(message, prefix));
    }

}
