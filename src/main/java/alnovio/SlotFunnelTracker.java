/*
 * Sends analytics for the slot-loading funnel. Each reported step becomes an event in a per-slot
 * category and, until aborted, in an accumulated category, along with timings between steps. State
 * lives in static fields: a bit mask of recorded steps per slot id, step times for the current
 * funnel, the followed slot and the slot names found on storage. loadCachedSlotNames must run
 * first, because reportSlotStep drops non-default steps while the flag map is null. A slot
 * matching defaultSlotId only feeds a separate load timing.
 */
package alnovio;

import android.os.SystemClock;
import android.util.SparseArray;

import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SlotFunnelTracker {

	/**
	 * The slot whose funnel is followed. It is set by the first reported step and cleared when the
	 * funnel aborts.
	 */
	public static String firstSlotId = null;
	/**
	 * Elapsed-realtime times keyed by step value, reset on each SLOT_SELECTED.
	 */
	private static SparseArray<Long> stepTimes = new SparseArray<Long>();
	/**
	 * Bit mask of steps already recorded per slot id. SLOTCHANGED in a mask silences that slot.
	 */
	private static HashMap<String, Integer> slotFlags;
	private static boolean fromSdCard = false;
	/**
	 * A slot id whose steps only produce the default-slot load timing.
	 */
	public static String defaultSlotId = null;
	/**
	 * Slot names found in storage by loadCachedSlotNames. Membership labels timings as loaded from
	 * SD-card.
	 */
	private static ArrayList<String> sdCardSlots;
	/**
	 * Once true, the accumulated category gets no more events or timings until loadCachedSlotNames
	 * resets it.
	 */
	private static boolean accumulatedAborted;

	/**
	 * Statuses 1, 2 and 4 send one age-gate event with the age as its value. Statuses 0, 3 and any
	 * other value send nothing.
	 */
	public static void reportAgeGate(int status, int age) {
		String msg = null;
		switch (status) {

		case 0:
			break;
		case 1:
			msg = "Valid Age Reported";
			AppAnalytics.reportEvent2(TrackerType.APP,
					"[V3.03] Age Gate Behavior", msg, String.valueOf(age), null);

			break;
		case 2:
			msg = "Invalid Age Reported";
			AppAnalytics.reportEvent2(TrackerType.APP,
					"[V3.03] Age Gate Behavior", msg,
					String.valueOf(age), null);

			break;

		case 3: // No need to send anything
			break;

		case 4:
			msg = "Valid Age Reported after Invalid Age";
			AppAnalytics.reportEvent2(TrackerType.APP,
					"[V3.03] Age Gate Behavior", msg, String.valueOf(age), null);
			break;
		}
	}

	/**
	 * Exit and abort steps use high bits, 1024 to 32768, apart from the loading steps below.
	 */
	public static final int SLOTSTEP_FINISHEDNOLISTENERS = 0b01000000000000000;
	public static final int SLOTSTEP_BACKKEYPRESSED = 0b00001000000000000;
	public static final int SLOTSTEP_HOMEKEYPRESSED = 0b00010000000000000;
	public static final int SLOTSTEP_SLOTNOTSAME = 0b00100000000000000;
	public static final int SLOTSTEP_USEREXITED = 0b00000100000000000;
	public static final int SLOTSTEP_SLOTCHANGED = 0b00000010000000000;

	/**
	 * GAME_INIT is 64, FIND_A_SEAT_SENT 16 and DATA_TABLE_RECEIVED 32. RESOURCE_ERROR and
	 * JSON_ERROR hold 4 and 2, the same bits as SLOT_PARSED and GENERAL_PARSED, so testing them
	 * tests those steps.
	 */
	public static final int SLOTSTEP_GAME_INIT = 0b00000000001000000;
	public static final int SLOTSTEP_FIND_A_SEAT_SENT = 0b00000000000010000;
	public static final int SLOTSTEP_DATA_TABLE_RECEIVED = 0b00000000000100000;
	public static final int SLOTSTEP_RESOURCE_ERROR = 0b00000000000000100;
	public static final int SLOTSTEP_JSON_ERROR = 0b00000000000000010;

	/**
	 * The timed steps double from one to the next (1, 2, 4, 8, then 256, 512), so dividing a step
	 * by two gives the step before it in recordStepTime.
	 */
	public static final int SLOTSTEP_ALL_RESOURCES_LOADED = 8;
	public static final int SLOTSTEP_GAME_INIT_FINISHED = 128;
	public static final int SLOTSTEP_SPIN_STARTED = 256;
	public static final int SLOTSTEP_SPIN_RECEIVED = 512;
	/**
	 * GAME_INIT_ERROR is 0, so it never sets a bit and is never dropped as already recorded.
	 */
	public static final int SLOTSTEP_GAME_INIT_ERROR = 0;

	public static final int SLOTSTEP_GENERAL_PARSED = 2;
	public static final int SLOTSTEP_SLOT_PARSED = 4;
	public static final int SLOTSTEP_SLOT_SELECTED = 1;

	public static void reportSlotStep(int slotStep, String slotId) {
		if (slotId == null) {
			AppLog.warnTagged("TrackingManager", new Object[] { "Trying to report " + slotStep + " with a NULL slotId" });
			return;
		}
		// The default slot skips flags and funnel events entirely.
		if (defaultSlotId != null && defaultSlotId.equals(slotId)) {
			recordStepTime(slotStep, SystemClock.elapsedRealtime(), slotId, true);
			return;
		}

		if (slotFlags == null) {
			return;
		}

		Integer slotFlagsInt = slotFlags.get(slotId);
		int flags = 0;
		if (slotFlagsInt != null) {
			flags = slotFlagsInt.intValue();
		}

		// Drops a step already recorded for this slot, or any step once the slot was marked
		// changed.
		if ((flags & slotStep) > 0 || (flags & SLOTSTEP_SLOTCHANGED) > 0) {
			return;
		}
		// Without a default slot, the first id reported becomes the followed slot. A different id
		// replaces it only through SLOT_SELECTED; its other steps are dropped.
		if (defaultSlotId == null)
			if (firstSlotId == null) {
				AppLog.warnTagged("TrackingManager", new Object[] { "It was null. setting it to " + slotId });
				firstSlotId = slotId;
			} else if (!firstSlotId.equals(slotId)) {
				if (slotStep == SLOTSTEP_SLOT_SELECTED) {
					AppLog.warnTagged("TrackingManager", new Object[] { "It changed from " + firstSlotId + " to " + slotId });

					if (!accumulatedAborted) {
						AppAnalytics.reportEvent2(TrackerType.APP,
								"[V3.03] Accumulated Slot Funnel", "User picked a different slot", "Changed to Slot ID " + slotId,
								null);
					}
					AppAnalytics.reportEvent2(TrackerType.APP,
							"[V3.03] Specific Slot Funnel - " + firstSlotId, "User picked a different slot", "Changed to Slot ID " + slotId,
							null);
					// Switching slots ends the accumulated funnel and marks the old slot changed,
					// so its later steps are ignored.
					accumulatedAborted = true;
					slotFlags.put(firstSlotId, Integer.valueOf(SLOTSTEP_SLOTCHANGED));
					firstSlotId = slotId;
				} else {
					return;
				}
			}

		// A step without an earlier SLOT_SELECTED (a slot joined from the social centre) sends no timing.
		recordStepTime(slotStep, SystemClock.elapsedRealtime(), slotId, false);

		// Each step sends its event to the accumulated category, unless aborted, and to the slot's
		// own category. Steps that end the funnel also abort the accumulated one.
		switch (slotStep) {

		case SLOTSTEP_SLOT_SELECTED:

			// Sets the accumulated category's SD-card or server suffix for the rest of this
			// funnel.
			fromSdCard = SlotMachinesApplication.getSlotsInstance().getTimerPool().isSlotCached(slotId);
			reportAccumulated("[1] Slot Selected", null);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[1] Slot Selected", null, null);
			break;

		case SLOTSTEP_GENERAL_PARSED:
			reportAccumulated("[2] General JSON file parsed", null);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[2] General JSON file parsed", null, null);
			break;

		case SLOTSTEP_SLOT_PARSED:
			reportAccumulated("[3] JSON file parsed", null);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[3] JSON file parsed", null, null);
			break;

		case SLOTSTEP_ALL_RESOURCES_LOADED:
			reportAccumulated("[4] All game resources loaded", null);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[4] All game resources loaded", null,
					null);
			break;

		case SLOTSTEP_GAME_INIT:
			reportAccumulated("[7] Game Init Started", null);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[7] Game Init Started", null, null);
			break;

		case SLOTSTEP_GAME_INIT_FINISHED:
			reportAccumulated("[8] Game Init Finished", null);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[8] Game Init Finished", null, null);
			break;

		case SLOTSTEP_SPIN_STARTED:
			reportAccumulated("[9] First Spin Started", null);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[9] First Spin Started", null, null);
			break;

		case SLOTSTEP_SPIN_RECEIVED:
			reportAccumulated("[10] First Spin Response Received", null);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[10] First Spin Response Received",
					null, null);
			abortAccumulated(flags);
			break;

		case SLOTSTEP_FIND_A_SEAT_SENT:
			reportAccumulated("[5] FindASeat request sent", "Slot ID = " + slotId);

			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[5] FindASeat request sent", null, null);
			break;

		case SLOTSTEP_DATA_TABLE_RECEIVED:
			reportAccumulated("[6] TableData response received", "Slot ID = "
					+ slotId);
			AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "[6] TableData response received", null,
					null);
			break;

		case SLOTSTEP_USEREXITED:
			// An exit is reported only after init finished and before any spin started.
			if ((flags & SLOTSTEP_SPIN_STARTED) != 0) {
				break;
			}
			if ((flags & SLOTSTEP_GAME_INIT_FINISHED) != 0) {
				reportAccumulated("User exited the game without spinning",
						"Slot ID = " + slotId);
				AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId,
						"User exited the game without spinning", null, null);
				abortAccumulated(flags);

			}
			break;
		case SLOTSTEP_BACKKEYPRESSED:
			// BACK and HOME count only while resources are still loading.
			if ((flags & SLOTSTEP_ALL_RESOURCES_LOADED) == 0) {
				reportAccumulated("User pressed BACK while loading",
						"Slot ID = " + slotId);
				AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "User pressed BACK while loading", null, null);
				abortAccumulated(flags);
			}
			break;
		case SLOTSTEP_HOMEKEYPRESSED:
			if ((flags & SLOTSTEP_ALL_RESOURCES_LOADED) == 0) {
				reportAccumulated("User pressed HOME while loading",
						"Slot ID = " + slotId);
				AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "User pressed HOME while loading", null, null);
				abortAccumulated(flags);
			}
			break;
		case SLOTSTEP_GAME_INIT_ERROR:
			// Describes the error by the furthest step reached: spin started, then resources
			// loaded, then the RESOURCE_ERROR and JSON_ERROR bits, else a general JSON error.
			if ((flags & SLOTSTEP_SPIN_STARTED) > 0) {
				reportAccumulated("Spin request sent but there was no valid response", null);
				AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "Spin request sent but there was no valid response", null,
						null);
			} else if ((flags & SLOTSTEP_ALL_RESOURCES_LOADED) > 0) {

				reportAccumulated("Game Init error reported", null);
				AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "Game Init error reported", null,
						null);
			} else if ((flags & SLOTSTEP_RESOURCE_ERROR) > 0) {
				reportAccumulated("Resource error reported", null);
				AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "Resource error reported", null,
						null);
			} else if ((flags & SLOTSTEP_JSON_ERROR) > 0) {
				reportAccumulated("JSON error reported[Slot Id " + slotId + "]",
						null);
				AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "JSON error reported[Slot Id " + slotId + "]", null,
						null);
			} else {
				reportAccumulated("JSON error reported[General]", null);
				AppAnalytics.reportEvent2(TrackerType.APP, "[V3.03] Specific Slot Funnel - " + slotId, "JSON error reported[General]", null,
						null);
			}
			abortAccumulated(flags);
			break;

		// SLOTNOTSAME and FINISHEDNOLISTENERS reach only the accumulated category.
		case SLOTSTEP_SLOTNOTSAME:
			reportAccumulated("Completed block isn't for the requested slot",
					"Requested=" + firstSlotId + ", This=" + slotId);
			abortAccumulated(flags);
			break;

		case SLOTSTEP_FINISHEDNOLISTENERS:
			reportAccumulated("Finished block has no listeners", null);
			abortAccumulated(flags);
			break;
		default:
			break;

		}

		// Records the step so a repeat is dropped next time.
		flags |= slotStep;

		slotFlags.put(slotId, Integer.valueOf(flags));
	}

	/**
	 * m is true for the default slot. SLOT_SELECTED restarts the time table; other steps store
	 * their time and may send a timing.
	 */
	private static void recordStepTime(int slotStep, long msecs, String slotId, boolean m) {
		if (slotStep == SLOTSTEP_SLOT_SELECTED) {
			if (stepTimes == null) {
				stepTimes = new SparseArray<Long>();
			} else {
				stepTimes.clear();
			}
			stepTimes.put(SlotFunnelTracker.SLOTSTEP_SLOT_SELECTED, msecs);
		} else {
			stepTimes.put(slotStep, msecs);
			boolean cachedSlot = (sdCardSlots == null) ? false : sdCardSlots.contains(slotId);
			// For the default slot, sends the total time from selection to all resources loaded,
			// labeled by whether the slot name is in sdCardSlots.
			if (m && slotStep == SLOTSTEP_ALL_RESOURCES_LOADED) {
				Long start = stepTimes.get(SLOTSTEP_SLOT_SELECTED);
				Long end = stepTimes.get(SLOTSTEP_ALL_RESOURCES_LOADED);
				if (start == null || end == null) {
					return;
				}

				if (!cachedSlot) {
					AppAnalytics.reportTiming2(TrackerType.APP,
							"[V3.03] Default Slot Loading [" + defaultSlotId + "]",
							(end.longValue() - start.longValue()), "Default slot loaded (JSONs + resources)", "Slot Downloaded from server");
				} else {
					AppAnalytics.reportTiming2(TrackerType.APP,
							"[V3.03] Default Slot Loading [" + defaultSlotId + "]",
							(end.longValue() - start.longValue()), "Default slot loaded (JSONs + resources)", "Slot loaded from SD-Card"
							);
				}
			} else if (!m
					&& (slotStep == SLOTSTEP_GENERAL_PARSED
					|| slotStep == SLOTSTEP_SLOT_PARSED
					|| slotStep == SLOTSTEP_ALL_RESOURCES_LOADED
					|| slotStep == SLOTSTEP_SPIN_RECEIVED
					)) {

				// time of the preceding funnel step
				Long previous = stepTimes.get(slotStep / 2);
				// Example: SLOT_PARSED (4) looks up GENERAL_PARSED (2). If no time is stored for
				// it, no timing is sent.
				if (previous == null) {
					return;
				}
				// The interval runs to the current clock rather than to msecs, with its label from
				// stepLabel.
				if (!cachedSlot) {

					if (!accumulatedAborted) {
						AppAnalytics.reportTiming2(TrackerType.APP,
								"[V3.03] Accumulated Slot Funnel",
								(SystemClock.elapsedRealtime() - previous.longValue()), stepLabel(slotStep), "Slot Downloaded from server");
					}
					AppAnalytics.reportTiming2(TrackerType.APP,
							"[V3.03] Specific Slot Funnel - " + slotId,
							(SystemClock.elapsedRealtime() - previous.longValue()), stepLabel(slotStep), "Slot Downloaded from server");

				} else {
					if (!accumulatedAborted) {
						AppAnalytics.reportTiming2(TrackerType.APP,
								"[V3.03] Accumulated Slot Funnel",
								(SystemClock.elapsedRealtime() - previous.longValue()), stepLabel(slotStep), "Slot loaded from SD-Card");
					}
					AppAnalytics.reportTiming2(TrackerType.APP,
							"[V3.03] Specific Slot Funnel - " + slotId,
							(SystemClock.elapsedRealtime() - previous.longValue()), stepLabel(slotStep), "Slot loaded from SD-Card");

				}
			}
		}
	}

	/**
	 * Gives a label for each timed step value; any other value gives null.
	 */
	private static String stepLabel(int slotStep) {
		String label = null;
		switch (slotStep) {
		case 512:
			label = "First 'Spin' received";
			break;

		case 256:
			label = "First 'Spin' requested";
			break;

		case 128:
			label = "Game ready (Init Finished)";
			break;
		case 64:
			label = "Game Reached (TableData received)";
			break;

		case 8:
			label = "All resources loaded";
			break;

		case 4:
			label = "Slot JSON loaded and parsed";
			break;
		case 2:
			label = "General JSON loaded and parsed";
			break;
		}

		return label;
	}

	/**
	 * Starts a new tracking session: clears the abort state, the followed slot and the flags, then
	 * rebuilds the list of slot names stored on the device.
	 */
	public static void loadCachedSlotNames() {
		accumulatedAborted = false;
		firstSlotId = null;

		if (slotFlags == null) {
			slotFlags = new HashMap<String, Integer>();
		} else {
			slotFlags.clear();
		}

		if (sdCardSlots == null) {
			sdCardSlots = new ArrayList<String>();
		} else {
			sdCardSlots.clear();
		}
		File[] files = FileStorage.listFiles(new SlotWorldBlockFilter());

		// Any throwable, including one from a null file list, ends the scan silently and keeps the
		// names added so far.
		try {
			for (int i = 0; i < files.length; i++) {
				String[] sdCardSlot = files[i].getPath().split("/");
				// Keeps the last path segment minus a prefix as long as blockMarker. For example,
				// a 5-character marker and a 9-character name leave the last 4 characters.
				sdCardSlots.add((String) sdCardSlot[sdCardSlot.length - 1].subSequence(SlotWorldBlockFilter.blockMarker.length(),
						sdCardSlot[sdCardSlot.length - 1].length()));

			}

		} catch (Throwable ex) {
		}
	}

	/**
	 * The category suffix follows fromSdCard, which is set at SLOT_SELECTED.
	 */
	private static void reportAccumulated(String name, String description) {
		if (!accumulatedAborted) {
			AppAnalytics.reportEvent2(TrackerType.APP,
					"[V3.03] Accumulated Slot Funnel" + (fromSdCard ? " from SD-Card" : " from Server"), name, description, null);
		}
	}

	/**
	 * Stops accumulated reporting and forgets the followed slot, so the next reported slot becomes
	 * the new first slot.
	 */
	private static void abortAccumulated(int flags) {
		accumulatedAborted = true;
		flags |= SLOTSTEP_SLOTCHANGED;
		firstSlotId = null;
	}
}
