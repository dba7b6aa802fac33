/*
 * Turns a raw text response into a MessageBatch. It parses the text into a ProtocolMessage,
 * requires a ~Type entry, and fills the item list in a fixed order. The order is a
 * popups-dispatch-started marker, the items from the factory registered for that type, the popup,
 * post-request and loyalty-update sections, and finally a popups-dispatch-ended marker. The batch
 * also carries the message id and server begin-out time when they are present.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public class StringProtocolParser implements MessageParser {

    private static final String TAG = "N2_DL_" + StringProtocolParser.class.getSimpleName();

    @Override
    public MessageBatch parse(String response) throws ProtocolException {
        ProtocolMessage stringTableResponse = ProtocolMessage.parse(response);
        // A missing or empty ~Type throws before anything is logged or dispatched.
        String messageType = stringTableResponse.getString("~Type", true);
        AppLog.warnTagged(TAG, "Parsing String protocol of type ", messageType);

        List<BatchItem> answers = new ArrayList<BatchItem>();
        // A ProtocolException from dispatch or the sections is logged with the whole message and
        // rethrown, so no partial batch is returned.
        try {


            addAnswer(answers, AppEvent.POPUPS_DISPATCH_STARTED);

            dispatchByType(answers, messageType, stringTableResponse);

            addSections(answers, stringTableResponse);

            addAnswer(answers, AppEvent.POPUPS_DISPATCH_ENDED);

        } catch (ProtocolException ex) {
            AppLog.log(this, ex, "Problem with stringTableResponse:\ntext messages = [" + stringTableResponse.toString() + "]");
            throw ex;
        }

        // A missing MUId gives null, and a missing begin-out time gives 0.
        MessageBatch mb = new MessageBatch(answers, stringTableResponse.getString("MUId", false, null));
        mb.setServerAlazBeginOut(stringTableResponse.getLong("MUIdServerAlazBeginOut", false, 0L));
        return mb;
    }

    /**
     * An unknown type is only logged, so the batch still gets the start and end markers and any
     * sections.
     */
    protected void dispatchByType(List<BatchItem> answers, String messageType, ProtocolMessage stringTableResponse) throws ProtocolException {
        MessageDispatcher factory = AppFactoryRegistry.getInstance().getFactory(messageType);
        if (factory == null) {
            AppLog.formatLines(TAG, "No factory found for type, " + messageType);
        } else {
            factory.dispatch(answers, stringTableResponse);
        }
    }

    protected void addSections(List<BatchItem> answers, ProtocolMessage stringTableResponse) throws ProtocolException {
        addPopups(answers, stringTableResponse);
        addPostRequests(answers, stringTableResponse);
        addLoyaltyUpdate(answers, stringTableResponse);
    }

    protected void addPopups(List<BatchItem> answers, ProtocolMessage stringTableResponse) throws ProtocolException {
        // For example, "Popups.~Count=2" dispatches the popup factory twice, with prefixes
        // "Popups0." and "Popups1.".
        int popupCount = stringTableResponse.getInt("Popups" + "." + "~Count", false, 0);
        if (popupCount > 0) {
            MessageDispatcher factory = AppFactoryRegistry.getInstance().getFactory(ServerMessageType.SERVER_POPUP.getName());
            if (factory != null) {
                for (int i = 0; i < popupCount; i++) {
                    factory.dispatch(answers, stringTableResponse, "Popups" + i + ".");
                }
            } else {
                AppLog.formatLines(TAG,"No factory found for type, " + ServerMessageType.SERVER_POPUP.getName());
            }
        }
    }

    private void addAnswer(List<BatchItem> answers, BillingEventType responseType) {
        answers.add(AppFactoryRegistry.getInstance().getDataFactory().createTypedRequest(responseType));
    }

    protected void addPostRequests(List<BatchItem> answers, ProtocolMessage stringTableResponse) {
        // The notes object is built for every response but added only when its request list is
        // non-empty.
        OpenGraphRequestBatch postRequestAnswers = AppFactoryRegistry.getInstance().getDataFactory().createNotes(stringTableResponse, ServerMessageType.POST_REQUEST.getName());
        if (!postRequestAnswers.requests.isEmpty()) {
            answers.add(postRequestAnswers);
        }
    }

    protected void addLoyaltyUpdate(List<BatchItem> answers, ProtocolMessage stringTableResponse) {
        // Any value other than the -1 default, including 0, adds a loyalty update.
        int lifetimeAmount = stringTableResponse.getInt("LoyaltyUpdate.LifetimeAmount", false, -1);
        if (lifetimeAmount != -1) {
            answers.add(AppFactoryRegistry.getInstance().getDataFactory().createOffers(stringTableResponse, ServerMessageType.LOYALTY_UPDATE.getName()));
        }
    }

}
