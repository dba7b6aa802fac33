// Stand-in for libGDX's ETC1TextureData as the image loader names it: ETC1-compressed texture data read
// from a file and uploaded by the real com.badlogic.gdx.graphics.glutils.ETC1TextureData it wraps.
package alnovio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ETC1TextureData;

/**
 * Wraps a real libGDX ETC1TextureData and uploads through setSlot. getDisplay and isVisible throw
 * UnsupportedOperationException here, while the matching libGDX ETC1TextureData calls throw
 * GdxRuntimeException.
 */
public class CompressedTextureData extends ValueSource {

	final ETC1TextureData data;

	public CompressedTextureData(FileHandle file, boolean useMipMaps) {
		this.data = new ETC1TextureData(file, useMipMaps);
	}

	@Override
	public boolean isPrepared() {
		return data.isPrepared();
	}

	@Override
	public void prepare() {
		data.prepare();
	}

	@Override
	public void setSlot(int target) {
		data.consumeCustomData(target);
	}

	@Override
	public WidgetDisplay getDisplay() {
		throw new UnsupportedOperationException("Compressed data is uploaded through setSlot()");
	}

	@Override
	public boolean isVisible() {
		throw new UnsupportedOperationException("Compressed data has no display");
	}

	@Override
	public PixmapFormat getNotifyMode() {
		return PixmapFormat.valueOf(data.getFormat().name());
	}

	@Override
	public int getCount() {
		return data.getWidth();
	}

	@Override
	public int getLimit() {
		return data.getHeight();
	}

	@Override
	public boolean isReady() {
		return data.useMipMaps();
	}

	@Override
	public boolean isActive() {
		return data.isManaged();
	}

	@Override
	public ImageSourceType getImageSource() {
		return ImageSourceType.Custom;
	}
}
