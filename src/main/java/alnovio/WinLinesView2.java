/*
 * Draws the pay-line win display over the reel grid and steps through the lines on a repeating
 * timer. onExitState creates two timers if they are missing: the show-lines timer (animator) and
 * the win-sequence timer. onEnter closes both timers and clears the mode. Each win-sequence tick
 * advances gridOffset through a nine-step flash pattern and moves lineCount on after the last
 * step. applyTransform reads these two indices on every draw to choose what to paint and which
 * sound to play once.
 */
package alnovio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.telletia.infra.engine.components.StageView;

public class WinLinesView2 extends AbstractLinesManager
{
	/**
	 * Nine steps in three groups of blank, draw, draw, so a line flashes three times per pass;
	 * gridOffset indexes this array.
	 */
	public static final AnimMode [] normalStepModes = new AnimMode [] 
			{ AnimMode.ANIM_MODE_NOTHING, AnimMode.ANIM_MODE_DRAW, AnimMode.ANIM_MODE_DRAW,
				AnimMode.ANIM_MODE_NOTHING, AnimMode.ANIM_MODE_DRAW, AnimMode.ANIM_MODE_DRAW,
					AnimMode.ANIM_MODE_NOTHING, AnimMode.ANIM_MODE_DRAW, AnimMode.ANIM_MODE_DRAW };

	private static final AnimMode [] winStepModes = new AnimMode [] 
			{ AnimMode.ANIM_MODE_NOTHING, AnimMode.ANIM_MODE_DRAW, AnimMode.ANIM_MODE_DRAW,
				AnimMode.ANIM_MODE_NOTHING, AnimMode.ANIM_MODE_DRAW, AnimMode.ANIM_MODE_DRAW,
					AnimMode.ANIM_MODE_NOTHING, AnimMode.ANIM_MODE_DRAW, AnimMode.ANIM_MODE_DRAW };

	protected RepeatingTimer winSequenceTimer;
	/**
	 * When set, the show-lines timer runs once more before the win animation starts.
	 */
	protected boolean restartPending;


	public WinLinesView2(StageView stageView, MiniGameScene2 mgs) 
	{
		super(stageView, mgs);
	}



	protected final int codeZero = 0;
	protected final int codeMinusOne = -1;
	protected final int codeMinusTwo = -2;
	protected final int codeOne = 1;
	protected final int codeTwo = 2;

	/**
	 * Sets the current line and wraps to 0 when lineData is null or the index runs past its end;
	 * for example, with 3 lines, setStepIndex(3) gives 0.
	 */
	private void setStepIndex(int i)
	{
		lineCount = i;
		if ( (lineData == null) || (lineCount >= lineData.length) )
			lineCount = 0;
	}

	@Override
	protected void startWinAnimation() 
	{
		gridOffset = 0;
		setStepIndex( 0 );
		// The 230 ms win-sequence timer starts only in the default spin state or with exactly one
		// spin left; in other states gridOffset stays at 0.
		if(SpinState.isDefaultState() || SpinState.hasExactlyOneSpinLeft())
		{
			winSequenceTimer.configure(230L, 0);
			winSequenceTimer.restart();
		}
	}
	
