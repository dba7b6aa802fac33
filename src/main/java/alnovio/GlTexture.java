/*
 * Wraps an OpenGL texture target and handle, keeps the filter and wrap modes it last applied, and
 * uploads pixel data from a WidgetState. setWrap and setFilter bind the texture first, because
 * glTexParameterf acts on whatever texture is bound to the target. dispose deletes the GL texture
 * and zeroes the handle, so later calls do nothing more. uploadTexture either gives a Custom
 * source the target slot or uploads the display's pixels, converting them first when the
 * drawable's notify mode differs from the display's.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public abstract class GlTexture implements Disposable
{
	public final int target;
	/**
	 * Zero means no GL texture is owned; deleteTexture depends on this to delete only once.
	 */
	protected int handle;

	/**
	 * These are cached values only: the constructor sends nothing to GL, so they take effect once
	 * setFilter or setWrap runs.
	 */
	protected TextureFilter minFilter = TextureFilter.Nearest;
	protected TextureFilter magFilter = TextureFilter.Nearest;

	protected WrapMode uWrap = WrapMode.ClampToEdge;
	protected WrapMode vWrap = WrapMode.ClampToEdge;

	public GlTexture(int target, int handle)
	{
		this.target = target;
		this.handle = handle;
	}

	/** Binds this texture. */
	public void bind()
	{
		Gdx.gl.glBindTexture(target, handle);
	}

	public TextureFilter getMinFilter()
	{
		return minFilter;
	}

	public TextureFilter getMagFilter()
	{
		return magFilter;
	}

	public WrapMode getUWrap()
	{
		return uWrap;
	}

	public WrapMode getVWrap()
	{
		return vWrap;
	}

	public int getHandle()
	{
		return handle;
	}

	public void setWrap(WrapMode u, WrapMode v)
	{
		this.uWrap = u;
		this.vWrap = v;
		bind();
		Gdx.gl.glTexParameterf(target, GL20.GL_TEXTURE_WRAP_S, u.getGlValue());
		Gdx.gl.glTexParameterf(target, GL20.GL_TEXTURE_WRAP_T, v.getGlValue());
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter)
	{
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		bind();
		Gdx.gl.glTexParameterf(target, GL20.GL_TEXTURE_MIN_FILTER, minFilter.getGlValue());
		Gdx.gl.glTexParameterf(target, GL20.GL_TEXTURE_MAG_FILTER, magFilter.getGlValue());
	}

	protected void deleteTexture()
	{
		if (handle != 0)
		{
			Gdx.gl.glDeleteTexture(handle);
			handle = 0;
		}
	}

	@Override
	public void dispose()
	{
		deleteTexture();
	}

	protected static int generateHandle()
	{
		return Gdx.gl.glGenTexture();
	}

	/**
	 * Convenience method for upload with the default mip level of 0.
	 */
	protected static void uploadWithDefaults(int target, WidgetState drawable)
	{
		uploadTexture(target, drawable, 0);
	}

	public static void uploadTexture(int target, WidgetState drawable, int mipLevel)
	{
		if (drawable != null)
		{
			if(!drawable.isEnabled())
			{
				drawable.reset();
			}
			if (drawable.getImageSource() == ImageSourceType.Custom)
			{
				drawable.setSlot(target);
			}
			else
			{
				WidgetDisplay d = drawable.getDisplay();
				boolean needToDispose = drawable.isVisible();
				if (drawable.getNotifyMode() != d.getNotifyMode())
				{
					WidgetDisplay newD = new WidgetDisplay(d.getWidth(), d.getHeight(), drawable.getNotifyMode());
					// The global blend mode is saved and restored around the copy into the
					// converted display, so the change does not reach other drawing.
					BlendMode old = WidgetDisplay.getBlendMode();
					WidgetDisplay.setBlendMode(BlendMode.None);
					newD.draw(d, 0, 0, 0, 0, d.getWidth(), d.getHeight());
					WidgetDisplay.setBlendMode(old);
					if (drawable.isVisible())
					{
						d.dispose();
					}
					d = newD;
					// The converted copy is owned by this method, so it is always disposed after
					// the upload.
					needToDispose = true;
				}

				// An alignment of 1 lets rows of any byte width upload without GL expecting them
				// padded to 4 bytes.
				Gdx.gl.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 1);

				// Ready drawables go through the mipmap generator; otherwise a single image is
				// uploaded at the given mipLevel.
				if (drawable.isReady())
				{
					MipMapGenerator.generateMipMap(target, d, d.getWidth(), d.getHeight());
				}
				else
				{
					Gdx.gl.glTexImage2D(target, mipLevel, d.getInternalFormat(), d.getWidth(), d.getHeight(), 0,
						d.getFormat(), d.getType(), d.getPixels());
				}

				if(needToDispose)
				{
					d.dispose();
				}
			}

		}
	}

}
