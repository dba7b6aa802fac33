/*
 * List of process options: the superclass is given prefix plus "Elements." and supplies count, and
 * the data factory builds each element from keys under "Elements" plus its index.
 */
package alnovio;

public class ProcessOptionsList extends ListData {

    public ProcessOptionsList(ProtocolMessage data, String prefix) {
        super(data, prefix + "Elements" + ".");
        elements = new ProcessOptionData[count];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = AppFactoryRegistry.getInstance().getDataFactory()
                    .createProcessOptionData(data,
                            prefix + "Elements" + i + ".");
        }
    }

    @Override
    protected BillingEventType defaultType() {
        return ServerMessageType.LIST_PROCESS_OPTIONS;
    }
}
