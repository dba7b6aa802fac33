/*
 * Base for a group that stacks two to four image components and sizes itself to the largest of
 * them. Images come either from drawable ids loaded through the application renderer or from ready
 * components. layoutChildren adds them as children and layout centres each one. Changes to
 * enabled, selected or dirty state, and layout, call releaseCache so subclasses drop cached state.
 * Touches are ignored while disabled.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

public abstract class MultiImageView extends UiGroup {

	/**
	 * Separate from the inherited enabled field; only this one gates touches and backs isEnabled.
	 */
	private boolean enabled2 = true;
	private boolean selected = false;

	public MultiImageView(StageView aStageView) {
		super(aStageView);
		this.enabled = true;
	}

	@Override
	public boolean handleTouch(TouchEvent event) {
		if (!enabled2)
			return false;

		return super.handleTouch(event);

	}

	@Override
	public boolean hasListeners(Enum<?> type) {
		// Touch and click are reported as listened-to even with no registered listeners.
		if (type == TouchType.TOUCH_EVENT || type == ViewEventType.CLICK)
			return true;
		else
			return super.hasListeners(type);
	}

	UiComponent imageA;
	UiComponent imageB;
	UiComponent imageC;
	UiComponent imageD;

	public void setImages(int drawableA, int drawableB, int drawableC, boolean optimizeMemory) {
		setImages(drawableA, drawableB, drawableC, -1, optimizeMemory);
	}

	public void setImages(int drawableA, int drawableB, int drawableC, int drawableD,
			boolean optimizeMemory) {
		
		// Each id is loaded with optimizeMemory and wrapped in a BitmapActor named after the id;
		// the bitmap is shared only when optimizeMemory is false. A C or D id below 0 passes null,
		// which keeps any image already held in that slot.
		setImages(
				createImage(BaseApplication.getInstance().getRenderer().loadBitmap(drawableA, optimizeMemory), !optimizeMemory,
						"Bitmap_"+drawableA),
				createImage(BaseApplication.getInstance().getRenderer().loadBitmap(drawableB, optimizeMemory), !optimizeMemory,
						"Bitmap_"+drawableB),
				drawableC > -1 ? createImage(
						BaseApplication.getInstance().getRenderer().loadBitmap(drawableC, optimizeMemory), !optimizeMemory,
						"Bitmap_"+drawableC) : null,
				drawableD > -1 ? createImage(
								BaseApplication.getInstance().getRenderer().loadBitmap(drawableD, optimizeMemory), !optimizeMemory,
								"Bitmap_"+drawableD) : null);

	}

	private BitmapActor createImage(Bitmap bitmap, boolean shared, String name) {
		BitmapActor uiImage = new BitmapActor(stageView);
		uiImage.setBitmap(bitmap, shared, name);
		return uiImage;
	}

	public void setImages(UiComponent aImageA, UiComponent aImageB, UiComponent aImageC) {
		// A null C keeps the previous imageC, which still counts toward size and layout. This
		// overload leaves imageD untouched, so an earlier D is still added by layoutChildren but
		// not counted in the size.
		if (aImageC != null)
			imageC = aImageC;
		imageA = aImageA;
		imageB = aImageB;
		// Size is the largest width and height among the images shown, a kept C included. For
		// A 40×20 and B 30×50 the size is 40×50.
		float w = Math.max(aImageA.getWidth2(), aImageB.getWidth2());
		float h = Math.max(aImageA.getHeight2(), aImageB.getHeight2());
		if (imageC != null) {
			w = Math.max(w, imageC.getWidth2());
			h = Math.max(h, imageC.getHeight2());
		}
		setSize(w, h);
	}

	public void setImages(UiComponent aImageA, UiComponent aImageB, UiComponent aImageC,
			UiComponent aImageD) {
		if (aImageC != null)
			imageC = aImageC;
		if (aImageD != null)
			imageD = aImageD;
		imageA = aImageA;
		imageB = aImageB;
		float w = Math.max(aImageA.getWidth2(), aImageB.getWidth2());
		float h = Math.max(aImageA.getHeight2(), aImageB.getHeight2());
		if (imageC != null) {
			w = Math.max(w, imageC.getWidth2());
			h = Math.max(h, imageC.getHeight2());
		}
		if (imageD != null) {
			w = Math.max(w, imageD.getWidth2());
			h = Math.max(h, imageD.getHeight2());
		}
		setSize(w, h);
	}

	@Override
	public void close3() {
		// The group closes first, then each held image, including images kept from earlier calls.
		super.close3();
		if (imageA != null)
			imageA.close3();
		if (imageB != null)
			imageB.close3();
		if (imageC != null)
			imageC.close3();
		if (imageD != null)
			imageD.close3();
	}

	@Override
	public String toString() {
		String s = imageA + "," + imageB;
		if (imageC != null)
			s += "," + imageC;
		if (imageD != null)
			s += "," + imageD;
		return s;
	}

	public boolean isEnabled() {
		return enabled2;
	}

	public void setEnabled(boolean enabled) {
		enabled2 = enabled;
		releaseCache();
	}

	@Override
	public void setDirty(boolean aDirty) {
		super.setDirty(aDirty);
		releaseCache();
	}

	protected abstract void releaseCache();

	@Override
	protected void layoutChildren() {
		// C is added before A and B, and D after them.
		if (imageC != null)
			addChild(imageC);
		addChild(imageA);
		addChild(imageB);
		if (imageD != null)
			addChild(imageD);
	}

	@Override
	protected void layout(ScreenResolution aResolution) {
		// Every child is centred on the group with zero offset.
		for (int i = 0; i < children.size(); i++)
			children.get(i).setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);

		releaseCache();
	}
	

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		releaseCache();
	}
}
