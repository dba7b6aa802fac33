package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;

/**
 * Builds one SlotIcon per SlotIconData and chooses which frame each reel cell shows, favouring
 * frames whose image has been used least.
 */
public class IconsManager implements TwoStepListener {
	// This list will save the Icon IDs in the order they were given
	private ArrayList<Integer> iconIds;

	// key: frame image id. value: Usage count
	private Hashtable<Integer, Integer> usageCounts;
	private Hashtable<Integer, SlotIcon> icons;
	private SlotIconData[] iconData;

	int[] lastIds = null;
	ActionEntry[] cells = null;

	private static Random random = new Random();

	/**
	 * Throws on a null or empty list. A repeated iconId replaces the earlier SlotIcon in the map,
	 * but iconIds keeps both entries.
	 */
	public IconsManager (StageView stageView, BaseSlotGame slotGame, ArrayList<SlotIconData> icons) {
		if (icons == null || icons.size() == 0) {
			throw new IllegalArgumentException("IconsManager cannot take a Null/Empty icons list as an input.");
		}

		iconIds = new ArrayList<Integer>();
		usageCounts = new Hashtable<Integer, Integer>();

		this.icons = new Hashtable<Integer, SlotIcon>();

		// Build up the icons
		SlotIcon icon = null;
		for (SlotIconData iconData : icons) {
			icon = new SlotIcon(stageView, slotGame, iconData);
			iconIds.add(iconData.iconId);
			this.icons.put(iconData.iconId, icon);
		}
		// extra saving the iconData
		this.iconData = new SlotIconData[icons.size()];
		icons.toArray(iconData);
		slotGame.addChildPart(this);
	}
	/**
	 * Returns the reel cells for the given icon IDs. The cells are rebuilt only
	 * when the IDs differ from the ones of the previous call.
	 * @param originalArray icon IDs of the visible cells
	 * @return the cells for the game engine
	 */
	public ActionEntry[] layoutReels(int[] originalArray) {
		boolean identical = true;
		// The first call always builds the cells.
		if (lastIds == null) {
			identical = false;
		} else {
			// On a match the same cached array is returned, so all callers share one instance.
			for (int i = 0; i < originalArray.length; i++) {
				if (originalArray[i] != lastIds[i]) {
					identical = false;
					break;
				}
			}
		}

		if (!identical) {
			// Copies the ids instead of keeping the caller's array, so a later change to that
			// array still causes a rebuild.
			lastIds = new int[originalArray.length];
			for (int i = 0; i < originalArray.length; i++) {
				lastIds[i] = originalArray[i];
			}
			// Each rebuild also raises the usage counts, so frame choices depend on earlier
			// layouts.
			cells = buildCells(originalArray);
		}

		return cells;
	}

	/**
	 * Fills a 30-slot array: top cells go to 0..9, visible cells to 10 + i, bottom cells to
	 * 25..29. With 15 visible ids, slots 10..24 are filled.
	 */
	private ActionEntry[] buildCells(int[] originalArray) {
		ActionEntry[] entries = new ActionEntry[30];
		int indexMax = 0;
		int indexMin = 0;

		int iconId = 0;

		// visible cells
		for (int i = 0; i < originalArray.length; i++) {
			iconId = originalArray[i];
			SlotIcon icon = icons.get(iconId);

			// keeps the previous value when the first frame has no usage yet
			Integer iconUsage = usageCounts.get(icon.frames.get(0).imageId);
			if (iconUsage != null) {
				indexMax = iconUsage.intValue();
			}

			ArrayList<Integer> validIndexes = pickCandidates(icon, indexMax, indexMin);
			// nextInt throws on an empty candidate list, so an icon needs at least one frame.
			int index = validIndexes.get(random.nextInt(validIndexes.size())).intValue();

			entries[i + 10] = new ActionEntry();
			entries[i + 10].index = index;

			entries[i + 10].link = icon;

			// update usage count
			Integer usageCount = usageCounts.get(icon.frames.get(index).imageId);
			// Counts are kept per frame image id, so frames that share an image share one count.
			usageCounts.put(icon.frames.get(index).imageId, ((usageCount == null ? 0 : usageCount.intValue()) + 1));

		}

		// top cells
		for (int i = 0; i < 10; i++) {
			// Wraps id + 1 around the icon count: with 8 icons, id 7 gives 8, which becomes 0. The
			// result is an index into originalArray.
			iconId = icons.get(originalArray[i]).iconId + 1;

			if (iconId >= icons.size()) {
				iconId -= icons.size();
			}

			SlotIcon icon = icons.get(originalArray[iconId]);
			entries[i] = new ActionEntry();
			// Top and bottom cells always show frame 0 and do not add to the usage counts.
			entries[i].index = 0;
			entries[i].link = icon;
		}

		// bottom cells
		for (int i = 0; i < 5; i++) {
			// Same wrap with an offset of 2: with 8 icons, id 7 gives 9, which becomes 1.
			iconId = icons.get(originalArray[i]).iconId + 2;

			if (iconId >= icons.size()) {
				iconId -= icons.size();
			}

			SlotIcon icon = icons.get(originalArray[iconId]);
			entries[i + 25] = new ActionEntry();
			entries[i + 25].index = 0;
			entries[i + 25].link = icon;

		}

		return entries;
	}

	public SlotIcon getIcon(int id) {
		return icons.get(id);
	}

	/**
	 * Returns the indexes of frames used less than the highest usage. The range starts from the
	 * given bounds. Usages 2, 1, 2 give index 1 when the bounds lie within that range.
	 */
	private ArrayList<Integer> pickCandidates(SlotIcon icon, int min, int max) {

		ArrayList<Integer> result = new ArrayList<Integer>();
		int tMax = max, tMin = min, t = 0;

		// Find min/max usage of the current icon's frames
		for (int i = 0; i < icon.frames.size(); i++) {
			Integer usage = usageCounts.get(icon.frames.get(i).imageId);
			if (usage == null) {
				t = 0;
			} else {
				t = usage.intValue();
			}
			if (t > tMax) {
				tMax = t;
			}
			if (t < tMin) {
				tMin = t;
			}
		}

		// Keep the frames used less than the most used one, or all of them when usage is even.
		for (int i = 0; i < icon.frames.size(); i++) {
			Integer usage = usageCounts.get(icon.frames.get(i).imageId);
			// A frame with no recorded usage counts as 0.
			if (tMin == tMax || (usage == null ? 0 : usage.intValue()) < tMax) {
				result.add(i);
			}
		}

		return result;
	}

	/**
	 * Recycle all the used Bitmaps.
	 */
	public void recycleBitmaps() {

		Bitmap[] bitmaps = null;
		SlotIcon icon = null;
		for (Integer id : iconIds) {
			icon = icons.get(id);
			for (Iterator<Bitmap[]> iterator = icon.bitmaps.iterator(); iterator.hasNext();) {
				bitmaps = iterator.next();

				for (Bitmap bitmap : bitmaps) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}

		usageCounts.clear();
	}

	@Override
	public void releaseAssets() {
		// Each icon also nulls its recycled slots. Usage counts are kept.
		for (SlotIcon icon : icons.values()) {
			icon.recycleBitmaps();
		}

	}

	@Override
	public void reloadAssets() {
		for (SlotIcon icon : icons.values()) {
			icon.loadBitmaps();
		}
	}
}
