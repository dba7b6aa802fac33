/*
 * Draws win lines on the reel grid and treats the columns listed in selectedSteps in a special
 * way. A winning cell in such a column is drawn as one tall highlight over three rows, and line
 * segments meet that highlight at its edge instead of at a cell corner. Cell values encode row * 5
 * + column. The line points in lineShapes carry the row in x and the column in y. containsCell,
 * drawCell and drawLinesForWin all read selectedSteps, so setSelectedSteps must be called before
 * drawing.
 */
package alnovio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public class ColorPathRenderer extends WinLinesView2
{
	protected final int stateNone = 0;
	protected final int stateNegOne = -1;
	protected final int stateNegTwo = -2;
	protected final int stateOne = 1;
	protected final int stateTwo = 2;
	/**
	 * Column indexes (value % 5) whose winning cells are drawn as full-height highlights; when
	 * empty, only plain cells and lines are drawn.
	 */
	private ArrayList<Integer> selectedSteps = new ArrayList<Integer>();
	protected ExpandingWildGame linesGame;
	
	public ColorPathRenderer(StageView engine, ExpandingWildGame game)
	{
		super(engine, game);
		linesGame = game;
	}
	
	// ------------------------------------------------------------------------
    // PUBLIC API
    // ------------------------------------------------------------------------
	
	public void setSelectedSteps( int [] values )
	{
		// Replaces the previous selection; null leaves it empty.
		selectedSteps.clear();
		if ( values != null )
		{
			for ( int i = 0; i < values.length; i++ )
			{
				selectedSteps.add( values[i] );
			}
		}
	}
	
	// ------------------------------------------------------------------------
    // OVERRIDES
    // ------------------------------------------------------------------------
	
	@Override
	protected boolean containsCell( int reel, int row, int[] verticals ) 
    {
		// A selected index is reported as not contained, so the base class does not count it among
		// the line's cells; other indexes fall back to the base rule.
		if ( selectedSteps.contains( row ) )
		{
			return false;
		}else{
			return super.containsCell( reel, row, verticals );
		}
	}
	
	@Override
	protected void drawCell( Canvas canvas, int value, int finalColor, Paint paint )
    {
		// Values encode row * 5 + column, so value % 5 is the column: value 12 is row 2, column 2.
		int row = value % 5;
		if( !selectedSteps.isEmpty() && selectedSteps.contains( row ))
		{
			drawHighlight( canvas, row, finalColor, paint );
			
		}else{
			drawCellRect(canvas, value, finalColor, paint);
		}
    }
	
	private void drawHighlight( Canvas canvas, int row, int finalColor, Paint paint )
	{
		int cellSize = linesGame.getReelLayout().getColumnWidth();
		float originX = positionX;
		float originY = positionY;
		paint.setColor( finalColor );
		// Covers three rows of the column, less one row gap: with column width 100, cell width 90,
		// row height 80 and gap 10, column 2 spans x 200 to 290 and y 0 to 230 from the origin.
		canvas.drawRect(	originX + row*cellSize, 
				 			originY,
				 			originX + row*cellSize + linesGame.getReelLayout().getCellWidth(),
				 			originY + linesGame.getReelLayout().getRowHeight()*3 - linesGame.getReelLayout().getRowGap(),
				 			paint);
	}
	
	@Override
	protected void drawLinesForWin( Canvas canvas, int win, int [] verticals, Paint paint, boolean validMultiplier) 
    {
		int cellHeight = linesGame.getReelLayout().getRowHeight();
		int cellWidth = linesGame.getReelLayout().getColumnWidth();
		int cellW = linesGame.getReelLayout().getCellWidth();
		int cellH = linesGame.getReelLayout().getRowHeight();
		float originX = positionX;
		float originY = positionY;
		
		int value = colorAt(win);

		paint.setColor(value);
	    // Each point holds a row in x and a column in y; its centre is column * column width +
	    // half a cell width and row * row height + half a row height.
	    Point[] poly = lineShapes.pointGroups[win];
	         
	    // Each winning cell goes through drawCell, so selected columns get their highlight.
	    for ( int x = 0; x < verticals.length; x++ )
	    {
	        drawCell(canvas, verticals[x], value, paint);
	    }
	            
	    // Connecting lines come in up to three parts: from the left edge into the first winning
	    // cell, between winning cells, and from the last winning cell onward.
	    if (!validMultiplier)
	    {
	        float startX = 0;
	        float startY = 0;
	        float endX = 0;
	        float endY = 0;
	            
	        // The win starts after the first column, so the line comes in from the left: a level
	        // stub from the origin to the first point's centre, then centre to centre along the
	        // points before the win.
	        if (verticals[0] % 5 > 0)
	        {
	        	canvas.drawLine(	originX,
					        		(float)(originY + (poly[0].x * cellHeight + cellH*.5f)),
					        		originX + poly[0].y * cellWidth + cellW*.5f,
					        		(float)(originY + (poly[0].x * cellHeight + cellH*.5f)),
					                paint);

	        	int i;
	        	// Runs over the leading points: with 5 points and 2 winning cells it joins 0 to 1
	        	// and 1 to 2, leaving i = 2 for the last segment.
	        	for (i = 0; i < poly.length - verticals.length - 1; i++)
	            {
	        		
	        		startX = originX + poly[i].y * cellWidth + cellW*.5f;
	        		startY = originY + poly[i].x * cellHeight + cellH*.5f;
	        		endX = originX + poly[i + 1].y * cellWidth + cellW*.5f;
	                endY = originY + poly[i + 1].x * cellHeight + cellH*.5f;
	        		
	        		canvas.drawLine(	startX,
		        					startY,
		        					endX,
		        					endY,
		        					paint);
	            }
	            
	        	// originX and originY are left out here and added when the segment is drawn.
	        	startX = poly[i].y * cellWidth + cellW*.5f;
	        	startY = poly[i].x * cellHeight + cellH*.5f;
	        	
	            // The last leading segment stops at the edge of the first winning cell, on the
	            // side facing the previous point: the row difference picks top-left (-1),
	            // bottom-left (1), left middle (0), or 30% of a cell width in for a two-row jump.
	            switch (poly[i].x - poly[i + 1].x)
	            {
		            case -1: // Down
		            	endX = (float)(poly[i + 1].y * cellWidth);
		            	endY = (float)(poly[i + 1].x * cellHeight);
		                break;
		            case 1: // Up
		            	endX = (float)(poly[i + 1].y * cellWidth);
		            	endY = (float)(poly[i + 1].x * cellHeight + cellHeight);
		                break;
		            case 0: // Straigth
		            	endX = (float)(poly[i + 1].y * cellWidth);
		            	endY = (float)(poly[i + 1].x * cellHeight + cellHeight*.5f);
		            	break;
		            case 2:
						endX = (float)((poly[i + 1].y * cellWidth) + cellW*.3f);
						endY = (float)(poly[i + 1].x * cellHeight + cellHeight);
						break;
		            case -2:
						endX = (float)((poly[i + 1].y * cellWidth) + cellW*.3f);
						endY = (float)(poly[i + 1].x * cellHeight);
						break;
		            default:
		            	endY = 0;
		            	endX = 0;
		            	break;
		        }
	            // A selected first column is a tall highlight, so the line meets its left edge: a
	            // level step keeps the start height, and a two-row jump lands at 70% or 30% of the
	            // row.
	            if (selectedSteps.contains( verticals[0] % 5))
				{
					endX = (float)(poly[i + 1].y * cellWidth);
					switch (poly[i].x - poly[i + 1].x)
					{
						case -1:
							endY = (float)(poly[i + 1].x * cellHeight);
							break;
						case 1:
							endY = (float)(poly[i + 1].x * cellHeight + cellHeight);
							break;
						case 0:
							endY = startY;
							break;
						case 2:
							endY = (float)(poly[i + 1].x * cellHeight + cellHeight*0.7f);
							break;
						case -2:
							endY = (float)(poly[i + 1].x * cellHeight + cellHeight*0.3f);
							break;
					}
				}
	            canvas.drawLine(startX + originX,
	                		startY + originY,
	                		endX + originX,
	                		endY + originY,
	                		paint);
	            }
	        	
	        	// Joins each pair of winning cells, from the right side of the first to the left
	        	// side of the second. The four branches cover neither column selected, both, only
	        	// the second and only the first. Within each branch the row difference picks
	        	// corners or insets of 0.3 and 0.7.
	        	for (int step = 0; step < verticals.length - 1; step++)
	        	{
	        		int row1 = verticals[step] / 5;
	        		int row2 = verticals[step + 1] / 5;
	        		int value1 = verticals[step] % 5;
	        		int value2 = verticals[step + 1] % 5;
	        		if (!selectedSteps.contains(value1) && !selectedSteps.contains(value2))
	        		{
	        			// With column width 100, cell width 90 and row height 80, cells 0 (row 0,
	        			// column 0) and 6 (row 1, column 1) differ by -1, so the line runs from
	        			// (90, 56) to (127, 80).
	        			switch (row1 - row2)
		        		{
		        			case -2:
		        				startY = row1 * cellHeight + cellH;
		        				endX = value2 * cellWidth + cellW*.3f;
		        				startX = value1 * cellWidth + cellW*.7f;
		        				endY = row2 * cellHeight;
		        				break;
		        			case -1:
		        				startY = row1 * cellHeight + cellH*.7f;
		        				endX = value2 * cellWidth + cellW*.3f;
		        				startX = value1 * cellWidth + cellW;
		        				endY = row2 * cellHeight;
		        				break;
							case 0:
								startY = row1 * cellHeight + cellH*.5f;
								endX = value2 * cellWidth;
								startX = value1 * cellWidth + cellW;
								endY = startY;
								break;
							case 1:
								startY = row1 * cellHeight;
								endX = value2 * cellWidth;
								startX = value1 * cellWidth + cellW*.7f;
								endY = row2 * cellHeight + cellH*.7f;
								break;
							case 2:
								startX = value1 * cellWidth + cellW*.7f;
								startY = row1 * cellHeight;
								endX = value2 * cellWidth + cellW*.3f;
								endY = row2 * cellHeight + cellH;
								break;
							default:
								break;
		        		}
	        		}else if (selectedSteps.contains(value1) && selectedSteps.contains(value2)){
	        			// Both columns are highlights, so the ends sit on the facing edges at 30%
	        			// or 70% of the row height instead of at corners.
	        			switch (row1 - row2)
						{
							case -2:
							case -1:
								startY = row1 * cellHeight + cellH*.7f;
								endX = value2 * cellWidth;
								startX = value1 * cellWidth + cellW;
								endY = row2 * cellHeight + cellH*.3f;
								break;
							case 0:
								startY = row1 * cellHeight + cellH*.5f;
								endX = value2 * cellWidth;
								startX = value1 * cellWidth + cellW;
								endY = startY;
								break;
							case 1:
							case 2:
								startX = value1 * cellWidth + cellW;
								startY = row1 * cellHeight + cellH*.3f;
								endX = value2 * cellWidth;
								endY = row2 * cellHeight + cellH*.7f;
								break;
							default:
								break;
						}
	        		}else if (selectedSteps.contains(value2)){
	        			switch (row1 - row2)
						{
							case -2:
							case -1:
								startY = row1 * cellHeight + cellH;
								endX = value2 * cellWidth;
								startX = value1 * cellWidth + cellW*.7f;
								endY = row2 * cellHeight + cellH*.3f;
								break;
							case 0:
								startY = row1 * cellHeight + cellH*.5f;
								endX = value2 * cellWidth;
								startX = value1 * cellWidth + cellW;
								endY = startY;
								break;
							case 1:
							case 2:
								startX = value1 * cellWidth + cellW*.7f;
								startY = row1 * cellHeight;
								endX = value2 * cellWidth;
								endY = row2 * cellHeight + cellH*.7f;
								break;
							default:
								break;
						}
	        		}else{
	        			switch (row1 - row2)
						{
							case -2:
							case -1:
								startY = row1 * cellHeight + cellH*.7f;
								endX = value2 * cellWidth + cellW*.3f;
								startX = value1 * cellWidth + cellW;
								endY = row2 * cellHeight;
								break;
							case 0:
								startY = row1 * cellHeight + cellH*.5f;
								endX = value2 * cellWidth;
								startX = value1 * cellWidth + cellW;
								endY = startY;
								break;
							case 1:
							case 2:
								startY = row1 * cellHeight + cellH*.3f;
								endX = value2 * cellWidth + cellW*.3f;
								startX = value1 * cellWidth + cellW;
								endY = row2 * cellHeight + cellH;
								break;
							default:
								break;
						}
	        		}
	        		canvas.drawLine(originX + startX,
	        				originY + startY,
	        				originX + endX,
	        				originY + endY,
	        				paint);
	        	}
	            
	            // A win starting at column 0 instead has its line carried past the last winning
	            // cell, centre to centre up to the last point.
	            if (verticals[0] % 5 == 0)
	            {
	        		for (int i = verticals.length - 1; i < poly.length-1; i++)
	                {
	        			switch (poly[i].x - poly[i + 1].x)
	                    {
		                    case -1: // Down
		                    	// For the last winning cell (i == verticals.length - 1) the
		                    	// segment leaves from its edge toward the next point; later points
		                    	// leave from their centres.
		                    	startX = poly[i].y * cellWidth + ( i==verticals.length-1 ? cellW : cellW*.5f);
		                    	startY = poly[i].x * cellHeight + ( i==verticals.length-1 ? cellHeight : cellHeight*.5f );
		                        break;
		                    case 1: // Up
		                    	startX = poly[i].y * cellWidth + ( i==verticals.length-1 ? cellW : cellW*.5f );
		                    	startY = poly[i].x * cellHeight + ( i==verticals.length-1 ? 0f : cellHeight*.5f);
		                        break;
		                    case 0: // Straigth
		                    	startX = poly[i].y * cellWidth + ( i==verticals.length-1 ? cellW : cellW*.5f );
		                    	startY = poly[i].x * cellHeight + cellHeight*.5f;
		                    	break;
		                    case 2:
		                    	startX = poly[i].y * cellWidth + ( i==verticals.length-1 ? cellW*.7f : cellW*.5f );
		            			startY = poly[i].x * cellHeight + ( i==verticals.length-1 ? 0f : cellHeight*.5f);
								break;
		                    case -2:
		                    	startX = poly[i].y * cellWidth + ( i==verticals.length-1 ? cellW*.7f : cellW*.5f );
		                    	startY = poly[i].x * cellHeight + ( i==verticals.length-1 ? cellHeight : cellHeight*.5f );
								
								break;
	                    }
						// A selected last column starts the line on its right edge, and a two-row
						// jump leaves at 30% or 70% of the row height.
						if (i==verticals.length-1 && selectedSteps.contains( verticals[verticals.length-1] % 5))
						{
							startX = poly[i].y * cellWidth + cellW;
							switch (poly[i].x - poly[i + 1].x)
							{
								case 2:
									startY = (float)(poly[i].x * cellHeight + cellHeight*0.3f);
									break;
								case -2:
									startY = (float)(poly[i].x * cellHeight + cellHeight*0.7f);
									break;
								}
						}
	                	
	                	canvas.drawLine(originX + startX,
	                        		originY + startY,
	                        		originX + poly[i + 1].y * cellWidth + cellW*.5f,
	                        		originY + poly[i + 1].x * cellHeight + cellHeight*.5f,
	                        		paint);
	                }
	        		
	        		// A win shorter than five cells ends with a stub from the last point's centre
	        		// to its right edge.
	        		if (verticals.length < 5 )
	                {
	                    canvas.drawLine(	originX + poly[poly.length - 1].y * cellWidth + cellW*.5f,
	                    				originY + poly[poly.length - 1].x * cellHeight + cellHeight*.5f,
	                    				originX + poly[poly.length - 1].y * cellWidth + cellW,
	                    				originY + poly[poly.length - 1].x * cellHeight + cellHeight*.5f,
	                    				paint);
	                }
	            }
	        }
	    }
}
