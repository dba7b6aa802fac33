/*
 * Holds the settings for one background animation of a mini-game. MiniGameConfigParser fills the
 * public fields from JSON and passes the owning config to the constructor.
 */
package alnovio;

public class BackgroundAnimation {
	final MiniGameConfig owner;
	
	public BackgroundAnimation(MiniGameConfig owner) {
		this.owner = owner;
	}
	
	public float locationX;
	public float locationY;
	/**
	 * True when locationX or locationY was absent from the JSON; in that case the parser stores -1
	 * in both coordinates.
	 */
	public boolean locationMissing;
	
	public int itemCount;
	public boolean animated;
	public int animationFps;
	
	public int amount;
	public String direction;
	public float startArea;
	public float endArea;
	public long minDuration;
	public long maxDuration;
	public long spawnMinInterval;
	public long spawnMaxInterval;
	
}
