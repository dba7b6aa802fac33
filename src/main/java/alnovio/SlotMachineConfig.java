/*
 * Adds slot-machine options to the base game settings, read from a protocol message under a key
 * prefix. The constructor reads each key in turn. When a key is absent, it falls back to a literal
 * value, an application resource or a localized text from the slot config. Besides filling fields,
 * construction has side effects: it stores the default theme's slot id in SlotFunnelTracker and
 * passes a VideoPokerDownloadConfig, built from the same message, to ScreenNavigator. fameHelpLink
 * falls back to helpUrl, so the superclass constructor must run first.
 */
package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.ArrayList;

public class SlotMachineConfig extends GameSettings
{
    //Screenshot
    public boolean screenshotServerControl;
    /**
     * This is read only when screenshotServerControl is true, and it stays false otherwise.
     */
    public boolean screenshotAvailable;

    public String screenshotServerMessage;

    public boolean quickSpinActive;

    public boolean autoFreeSpins;

    //WOF help
    public String[] wofHelpMessages;
    public String wofHelpTitle;

    public String fameHelpLink;

    public SlotInfo defaultTheme;
    /**
     * This may be null when the message lacks the key, because getIntArray returns null for an
     * absent key, as the slotPorts fallback below relies on.
     */
    public int[] slotCoinsStops;
    public int[] slotLinesStops;
    public boolean useMaxLines;//Use max lines while spinning

    public int videoPokerPort;
    public String altMenuBackground;
    public String backgroundSound;

    /**
     * This may be null when AutoSpinsAmounts is absent.
     */
    public int[] autoSpinsAmounts;

    public long facebookRegistrationBonusAmount;//Bonus amount if user registered to facebook
    public long googleRegistrationBonusAmount;//Bonus amount if user registered to google+

    public String widgetPromoImage;//The image that will be used for the promotion widget

    /**
     * The default is 3000 when the server sends no value.
     */
    public int buttonFlipTime;

    public boolean localizedCurrency2; //Currency symbol config.

    public String autoSpinsHelpText;

    public String rentevoPrivacyPolicyLink;

    public String generalJson;
    public int generalJsonVersion;

    public String boostsMessage;
    public String boostsHelpText;
    /**
     * Both boostsAmountLimit and boostsGroupId default to -1 when absent.
     */
    public int boostsAmountLimit;
    public int boostsGroupId;

    public int badgeMaxCount;
    public boolean badgeActive;

    public String campaignReportUrl;
    public String needMoreCoinsReportTitle;

    public int entryDelay;

    /**
     * The constructor fills this with exactly three texts in a fixed order: consecutive, rank and
     * friends bonus help.
     */
    public ArrayList<String> consecutiveBonusHelps;

    public String cdnPath2;

    public String infraDbVersion;
    public boolean reportMiniGameErrors;

    /**
     * These ports are never null after construction, because a single-port fallback replaces a
     * missing array.
     */
    public int[] slotPorts;
    public int[] slotTournamentsPorts;

    public boolean bonusStrikerActive;


    public boolean autoSideBarActive;

    /**
     * The default is 5000 when absent.
     */
    public int tournamentTopPlayersDelayTime;
    public boolean autoJumpToSlot;
    public boolean googleGameCenterReportsActive;

    public boolean deleteThemeAssets;

    public boolean showTrusteIcon;

    public String supportUrl;

    /**
     * Snapshot (screen capture) mode the server sets; mode 1 offers the snapshot option in the
     * settings list and the game options.
     */
    public int snapshotMode;

    /**
     * Whether the social center shows the pending requests badge.
     */
    public boolean requestsVisible;

    /**
     * Page the rank daily draw popup opens; null when the server sends none.
     */
    public String rankDailyDrawUrl;

