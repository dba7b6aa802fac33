// Stand-in for libGDX's MipMapGenerator as the texture code calls it with a WidgetDisplay: hands on to
// the real com.badlogic.gdx.graphics.glutils.MipMapGenerator.
package alnovio;

public class MipMapGenerator {

	/** Uploads the display and a full mipmap chain to the given texture target. */
	public static void generateMipMap(int target, WidgetDisplay display, int width, int height) {
		com.badlogic.gdx.graphics.glutils.MipMapGenerator.generateMipMap(target, display.pixmap, width, height);
	}
}
