// Stand-in for libGDX's FileTextureData (com.badlogic.gdx.graphics.glutils.FileTextureData) as the image
// loader names it: texture pixels decoded from an image file, or given ready as a WidgetDisplay. Its
// display is handed to the upload once and disposed there; a later upload decodes the file again.
package alnovio;

import com.badlogic.gdx.files.FileHandle;

public class DecodedTextureData extends ValueSource {

	final FileHandle file;
	final boolean useMipMaps;
	PixmapFormat format;
	WidgetDisplay display;
	int width;
	int height;
	boolean prepared;

	public DecodedTextureData(FileHandle file, WidgetDisplay display, PixmapFormat format, boolean useMipMaps) {
		this.file = file;
		this.display = display;
		this.format = format;
		this.useMipMaps = useMipMaps;
		if (display != null) {
			width = display.getWidth();
			height = display.getHeight();
			if (format == null) {
				this.format = display.getNotifyMode();
			}
		}
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public void prepare() {
		if (prepared) {
			throw new IllegalStateException("Already prepared");
		}
		if (display == null) {
			display = new WidgetDisplay(file);
			width = display.getWidth();
			height = display.getHeight();
			if (format == null) {
				format = display.getNotifyMode();
			}
		}
		prepared = true;
	}

	@Override
	public WidgetDisplay getDisplay() {
		if (!prepared) {
			throw new IllegalStateException("Call prepare() before getDisplay()");
		}
		prepared = false;
		WidgetDisplay result = display;
		display = null;
		return result;
	}

	@Override
	public boolean isVisible() {
		// The display handed out is the upload's to dispose.
		return true;
	}

	@Override
	public void setSlot(int target) {
		throw new IllegalStateException("Pixel data is uploaded through getDisplay()");
	}

	@Override
	public PixmapFormat getNotifyMode() {
		return format;
	}

	@Override
	public int getCount() {
		return width;
	}

	@Override
	public int getLimit() {
		return height;
	}

	@Override
	public boolean isReady() {
		return useMipMaps;
	}

	@Override
	public boolean isActive() {
		// The file can be decoded again after a context loss.
		return true;
	}

	@Override
	public ImageSourceType getImageSource() {
		return ImageSourceType.Pixmap;
	}

	@Override
	public String toString() {
		return String.valueOf(file);
	}
}
