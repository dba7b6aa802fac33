// Stand-in for libGDX's Pixmap as the raw pixmap loader names it: a pixel buffer whose bytes the loader
// fills through getBuffer(). Built on WidgetDisplay, i.e. on the real com.badlogic.gdx.graphics.Pixmap.
package alnovio;

import java.nio.ByteBuffer;

public class Pixmap extends WidgetDisplay {

	public Pixmap(int width, int height, PixmapFormat format) {
		super(width, height, format);
	}

	/** The direct buffer holding the pixels, to read or fill. */
	public ByteBuffer getBuffer() {
		return getPixels();
	}
}
