package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;
import java.util.Iterator;

public class SlotIcon {
	SlotIconData data;
	public final int iconId;
	public ArrayList<IconFrames> frames;
	public ArrayList<Bitmap[]> bitmaps;

	BaseSlotGame bitmapLoader;

	/**
	 * Throws on null data or null frames. The frame list is copied, so later changes to
	 * data.frames do not affect this icon, though the IconFrames objects are shared.
	 */
	public SlotIcon(StageView stageView, BaseSlotGame slotGame, SlotIconData data) {
		this.bitmapLoader = slotGame;
		this.data = data;

		// Validation
		if (data == null || data.frames == null) {
			AppLog.log(this, null, "Cannot initialize SlotIcon with an Null/Empty SlotIconData!");
			throw new IllegalArgumentException("Cannot initialize SlotIcon with an Null/Empty SlotIconData!");
		}

		// Initializing lists
		iconId = data.iconId;
		bitmaps = new ArrayList<Bitmap[]>();
		// Copy the list of frames
		frames = new ArrayList<IconFrames>();
		for (IconFrames id : data.frames) {
			frames.add(id);
		}

		loadBitmaps();
	}

	/**
	 * Recycles and drops any loaded bitmaps before loading again. Frame images are named
	 * "<name>_0", "<name>_1", and so on, one per entry in frame.urls.
	 */
	public void loadBitmaps() {
		if (!bitmaps.isEmpty()) {
			// Recycle all of it's bitmaps.
			for (Iterator<Bitmap[]> iterator = bitmaps.iterator(); iterator.hasNext();) {
				Bitmap[] array = iterator.next();
				for (Bitmap bitmap : array) {
					if (bitmap == null)
						continue;

					bitmap.recycle();
				}
			}
			bitmaps.clear();
		}
		Bitmap[] array = null;
		// Load new bitmaps.
		for (IconFrames frame : frames) {
			array = new Bitmap[frame.urls.length];
			for (int i = 0; i < frame.urls.length; i++) {
				array[i] = bitmapLoader.getBitmapByName(frame.name + "_" + i);
			}
			bitmaps.add(array);
		}
	}

	/**
	 * Recycles bitmaps and nulls their slots but keeps the arrays in the list. Only loadBitmaps
	 * clears the list.
	 */
	public void recycleBitmaps() {
		for (Bitmap[] array : bitmaps) {
			for (int i = 0; i < array.length; i++) {
				if (array != null && array[i] != null && !array[i].isRecycled()) {
					array[i].recycle();
					array[i] = null;
				}
			}
		}
	}
}
