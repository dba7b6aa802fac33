/*
 * Lines manager that shows win lines on a repeating timer keyed "showLinesTimer". onExitState
 * creates the timer once and restores the previous mode after a win animation, while onEnter
 * closes the timer and clears the mode. When the timer finishes in show-lines mode, the view
 * switches to rectangle-only drawing and asks the scene to cascade its icons; in selection mode it
 * clears the lines. In rectangle mode, drawContent draws the blocks and a highlight around each
 * cell of each line.
 */
package alnovio;

import android.graphics.Canvas;

import com.telletia.infra.engine.components.StageView;

public class WinLinesView extends AbstractLinesManager {

	public WinLinesView(StageView parent, RoundScene scene) {
		super(parent, scene);
	}

	@Override
	protected void applyTransform(Canvas canvas) {
	}

	@Override
	protected void startWinAnimation() {
	}

	@Override
	protected void clearLines() {
	}
    
	@Override
	protected void prepareLines() {
 		animator.configure(500, 1);
	}
	
	@Override
	public void onEnter() {
		if (animator!=null) {
			// The timer is closed and dropped so that onExitState builds a fresh one.
			animator.close3();
			animator = null;
		}
		setMode(LinesMode.LINES_MODE_NONE);
	}

	@Override
	public void onExitState() {
		
		if (animator == null) {
			animator = new RepeatingTimer(stageView);
			animator.setDispatcherName("showLinesTimer");
			animator.addListener(ViewEventType.FINISHED, this);
		}
		if (previousMode == LinesMode.LINES_MODE_WIN_ANIMATION) {
			restorePreviousMode();
		}
	}

	@Override
	protected void handleAnimEvent(ViewEvent event) {
		super.handleAnimEvent(event);

		switch (event.getType11()) {
		case FINISHED:
			if (event.getTarget().getKey().equals("showLinesTimer")) {
				switch (lineMode) {
				case LINES_MODE_SHOW_LINES:
					setMode(LinesMode.LINES_MODE_RECTS_ONLY);
					((RoundScene)lineConfig).loadAssetBitmaps();
					break;
				case LINES_MODE_SELECTION:
					setMode(LinesMode.LINES_MODE_NONE);
					break;
				}
			}
			break;
		}
	}

    @Override
    protected void drawContent(Canvas canvas) {
        if (lineMode == LinesMode.LINES_MODE_RECTS_ONLY) {
            // Nothing is drawn in rectangle mode without shown lines, even if lineData is set.
            if (shownLines != null && shownLines.length > 0) {
                drawBlocks(canvas, shownLines);
                for (int i = 0; lineData != null && i < lineData.length; ++i) {
                    for (int j = 0; j < lineData[i].cells.length; ++j) {
                        drawCellRect(canvas, lineData[i].cells[j], highlightColor, linePaint);
                    }
                }
            }
        } else {
            super.drawContent(canvas);
        }
    }
}
