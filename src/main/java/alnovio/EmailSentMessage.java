/*
 * Message that holds only the factory that built it; the implicit base constructor sets its type
 * to EMAIL_SENT.
 */
package alnovio;

class EmailSentMessage extends Message2 {

    final MessageFactory factory;

    EmailSentMessage(MessageFactory factory) {
        this.factory = factory;
    }

    @Override
    protected BillingEventType defaultType() {
        return ServerMessageType.EMAIL_SENT;
    }
}
