/*
 * Process-wide singleton, built once when the class loads, that appends a new TimedEntry for every
 * enqueued name, duplicates included.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public class PostQueue
{
  private static PostQueue instance;
  
  static
  {
    instance = new PostQueue();
  }
  
  public static PostQueue getInstance()
  {
    return instance;
  }
  
  List<TimedEntry> items;

  private PostQueue()
  {
    items = new ArrayList<TimedEntry>();
  }
  
  public void enqueue(String name)
  {
    items.add(new TimedEntry(name));
  }
}
