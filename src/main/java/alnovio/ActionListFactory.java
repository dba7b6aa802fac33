/*
 * Expands an actions section of a protocol message into batch items: it reads the action count,
 * then for each indexed action looks up a factory by that action's type name in the registry and
 * hands it the message with that action's key prefix.
 */
package alnovio;

import java.util.List;

public class ActionListFactory extends ElementListFactory {

    @Override
    public void addElements(List<BatchItem> elements, ProtocolMessage message, String prefix) throws ProtocolException {
        String actionsPrefix = "Actions";
        int actionCount = message.getInt(actionsPrefix + "."
                + "~Count", false, 0);
        String actionType;
        ElementListFactory factory;
        String actionPrefix;
        int i;
        // The count key is "Actions.~Count" (0 when missing) and the given prefix is not used. For
        // i = 2 the type is read from "Actions2.~ActionType" and the factory gets prefix
        // "Actions2.".
        for (i = 0; i < actionCount; i++) {
            actionType = message.getString(actionsPrefix + i + "."
                    + "~ActionType", true);
            factory = (ElementListFactory) AppFactoryRegistry.getInstance().getFactory(actionType);
            actionPrefix = actionsPrefix + i + ".";
            if (factory == null) {
                throw new ProtocolException("No factory found for game action ["
                        + actionType + "]");
            }
            factory.addElements(elements, message, actionPrefix);
        }
    }

}
