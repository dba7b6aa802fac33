// Stand-in for libGDX's Pixmap as the texture code names it (getNotifyMode for the pixel format,
// getFormat/getInternalFormat/getType for the GL constants, static blend mode). It hands the work on to
// the real com.badlogic.gdx.graphics.Pixmap it wraps.
package alnovio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Format;

import java.nio.ByteBuffer;

public class WidgetDisplay implements Disposable {

	final com.badlogic.gdx.graphics.Pixmap pixmap;

	/** Decodes the image file (PNG, JPEG, BMP). */
	public WidgetDisplay(FileHandle file) {
		this.pixmap = new com.badlogic.gdx.graphics.Pixmap(file);
	}

	/** An empty (all zero) pixel buffer of the given size and format. */
	public WidgetDisplay(int width, int height, PixmapFormat format) {
		this.pixmap = new com.badlogic.gdx.graphics.Pixmap(width, height, Format.valueOf(format.name()));
	}

	public int getWidth() {
		return pixmap.getWidth();
	}

	public int getHeight() {
		return pixmap.getHeight();
	}

	/** The pixel format of this display. */
	public PixmapFormat getNotifyMode() {
		return PixmapFormat.valueOf(pixmap.getFormat().name());
	}

	/** The GL format constant, as glTexImage2D takes it. */
	public int getFormat() {
		return pixmap.getGLFormat();
	}

	/** The GL internal format constant, as glTexImage2D takes it. */
	public int getInternalFormat() {
		return pixmap.getGLInternalFormat();
	}

	/** The GL data type constant, as glTexImage2D takes it. */
	public int getType() {
		return pixmap.getGLType();
	}

	/** The direct buffer holding the pixels. */
	public ByteBuffer getPixels() {
		return pixmap.getPixels();
	}

	/** Draws the area (srcx, srcy, width, height) of src at (x, y) of this display. */
	public void draw(WidgetDisplay src, int x, int y, int srcx, int srcy, int width, int height) {
		pixmap.drawPixmap(src.pixmap, x, y, srcx, srcy, width, height);
	}

	public static BlendMode getBlendMode() {
		return com.badlogic.gdx.graphics.Pixmap.getBlending() == Blending.None ? BlendMode.None : BlendMode.SourceOver;
	}

	public static void setBlendMode(BlendMode mode) {
		com.badlogic.gdx.graphics.Pixmap.setBlending(mode == BlendMode.None ? Blending.None : Blending.SourceOver);
	}

	@Override
	public void dispose() {
		pixmap.dispose();
	}
}
