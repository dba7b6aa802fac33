package alnovio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class SpriteRenderer
{
	/**
	 * The static scratch matrix is shared, so calls must not overlap across threads.
	 */
	private static Rect scratchRect = new Rect();
	private static Matrix scratchMatrix = new Matrix();	

	/**
	 * Align bits: 1 or 8 shift x, and 1 wins; 2 or 0x20 shift y, and 2 wins. x and y are the anchor
	 * point, so x=50, clipWidth=40, align=1 gives dx=30.
	 */
	public static void drawAligned(Canvas canvas,
					Bitmap bmp,
					float originX, float originY, float clipWidth, float clipHeight, 
					float x, float y, 
					int align,
					Paint paint)
	{
		float dx;
		float dy;
		if((align & 1) == 1)
		{
			dx = x - (clipWidth / 2);
		}
		else if((align & 8) == 8)
		{
			dx = x - clipWidth;
		}
		else
		{
			dx = x;
		}
				
		if((align & 2) == 2)
		{
			dy = y - (clipHeight / 2);
		}
		else if((align & 0x20) == 0x20)
		{
			dy = y - clipHeight;
		}
		else
		{
			dy = y;
		}
		
		// The clip is saved and restored, so only the clip window of the bitmap shows and later
		// drawing is unclipped.
		int restoreCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
			canvas.clipRect(dx, dy, dx + clipWidth, dy + clipHeight);
			scratchMatrix.setTranslate(dx-originX, dy-originY);
			canvas.drawBitmap(bmp, scratchMatrix, paint);
		canvas.restoreToCount(restoreCount);
	}
}
