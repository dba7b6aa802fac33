/*
 * Runs a pick-a-balloon bonus round over the slot screen: the player taps cells among seven screen
 * spots, each tap revealing the next prize value on that cell's balloon. The round moves from
 * STATE_VISIBLE through STATE_MOVE_TO_TOP and STATE_LOSING to STATE_DISMISSING, driven by onTouch
 * and by two timers whose FINISHED and SCHEDULE events come back through onEvent. After the last
 * pick, the losing timer uncovers the unpicked balloons one per tick, then a result popup appears
 * whose OK button asks the scene to close. onInvisible restores the reels, bet panel and input and
 * requests the spin result, and onResume in STATE_DISMISSING clears the round's data.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class MiniGameScene extends MiniGame {

	/**
	 * State codes kept in the inherited state field; setState runs a state's entry actions, while
	 * some paths assign state directly to skip them.
	 */
	private static final int STATE_VISIBLE = 3;
	private static final int STATE_LOSING = 4;
	private static final int STATE_DISMISSING = 5;
	private static final int STATE_MOVE_TO_TOP = 100;

	private final String name = "MiniGame";
	private final String backgroundName = "Mini Game BG";
	private final String finishedTimerId = "MiniGameFinishedTimerId";
	private final String losingTimerId = "LoosingTimerId";
	/**
	 * Number of balloons and of revealed flags; every positions table holds this many cells.
	 */
	private final int cowCount = 7;

	/**
	 * Timers
	 */
	private RepeatingTimer finishedTimer;
	private RepeatingTimer losingTimer;
	/**
	 * Timer delays: pause after the last pick, pause before the result popup, and interval between
	 * losing reveals.
	 */
	private long finishedDelay = 350;
	private long resultDelay = 1000;
	private long losingTickDelay = 100;
	private Paint paint3;
	
	/**
	 * Visual components
	 */
	private BitmapActor background, header;
	/**
	 * textColor reaches the text only through paint3, which layout builds, so setTextColor must be
	 * called before layout to take effect.
	 */
	private int textSize, textColor;

	private BitmapActor prizeIcon;
	private TextPanel leftText, countText, rightText;
	private Balloon[] balloons;

	public MiniGameScene(StageView gameView, MiniGameScene2 gameData) {
		super(gameView);
		
		this.gameData = gameData;

		enabled = true;

		setKey(name);
		state = STATE_VISIBLE;

		background = new BitmapActor(gameView);
		background.enabled = true;
		background.setKey(backgroundName);
		background.addEventListener(TouchType.TOUCH_EVENT, this);
		background.setSize(gameView.getWidth(), gameView.getHeight());
		
		// Initial size from the indicator dimensions; load replaces it with the background
		// bitmap's size when that bitmap exists.
		setSize(gameData.getIndicatorWidth(), gameData.getIndicatorHeight());

		header = new BitmapActor(gameView);
		header.setBitmap(this.gameData.getAssetBitmap(6), true, "");		
		// Text height is 55% of the header height, e.g. 44 px for an 80 px header; the side panels
		// each get half the header width minus three quarters of the icon width, e.g. 300 - 60 =
		// 240 for a 600 px header and 80 px icon.
		textSize = (int) (header.getScaledHeight() * 0.55f);

		prizeIcon = new BitmapActor(gameView);
		prizeIcon.setBitmap(this.gameData.getBitmapForId(2, true), true, "");

		countText = new TextPanel(gameView);
		countText.setSize(prizeIcon.getScaledWidth(), textSize);

		leftText = new TextPanel(gameView);
		leftText.setSize((header.getScaledWidth()/2) - prizeIcon.getScaledWidth() * 0.75f, textSize);
		
		rightText = new TextPanel(gameView);
		rightText.setSize((header.getScaledWidth()/2) - prizeIcon.getScaledWidth() * 0.75f, textSize);

		balloons = new Balloon[cowCount];
		for (int i = 0; i < balloons.length; i++) {
			balloons[i] = new Balloon(this, gameView, gameData);
		}
	}

	/**
	 * Created once with a fixed tick interval; onFinish disposes it and clears the field so the
	 * next use builds a fresh one.
	 */
	private void ensureLosingTimer() {
		if (losingTimer == null) {
			losingTimer = new RepeatingTimer(stageView);	
			losingTimer.configure(losingTickDelay, 0);
			losingTimer.addEventListener(ViewEventType.FINISHED, this);
			losingTimer.setDispatcherName(losingTimerId);
		}
	}
	
	/**
	 * Left unconfigured: each caller sets its own delay and single run before restarting it.
	 */
	private void ensureFinishedTimer() {
		if (finishedTimer == null) {
			finishedTimer = new RepeatingTimer(stageView);
			finishedTimer.addEventListener(ViewEventType.FINISHED, this);
			finishedTimer.setDispatcherName(finishedTimerId);
		}
	}

	@Override
	public void layoutChildren() {
		addChild(background);
		addChild(header);
		addChild(prizeIcon);
		addChild(leftText);
		addChild(countText);
		addChild(rightText);
		
		for (int i = 0; i < balloons.length; i++) {
			addChild(balloons[i]);
		}
	}

	@Override
	public void layout(ScreenResolution density) {
		// Must run first, since the balloon placement below reads cellWidth, cellHeight and
		// positions.
		applyLayoutForScreenSize();
		
		paint3 = new Paint();
		paint3.setTextSize(textSize);
		paint3.setColor(textColor);
		paint3.setTypeface(Typeface.DEFAULT_BOLD);

		// Only a positive offsetY raises the header row; zero or negative leaves it on the bottom
		// edge.
		float fixedHeight = 0;
		if (gameData.offsetY > 0) {
			fixedHeight = gameData.offsetY;
		}		
		header.setAlignment(0, fixedHeight, HAlign.CENTER,
				VAlign.BOTTOM);
		prizeIcon.setAlignment(0, fixedHeight, HAlign.CENTER,
				VAlign.BOTTOM);

		countText.setPaint(paint3);
		countText.setAnchor(0, 0, HAlign.CENTER, VAlign.BOTTOM);
		// Centres the text vertically in the header band: an 80 px header with 44 px text gives an
		// offset of 18 plus fixedHeight.
		countText.setAlignment(0,(header.getScaledHeight() - textSize)/2 + fixedHeight, HAlign.CENTER,
				VAlign.BOTTOM);
		leftText.setPaint(paint3);
		leftText.setAnchor(0, 0, HAlign.RIGHT, VAlign.TOP);
		leftText.setAlignment(0,((header.getScaledHeight() - textSize)/2) + fixedHeight, HAlign.LEFT,
				VAlign.BOTTOM);
		rightText.setPaint(paint3);
		rightText.setAnchor(0, 0, HAlign.LEFT, VAlign.TOP);
		rightText.setAlignment(0,fixedHeight + ((header.getScaledHeight() - textSize)/2),HAlign.RIGHT,
				VAlign.BOTTOM);	

		for (int i = 0; i < balloons.length; i++) {
			balloons[i].label.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
			// Places each balloon above its tap cell: x is the cell centre minus 60% of the
			// balloon width, y the cell top minus 85% of its height. MEDIUM cell 0 at (82, 89),
			// width 84, with a 100 x 120 balloon gives x = 82 + 42 - 60 = 64 and y = 89 - 102 =
			// -13.
			balloons[i].setPosition((positions[i][0] + (cellWidth / 2))
					- (balloons[i].getScaledWidth() * 6.0f / 10),
					positions[i][1] - (balloons[i].getScaledHeight() * 85.0f / 100));
			balloons[i].setVisible(false);
		}

		setVisible(false);
	}

	private int cellWidth;
	private int cellHeight;
	private int positions[][];

	/**
	 * Returns the first cell whose box holds the point, edges included, or -1; in SMALL, cell 0
	 * spans x 72..141 and y 59..109, so (100, 80) gives 0.
	 */
	private int cellAt(float x, float y) {
		int i = 0;
		for (i = 0; i < positions.length; i++) {
			if ((x >= positions[i][0] && x <= positions[i][0] + cellWidth)
					&& (y >= positions[i][1] && y <= positions[i][1]
							+ cellHeight)) {
				return i;
			}
		}
		return -1;
	}

	private boolean[] revealed;
	private String[] winValues;
	private String singleWinText, multipleWinText;
	private int remainingPicks;

	/**
	 * Already opened cells are ignored. Prizes appear in pick order, not by cell: with three
	 * prizes the taps show winValues[0], [1], [2], as the index is length minus remainingPicks.
	 */
	private void revealCell(int i) {
		if (revealed[i] == false) {
			revealed[i] = true;
			// open cell here
			balloons[i].setText(winValues[winValues.length - remainingPicks]);
			balloons[i].setTextColor(0xff00be00);
			balloons[i].setVisible(true);
			gameData.playSound(104, false, null);
			remainingPicks--;
			countText.setText(String.valueOf(remainingPicks));
			// With one pick left the caption switches to the singular text; at zero the round
			// moves on.
			if (remainingPicks == 1) {
				// change text
				leftText.setText(singleWinText.split("\\{")[0]);
				String[] right = singleWinText.split("\\}");
				rightText.setText(right[right.length - 1]);
			} else if (remainingPicks == 0) {
				setState(STATE_MOVE_TO_TOP);
			}
		}
	}

	/**
	 * Stores the state and runs its entry actions; a state without a case only stores the value.
	 */
	public void setState(int state) {
		this.state = state;
		switch (state) {
		case STATE_VISIBLE:			
			// Kept when STATE_VISIBLE is re-entered, e.g. from onStart, so opened cells stay
			// opened. Only onResume clears it.
			if (revealed == null) {
				revealed = new boolean[cowCount];
			}
			setWins2(endGameData.miniGamePrizes,
					endGameData.miniGameSingleWinText,
					endGameData.miniGamePluralWinText);
			prizeIcon.setVisible(true);
			leftText.setVisible(true);
			countText.setVisible(true);
			rightText.setVisible(true);
			break;
		case STATE_LOSING:
			// Reveal ticks start only when a not-selected list exists; each tick comes back as a
			// SCHEDULE event.
			if (endGameData.miniGameNotSelected != null) {
				ensureLosingTimer();
				losingTimer.addEventListener(ViewEventType.SCHEDULE, this);
				losingTimer.restart();
			}
			break;
		case STATE_DISMISSING:
			onInvisible();
			break;
			
		case STATE_MOVE_TO_TOP:		
			prizeIcon.setVisible(false);
			leftText.setVisible(false);
			countText.setVisible(false);
			rightText.setVisible(false);
			// Hides the prize caption and starts one short delay; its FINISHED event then moves
			// the round to STATE_LOSING.
			ensureFinishedTimer();
			finishedTimer.configure(finishedDelay, 1);
			finishedTimer.restart();
			break;
		}
	}

	@Override
	public void onEvent(Event input) {

		switch (input.getMacroType2()) {

		case 4: // touch
			onTouch((TouchEvent) input);
			break;

		case 5: // timer
			onTimerFired((ViewEvent) input);
			break;
		}
	}

	private void onTimerFired(ViewEvent input2) {
		
		switch (input2.getType11()) {

		case FINISHED:
			
			// This event serves two steps, told apart by state: after STATE_MOVE_TO_TOP it starts
			// the losing reveals, after STATE_LOSING it shows the result popup.
			if (input2.getSource().getKey().equals(finishedTimerId)) {
				
				if (state == STATE_LOSING) {
					GameSettings2 resources = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
					
					IdentifiedEntry entry = new IdentifiedEntry();
					entry.popupType = 38;
					entry.id = gameData.getCurrentData().id;
					entry.title = resources.getString("MINI_GAME_WIN_TITLE");					
					entry.text = endGameData.miniGameWinSummary;
					
					MiniGameBackAction backAction = new MiniGameBackAction(this);
					entry.setButtons(new ButtonInfo(backAction, 
							SlotMachinesApplication.getSlotsInstance().getSlotConfig().getString("BUTTON_OK")), null);
					entry.actionResult = backAction;
					
					gameData.getSlotActivity().addPopup(entry);
					// Assigned directly so onInvisible is not run yet; the OK action, onPause and
					// isDone each call closeIfFinished while in this state.
					state = STATE_DISMISSING;
					
				} else {					
					setState(STATE_LOSING);
				}				
			}
			break;

		case SCHEDULE:

			if (input2.getSource().getKey().equals(losingTimerId)) {				
				// reveal one remaining balloon per tick
				for (int i = 0; i < revealed.length; i++) {
					if (!revealed[i]) {
						revealed[i] = true;
						// The cell stays marked opened even when no value is left to show it, and
						// the return ends the tick after one cell.
						if (endGameData != null && !endGameData.miniGameNotSelected.isEmpty()) {

							balloons[i].setText(String
									.valueOf(endGameData.miniGameNotSelected.pop()));
							balloons[i].setTextColor(0xff888888);
							balloons[i].setVisible(true);
						}
						return;
					}
				}
				
				// Reached only on a tick that finds every cell opened; the ticks stop here.
				if (losingTimer != null) {
					losingTimer.stopTimer();	
					input2.getSource().onUpdate();
				}
				
				// activate finished timer with longer delays
				gameData.playSound(107, false, null);			
				ensureFinishedTimer();
				finishedTimer.configure(resultDelay, 1);
				finishedTimer.restart();
			}
			break;
		}
	}

	/**
	 * Event handler.
	 * 
	 */
	private void onTouch(TouchEvent input2) {


		if (input2.getType10() == TouchType.TOUCH_EVENT) {

			// Only pointerId 1 is acted on, and only in STATE_VISIBLE; taps outside every cell are
			// ignored.
			switch (input2.pointerId) {

			case 1:
				if (state == STATE_VISIBLE) {
					int i = cellAt(input2.x, input2.y);
					if (i >= 0) {
						revealCell(i);
					}
				}
				break;
			}
		}		
	}

	/**
	 * Picks the cell size and seven cell origins for the current resolution class; an unlisted
	 * class keeps the earlier values.
	 */
	private void applyLayoutForScreenSize() {
		switch (SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes()) {
		case SMALL:
			cellWidth = 69;
			cellHeight = 50;
			positions = new int[][] { { 72, 59 }, { 165, 56 }, { 271, 61 },
					{ 40, 126 }, { 127, 120 }, { 208, 109 }, { 292, 128 }, };			
			break;

		case MEDIUM:
			cellWidth = 84;
			cellHeight = 60;
			positions = new int[][] { { 82, 89 }, { 196, 86 }, { 324, 91 },
					{ 43, 170 }, { 149, 163 }, { 248, 149 }, { 348, 172 }, };
			break;
		case LARGE:
			cellWidth = 138;
			cellHeight = 97;
			positions = new int[][] { { 176, 126 }, { 355, 121 }, { 556, 128 },
					{ 112, 253 }, { 280, 242 }, { 437, 220 }, { 594, 258 }, };
			break;
		case X_LARGE:
			cellWidth = 182;
			cellHeight = 122;
			positions = new int[][] { { 205, 163 }, { 426, 155 }, { 675, 162 },
					{ 128, 316 }, { 335, 303 }, { 527, 282 }, { 724, 323 }, };
			break;
		case XX_LARGE:
			cellWidth = 230;
			cellHeight = 180;
			positions = new int[][] { { 220, 205 }, { 523, 200 }, { 859, 208 },
					{ 125, 420 }, { 400, 402 }, { 662, 363 }, { 926, 430 }, };
			break;
		case WUXGA:
			cellWidth = 322;
			cellHeight = 248;
			positions = new int[][] { { 370, 324 }, { 808, 310 },
					{ 1288, 330 }, { 224, 632 }, { 628, 600 }, { 1010, 548 },
					{ 1384, 638 }, };
			break;
		case WQXGA:
			cellWidth = 440;
			cellHeight = 380;
			positions = new int[][] { { 430, 364 }, { 1054, 326 },
					{ 1726, 354 }, { 270, 820 }, { 846, 760 }, { 1384, 722 },
					{ 1880, 824 }, };
			break;
		}
	}

	/**
	 * Stores prize values as text plus both captions; null or empty prizes are logged and leave
	 * all earlier values unchanged.
	 */
	public void setWins2(int[] cowWins, String singleWinText,
			String multipleWinText) {

		if (cowWins == null) {
			AppLog.log(this, null, "setWins() got null (cowWins) parameter");
			return;
		}
		if (cowWins.length == 0) {
			AppLog.log(this, null, "setWins() got empty (cowWins) parameter");
			return;
		}

		winValues = new String[cowWins.length];
		for (int i = 0; i < cowWins.length; i++) {
			winValues[i] = String.valueOf(cowWins[i]);
		}

		this.singleWinText = singleWinText;
		this.multipleWinText = multipleWinText;

		// Only a fresh round, with zero picks left, takes the prize count, so re-entering
		// STATE_VISIBLE keeps progress.
		if (remainingPicks == 0) {
			remainingPicks = cowWins.length;
		}
		countText.setText(String.valueOf(remainingPicks));

		// More than one pick left uses the plural caption. Left gets the text before the first
		// '{', right the text after the last '}', so 'Pick {n} balloons' shows 'Pick ', the count,
		// then ' balloons'; without '{' the whole text goes left.
		String txt = remainingPicks > 1 ? this.multipleWinText
				: this.singleWinText;
		String[] left = txt.split("\\{");
		leftText.setText(left[0]);
		String[] right = txt.split("\\}");
		rightText.setText(right[right.length - 1]);

	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public void onFinish() {
		// Clearing the fields lets the ensure methods build new timers later.
		if (finishedTimer != null) {
			finishedTimer.dispose();
			finishedTimer = null;
		}
		if (losingTimer != null) {
			losingTimer.dispose();
			losingTimer = null;
		}
	}

	@Override
	public void onPause() {
		if (state == STATE_DISMISSING) {
			closeIfFinished();
		}
	}

	@Override
	public void load() {
		// Background bitmap 0; when present the scene takes its size.
		Bitmap bitmap = gameData.getBitmapForId(0, true);
		if (bitmap != null) {
			background.setBitmap(bitmap, true, "");
			setSize(bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	public void onStart() {
		// Re-runs the current state's entry actions: in STATE_VISIBLE the captions are rebound
		// while opened cells and picks left are kept, and the slot stops taking input.
		setVisible(true);
		setState(state);
		gameData.setInteractive(false);
	}

	@Override
	protected void onInvisible() {
		// Restores the slot panels and controls. The state is reset to STATE_VISIBLE before
		// onEnd(true) notifies requestSpinResult.
		if (state == STATE_DISMISSING) {
			gameData.reelController.setVisible(true);
			gameData.betPanel.setVisible(true);
			gameData.setInteractive(true);
			for (int i = 0; i < balloons.length; i++) {
				balloons[i].setVisible(false);
			}
			state = STATE_VISIBLE;
			setVisible(false);
			onEnd(true);
			return;
		}
	}

	@Override
	public void onResume() {
		// Clears the round only when it was being dismissed, so the next STATE_VISIBLE builds
		// fresh flags and a new pick count.
		if (state == STATE_DISMISSING) {
			endGameData = null;
			revealed = null;
			remainingPicks = 0;
			if (finishedTimer != null) {
				finishedTimer.stopTimer();
			}
			if (losingTimer != null) {
				losingTimer.stopTimer();
			}
		}
	}

	@Override
	protected int getStep() {
		// Needs endGameData set; returns the number of prizes.
		return endGameData.miniGamePrizes.length;
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void onTick() {
	}

	@Override
	protected void onEnd(boolean resume) {
		// The enter-screen timer is ensured on both paths; only a normal close requests the spin
		// result.
		gameData.ensureEnterScreenTimer();
		if (resume) {
			gameData.requestSpinResult();
		}
	}

	@Override
	public boolean isDone() {
		// Gives closeIfFinished a chance each time it is polled while dismissing, and always
		// reports done.
		if (state == STATE_DISMISSING) {
			closeIfFinished();
		}
		return true;
	}

	@Override
	public void onFail() {
		state = STATE_VISIBLE;
		// Exits without calling requestSpinResult, then marks the game ready.
		onEnd(false);
		gameData.ready = true;
	}

}
