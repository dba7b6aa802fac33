/*
 * Handles server messages by reacting only to SERVER_NOTIFY, which asks the BonusBetDialog to show
 * its age gate dialog. Every other event is ignored.
 */
package alnovio;

public class ServerNotifyHandler extends BaseMessageHandler {

    private BonusBetDialog connection;

    public ServerNotifyHandler(BonusBetDialog connection) {
        this.connection = connection;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    protected void dispatchMessage(BillingEventType head, Message2 msg, Object sourceInfo) {
        // Only events in the SERVER_MESSAGE category are cast to ServerMessageType; any other
        // event does nothing.
        if (head.getCode() == MessageCategory.SERVER_MESSAGE) {
            ServerMessageType msgType = (ServerMessageType) head;
            switch (msgType) {
                case SERVER_NOTIFY:
                    connection.showAgeGateDialog();
                    break;
                // Other message types are ignored on purpose.
                default:
                    break;
            }
        }
    }

    @Override
    protected KeepPolicy createCodec() {
       return KeepPolicy.KEEP_ALL;
    }
}
