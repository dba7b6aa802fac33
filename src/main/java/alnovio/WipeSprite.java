/*
 * Draws a wipe between two bitmap resources: the start bitmap is drawn whole, then the end bitmap
 * is drawn inside a clip rectangle that grows with progress from one of four edges. Callers
 * animate the wipe through setProgress, where 0 shows only the start bitmap and 1 shows only the
 * end bitmap. Both bitmaps can be released and reloaded from their resource ids.
 */
package alnovio;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.telletia.infra.engine.components.StageView;

public class WipeSprite extends UiGroup
	implements TwoStepListener
{
	int startResId;
	int endResId;
	float progress;
	private int direction;
	BitmapActor startSprite;
	BitmapActor endSprite;
	
	public WipeSprite(StageView stageView, int startResId, int endResId, int direction) throws Exception
	{
		super(stageView);
		
		this.startResId = startResId;
		this.endResId = endResId;
		
		// direction must be 0 to 3, otherwise the constructor throws before any bitmap is loaded.
		if(direction < 0 || direction > 3)
		{
			throw new Exception("Incorrect DIRECTION! Must be between DIRECTION_RIGHT/UP/LEFT/DOWN. Sent " + direction);
		}
		else
		{
			this.direction = direction;
		}
		
		this.startSprite = new BitmapActor(stageView);
		startSprite.setResource(startResId, false);
		
		this.endSprite = new BitmapActor(stageView);
		endSprite.setResource(endResId, false);
		
		// The sprite takes the start bitmap's size, and the end bitmap is clipped to that same
		// area.
		setSize(startSprite.getBitmap().getWidth(), startSprite.getBitmap().getHeight());
	}

	@Override
	protected void layoutChildren()
	{
		addChild(startSprite);
		addChild(endSprite);
	}

	@Override
	protected void layout(ScreenResolution screensize)
	{
	}
	
	/**
	 * Shared by all instances so both bitmaps are drawn at the origin, unscaled.
	 */
	static Matrix identityMatrix = new Matrix();
	
	public void setProgress(float progress)
	{
		this.progress = progress;
	}
	
	public float getProgress()
	{
		return progress;
	}
		
	@Override
	protected void drawContent(Canvas canvas)
	{
		if(visible)
		{
			canvas.drawBitmap(startSprite.getBitmap(), identityMatrix, paint);
		
			// Reveal the end sprite over the start sprite in the chosen direction
			canvas.save(2);		
			switch(direction)
			{
				case 0:
					canvas.clipRect(0.0F, 0.0F, progress * getWidth2(), getHeight2());
					break;
				
				case 1:
					canvas.clipRect((1.0F - progress) * getWidth2(), 0.0F, getWidth2(), getHeight2());
					break;
				
				case 2:
					// Case 2 reveals from the bottom edge upward, and case 3 from the top edge
					// downward.
					canvas.clipRect(0.0F, (1.0F - progress) * getHeight2(), getWidth2(), getHeight2());
					break;
				
				case 3:
					canvas.clipRect(0.0F, 0.0F, getWidth2(), progress * getHeight2());
					break;
			}			
			canvas.drawBitmap(endSprite.getBitmap(), identityMatrix, paint);
			canvas.restore();
		}
	}
	
	@Override
	public void releaseAssets()
	{
		startSprite.releaseBitmap();
		endSprite.releaseBitmap();
	}
	
	@Override
	public void reloadAssets()
	{
		startSprite.setResource(startResId, false);
		endSprite.setResource(endResId, false);
	}
}
