/*
 * Spreads UI components along one axis with equal gaps, placing each right after the previous one
 * plus the gap, and returns that gap. Both methods need at least one component, since the first is
 * placed unconditionally.
 */
package alnovio;

public class LayoutSpacing
{
	/**
	 * Positions the given 'UiComponent' objects on the horizontal axis inside a region.
	 */
	public static float distributeHorizontally(float startX, float endX, float posY, boolean spaceStart, boolean spaceEnd, HAlign align, VAlign valign, UiComponent... params)
	{
		float remainingSpace = endX - startX;
		float offsetX = 0;
		
		for (int i = 0; i < params.length; i++)
		{
			UiComponent item = params[i]; 
			offsetX += item.getScaledWidth();
		}
		
		remainingSpace = remainingSpace - offsetX;
		float positionX = 0;
		
		if (spaceStart && spaceEnd)
		{
			// Gaps are the leftover space split by their count: n+1 with space at both ends, n at
			// one end, n-1 at neither; region 0..100 with two 20-wide items and both ends gives
			// gaps of 20, items at 20 and 60.
			offsetX = remainingSpace / (params.length + 1);
			positionX = startX + offsetX;
			params[0].setAlignment(positionX, posY, align, valign);
		}
		else if (spaceStart)
		{
			offsetX = remainingSpace / (params.length);
			positionX = startX + offsetX;
			params[0].setAlignment(positionX, posY, align, valign);
		}
		else if (spaceEnd)
		{
			offsetX = remainingSpace / (params.length);
			positionX = startX;
			params[0].setAlignment(positionX, posY, align, valign);
		}
		else
		{
			// With a single item the divisor here is zero, so the float gap becomes infinite or
			// NaN while the item still sits at startX.
			offsetX = remainingSpace / (params.length - 1);
			positionX = startX;
			params[0].setAlignment(positionX, posY, align, valign);
		}
		
		
		for (int i = 1; i < params.length; i++)
		{
			UiComponent item = params[i];
			UiComponent previousItem = params[i - 1];
			
			// Reads the previous item's positionX, so it relies on setAlignment having stored that
			// position.
			positionX = (previousItem.positionX + previousItem.getScaledWidth()) + offsetX;
			
			item.setAlignment(positionX, posY, align, valign);
		}
		
		return offsetX;
	}
	
	/**
	 * Positions the given 'UiComponent' objects on the vertical axis inside a region.
	 */
	public static float distributeVertically(float startY, float endY, float posX, boolean spaceStart, HAlign align, VAlign valign, UiComponent... params)
	{
		float remainingSpace = endY - startY;
		float offsetY = 0;
		
		for (int i = 0; i < params.length; i++)
		{
			UiComponent item = params[i];
			offsetY += item.getScaledHeight();
		}
		
		remainingSpace = remainingSpace - offsetY;
		float positionY = 0;
		
		// spaceStart adds equal gaps before the first and after the last item (n+1 gaps); without
		// it the items touch both ends (n-1 gaps).
		if (spaceStart)
		{
			offsetY = remainingSpace / (params.length + 1);
			positionY = startY + offsetY;
		}
		else
		{
			offsetY = remainingSpace / (params.length - 1);
			positionY = startY;
		}
		
		params[0].setAlignment(posX, positionY, align, valign);
		
		for (int i = 1; i < params.length; i++)
		{
			UiComponent item = params[i];
			UiComponent previousItem = params[i - 1];
			
			// Keeps a running positionY instead of reading the previous item's stored position.
			positionY = previousItem.getScaledHeight() + positionY + offsetY;
			
			item.setAlignment(posX, positionY, align, valign);
		}
		
		return offsetY;
	}
}
