/*
 * Keeps the SlotInfo entries in list order, and a Hashtable that maps each slotId to the
 * SlotWorldLoadTask made for it. addSlot wires one EventBundle for the owner to the new task's
 * progress, failure and completion events but does not start the task; loading begins only through
 * restartLoading. clear closes every task before emptying both collections.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

/**
 * This class maintains the list of {@link SlotWorldLoadTask} objects and allows
 * simple access by task ID.
 */
@SuppressWarnings("serial")
public class SlotWorldLoadQueue extends ArrayList
{
	private Hashtable<String, SlotWorldLoadTask>	tasksById;
	private FragmentEventListener						owner;

	public SlotWorldLoadQueue(FragmentEventListener owner)
	{
		tasksById = new Hashtable<String, SlotWorldLoadTask>();
		this.owner = owner;
	}

	@Override
	public boolean add(Object o)
	{
		// An element that is not a SlotInfo throws ClassCastException here; plain add always goes
		// through addSlot with no dispatcher name.
		return addSlotNoTag((SlotInfo) o);
	}

	public boolean addSlot(SlotInfo world, String dispatcherName)
	{
		EventBundle slotGroup = new EventBundle(owner);
		slotGroup.put("slot id", world.slotId);
		slotGroup.put("them version", Integer.valueOf(world.themeVersion));

		SlotWorldLoadTask task = new SlotWorldLoadTask();
		task.addEventBundle(DownloadEventType.PROGRESS, slotGroup);
		task.addEventBundle(DownloadEventType.FAILURE, slotGroup);
		task.addEventBundle(DownloadEventType.COMPLETE, slotGroup);

		if (dispatcherName != null)
		{
			task.setDispatcherName(dispatcherName);
		}
		
		// A repeated slotId replaces the earlier task in the table without cancelling it, while
		// the list gains a second entry.
		tasksById.put(world.slotId, task);
		return super.add(world);
	}

	public boolean addSlotNoTag(SlotInfo world)
	{
		return addSlot(world, null);
	}

	public void restartLoading(SlotWorldLoadTask task, SlotInfo worldData)
	{
		task.startLoading(worldData);
	}

	/**
	 * Gets the SlotWorldLoadTask uniquely identified by the given slotId
	 */
	public SlotWorldLoadTask getTask(String slotId)
	{
		return tasksById.get(slotId);
	}

	public boolean cancelTask(String slotId)
	{
		boolean result = false;

		SlotWorldLoadTask task = getTask(slotId);

		if (task != null)
		{
			task.cancel();
			result = true;
		}

		return result;
	}

	public void cancelAll()
	{
		for (String id : tasksById.keySet())
		{
			tasksById.get(id).cancel();
		}
	}

	public Hashtable<String, SlotWorldLoadTask> getTasks()
	{
		return tasksById;
	}

	@Override
	public void clear()
	{
		// tasksById is null only until the constructor body assigns it, so this check covers a
		// clear that runs before then.
		if (tasksById != null)
		{
			Collection<SlotWorldLoadTask> tasks = tasksById.values();

			for (SlotWorldLoadTask task : tasks)
			{
				task.close3();
			}

			tasksById.clear();
		}

		super.clear();
	}
}