	@Override
	protected void applyTransform(Canvas canvas)
	{
		// Uses the same spin-state condition that starts the win-sequence timer, so nothing is
		// drawn while the steps are not advancing.
		if ( (lineData != null) && (lineData.length > 0 ) && (SpinState.isDefaultState() || SpinState.hasExactlyOneSpinLeft()))
		{
			drawBlocks(canvas, lineData[ lineCount ].cells);

			boolean isWinAnimation = lineData[lineCount].winning;
			
			if ( isWinAnimation )
			{
				if ( winStepModes[ gridOffset ] == AnimMode.ANIM_MODE_DRAW )
				{
					if ( !showDone )
					{
						// The win sound plays on the final step (index 8), and only while showDone
						// is still clear, so later frames and passes stay silent.
						if ( gridOffset == winStepModes.length -1 )
						{
							showDone = true;
							lineConfig.playSound(109, false, null);
						}
					}

					// On draw steps, every cell of a winning line is outlined in the highlight
					// colour; blank steps add nothing, which produces the flash.
					for (int i=0; i < lineData[lineCount].cells.length; i++) 
					{
						drawCellRect( canvas, lineData[lineCount].cells[i], highlightColor, linePaint );
					}
				}			
			}
			else
			{
				if ( normalStepModes[ gridOffset ] == AnimMode.ANIM_MODE_DRAW )
				{
					// The line type picks a sound that plays once per flag; an unlisted type plays
					// sound 112 only when hasExtra is set and rectsDone is clear.
					switch (lineData[lineCount].type) 
					{
						case 0:
						{
							if ( !rectsDone )
							{
								rectsDone = true;
								lineConfig.playSound(112, false, null);
							}
							
							break;
						}
						case 1:
						{
							if ( !winDone )
							{
								winDone = true;
								lineConfig.playSound(103, false, null);
							}

							break;
						}
						case 2:
						{
							if ( !selectionDone )
							{
								selectionDone = true;
								lineConfig.playSound(110, false, null);
							}

							break;
						}
						default:
						{
							if (!rectsDone && (lineData[lineCount].hasExtra))
							{
								rectsDone = true;
								lineConfig.playSound(112, false, null);
							}
							
							break;
						}
					}
					// lineId is a one-based numeric string, turned here into a zero-based index
					// for the colour and shape tables; for example, "3" gives 2, and a non-numeric
					// id throws NumberFormatException.
					int lineId = Integer.parseInt( lineData[ lineCount ].lineId ) - 1;
					drawLinesForWin(canvas, lineId, lineData[lineCount].cells, linePaint, false);
				}
			}
		}
	}

	@Override
	protected void clearLines() {
		if ( (winSequenceTimer != null) && winSequenceTimer.isRunning() ) 
		{
			winSequenceTimer.stopTimer();
			winSequenceTimer.markStartTime();
		}
	}

	@Override
	protected void prepareLines()
	{
		animator.configure(!SpinState.isDefaultState() ? 1500L : 1500L, 1);
	}


