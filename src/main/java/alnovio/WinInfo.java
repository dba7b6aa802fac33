package alnovio;

/**
 * What the win overlay ({@link WinCoinsOverlay}) shows for one win: the win type and amount, and
 * the coins thrown. Each coin is launched by a {@link BallisticAnimator}, whose target is an angle
 * in degrees and a speed, so the X ranges are launch angles and the Y ranges are launch speeds.
 * Even coins take an angle in [minX, splitX + 20) and odd coins one in [splitX - 20, maxX); every
 * coin takes a speed in [minY, maxY). FOUNTAIN throws all coins at angle maxX with speed maxY.
 */
public class WinInfo {
	public int winType;
	public long winAmount;
	public int coinCount;
	public WinEffectType animationType = WinEffectType.NONE;

	public int minX;
	public int splitX;
	public int maxX;
	public int minY;
	public int maxY;
}
