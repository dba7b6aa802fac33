/*
 * Draws a non-negative integer as a row of equal-width digit bitmaps, with bitmaps[d] used for
 * digit d and bitmaps[0] giving every slot's size. Digit actors sit in a pool that only grows;
 * setValue reuses them and hides those past the current digit count.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public class ScoreDigits extends UiGroup {

	private Bitmap[] digitBitmaps;
	private ArrayList<BitmapActor> digitSprites = new ArrayList<BitmapActor>();
	private int value;
	private int digitCount;

	public ScoreDigits(StageView view) {
		super(view);
		setSize(1, 1);
		setVisible(false);
	}

	@Override
	protected void layoutChildren() {
	}

	public void setValue(int value, Bitmap[] bitmaps, boolean show) {
		prepareDigits(value, bitmaps);
		int v = this.value;
		for (int i = 0; i < digitCount; i++) {

			// Walks digits from least significant, placing sprite i at (digitCount - 1 - i) widths
			// so units sit rightmost: 407 puts 7 at 2w, 0 at w and 4 at 0.
			int index = v % 10;
			v = v / 10;
			digitSprites.get(i).setBitmap(digitBitmaps[index], false, "");
			digitSprites.get(i).setAlignment(
					(digitCount - 1 - i) * bitmaps[0].getWidth(), 0,
					HAlign.LEFT, VAlign.TOP);
			digitSprites.get(i).setVisible(true);
		}

		for (int i = digitCount; i < digitSprites.size(); i++) {
			digitSprites.get(i).setVisible(false);
		}

		if (show) {
			setVisible(true);
		}
	}

	private void prepareDigits(int value, Bitmap[] bitmaps) {
		this.digitBitmaps = bitmaps;
		this.value = value;
		if (digitSprites == null) {
			digitSprites = new ArrayList<BitmapActor>();
		} else {
			for (BitmapActor digit : digitSprites) {
				digit.releaseBitmap();

			}
		}
		// Zero still needs one digit; a negative value counts none, so nothing is drawn.
		int newCount = 0;
		if (value == 0) {
			newCount = 1;
		} else {
			int v = value;
			while (v > 0) {
				newCount++;
				v = v / 10;
			}
		}
		// After growing, the pool size equals the new count, and the group width is that count
		// times the digit width.
		if (newCount > digitSprites.size()) {
			digitCount = 0;
			for (int i = digitSprites.size(); i < newCount; i++) {
				BitmapActor digit = new BitmapActor(stageView);
				digit.setSize(bitmaps[0].getWidth(), bitmaps[0].getHeight());
				digit.setVisible(false);
				digitSprites.add(digit);
				addChild(digit);
			}
			digitCount = digitSprites.size();
			setSize(bitmaps[0].getWidth() * digitCount, bitmaps[0].getHeight());
		} else {
			digitCount = newCount;
			setSize(bitmaps[0].getWidth() * digitCount, bitmaps[0].getHeight());
		}

	}

	@Override
	protected void layout(ScreenResolution density) {

	}

	public void releaseCache() {
		digitBitmaps = null;
		for (BitmapActor digitSprite : digitSprites) {
			digitSprite.releaseBitmap();
		}

	}

}