	/**
	 * Paints the line's cells in its colour and, unless disable is set, draws the path through the
	 * line's points. Points hold the row in x and the column in y. The path meets highlighted
	 * cells at their edges, at 0.3 or 0.7 of the width, and passes other points at their centres.
	 */
	protected void drawLinesForWin(Canvas canvas, int lineIndex, int [] squares, Paint paint, boolean disable)
	{
		// blocksize_w holds the row height and scales row indices for y; blocksize_h holds the
		// column width and scales column indices for x; half_block_w and half_block_h are full
		// cell sizes, halved where multiplied by 0.5f.
		int blocksize_w = lineConfig.getViewport().getRowHeight();
		int blocksize_h = lineConfig.getViewport().getColumnWidth();
		int half_block_w = lineConfig.getViewport().getCellWidth();
		int half_block_h = lineConfig.getViewport().getRowHeight();
		float offsetX = positionX;
		float offsetY = positionY;

		int c = colorAt(lineIndex);
		paint.setColor(c);
		final Point [] points = lineShapes.pointGroups[lineIndex];
		for (int i=0; i < squares.length; i++) 
		{
			drawCell(canvas,  squares[i], c, paint );
		}

		if ( !disable )
		{
			int i;
			float x0 = 0;
			float y0 = 0;
			float x1 = 0;
			float y1 = 0;
			int factor;
			// A line that does not start in column 0 gets a lead-in: a stub from the left edge to
			// the first point's centre, then centre-to-centre segments through the points that are
			// not highlighted.
			if ( squares[0] % 5 > 0)
			{
				canvas.drawLine(	offsetX,
						half_block_h * 0.5f + (offsetY + points[0].x * blocksize_w),
						half_block_w * 0.5f + (offsetX + points[0].y * blocksize_h),
						half_block_h * 0.5f + (offsetY + points[0].x * blocksize_w),
						paint );


				//First -  mark the path FROM the non highlighted square TO the first highlighted square
				for (i=0; i < ( points.length - squares.length - 1); i++) 
				{
					canvas.drawLine(	offsetX + (points[i].y * blocksize_h + half_block_w * 0.5f),
							(half_block_h * 0.5f + points[i].x * blocksize_w) + offsetY,
							half_block_w * 0.5f + (offsetX + points[i+1].y * blocksize_h),
							half_block_h * 0.5f + (offsetY + points[i+1].x * blocksize_w),
							paint );
				}

				// After the loop, i is the last point that is not highlighted and i+1 is the first
				// highlighted one; for example, 5 points and 3 squares run the loop once and leave
				// i = 1.
				factor = points[i].x - points[i+1].x;

				x0 = points[i].y * blocksize_h + half_block_w * 0.5f;
				y0 = points[i].x * blocksize_w + half_block_h * 0.5f;
				// A positive factor means the next point is on a smaller row index, so the segment
				// ends on its bottom edge; a negative factor ends on its top edge, and 0 ends at
				// the left edge at mid-height.
				switch (factor) 
				{
					case 2:	x1 = half_block_w * 0.3f + points[i+1].y * blocksize_h; y1 = points[i+1].x * blocksize_w + half_block_h; break;
					case 1: x1 = points[i+1].y * blocksize_h; y1 = points[i+1].x * blocksize_w + half_block_h; break;
					case 0: x1 = points[i+1].y * blocksize_h; y1 = points[i+1].x * blocksize_w + half_block_h * 0.5f; break;
					case -1:x1 = points[i+1].y * blocksize_h; y1 = points[i+1].x * blocksize_w; break;
					case -2:x1 = half_block_w * 0.3f + points[i+1].y * blocksize_h; y1 = points[i+1].x * blocksize_w;  break;
				}		
				

				canvas.drawLine(	offsetX + x0,
						offsetY + y0,
						offsetX + x1,
						offsetY + y1,
						paint );
			}	

			


			//Then - mark the highlighted squares one to other
			for (i=0; i < (squares.length-1);i++) 
			{
				int square_lineIndex_0 = squares[i] / 5;
				int square_lineIndex_1 = squares[i+1] / 5;

				int square_rowIndex_0 = squares[i] % 5;
				int square_rowIndex_1 = squares[i+1] % 5;

				// The row difference picks the edges to join; for example, cells 11 (row 2, column
				// 1) and 7 (row 1, column 2) give 1, so the segment runs from the top of cell 11
				// at 0.7 width to cell 7's left edge at 0.7 height.
				factor = square_lineIndex_0 - square_lineIndex_1;

				if ( factor > codeZero ) //target square is one line up
				{
					switch (factor) 
					{
						case codeTwo:		 //target square is two lines up from origin
							x0 = square_rowIndex_0 * blocksize_h + half_block_w * 0.7f;
							y0 = square_lineIndex_0 * blocksize_w;
							x1 = square_rowIndex_1 * blocksize_h + half_block_w * 0.3f;
							y1 = square_lineIndex_1 * blocksize_w + half_block_h;
							break;
						case codeOne:		//target square is one lines up from origin
							x0 = square_rowIndex_0 * blocksize_h + half_block_w * 0.7f;
							y0 = square_lineIndex_0 * blocksize_w;
							x1 = square_rowIndex_1 * blocksize_h;
							y1 = square_lineIndex_1 * blocksize_w + half_block_h * 0.7f;
							break;
					}					
				}
				else if ( factor < codeZero ) //target square is one line below
				{
					switch (factor) 
					{
						case codeMinusOne:	//target square is one lines down from origin 
							x0 = square_rowIndex_0 * blocksize_h + half_block_w;
							y0 = square_lineIndex_0 * blocksize_w + half_block_h * 0.7f;
							x1 = square_rowIndex_1 * blocksize_h + half_block_w * 0.3f;
							y1 = square_lineIndex_1 * blocksize_w;
							break;
						case codeMinusTwo: 	//target square is two lines down from origin
							x0 = square_rowIndex_0 * blocksize_h + half_block_w * 0.7f;
							y0 = square_lineIndex_0 * blocksize_w + half_block_h;
							x1 = square_rowIndex_1 * blocksize_h + half_block_w * 0.3f;
							y1 = square_lineIndex_1 * blocksize_w;
							break;
					}
				}
				else //target square is on the same line
				{
					// On the same row, the segment joins one cell's right edge to the next cell's
					// left edge, both at mid-height.
					x0 = square_rowIndex_0 * blocksize_h +  half_block_w;
					x1 = square_rowIndex_1 * blocksize_h;
					
					y0 = square_lineIndex_0 * blocksize_w +  half_block_h * 0.5f;
					y1 = square_lineIndex_1 * blocksize_w +  half_block_h * 0.5f;
				}


				canvas.drawLine(	offsetX + x0,
						offsetY + y0,
						offsetX + x1,
						offsetY + y1,
						paint );
			}

			//Draw last path
			//last - mark the path FROM the last highlighted square
			if ((squares [0] % 5) == 0)
			{
				// A line that starts in column 0 continues past its last highlighted cell through
				// the remaining points: the first segment leaves that cell's edge, and later
				// segments leave point centres.
				for (i=squares.length-1; i < (points.length -1); i++) 
				{
					factor = points[i].x - points[i+1].x;
					switch (factor) 
					{
						case 0: x0 = points[i].y * blocksize_h + (i==squares.length-1 ? 1.0f : 0.5f) * half_block_w;
								y0 = points[i].x * blocksize_w + half_block_h * 0.5f;
								break;
						case -1: x0 = points[i].y * blocksize_h + (i==squares.length-1 ? 1.0f : 0.5f) * half_block_w;
								y0 = points[i].x * blocksize_w + (i==squares.length-1 ? 1.0f : 0.5f) * half_block_h;
								break;
						case -2: x0 = points[i].y * blocksize_h + (i==squares.length-1 ? 0.7f : 0.5f) * half_block_w;
								y0 = points[i].x * blocksize_w + (i==squares.length-1 ? 1.0f : 0.5f) * half_block_h;
								break;
						case 1:  x0 = points[i].y * blocksize_h + (i==squares.length-1 ? 1.0f : 0.5f) * half_block_w;
								 y0 = points[i].x * blocksize_w + (i==squares.length-1 ? 0.0f : 0.5f) * half_block_h;
								 break;
						case 2:  x0 = points[i].y * blocksize_h + (i==squares.length-1 ? 0.7f : 0.5f) * half_block_w;
								 y0 = points[i].x * blocksize_w + (i==squares.length-1 ? 0.0f : 0.5f) * half_block_h;
								 break;
					}	
	
					// x1 and y1 already include the offsets, so the drawLine below adds offsets
					// only to x0 and y0.
					x1 = half_block_w * 0.5f + (offsetX + points[i+1].y * blocksize_h);
					y1 = half_block_h * 0.5f + (offsetY + points[i+1].x * blocksize_w);
					
					
					canvas.drawLine(	offsetX + x0,
										offsetY + y0,
										x1,
										y1,
										paint );
				}

				// With fewer than five highlighted cells, a stub from the last point's centre to
				// its right edge finishes the path.
				if ( squares.length < 5 )
				{
					x0 = half_block_w * 0.5f + (offsetX + points[ points.length-1 ].y * blocksize_h);
					y0 = half_block_h * 0.5f + (offsetY + points[ points.length-1 ].x * blocksize_w);
					x1 = half_block_w + (offsetX + points[ points.length-1 ].y * blocksize_h);
					y1 = half_block_h * 0.5f + (offsetY + points[ points.length-1 ].x * blocksize_w);

					canvas.drawLine( x0, y0,
							x1, y1,
							paint );
				}
			}
			//done drawing last path
		} 
	}
	
