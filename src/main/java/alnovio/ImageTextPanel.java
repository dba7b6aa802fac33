/*
 * Centers a text label over a centered image. When an image is set, refresh grows the panel to fit
 * it, never shrinking it, and re-applies the centering. When asked, it also makes the label fill
 * the panel with text 45% of the panel height.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.telletia.infra.engine.components.StageView;

public class ImageTextPanel extends ClippedGroup {
	private BitmapSprite bitmapSprite;
	private TextPanel label;

	public ImageTextPanel(StageView stageView) {
		super(stageView);
		bitmapSprite = new BitmapSprite(stageView);
		bitmapSprite.setSize(0, 0);
		label = new TextPanel(stageView);
	}

	private void updateLayout() {
		label.setSize(getScaledWidth(), getScaledHeight());
		// E.g. a 100-high panel gives text size 45.
		label.setTextSize(0.45f * getScaledHeight());
	}

	public void setImageId(int imageId, boolean clearText) {
		bitmapSprite.loadDrawable(imageId);
		// The flag only decides whether refresh resizes the label and text size; the text itself
		// is left as is.
		this.refresh(true, clearText);
	}

	public void setImage(Bitmap image, boolean recyclable, String name,
			boolean clearText) {
		bitmapSprite.setBitmap(image, recyclable, name);
		this.refresh(true, clearText);
	}

	private void refresh(boolean layout, boolean update) {
		float imageWidth = bitmapSprite.getScaledWidth();
		float imageHeight = bitmapSprite.getScaledHeight();
		float panelWidth = getScaledWidth();
		float panelHeight = getScaledHeight();
		// The panel grows only, e.g. an image 200x80 in a 150x100 panel gives 200x100.
		if (imageWidth > panelWidth || imageHeight > panelHeight) {
			setSize(Math.max(imageWidth, panelWidth), Math.max(imageHeight,
					panelHeight));
			label.setSize(this.getScaledWidth(), this.getScaledHeight());
		}
		if (layout) {
			this.layout(null);
		}
		if (update) {
			updateLayout();
		}
	}

	@Override
	protected void layoutChildren() {
		this.addChild(bitmapSprite);
		this.addChild(label);
	}

	@Override
	public void layout(ScreenResolution resolution) {
		this.bitmapSprite.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
		this.label.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
		this.label.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
	}

	public TextPanel releaseCache() {
		// Returns the label; nothing is released.
		return label;
	}

	/** The name CountdownPanel uses for releaseCache: the text label over the image. */
	public TextPanel getImageCache() {
		return label;
	}

	public BitmapSprite getImage() {
		return this.bitmapSprite;
	}

	public void setText(String text) {
		label.setText(text);
		// Centering is re-applied after the text changes.
		layout(null);
	}

	public void setTextSize(float f) {
		label.setTextSize(f);
		label.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
		label.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
	}

	public void setTextColor(int color) {
		label.setTextColor(color);
	}

	public void setLineCount(int linsCount) {
			// Passes the value straight to the label's setTextStyle.
			label.setTextStyle(linsCount);
	}


	public void setTypeface(Typeface typeface) {
		label.getPaint2().setTypeface(typeface);		
	}

	public int getTextFlags() {
		return label.getPaint2().getFlags();
	}
	
	public void addTextFlags(int flags) {
		// New flags are OR'd with the existing ones, so this only adds flags and never clears any.
		label.getPaint2().setFlags(getTextFlags() | flags);
	}
}
