/*
 * Reads fragment back-stack entries whose names hold integer ids as decimal strings. Out-of-range
 * lookups, an empty stack and unparsable names all yield 0.
 */
package alnovio;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.text.TextUtils;

public class FragmentStackUtils
{
    public static boolean isStackEmpty(FragmentManager fragmentManager)
    {
    	return fragmentManager.getBackStackEntryCount() == 0;
    }

    public static boolean hasEntry(FragmentManager fragmentManager, int id)
    {
    	int count = fragmentManager.getBackStackEntryCount();
    	boolean found = false;
    	
    	for(int idx = 0; idx < count; idx++)
    	{
      String entry = fragmentManager.getBackStackEntryAt(idx).getName();
      // Compares against the decimal form of id, so a name like "07" does not match 7.
      if (TextUtils.equals(entry, String.valueOf(id)))
      {
        found = true;
        break;
      }
    	}
    	
    	return found;
    }

    public static int getTopEntryId(FragmentManager fragmentManager)
    {
    	return isStackEmpty(fragmentManager)?0:getEntryId(fragmentManager, fragmentManager.getBackStackEntryCount()-1);
    }

    public static int getEntryId(FragmentManager fragmentManager, int index)
    {
    	int count = fragmentManager.getBackStackEntryCount();
    	if(count == 0 || index >= count || index < 0)
    	{
    		return 0;
    	}
    	BackStackEntry entry = fragmentManager.getBackStackEntryAt(index);
    	int intID = 0;
      try
      {
        // A name that is null or not a number leaves the result at 0, the same as a missing entry.
        intID = Integer.parseInt(entry.getName());
      } catch (NumberFormatException e)
      {
        
      }
      return intID;
    }
}