	@Override
	protected void drawCell( Canvas canvas, int cellPos, int c, Paint paint )
	{
		drawCellRect( canvas, cellPos, c, paint );
	}


	@Override
	protected void handleAnimEvent(ViewEvent evt) 
	{
		super.handleAnimEvent(evt);

		switch (evt.getType11()) 
		{
			case FINISHED: 
			{
				if ( evt.getTarget().getKey().equals( "showLinesTimer" ) )
				{
					// Selection mode clears the display. Show-lines mode moves to the win
					// animation, except outside the default state with restartPending set: the
					// flag is cleared and the show-lines timer runs once more for 1500 ms.
					switch (lineMode) 
					{
						case LINES_MODE_SELECTION:
							
							setMode( LinesMode.LINES_MODE_NONE );
							
							break;
                        case LINES_MODE_SHOW_LINES:
						
						    if(!SpinState.isDefaultState())
						    {
						    	if(this.restartPending)
						    	{
						    		this.restartPending = false;
						    		animator.configure(1500L, 1);
						    		animator.restart();
						    		break;
						    	}
						    	setMode( LinesMode.LINES_MODE_WIN_ANIMATION );
								if ( animator != null )
									animator.markStartTime();
						    	break;
						    }
						    setMode( LinesMode.LINES_MODE_WIN_ANIMATION );
								if ( animator != null )
									animator.markStartTime();
							break;
					}				
				}
				break;
			}
			case SCHEDULE:
			{
				if ( evt.getTarget().getKey().equals(  "winSequenceTimer") )
				{
					//the timer is the one generating the cycle

					if ( lineData != null && lineData.length > 0 ) 
					{
						// Each tick advances one step; when gridOffset reaches 9, it wraps to 0,
						// the next line is selected and the grid is reset.
						gridOffset++;
						boolean isWinAnimation = lineData[lineCount].winning;
						int length = ( isWinAnimation ? winStepModes.length : normalStepModes.length );
						if ( gridOffset == length  ) //Are we in steady cycle index beyond the animation/display sequence?
						{
							gridOffset = 0;
							setStepIndex(lineCount+1);
						}
						
						if ( gridOffset == 0 ) //End of display set - resetting grid view state
						{
							lineConfig.resetGrid();
						}					
					}
				}
				break;
			}

		}
	}

	@Override
	public void onEnter() 
	{
		// Both timers are closed and dropped here, so onExitState has to recreate them before
		// startWinAnimation or prepareLines uses them.
		if ( animator != null )
		{
			animator.close3();
			animator = null;
		}

		if ( winSequenceTimer != null )
		{
			winSequenceTimer.close3();
			winSequenceTimer = null;
		}


		setMode(LinesMode.LINES_MODE_NONE );			
	}

	@Override
	public void onExitState() 
	{
		// Timers are created only when missing; their dispatcher names are the keys that
		// handleAnimEvent matches.
		if ( winSequenceTimer == null ) 
		{
			winSequenceTimer = new RepeatingTimer(stageView);
			winSequenceTimer.setDispatcherName( "winSequenceTimer" );
			winSequenceTimer.addEventListener(ViewEventType.SCHEDULE, this);
		}

		if ( animator == null ) {
			animator = new RepeatingTimer( stageView );
			animator.setDispatcherName("showLinesTimer");
			animator.addEventListener(ViewEventType.FINISHED, this);
		}

		if ( previousMode == LinesMode.LINES_MODE_WIN_ANIMATION )
			restorePreviousMode();
	}
}
