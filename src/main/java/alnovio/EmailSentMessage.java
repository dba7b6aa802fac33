package alnovio;

/**
 * The type is always EMAIL_SENT. The message holds the factory that created it.
 */
class EmailSentMessage extends Message2 {

    final MessageFactory factory;

    EmailSentMessage(MessageFactory factory) {
        this.factory = factory;
    }

    @Override
    protected EventSource defaultType() {
        return MessageType.EMAIL_SENT;
    }
}
