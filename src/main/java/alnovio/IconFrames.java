package alnovio;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One animation of a slot icon, as the slot configuration describes it: the image name (frame k is
 * stored and looked up as "name_k"), the frame urls, the frame rate and the frame order. Each
 * instance gets its own imageId, the key IconsManager counts frame usage under.
 */
public class IconFrames {
	private static final AtomicInteger nextImageId = new AtomicInteger();

	public final int imageId = nextImageId.getAndIncrement();
	public String name;
	public int fps;
	public String[] urls;
	public int[] sequence;
}
