/*
 * Plain holder pairing a slot icon with an index and an enabled flag that starts false.
 */
package alnovio;

public class ActionEntry {
   public boolean enabled = false;
   public int index;
   public SlotIcon link;
}
