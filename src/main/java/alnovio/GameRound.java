/*
 * Parses one game round from a flat key/value protocol message, where each key is the parent
 * prefix followed by a field name. The constructor reads the scalar fields, giving the optional
 * ones defaults, then builds the respin info and the button array from the same prefix.
 */
package alnovio;

public class GameRound extends Message2
{
    public int roundNumber;
    public boolean enabled=true;
    public float winMultiplier;
    
    public int bonusType;
    public long bonusAmount;
    public boolean canRespin;
    public long replayCost;
    public long coinsBalance;
    public long diamondsBalance;
    public ButtonInfo[] buttons;
    public int miniGameFreeRounds;
    /** Level of the prize won, 1 to 6; it picks the wheel's count-up and finish sounds. */
    public int prizeLevel;
    
    public RespinInfo respin;
    
    
    public int playAssetBalance;
    public int playAssetGroup;
    public int playAssetId;
    public int winAssetBalance;
    public int winAssetGroup;
    public int winAssetId;

    public GameRound(ProtocolMessage message, String parentPrefix, BillingEventType type) throws ProtocolException
    {
        super(type);
        roundNumber = message.getInt(parentPrefix + "RoundNumber", true);
        
        // Optional fields fall back to defaults: the multiplier to 1, bonus type and amount to -1,
        // and the free-round count, prize level and asset fields to 0.
        winMultiplier = message.getFloat(parentPrefix + "WinMultiplier", /*notEmpty=*/false, 1f);
        bonusType = message.getInt(parentPrefix + "BonusType", /*notEmpty=*/false, -1);
        bonusAmount = message.getLong(parentPrefix + "BonusAmount", /*notEmpty=*/false, -1L);
        replayCost = message.getLong(parentPrefix + "ReplayCost", true);
        // CanRespin is optional and reads as true when absent.
        canRespin = message.getBoolean(parentPrefix + "CanRespin", false, true);
        coinsBalance = message.getLong(parentPrefix + "CoinsBalance", true);
        diamondsBalance = message.getLong(parentPrefix + "DiamondsBalance", true);
        miniGameFreeRounds = message.getInt(parentPrefix + "MiniGameFreeRoundsCount", false, 0);
        prizeLevel = message.getInt(parentPrefix + "PrizeLevel", false, 0);
        playAssetBalance = message.getInt(parentPrefix + "PlayAssetBalance", false, 0);
        playAssetGroup = message.getInt(parentPrefix + "PlayAssetGroup", false, 0);
        playAssetId = message.getInt(parentPrefix + "PlayAssetId", false, 0);
        winAssetBalance = message.getInt(parentPrefix + "WinAssetBalance", false, 0);
        winAssetId = message.getInt(parentPrefix + "WinAssetId",  false, 0);
        winAssetGroup = message.getInt(parentPrefix + "WinAssetGroup",  false, 0);
        
        // RespinInfo reads from the same prefix, so its RespinCost and Steps keys sit beside the
        // round's own fields.
        respin = new RespinInfo(message, parentPrefix);
        
        parseButtons(message, parentPrefix);
    }

    protected void parseButtons(ProtocolMessage message, String parentPrefix)
    {    	
    	// With prefix "R.", the count is read from R.UIData0.Buttons.~Count and button 2 from keys
    	// under R.UIData0.Buttons2.
    	String uiDataPrefix = parentPrefix + "UIData0.Buttons";    	
        int buttonsCount = message.getInt(uiDataPrefix + "." + "~Count", /*notEmpty=*/false, 0);
        // When the count is zero or absent, buttons stays null rather than becoming an empty
        // array.
        if (buttonsCount != 0)
        {
        	buttons = new ButtonInfo[buttonsCount];
            for (int i = 0; i < buttons.length; ++i)
            {
                // Each button is built by the element parser of the shared ButtonFactory instance.
                buttons[i] = ButtonFactory.getInstance().getElementParser().createButton(message, uiDataPrefix + i + ".");
            }
        }
    }
    
    
    @Override protected BillingEventType defaultType(){return null;}
}
