/*
 * After the wrapped factory adds its element, appends one follow-up item chosen by the last item
 * in the list. It adds an account balance update when that purchase outcome is both dismissed and
 * successful, and an empty item otherwise.
 */
package alnovio;

import java.util.List;

public class LastElementAwareFactory extends ElementFactoryWrapper {

    public LastElementAwareFactory(ElementFactory elementFactory) {
        super(elementFactory);
    }

    @Override
    public void dispatch(List<BatchItem> batchItems, Object data, Object... optionalParams) throws ProtocolException {
        super.dispatch(batchItems, data, optionalParams);
        // The last item must be a PurchaseOutcome, or the cast fails. An empty list gets no
        // follow-up.
        if (batchItems != null && batchItems.size() > 0) {
            ProtocolMessage message = (ProtocolMessage) data;
            PurchaseOutcome last = (PurchaseOutcome) batchItems.get(batchItems.size() - 1);
            if (last.dismissed && last.success) {
                batchItems.add(AppFactoryRegistry.getInstance().getDataFactory().createAccountBalanceUpdate(message, ""));
            } else {
                batchItems.add(AppFactoryRegistry.getInstance().getDataFactory().createEmpty());
            }
        }
    }

}
