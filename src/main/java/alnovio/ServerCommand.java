/*
 * Lists the commands sent to or from the server, each paired with the name used on the wire.
 * getName returns that label, and getCode returns MessageCategory.SERVER_COMMAND for every
 * constant, so handlers that check getCode can tell commands apart from other BillingEventType
 * values.
 */
package alnovio;

public enum ServerCommand implements BillingEventType {

    /**
     * The label, not the constant name, is what getName returns; the two often differ, as with
     * ASSET_REGISTRATION and "SetAssetType".
     */
    ACCOUNT_INFO_ON_SWITCH_ACCOUNT("AccountInfoOnSwitchAccount"),
    RATE_US("RateUsAnswer"),
    PLAYER_INFO("PlayerInfo"),
    CLAIM_DAILY_BONUS("ClaimDailyBonus"),
    ASSET_REGISTRATION("SetAssetType"),
    GAME_POPUP("GamePopup"),
    BANNER("Banner"),
    UPDATE_PLAYER_EXPERIENCE("UpdatePlayerExperience"),
    END_GAME("EndGame"),
    UPDATE_PLAYER_GAME_DATA("UpdatePlayerGameData"),
    POSITIONS_UPDATE("PositionsUpdate"),
    UPDATE_PLAYER_BETS("UpdatePlayerBets"),
    TOURNAMENT_UPDATE("TournamentUpdate"),
    TOP_PLAYERS_UPDATE("TopPlayersUpdate"),
    TOURNAMENT_END("TournamentEnd"),
    TOURNAMENT_INFO_UPDATE("InfoUpdate"),
    SINGLE_TOURNAMENT("SingleTournamentLobbyUpdate"),
    LIST_TOURNAMENTS_HISTORY("TournamentHistory"),
    LIST_TOURNAMENTS("TournamentLobby"),
    LIST_TOURNAMENTS_UPDATES("TournamentLobbyUpdate"),
    CHECK_WOF_DATA("MiniGame"),
    START_WOF_MINI_GAME("StartMiniGame"),
    LEAVE_MINI_GAME("LeaveMiniGame"),
    PLAY_MINI_GAME("PlayMiniGame"),
    WIDGET_DATA("WidgetData"),
    LIST_SLOTS("Slots"),
    LIST_GIFTS_TYPES("PromotionCodeTypes"),
    LIST_MULTIPLE_PROMOTIONS_CODE("CreateMultiplePromotionCodes");

    private String label;

    private ServerCommand(String label) {
        this.label = label;

    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public int getCode() {
        // Shared by every constant; constants are told apart only by name.
        return MessageCategory.SERVER_COMMAND;
    }

}
