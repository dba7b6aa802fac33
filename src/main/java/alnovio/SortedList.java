/*
 * Keeps items in an ArrayList ordered by the given comparator, inserting and removing by binary
 * search. get, removeAt and size work on that ordered list by position.
 */
package alnovio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortedList<E>
{
	private Comparator<E> comparator;
	private ArrayList<E> items;

	public SortedList(Comparator<E> comparator)
	{
		this.comparator = comparator;
		items = new ArrayList<E>();
	}

	public void insertSorted(E element)
	{
		// A match inserts the new element at the matching index; a negative result is
		// -(insertionPoint)-1, so -3 inserts at index 2.
		int pos = Collections.binarySearch(items, element, comparator);
		if (pos >= 0)
			items.add(pos, element);
		else
			items.add(-pos - 1, element);
	}

	public E get(int position)
	{
		return items.get(position);
	}

	public boolean contains(E element)
	{
		// Uses equals with a linear scan, not the comparator.
		return items.contains(element);
	}

	public void removeSorted(E element)
	{
		// Removes whichever element compares equal to the one given, which may be a different
		// object when duplicates exist; an element that is not found is ignored.
		int pos = Collections.binarySearch(items, element, comparator);
		if(pos>=0)
			items.remove(pos);
	}
	
	public E removeAt(int position)
	{
		return items.remove(position);
	}

	public void clear()
	{
		items.clear();
	}

	public boolean isEmpty()
	{
		return items.isEmpty();
	}

	public int size()
	{
		return items.size();
	}
}
