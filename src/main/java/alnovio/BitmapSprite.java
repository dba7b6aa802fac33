/*
 * Wraps a Bitmap in a Drawable and keeps the drawable's bounds equal to the component size, so
 * drawing fills the component. A bitmap with a nine-patch chunk becomes a NinePatchDrawable; any
 * other bitmap becomes a BitmapDrawable. A replaced bitmap keeps the old drawable's alpha.
 * Bitmap.recycle is called only for bitmaps marked recyclable, on replacement, on recycle and on
 * close3.
 */
package alnovio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

public class BitmapSprite extends UiComponent {
	protected Bitmap bitmap;
	protected boolean recyclable;
	protected Drawable drawable2;
	protected boolean ninePatch;

	public BitmapSprite(StageView stageView, Bitmap bitmap2, boolean recyclable2,
			String name) {
		super(stageView);
		setBitmap(bitmap2, recyclable2, name);
	}

	public BitmapSprite(StageView stageView, int drawableId) {
		super(stageView);
		loadDrawable(drawableId);
	}

	public BitmapSprite(StageView stageView) {
		super(stageView);
	}

	/**
	 * Bitmaps loaded by id are passed as recyclable, so this sprite owns and frees them.
	 */
	public void loadDrawable(int drawableId) {
		setBitmap(
				BaseApplication.getInstance().getRenderer()
						.loadBitmap(drawableId, false), true, "Drawable id: "
						+ drawableId);
	}

	public void setBitmap(Bitmap bitmap2, boolean recyclable2, String name) {
		// -1 marks that no earlier drawable exists; otherwise the old alpha is read so the new
		// drawable keeps the current transparency.
		int alpha = -1;
		if (drawable2 != null) {
			Paint drawablePaint;
			if (ninePatch) {
				drawablePaint = ((NinePatchDrawable) drawable2).getPaint();
			} else {
				drawablePaint = ((BitmapDrawable) drawable2).getPaint();
			}
			alpha = drawablePaint.getAlpha();
		}
		// Only a different bitmap releases the old one; setting the same bitmap again keeps it
		// alive.
		if (this.bitmap != bitmap2) {
			recycle();
		}
		setDispatcherName(name);
		this.recyclable = recyclable2;
		this.bitmap = bitmap2;
		if (bitmap2 != null) {
			Resources res = BaseApplication.getInstance().getResources();
			byte[] chunk = bitmap2.getNinePatchChunk();
			if (chunk != null) {
				ninePatch = true;
				drawable2 = new NinePatchDrawable(res, bitmap2, chunk,
						new Rect(), null);
			} else {
				ninePatch = false;
				drawable2 = new BitmapDrawable(res, bitmap2);
			}
			if (alpha != -1) {
				drawable2.setAlpha(alpha);
			}
			// Sizing to the bitmap's pixel size also sets the new drawable's bounds through the
			// setSize override.
			setSize(bitmap2.getWidth(), bitmap2.getHeight());
		} else {
			// A null bitmap leaves a zero-sized sprite with no drawable, which drawContent skips.
			ninePatch = false;
			drawable2 = null;
			setSize(0, 0);
		}
	}

	@Override
	public strictfp void setSize(float width, float height) {
		if (this.drawable2 != null) {
			// Bounds are truncated to int, e.g. 10.7 becomes 10.
			this.drawable2.setBounds(0, 0, (int) width, (int) height);
		}
		super.setSize(width, height);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		if (this.drawable2 != null && this.getScaledWidth() != 0
				&& this.getScaledHeight() != 0) {
			drawable2.draw(canvas);
		}
	}

	@Override
	public strictfp void setAlpha(float alpha) {
		if (this.drawable2 != null) {
			// Maps 0..1 to 0..255, e.g. 0.5 gives Math.round(127.5) = 128.
			int a = Math.round(255 * alpha);
			drawable2.setAlpha(a);
		}
		super.setAlpha(alpha);
	}

	@Override
	@Deprecated
	public final strictfp void setPaint(Paint paint) {
		super.setPaint(paint);
	}

	@Override
	protected void layout(ScreenResolution resolution) {
	}

	/**
	 * Hands back the bitmap without releasing anything.
	 */
	public Bitmap releaseCache() {
		return this.bitmap;
	}

	public void recycle() {
		this.drawable2 = null;
		// Bitmaps not marked recyclable belong to the caller, so only the references are dropped.
		if (this.recyclable && this.bitmap != null) {
			this.bitmap.recycle();
		}
		this.bitmap = null;
	}

	@Override
	public strictfp void close3() {
		super.close3();
		recycle();
	}
}
