/*
 * Turns a login response into a fixed sequence of batch items, each built by the registry's data
 * factory from its own section of the message. Builders return null for sections that are absent
 * or inactive, and those are skipped, so the order stays fixed while the length varies. Subclasses
 * can replace the protected builders and insert their own items through addExtra, which runs after
 * the loyalty item and before the general, account and saved-data items.
 */
package alnovio;

import java.util.List;

public class LoginElementsFactory extends ElementListFactory {

    @Override
    public final void addElements(List<BatchItem> answers, ProtocolMessage stringTableResponse, String prefix) {
        addIfPresent(answers, buildCulture(stringTableResponse));
        addIfPresent(answers, buildLoginData(stringTableResponse));
        addIfPresent(answers, buildStatus(stringTableResponse));
        addIfPresent(answers, buildBonuses(stringTableResponse));
        addIfPresent(answers, buildTimedBonuses(stringTableResponse));
        addIfPresent(answers, buildExtra(stringTableResponse));
        addIfPresent(answers, buildExtraRewards(stringTableResponse));
        addIfPresent(answers, buildLoyalty(stringTableResponse));
        addExtra(answers, stringTableResponse, prefix);
        addIfPresent(answers, buildGeneral(stringTableResponse));
        addIfPresent(answers, buildAccount(stringTableResponse));
        addIfPresent(answers, buildSavedData(stringTableResponse));
    }

    /**
     * Adds no items by default. Whatever a subclass adds here comes after the loyalty status and
     * before the server status.
     */
    protected void addExtra(List<BatchItem> answers, ProtocolMessage stringTableResponse, String prefix) {
    }

    /**
     * A null answer means the builder found the section absent, so nothing is appended.
     */
    private void addIfPresent(List<BatchItem> answers, BatchItem answer) {
        if (answer != null) {
            answers.add(answer);
        }
    }

    /**
     * Built from the message root with no presence check, and private, so subclasses cannot
     * replace it.
     */
    private BatchItem buildGeneral(ProtocolMessage stringTableResponse) {
        return AppFactoryRegistry.getInstance().getDataFactory().createServerStatus(stringTableResponse, "");
    }

    protected BatchItem buildAccount(ProtocolMessage stringTableResponse) {
        return AppFactoryRegistry.getInstance().getDataFactory().createTournament(stringTableResponse, "Account.");
    }

    protected BatchItem buildCulture(ProtocolMessage stringTableResponse) {
        return AppFactoryRegistry.getInstance().getDataFactory().createProfile(stringTableResponse, "Culture.");
    }

    /**
     * Built only when a SavedData key exists, and then read from the root prefix, not from under
     * SavedData.
     */
    protected BatchItem buildSavedData(ProtocolMessage stringTableResponse) {
        return stringTableResponse.containsKey("SavedData") ? AppFactoryRegistry.getInstance().getDataFactory().createWallet(stringTableResponse, "") : null;
    }

    protected BatchItem buildLoginData(ProtocolMessage stringTableResponse) {
        return AppFactoryRegistry.getInstance().getDataFactory().createListDownloadGames(stringTableResponse, "");
    }

    protected BatchItem buildStatus(ProtocolMessage stringTableResponse) {
        return AppFactoryRegistry.getInstance().getDataFactory().createListDynamicLinks(stringTableResponse, "");
    }

    /**
     * Both extra builders read under the same "Extra." prefix, but produce different item types.
     */
    protected BatchItem buildExtra(ProtocolMessage stringTableResponse) {
        return AppFactoryRegistry.getInstance().getDataFactory().createTickets(stringTableResponse, "Extra.");
    }

    protected BatchItem buildExtraRewards(ProtocolMessage stringTableResponse) {
        return AppFactoryRegistry.getInstance().getDataFactory().createBonus(stringTableResponse, "Extra.");
    }

    /**
     * The count is read under the daily-bonuses type name, while the item is built with the
     * literal prefix "Bonuses", which has no trailing dot. A missing or zero count returns null,
     * and a non-numeric count throws a ProtocolException.
     */
    protected BatchItem buildBonuses(ProtocolMessage stringTableResponse) {
        return stringTableResponse.getInt(ServerMessageType.LIST_DAILY_BONUSES.getName() + "."
                + "~Count", false, 0) > 0 ? AppFactoryRegistry.getInstance().getDataFactory().createReward(stringTableResponse, "Bonuses") : null;
    }

    /**
     * Same count rule as the bonuses, but here the type name serves as both the count key base and
     * the item prefix.
     */
    private BatchItem buildTimedBonuses(ProtocolMessage stringTableResponse) {
        return stringTableResponse.getInt(ServerMessageType.LIST_TIMED_BONUS_STEPS.getName() + "."
                + "~Count", false, 0) > 0 ? AppFactoryRegistry.getInstance().getDataFactory().createPersonalMessage(stringTableResponse, ServerMessageType.LIST_TIMED_BONUS_STEPS.getName()) : null;
    }

    /**
     * LoyaltyActive must be exactly "True". A missing value or any other text gives null, so no
     * loyalty item is added. Both outcomes are logged.
     */
    private BatchItem buildLoyalty(ProtocolMessage stringTableResponse) {
        BatchItem status = null;
        boolean isLoyaltyActive = stringTableResponse.getBoolean("LoyaltyActive", false);
        if (isLoyaltyActive) {
            AppLog.warnTagged("LoyaltyManager", "loyalty is active in login info. trying to parse status...");

            status = AppFactoryRegistry.getInstance().getDataFactory().createLoyaltyStatus(stringTableResponse, "LoyaltyStatus");
        } else {
            AppLog.warnTagged("LoyaltyManager", "loyalty is not active in login info");
        }
        return status;
    }

}
