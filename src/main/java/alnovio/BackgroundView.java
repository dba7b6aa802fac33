/*
 * Wraps one bitmap actor as a background layer: the constructor creates the actor, layoutChildren
 * attaches it, and setBackground loads a bitmap into it and resizes the group to the bitmap's
 * scaled size.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

/**
 * Background layer holding a single bitmap.
 */
public class BackgroundView extends UiGroup {
			
	private BaseSlotGame stage;
	
	//Asset
	private BitmapActor background;
		
	public BackgroundView(StageView stageView, BaseSlotGame stage) {
		super(stageView);
		this.stage=stage;

		background = new BitmapActor(stageView);
		background.setName("backgroundGroup");
	}
	
	@Override
	protected void layout(ScreenResolution resolution) {
		//Left empty; the size follows the background bitmap
	}
	
	@Override
	protected void layoutChildren() {
		addChild(background);
	}
		
	public void setBackground(Bitmap bmp) {
		if (background == null) {
			background = new BitmapActor(stageView);
		}

		// A null bitmap releases the current one and leaves the group's size unchanged.
		if (bmp != null) {
			background.setBitmap(bmp, true, "background");
			setSize(background.getScaledWidth(), background.getScaledHeight());
		} else {
			background.releaseBitmap();
		}
	}

	public BitmapActor releaseCache() {
		return background;
	}
}
