/*
 * Pairs an icon with a priority and a minimum value for one DynamicLink, and reports whether that
 * link has expired. Ordering compares against an Integer index, and close3 frees bitmaps when the
 * icon is a StateBitmapDrawable.
 */
package alnovio;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class PrioritizedDrawable implements Releasable, Comparable
{
    public int priority;
    public int minValue;
    public DynamicLink info;
    public Drawable icon;
    public ArrayList<TextPart> items;
    
    @Override
    public int compareTo(Object obj)
    {
        // The argument must be an Integer; any other object makes the cast throw
        // ClassCastException.
        return compareToIndex((Integer)obj);
    }
    
    public PrioritizedDrawable(DynamicLink info, Drawable image, int priority, int minValue)
    {
        this.info = info;
        this.priority = priority;
        this.minValue = minValue;
        
        if(image != null)
        {
            icon = image;
        }
    }
    
    public boolean isValid()
    {
        // A non-positive expires means the link never expires, so expires 0 is always valid;
        // otherwise the link is valid only before that millisecond timestamp.
        return info.expires <= 0 || System.currentTimeMillis() < info.expires;
    }

    @Override
    public String toString()
    {
        return info.id;
    }

    public int compareToIndex(Integer other)
    {
        return other.compareTo(info.orderIndex); //sorting in reverse
    }

    @Override
    public void close3()
    {
        if(icon instanceof StateBitmapDrawable)
        {
            ((StateBitmapDrawable)icon).recycleBitmaps();
        }
    }
}
