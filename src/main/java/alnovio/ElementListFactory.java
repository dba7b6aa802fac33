/*
 * Base for dispatchers that append items to a batch list. dispatch casts the data to
 * ProtocolMessage and takes the first optional parameter as the key prefix, or an empty prefix
 * when none is given.
 */
package alnovio;

import java.util.List;

public abstract  class ElementListFactory implements MessageDispatcher {

    @Override
    public void dispatch(List<BatchItem> batchItems, Object data, Object... optionalParams) throws ProtocolException {
        String prefix = "";
        if (optionalParams != null && optionalParams.length > 0) {
            prefix = (String) optionalParams[0];
        }
        addElements(batchItems, (ProtocolMessage) data, prefix);
    }

    public abstract void addElements(List<BatchItem> elements, ProtocolMessage message, String prefix) throws ProtocolException;


}
