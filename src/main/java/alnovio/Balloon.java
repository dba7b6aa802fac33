/*
 * Builds a hidden balloon from game bitmap 1 with a text panel over it, sized to the bitmap width
 * and 90% of its height. setTextColor needs layout to have run first, since layout creates the
 * paint it changes.
 */
package alnovio;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.telletia.infra.engine.components.StageView;

class Balloon extends ClippedGroup {

	private BitmapActor image;
	TextPanel label;
	private Paint paint4;
	final MiniGameScene owner3;

	public Balloon(MiniGameScene owner, StageView view, BaseSlotGame gameData) {
		super(view);
		owner3 = owner;
		image = new BitmapActor(view);
		image.setBitmap(gameData.getBitmapForId(1, true), true, "Mini Game Balloon");
		setSize(image.getBitmap().getWidth(), image.getBitmap().getHeight());
		
		label = new TextPanel(view);
		label.setSize(getScaledWidth(), getScaledHeight() * 0.9f);
		visible = false;
	}
	
	public void setText(String text) {		
		label.setText(text);
	}
	
	public void setTextColor(int color) {
		paint4.setColor(color);
	}

	@Override
	public void layoutChildren() {
		addChild(image);
		addChild(label);		
	}

	@Override
	public void layout(ScreenResolution density) {
		paint4 = new Paint();
		// Text height is 48% of the balloon bitmap height, e.g. a 100 px bitmap gives 48 px text.
		paint4.setTextSize((int) (image.getBitmap().getHeight() * 0.48f));			
		paint4.setTypeface(Typeface.DEFAULT_BOLD);
		paint4.setAntiAlias(true);
		label.setPaint(paint4);		
	}
}
