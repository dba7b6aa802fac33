package alnovio;

/**
 * The win presentation the slot game picks for a win type: how many coins are thrown and how. The
 * launch ranges follow the animation: coins of a burst fly upwards, to the left and to the right of
 * straight up (90 degrees); rain coins fall downwards (270 degrees) from the top edge.
 */
public class WinEffect extends WinInfo {

	public WinEffect(int coinCount, WinEffectType animationType) {
		this.coinCount = coinCount;
		this.animationType = animationType;
		switch (animationType) {
		case RAIN:
			minX = 250;
			splitX = 270;
			maxX = 290;
			minY = 1;
			maxY = 3;
			break;
		case FOUNTAIN:
			minX = 90;
			splitX = 90;
			maxX = 90;
			minY = 8;
			maxY = 8;
			break;
		case EXPLOSION:
			minX = 30;
			splitX = 90;
			maxX = 150;
			minY = 5;
			maxY = 9;
			break;
		default:
			minX = 60;
			splitX = 90;
			maxX = 120;
			minY = 4;
			maxY = 7;
			break;
		}
	}
}
