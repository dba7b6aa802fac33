/*
 * Draws slot-machine payline overlays on a fixed grid of 3 rows by 5 reels, where a cell index is
 * row * 5 + column. setMode is the control point: it records the previous mode, then clears the
 * lines, restarts the animator, starts the win animation, or builds the set of cells the current
 * lines cover. drawContent then paints according to whichever mode is in force. Subclasses supply
 * line preparation, clearing, the win transform and the state hooks, and must assign animator
 * before the selection or show-lines modes are entered. hide plays the exit tween in reverse, and
 * its FINISHED event hides the view.
 */
package alnovio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public abstract class AbstractLinesManager extends UiComponent implements Dismissible, SocialEventListener {
	protected Paint linePaint;
	protected ReelSymbol [] lineData;
	
	private int selectedCount;
	protected int lineCount;
	protected int [] shownLines;
	protected int [] lineColors;
	protected RepeatingTimer animator;
	/**
	 * Translucent black, alpha 0x60 of 0xFF, painted over cells to dim them.
	 */
	private final int overlayColor = 0x60000000;
	protected int highlightColor = Color.argb(255, 243, 179, 44);
	
	protected int gridOffset;
	
	/**
	 * Current lines mode and the mode that was active before the last change
	 */
	protected LinesMode lineMode = LinesMode.LINES_MODE_NONE;  
	protected LinesMode previousMode = LinesMode.LINES_MODE_NONE;
	
	protected BaseSlotGame lineConfig;
	private ArrayList <Integer> collectedIndices ;
	
	protected BoardPositions lineShapes;
	
	/**
	 * resetFlags clears the four done flags together; showUnselected chooses which branch the
	 * show-lines drawing takes.
	 */
	protected boolean selectionDone = false, winDone = false, showDone = false, rectsDone = false, showUnselected;
	
	private TweenAnimation exitAnimation;
	
	
	/**
	 * Holds 25 stroke colors for line indices; colorAt wraps indices past the end back into this
	 * array.
	 */
	private void initColors() {
		lineColors = new int[] { 
				Color.argb(255, 215, 36, 36)    	 //   1 :    DarkRed   
			  , Color.argb(255, 247, 22,154)    	 //   2 :    DeepPink 
			  , Color.argb(255, 134, 23, 16)    	 //   3 :    FireBrick 
			  , Color.argb(255, 189, 24,219)    	 //   4 :    Orchid 
			  , Color.argb(255, 32, 217, 204)   	 //   5 :    LightSeaGreen 
			  , Color.argb(255, 208, 169, 33)   	 //   6 :    GoldenRod 
			  , Color.argb(255, 15, 137, 58)    	 //   7 :    Green 
			  , Color.argb(255, 8, 152, 212)     	 //   8 :    DeepSkyBlue 
			  , Color.argb(255, 212, 209, 15)   	 //   9 :    Yellow 
			  , Color.argb(255, 143, 184, 0)   		 //  10 :    Green Yellow 
			  , Color.argb(255, 196, 124, 0)       	 //  11 :    Orange 
			  , Color.argb(255, 173, 194, 0)   		 //  12 :    Yellow Green 
			  , Color.argb(255, 37, 192, 132)      	 //  13 :    Spring Green 
			  , Color.argb(255, 183, 58, 255)      	 //  14 :    Blue Violet 
			  , Color.argb(255, 255, 162, 80)      	 //  15 :    Salmon 
			  , Color.argb(255, 36, 113, 255)      	 //  16 :    Royal Blue 
			  , Color.argb(255, 255, 99, 9)        	 //  17 :    Tomato 
			  , Color.argb(255, 121, 180, 59)      	 //  18 :    Medium Sea Green 
			  , Color.argb(255, 217, 130, 48)      	 //  19 :    Sandy Brown 
			  , Color.argb(255, 255, 78,195)       	 //  20 :    Hot Pink 
			  , Color.argb(255, 255, 78, 43)       	 //  21 :    OrangeRed 
			  , Color.argb(255, 93,  43, 255)      	 //  22 :    Blue 
			  , Color.argb(255, 115, 255, 39)      	 //  23 :    Chartreuse 
			  , Color.argb(255, 37, 210, 10)       	 //  24 :    Lime Green
			  , Color.argb(255, 36, 128,241)        //  25 :    Medium Blue
		};
	}
	
	/**
	 * Takes the line shapes from the game state and sizes itself to the viewport; the exit tween
	 * runs 2000 ms between sizes 0 and 1, and hide plays it in reverse.
	 */
	public AbstractLinesManager(StageView stage, BaseSlotGame gameConfig) {
		super(stage);
		lineConfig = gameConfig;
		collectedIndices = new ArrayList<Integer>();
		
		lineShapes =  gameConfig.getGameState().boardPositions;
		
		initColors();
		setSize(gameConfig.getViewport().getWidth(), gameConfig.getViewport().getHeight());
		exitAnimation = new TweenAnimation(stage,this);
		exitAnimation.setDuration(2000);
		exitAnimation.startSize = 0;
		exitAnimation.endSize = 1;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		
		// The stroke paint is created on the first draw, so the viewport line width is read once
		// and later changes to it are not picked up.
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(lineConfig.getViewport().getLineWidth());
		}
		
		switch (lineMode) {
			case LINES_MODE_NONE: 
				return;
			case LINES_MODE_SELECTION: 
				// Draws the first selectedCount line shapes; for example, a count of 3 draws point
				// groups 0, 1 and 2.
				for (int i = 0; i < selectedCount; i++) {
					drawLineThrough(canvas, i, linePaint);
				}
				break;
			// Win animation drawing is left entirely to the subclass.
			case LINES_MODE_WIN_ANIMATION:applyTransform(canvas);break;
			case LINES_MODE_SHOW_LINES: 
				
				if (shownLines != null && shownLines.length > 0) {   //   dim the cells that are not part of any line
					drawBlocks(canvas, shownLines); 
				}
				// setMode sets showUnselected to true on entry; when true every non-winning line
				// is stroked, otherwise the cells of every winning line are outlined.
				if (showUnselected) {  
					int index = 0; 
					while (lineData!= null && index < lineData.length) {  
							if (! lineData[index].winning) {
								// lineId is 1-based text that must parse as an integer of at
								// least 1, so "3" draws point group 2.
								drawLineThrough(canvas, Integer.parseInt(lineData[index].lineId)-1, linePaint);
							}
						
						index++;
					}
				} else {
					int index = 0; 
					while (lineData!= null && index < lineData.length) {  
							// Each winning line adds its own overlay pass, so with two winning
							// lines a cell outside both is dimmed twice.
							if (lineData[index].winning) {
								drawBlocks(canvas, lineData[index].cells);   //   dim every cell outside this line
								
								linePaint.setColor(highlightColor);
								
								int i = 0;
								while (i < lineData[index].cells.length) {
									drawCellRect(canvas, lineData[index].cells[i], highlightColor, linePaint);
									i++;
								}
								
							}
							
							index++;
						}
				}
				
				break;
			// LINES_MODE_RECTS_ONLY reaches this branch and draws nothing.
			default:break;
		}
	}
	
	/**
	 * Uses the inherited paint with a fill style, so linePaint keeps its stroke style.
	 */
	protected void drawBlocks(Canvas canvas, int [] squares) {
		int squareHeight = lineConfig.getViewport().getRowHeight();
		int squareWidth = lineConfig.getViewport().getColumnWidth();
		paint.setColor(overlayColor);
		paint.setStyle(Paint.Style.FILL);
		
		// Rectangles are symbol-width wide, not column-width; row 2 is the bottom row, and its
		// rectangle is shortened by the viewport bottom margin.
		for (int row = 0; row < 3; row++) {
			for (int reel = 0; reel < 5; reel++) {
				if (containsCell(row, reel, squares)) {
					canvas.drawRect(positionX + squareWidth * reel, positionY + squareHeight * row, positionX + squareWidth * reel + lineConfig.getViewport().getSymbolWidth(), positionY + squareHeight * row + (squareHeight - (row == 2? lineConfig.getViewport().getBottomMargin():0)), paint);
				}
			}	
		}		
	}
	
	
	/**
	 * Returns true when the cell is not among the given squares
	 */
	protected boolean containsCell(int row, int column, int [] squares) {
		// Compares flat indices, so row 1, column 2 matches square 7; an empty squares array makes
		// every cell count as outside.
		boolean ans = false;
		int i = 0;
		while (i < squares.length) {
			if (row * 5 + column == (int) squares[i]) 
				ans = true;
			i++;
		}
		
		return !ans;
	}
	
	public void releaseCache() {
		setMode(LinesMode.LINES_MODE_NONE);
	}

	/**
	 * setMode overwrites previousMode, so calling this repeatedly alternates between the last two
	 * modes.
	 */
	public void restorePreviousMode() {
		setMode(previousMode);
	}
	
	public void reset() {
		setMode(LinesMode.LINES_MODE_NONE);
		// Cleared after setMode, which would otherwise have stored the mode being left.
		previousMode = LinesMode.LINES_MODE_NONE;
	}
	
	public void setMode( LinesMode mode) {
		// Recorded before the switch, so calling with the mode already active makes previousMode
		// equal to the current mode.
		previousMode = lineMode;
		lineMode = mode;
		
		switch (lineMode) {
			case LINES_MODE_NONE: 
				clearLines();
				break;
			case LINES_MODE_SELECTION: 
				// animator is used without a null check; on each entry it is stopped if running,
				// reconfigured with (1500, 1) and restarted.
				if (animator.isRunning())
					animator.stopTimer();
				
				animator.configure(1500, 1);
				animator.restart();
				break;
			case LINES_MODE_WIN_ANIMATION: startWinAnimation(); 
			break;
			case LINES_MODE_SHOW_LINES:
				resetFlags();
				
				// Gathers every distinct cell index across all lines in first-seen order; for
				// example, lines with cells {0,1,2} and {2,7} give shownLines {0,1,2,7}. If
				// lineData is null or empty, shownLines keeps its previous contents.
				collectedIndices.clear();
				
				showUnselected = true;
				
				if (animator.isRunning()) {
					animator.stopTimer();
				}
				
				if (lineData != null && lineData.length > 0) 
				{
					for (int i = 0; i < lineData.length; i++) 
					{
	
						for (int j = 0; j < lineData[i].cells.length; j++) 
						{ 
							Integer value = lineData[i].cells[j];
							
							if (!collectedIndices.contains(value)) 
							{
								collectedIndices.add(value);
							}
						}	
					} 
					 
					shownLines = new int[ collectedIndices.size()];
					
					for (int i = 0; i < collectedIndices.size(); i++) 
					{
						shownLines[i] = collectedIndices.get(i); 
					}
				}
				
				
				// Runs after the flags are reset and shownLines is rebuilt, and before the
				// animator restarts, so subclasses see the current cell set.
				prepareLines();
				animator.restart();
				
				break;
			default:break;
		}
	}

	protected abstract void prepareLines(); 

	/**
	 * Stores the count either way, but enters selection mode only when on is true; with false the
	 * mode and animator stay as they are.
	 */
	public void setSelected(int count, boolean on) {
		this.selectedCount = count;
		if (on)
			setMode(LinesMode.LINES_MODE_SELECTION);
		
	}

	/**
	 * Kept by reference; shownLines reflects the new array only after the next
	 * setMode(LINES_MODE_SHOW_LINES).
	 */
	public void setLines(ReelSymbol [] lines) {
		this.lineData = lines;
	}
	
	/**
	 * A point's x is the row and its y the column. The path starts at the component's left edge at
	 * the first cell's row centre, runs through each cell centre, then goes on to the viewport
	 * width at the last row's height. Example: points (1,0) and (0,1) with row height 100, symbol
	 * width 80 and column width 90 give a start at y 150, then (40,150), then (130,50), then the
	 * right edge at y 50.
	 */
	private void drawLineThrough(Canvas c, int i, Paint p) {
		
		int squareHeight = lineConfig.getViewport().getRowHeight();
		int squareWidth = lineConfig.getViewport().getColumnWidth();
		int squareDrawnWidth = lineConfig.getViewport().getSymbolWidth();
		int squareDrawnHeight = lineConfig.getViewport().getRowHeight();
		int lineLength = lineConfig.getViewport().getWidth();
		
		p.setColor(colorAt(i));
		
		// An index outside pointGroups throws here, so selectedCount and the lineId values must
		// stay within the defined shapes.
		Point[] pointGroups = lineShapes.pointGroups[i];
		
		
		
		c.drawLine(positionX, positionY + squareDrawnHeight * 0.5f + pointGroups[0].x * squareHeight, positionX + squareDrawnWidth * 0.5f	+ pointGroups[0].y * squareWidth,
							positionY + squareDrawnHeight * 0.5f + pointGroups[0].x * squareHeight, p);
		
		int index = 0;
		
		while (index < pointGroups.length - 1) {
			c.drawLine(positionX + squareDrawnWidth * 0.5f	+ pointGroups[index].y * squareWidth, positionY +  squareDrawnHeight * 0.5f + pointGroups[index].x * squareHeight,
						positionX + squareDrawnWidth * 0.5f	+ pointGroups[index+1].y * squareWidth, positionY + squareDrawnHeight * 0.5f + pointGroups[index + 1].x * squareHeight,
						p);
			index++;
		}
		
		c.drawLine(positionX + squareDrawnWidth * 0.5f	+ pointGroups[pointGroups.length - 1].y * squareWidth, positionY + squareDrawnHeight * 0.5f + pointGroups[pointGroups.length -1].x * squareHeight,
				positionX + lineLength, positionY + squareDrawnHeight * 0.5f + pointGroups[pointGroups.length -1].x * squareHeight,p);
	
	}
	
	
	protected abstract void applyTransform(Canvas j);
	
	protected abstract void startWinAnimation();
	
	protected void drawCell(Canvas canvas, int index, int colour, Paint p) {
		drawCellRect(canvas,  index, colour,  p);
	}
	
	/**
	 * Index 7 gives column 2, row 1; the paint's current style is kept, so linePaint draws an
	 * outline where a fill paint would draw a solid box.
	 */
	protected void drawCellRect(Canvas canvas, int index, int colour, Paint p) {
		p.setColor(colour);
		int squareHeight = lineConfig.getViewport().getRowHeight();
		int squareWidth = lineConfig.getViewport().getColumnWidth();
		
		int xx = index % 5;
		int yy = index / 5;
		
		
		canvas.drawRect(positionX + squareWidth * xx, positionY + squareHeight * yy, positionX + squareWidth * xx+ lineConfig.getViewport().getSymbolWidth(), positionY + squareHeight * yy + squareHeight
				 - (yy == 2? lineConfig.getViewport().getBottomMargin():0), p );
	}
	protected abstract void clearLines();


	/**
	 * With 25 colors, index 27 wraps to entry 2; white is returned only when the array was never
	 * set.
	 */
	protected int colorAt(int index) {
		if (lineColors == null) {
			return Color.WHITE;
		}
		
		int realIndex = index % lineColors.length;
		
		return lineColors[realIndex];
	}


	public void resetFlags() {
		selectionDone = false;
		winDone = false;
		showDone = false;
		rectsDone = false;
	}
	
	public abstract void onEnter();
	
	@Override
	public void layout(ScreenResolution s) {
		
	}

	/**
	 * Reverses the tween and names it so that handleAnimEvent can recognise its FINISHED event;
	 * the method returns false at once, and visibility is cleared only when the animation ends.
	 */
	@Override
	public boolean hide() {
		
		exitAnimation.reverse = true;
		exitAnimation.addListener(ViewEventType.FINISHED,this);
		exitAnimation.setName("Lines Manager Exit Animation");
		exitAnimation.resetToStart();
		exitAnimation.start();
		
		return false;
	}

	public abstract void onExitState();

	@Override
	public void onEvent(Event evt) {
		// Only events whose macro type is 5 are handled, and they are cast to ViewEvent.
		switch (evt.getMacroType2())
		{
			case 5:
				handleAnimEvent((ViewEvent) evt);
				break;
		}

	}
	
	protected void handleAnimEvent(ViewEvent evt)
	{
		switch (evt.getType11())
		{
			case FINISHED:
				// Target keys are matched against tween names; the exit name is the one hide sets.
				if (evt.getTarget().getKey().equals("Lines Manager Exit Animation"))
				{
					setVisible(false);
				}
				else if (evt.getTarget().getKey().equals("Lines Manager Enter Animation"))
				{
					setVisible(true);
				}
				break;
		}
	}

}