    public SlotMachineConfig(ProtocolMessage dataMessage, String keyPrefix) throws ProtocolException
    {
        // The superclass reads first, so helpUrl is already set when it is used as the
        // fameHelpLink default.
        super(dataMessage, keyPrefix);

        this.autoFreeSpins = dataMessage.getBoolean(keyPrefix + "AutoFreeSpins", false, false);

        this.fameHelpLink = dataMessage.getString(keyPrefix + "FameHelpLink", false, this.helpUrl);

        // The default theme is built only when its Id key exists. Otherwise defaultTheme stays
        // null and SlotFunnelTracker keeps its earlier value.
        if ((dataMessage.getString(keyPrefix + "DefaultTheme."+"Id", false)) != null)
        {
            this.defaultTheme = new SlotInfo(dataMessage, keyPrefix + "DefaultTheme.");
            SlotFunnelTracker.defaultSlotId = this.defaultTheme.slotId;
        }

        this.slotCoinsStops = dataMessage.getIntArray(keyPrefix + "SlotCoinsStops", false);
        this.slotLinesStops = dataMessage.getIntArray(keyPrefix + "SlotLinesStops", false);
        this.useMaxLines = dataMessage.getBoolean(keyPrefix + "UseMaxLines", false, false);

        // When absent, the port comes from the integer resource attrB of the running application.
        this.videoPokerPort = dataMessage.getInt(keyPrefix + "VideoPokerPort", false,
                            SlotMachinesApplication.getSlotsInstance().getResources().getInteger(AttrIds.attrB));

        this.altMenuBackground = dataMessage.getString(keyPrefix + "AltMenuBackground", false, null);

        // A blank or whitespace-only background is turned into null, so users only need a null
        // check.
        if ((this.altMenuBackground != null) && (this.altMenuBackground.trim().length() == 0))
        {
            this.altMenuBackground = null;
        }

        this.autoSpinsAmounts = dataMessage.getIntArray(keyPrefix + "AutoSpinsAmounts", false);

        //Server controlled screenshot
        this.screenshotServerControl = dataMessage.getBoolean(keyPrefix + "ScreenshotServerControl", false, false);

        if (this.screenshotServerControl)
        {
            this.screenshotAvailable = dataMessage.getBoolean(keyPrefix + "ScreenshotAvailable", false, false);
        }

        this.screenshotServerMessage = dataMessage.getString(keyPrefix + "ScreenshotServerMessage", false, null);

        this.quickSpinActive = dataMessage.getBoolean(keyPrefix + "QuickSpinActive", false, true);

        this.widgetPromoImage = dataMessage.getString(keyPrefix + "WidgetPromoImage", false, null);

        this.buttonFlipTime = dataMessage.getInt(keyPrefix + "ButtonFlipTime", false, 3000);

        // Help texts fall back to localized strings looked up by key in the slot config.
        this.boostsHelpText = dataMessage.getString(keyPrefix + "BoostsHelpText", false, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("BOOST_HELP"));

        this.autoSpinsHelpText = dataMessage.getString(keyPrefix + "AutoSpinsHelpText", false, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("AUTO_HELP"));

        this.generalJson = dataMessage.getString(keyPrefix + "GeneralJson", false, "/slotcity/general/");
        this.generalJsonVersion = dataMessage.getInt(keyPrefix + "GeneralJsonVersion", false, 1);

        // Unlike its neighbours, this read has no default argument.
        this.boostsMessage = dataMessage.getString(keyPrefix + "BoostsMessage", false);
        this.boostsAmountLimit = dataMessage.getInt(keyPrefix + "BoostsAmountLimit", false, -1);

        this.campaignReportUrl = dataMessage.getString(keyPrefix + "CampaignReportUrl", false, "icons/slotcity/popups/");

        this.needMoreCoinsReportTitle = dataMessage.getString(keyPrefix + "NeedMoreCoinsReportTitle", false, "Need more Coins?");

        this.boostsGroupId = dataMessage.getInt(keyPrefix + "BoostsGroupId", false, -1);

        // Index 0 is the consecutive bonus help, 1 is the rank help and 2 is the friends help;
        // readers depend on this order.
        this.consecutiveBonusHelps = new ArrayList<String>();
        String consecutiveBonusHelp = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("CONSECUTIVE_BONUS_HELP");
        this.consecutiveBonusHelps.add(dataMessage.getString(keyPrefix + "ConsecutiveBonusHelp", false, consecutiveBonusHelp));

        String rankBonusHelp = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("RANK_BONUS_HELP");
        this.consecutiveBonusHelps.add(dataMessage.getString(keyPrefix + "RankBonusHelp", false, rankBonusHelp));

        String friendsBonusHelp = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("FRIENDS_BONUS_HELP");
        this.consecutiveBonusHelps.add(dataMessage.getString(keyPrefix + "FriendsBonusHelp", false,  friendsBonusHelp));

        // CDNPath is read as required, unlike most keys here.
        this.cdnPath2 = dataMessage.getString(keyPrefix + "CDNPath", true);
        this.localizedCurrency2 = dataMessage.getBoolean(keyPrefix + "LocalizedCurrency", false, false);
        this.backgroundSound = dataMessage.getString(keyPrefix + "BackgroundSound", false, null);

        this.facebookRegistrationBonusAmount = dataMessage.getLong(keyPrefix + "FacebookRegistrationBonusAmount", false, -1L);//There is no facebook bonus by default
        this.googleRegistrationBonusAmount = dataMessage.getLong(keyPrefix + "GoogleRegistrationBonusAmount", false, -1L);//There is no google bonus by default

        this.wofHelpTitle = dataMessage.getString(keyPrefix + "wofHelpTitle", false, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("WHEEL_HELP_TITLE"));
        // The help text is split on '#' into separate messages, so "A#B" becomes ["A", "B"]. A
        // text without '#' gives one message.
        this.wofHelpMessages = dataMessage.getString(keyPrefix + "wofHelpMessages", false, SlotMachinesApplication.getSlotsInstance().getSlotConfig().getText("WHEEL_HELP_MESSAGE")).split("#");

        this.rentevoPrivacyPolicyLink = dataMessage.getString(keyPrefix + "RentevoPrivcyPolicyLink", false, "http://policy.example/news.php?m=policy");

        this.infraDbVersion = dataMessage.getString(keyPrefix + "InfraDbVersion", false, "Unknown");

        this.reportMiniGameErrors = dataMessage.getBoolean(keyPrefix + "ReportMiniGameErrors", false, true);

        this.slotPorts = dataMessage.getIntArray(keyPrefix + "SlotPorts", false);

        // Without SlotPorts, the only port is SessionConfig.cachedLoginMethod.
        if(this.slotPorts == null)
            this.slotPorts = new int[]{SessionConfig.cachedLoginMethod};

        this.slotTournamentsPorts = dataMessage.getIntArray(keyPrefix + "SlotTournamentsPorts", false);

        if(this.slotTournamentsPorts == null)
            this.slotTournamentsPorts = new int[]{SlotMachinesApplication.getSlotsInstance().getResources().getInteger(AttrIds.attrA)};

        //Activate of deactivate the bonus striker icon
        this.bonusStrikerActive = dataMessage.getBoolean(keyPrefix + "BonusStrikerActive", false, true);

        //Activate of the auto side bar
        this.autoSideBarActive = dataMessage.getBoolean(keyPrefix + "AutoSideBarActive", false, true);

        this.tournamentTopPlayersDelayTime = dataMessage.getInt(keyPrefix + "TournamentTopPlayersDelayTime", false, 5000);

        this.googleGameCenterReportsActive = dataMessage.getBoolean(keyPrefix + "GoogleGameCenterReportsActive", false, false);//Disabled by default

        // DeleteThemeAssets is read without keyPrefix, so it comes from the message's top level.
        this.deleteThemeAssets = dataMessage.getBoolean("DeleteThemeAssets", false, true);

        this.supportUrl = dataMessage.getString(keyPrefix + "SupportUrl", false, "http://www.support.example/helpdesk/?GameId={GAMEID}&ExternalId={EXTERNALID}&SessionId={SESSIONID}");

        this.badgeMaxCount = dataMessage.getInt(keyPrefix + "BadgeMaxCount", false, 15);
        // BadgeActive is read without keyPrefix, whereas BadgeMaxCount above uses it.
        this.badgeActive = dataMessage.getBoolean("BadgeActive", false, true);

        this.entryDelay = dataMessage.getInt(keyPrefix + "EntryDelay", false, 4);

        this.autoJumpToSlot = dataMessage.getBoolean(keyPrefix + "AutoJumpToSlot", false, true);

        this.showTrusteIcon = dataMessage.getBoolean(keyPrefix + "ShowTrusteIcon", false, false);

        // The default of 1 makes the snapshot option show in settings and game options.
        this.snapshotMode = dataMessage.getInt(keyPrefix + "SnapshotMode", false, 1);

        this.requestsVisible = dataMessage.getBoolean(keyPrefix + "RequestsVisible", false, true);

        this.rankDailyDrawUrl = dataMessage.getString(keyPrefix + "RankDailyDrawUrl", false, null);

        // Building the config here ties the navigator's game state to each configuration message
        // that is parsed.
        VideoPokerDownloadConfig videoPokerDownloadConfig = new VideoPokerDownloadConfig(dataMessage, keyPrefix);
        ScreenNavigator.getInstance().setGameState(videoPokerDownloadConfig);
    }

    public int getSnapshotMode()
    {
        return snapshotMode;
    }
}
