/*
 * Holds the server's result for one spin, decoded from a protocol message under a key prefix. It
 * covers win amounts, balance, scatters, reel symbols, win lines, mini-game prizes, expanded
 * reels, boost updates, cascade steps and an optional bonus striker. Counted lists are read by
 * first fetching "<name>.~Count" and then each indexed key. Several optional parts stay null when
 * their count is zero or absent. After construction, getTotalPayout and hasExpandedWinLine work
 * only on the decoded fields, and the message type reported is END_GAME.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Stack;

public class SpinResponse extends Message2
{
    // Constants
    private static final BillingEventType TRANSPORT = ServerCommand.END_GAME;
    /**
     * A winType equal to this makes getTotalPayout return freeSpinsTotalWin.
     */
    public static final int FREE_SPIN_WIN_TYPE = 5;

    // Fields
    public long totalWin;
    public long balance;
    public int winType;
    public int forceCoinsValue;
    public int forceLinesValue;
    public boolean revertCoinsValue;
    public boolean revertLinesValue;
    public int[] scatters;
    public int[] symbols;
    public boolean hasBonus;
    public ReelSymbol[] winLines;
    public int[] expandedReelIds;
    public int[] expandedReelSymbols;
    public int[] boostIds;
    public boolean[] boostActive;
    public CollectibleItem bonusStriker;
    /**
     * Built from bonusStriker; null when the result has no bonus striker.
     */
    public BonusOffer bonusOffer;

    /**
     * This is set only by the message constructor and selects cascadingTotalWin in getTotalPayout.
     */
    private boolean cascading;
    public int cascadingTotalWin;
    public ArrayList<CascadeStep> cascades;

    public int[] miniGamePrizes;

    // Constructor
    public SpinResponse()
    {
        super();
        this.hasBonus = false;
    }

    public SpinResponse(final ProtocolMessage dataMessage, final String keyPrefix)
    {
        super();
        this.hasBonus = false;

        this.totalWin = dataMessage.getLong(keyPrefix + "TotalWin", true);
        this.scattersWinAmount = dataMessage.getLong(keyPrefix + "ScattersWinAmount", false);
        this.freeSpinsTotalWin = dataMessage.getLong(keyPrefix + "FreeSpinsTotalWin", false);

        this.balance = dataMessage.getLong(keyPrefix + "Balance", true);
        this.hasBonus = dataMessage.getBoolean(keyPrefix + "HasBonus", false, false);
        this.winType = dataMessage.getInt(keyPrefix + "WinType", false, 0);
        this.forceCoinsValue = dataMessage.getInt(keyPrefix + "ForceCoinsValue", false);
        this.forceLinesValue = dataMessage.getInt(keyPrefix + "ForceLinesValue", false);
        this.revertCoinsValue = dataMessage.getBoolean(keyPrefix + "RevertCoinsValue", false, false);
        this.revertLinesValue = dataMessage.getBoolean(keyPrefix + "RevertLinesValue", false, false);

        String symbolsPrefix = keyPrefix + "Scatters";
        // The Scatters count is required here, so scatters is always allocated, possibly with
        // length 0.
        int scattersCount = dataMessage.getInt(symbolsPrefix + "." + "~Count", true);
        this.scatters = new int[scattersCount];

        for (int i = 0; i < this.scatters.length; i++)
        {
            this.scatters[i] = dataMessage.getInt(symbolsPrefix + i, true);
        }

        String originalSymbolsPrefix = keyPrefix + "Symbols";
        int originalSymbolsCount = dataMessage.getInt(originalSymbolsPrefix + "." + "~Count", true);
        this.symbols = new int[originalSymbolsCount];

        for (int i = 0; i < this.symbols.length; i++)
        {
            this.symbols[i] = dataMessage.getInt(originalSymbolsPrefix + i, true);
        }

        //Mini-game
        String miniGamePrizesPrefix = keyPrefix + "MiniGamePrize";
        int miniGamePrizesCount = dataMessage.getInt(miniGamePrizesPrefix + "." + "~Count", true);
        this.miniGamePrizes = new int[miniGamePrizesCount];

        for (int i = 0; i < this.miniGamePrizes.length; i++)
        {
            this.miniGamePrizes[i] = dataMessage.getInt(miniGamePrizesPrefix + i, true);
        }

        // The mini-game texts and total are required only when at least one prize was sent.
        if (this.miniGamePrizes.length > 0)
        {
            this.miniGameSingleWinText = dataMessage.getString(keyPrefix + "MiniGameSingleWinText", true);
            this.miniGamePluralWinText = dataMessage.getString(keyPrefix + "MiniGamePluralWinText", true);
            this.miniGameWinSummary = dataMessage.getString(keyPrefix + "MiniGameWinSummary", true);

            this.miniGameTotalPrize = dataMessage.getInt(keyPrefix + "MiniGameTotalPrize", true);
        }

        String notSelectedPrefix = keyPrefix + "MiniGameNotSelected";
        // -1 marks an absent list, which leaves miniGameNotSelected null. A count of 0 gives an
        // empty stack instead.
        int miniGameNotSelected = dataMessage.getInt(notSelectedPrefix + "." + "~Count", false, -1);

        if (miniGameNotSelected != -1)
        {
            this.miniGameNotSelected = new Stack<Integer>();

            for (int i = 0; i < miniGameNotSelected; i++)
            {
                // Pushing in index order leaves the last entry on top, so pops return entries in
                // reverse order.
                this.miniGameNotSelected.push(dataMessage.getInt(notSelectedPrefix + i, true));
            }
        }
        //--Mini-game

        String winLinesPrefix = keyPrefix + "WinLines";
        int winLinesCount = dataMessage.getInt(winLinesPrefix + "." + "~Count", true);
        this.winLines = new ReelSymbol[winLinesCount];

        for (int i = 0; i < this.winLines.length; i++)
        {
            this.winLines[i] = new ReelSymbol(dataMessage, winLinesPrefix + i + ".");
        }

        // Integer.MIN_VALUE marks a limit the server did not send.
        this.maxCoins = dataMessage.getInt(keyPrefix + "MaxCoins", false, Integer.MIN_VALUE);
        this.minCoins = dataMessage.getInt(keyPrefix + "MinCoins", false, Integer.MIN_VALUE);
        this.maxLines = dataMessage.getInt(keyPrefix + "MaxLines", false, Integer.MIN_VALUE);

        this.enableScreenshot = dataMessage.getBoolean(keyPrefix + "EnableScreenshot", false, false);

        if (this.enableScreenshot)
        {
            this.screenshotMessage = dataMessage.getString(keyPrefix + "ScreenshotMessage", false);
        }

        String expandedReelsPrefix = keyPrefix + "ExpandedReels";
        int expandedReelsCount = dataMessage.getInt(expandedReelsPrefix + "." + "~Count", false, 0);

        // The ids and symbols are parallel arrays: index i of each describes the same expanded
        // reel. Both are null when there are none.
        if (expandedReelsCount > 0)
        {
            this.expandedReelIds = new int[expandedReelsCount];
            this.expandedReelSymbols = new int[expandedReelsCount];

            for (int i = 0; i < this.expandedReelIds.length; i++)
            {
                this.expandedReelIds[i] = dataMessage.getInt(expandedReelsPrefix + i + ".Id", true);
                this.expandedReelSymbols[i] = dataMessage.getInt(expandedReelsPrefix + i + ".Symbol", true);
            }
        }
        else
        {
            this.expandedReelIds = null;
            this.expandedReelSymbols = null;
        }

        String boostsPrefix = keyPrefix + "UpdatedBoosts";
        int boostsCount = dataMessage.getInt(boostsPrefix + "." + "~Count", false, 0);

        // With no updated boosts, boostIds and boostActive stay null, because there is no else
        // branch here.
        if (boostsCount > 0)
        {
            this.boostIds = new int[boostsCount];
            this.boostActive = new boolean[boostsCount];

            for (int i = 0; i < this.boostIds.length; i++)
            {
                this.boostIds[i] = dataMessage.getInt(boostsPrefix + i + ".Id", true);
                this.boostActive[i] = dataMessage.getBoolean(boostsPrefix + i + ".Active", true);
            }
        }

        String cascadingPrefix = keyPrefix + "Cascading";
        int cascadingCount = dataMessage.getInt(cascadingPrefix + "." + "~Count", false, 0);

        if (cascadingCount > 0)
        {
            this.cascading = true;
            // The cascade total is required whenever at least one step exists.
            this.cascadingTotalWin = dataMessage.getInt(cascadingPrefix + "." + "TotalWin", true);
            cascades = new ArrayList<CascadeStep>();

            for (int i = 0; i < cascadingCount; i++)
            {
                this.cascades.add(new CascadeStep(dataMessage, cascadingPrefix + i + "."));
            }
        }
        else
        {
            this.cascading = false;
        }

        String bonusStrikerPrefix = keyPrefix + "BonusStriker" + ".";

        // The bonus striker is detected by its IconFileName key. bonusOffer is built from it, so
        // both are null or both are set.
        if (dataMessage.containsKey(bonusStrikerPrefix + "IconFileName"))
        {
            this.bonusStriker = new CollectibleItem(dataMessage, bonusStrikerPrefix );
            this.bonusOffer = new BonusOffer(this.bonusStriker);
        }
    }

    /**
     * END_GAME is returned for every decoded spin result.
     */
    @Override
    protected BillingEventType defaultType()
    {
        return TRANSPORT;
    }


    /**
     * Returns true when any non-winning line spans more than three cells. It returns false in
     * tournaments and when there are no win lines.
     */
    public boolean hasExpandedWinLine()
    {
        if (this.winLines == null || this.winLines.length == 0 || SpinState.isTournament())
        {
            return false;
        }

        for (int i = 0; i < this.winLines.length; i++)
        {
            if (!this.winLines[i].winning && this.winLines[i].cells.length > 3)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Free-spin results take precedence over cascading. For example, winType 5 with cascades
     * returns freeSpinsTotalWin, and a cascade result of another type returns cascadingTotalWin.
     */
    public long getTotalPayout()
    {
        if (this.winType == FREE_SPIN_WIN_TYPE)
            return this.freeSpinsTotalWin;
        else if(this.cascading)
            return this.cascadingTotalWin;

        return this.totalWin;
    }

//Mini-game
    public String miniGameSingleWinText;
    public String miniGamePluralWinText;
    public String miniGameWinSummary;
    public int miniGameTotalPrize;
    /**
     * This is null unless the message carried a MiniGameNotSelected count.
     */
    public Stack<Integer> miniGameNotSelected;

//--Mini-game
    public long scattersWinAmount;
    public long freeSpinsTotalWin;
    /**
     * maxCoins, minCoins and maxLines hold Integer.MIN_VALUE when the server omits them.
     */
    public int maxCoins;
    public int minCoins;
    public int maxLines;

    public boolean enableScreenshot;
    public String screenshotMessage;
}
