package alnovio;

import android.graphics.Point;

/**
 * A segment between two distinct points. Vertical lines mark slope and intercept with
 * Integer.MAX_VALUE.
 */
public class LineSegment {
	private final int maxValue = Integer.MAX_VALUE;
	
	float slope = (float)0.0;
	float intercept = (float)0.0;
	
	Point startPoint;
	Point endPoint;
	
	
	public LineSegment(){
		startPoint = new Point();
		endPoint = new Point();
	}
	
	public void setLine(Point pStart,Point pEnd) throws Exception{
		setLine(pStart.x,pStart.y,pEnd.x,pEnd.y);
	}
	
	/**
	 * Identical points throw before any coordinate changes, so the previous line is kept.
	 */
	public void setLine(int sx,int sy,int ex,int ey) throws Exception{
		if(startPoint == null)
			startPoint = new Point();
		if(endPoint == null)
			endPoint = new Point();
		//check for duplicate point:
		if(ex == sx && sy == ey)
			throw new Exception("A line can't have two identical points!");
		
		//set the required values: 
		startPoint.x = sx;
		startPoint.y = sy;
		endPoint.x = ex;
		endPoint.y = ey;
		//line is vertical:
		if(sx == ex){
			// getPointAt checks for a vertical line by comparing slope against this same float
			// cast.
			slope = (float)maxValue;
			intercept = (float)maxValue;
		}
		else{
			slope = (float)(ey - sy)/(ex-sx);
			intercept = sy - (slope * sx);
		}
	}
	
	/**
	 * Get method
	 */
	public Point getStartPoint(){
		return startPoint;
	}

	/**
	 * Get method
	 */
	public Point getEndPoint() {
		return endPoint;
	}
	
	/**
	 * Get the point at the given fraction of the way from the start point to the end point.
	 * @param percentage if 1, returns endpoint, 0 returns startpoint
	 * @return the specified point, returned as a point
	 */
	public Point getPointAt(float percentage){
		Point result = new Point();
		
		// Returns the stored end point itself, not a copy, so changing the result moves the
		// segment.
		if(percentage == (float)1)
			result = getEndPoint();
		else{
			int xDiff = endPoint.x - startPoint.x; 
			int yDiff = endPoint.y - startPoint.y; 
			if(slope == (float)maxValue){
				result.x = startPoint.x;
				result.y = (int)(startPoint.y + (yDiff * percentage));
			}
			else{
				// Coordinates are cut toward zero, e.g. (0,0) to (10,5) at 0.5 gives (5,2).
				result.x = (int)(startPoint.x + (xDiff * percentage));
				result.y = (int)(startPoint.y + (yDiff * percentage));
			}
		}
		
		return result;
	}
	
	
}
