/*
 * Shows a score panel whose background grows in from zero size and whose digits are drawn by a
 * ScoreDigits child. setupDigits must run before the board is shown: it resets the score, loads
 * the background bitmap and sizes the board to it. When the grow-in finishes, the onEvent path
 * shows a score of 0; addScore then adds to the running total and redraws it. close3 hides the
 * board and recycles its digit bitmaps.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;

public class ScoreBoard extends UiGroup implements FragmentEventListener {

	BitmapActor background;
	ScoreDigits scoreDisplay;

	private final String backgroundId = "Score Board Background ID";
	private final String digitIdPrefix = "Score Board Digit ID ";
	private int score;
	private int digitCount;
	private final long fadeInDuration = 400;
	private final long fadeOutDuration = 200;

	private final String fadeInAnimationId = "Score Board Fade In Animation ";
	private final String fadeOutAnimationId = "Score Board Fade Out Animation ";

	TweenAnimation fadeIn;
	TweenAnimation fadeOut;
	Bitmap[] digitBitmaps;

	public ScoreBoard(StageView gameView, MiniGame miniGame) {
		super(gameView);
		background = new BitmapActor(gameView);
		background.setKey(backgroundId);
		background.setSize(1, 1);
		background.setVisible(false);

		// Scales the background from 0 to full size; fadeOut reverses it in half the time.
		fadeIn = new TweenAnimation(gameView, background);
		fadeIn.setKey(fadeInAnimationId);
		fadeIn.setDuration(fadeInDuration);
		fadeIn.startSize = 0;
		fadeIn.endSize = 1.0f;

		fadeOut = new TweenAnimation(gameView, background);
		fadeOut.setKey(fadeOutAnimationId);
		fadeOut.setDuration(fadeOutDuration);
		fadeOut.startSize = 1.0f;
		fadeOut.endSize = 0;

		scoreDisplay = new ScoreDigits(gameView);
		setSize(1, 1);
	}

	@Override
	protected void layoutChildren() {
		addChild(background);
		addChild(scoreDisplay);
	}

	@Override
	protected void layout(ScreenResolution density) {
	}

	public void setupDigits(int scoreBoardValue, Bitmap[] bitmaps) {
		score = 0;
		digitCount = 0;
		// Counts decimal digits, e.g. 1250 gives 4; zero or a negative value gives none.
		for (int i = scoreBoardValue; i > 0; i = i / 10) {
			digitCount++;
		}

		digitBitmaps = bitmaps;
		for (int digitIndex = 0; digitIndex < digitCount; digitIndex++) {
			BitmapActor digitSprite = new BitmapActor(stageView);
			digitSprite.setKey(digitIdPrefix + digitIndex);
			// Each placeholder takes the size of bitmaps[0], so the array needs an entry whenever
			// any digit is counted.
			digitSprite.setSize(bitmaps[0].getWidth(), bitmaps[0].getHeight());
			digitSprite.setVisible(false);
			addChild(digitSprite);
		}
		Bitmap b1 = MiniGameManager.INSTANCE.getBitmap("score_board");
		background.setBitmap(b1, true, background.getKey());
		setSize(b1.getWidth(), b1.getHeight());
		AppLog.warnTagged("newminigame", "Score-board loaded OK");

	}

	public void addScore(int value) {
		score += value;
		displayScore(score);
	}

	public void displayScore(int value) {
		// A negative value hides the digits; any other value redraws them and recentres the row.
		if (value < 0) {
			scoreDisplay.setVisible(false);
		} else {
			scoreDisplay.setValue(value, digitBitmaps, true);
			scoreDisplay.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
		}
	}

	public void showBoard() {
		// Ignored while the grow-in is running, so repeated calls don't restart it.
		if ((fadeIn != null) && (!fadeIn.isPlaying())) {
			fadeIn.resetToStart();
			setVisible(true);
			background.setVisible(true);
			fadeIn.addEventListener(ViewEventType.FINISHED, this);
			fadeIn.start();
		}
	}

	public void hideBoard() {
		// Cutting a running grow-in short jumps it to full size and shows 0 at once, as its normal
		// finish would.
		if ((fadeIn != null) && (fadeIn.isPlaying())) {
			fadeIn.stop();
			fadeIn.skipToEnd();
			fadeIn.onUpdate();
			displayScore(0);
		}

		if ((fadeOut != null) && (fadeOut.isPlaying())) {
			fadeOut.stop();
			fadeOut.skipToEnd();
		}
	}

	@Override
	public void onEvent(Event input) {
		switch (input.getMacroType2()) {
		case 5: // timer
			onAnimationFinished((ViewEvent) input);
			break;
		default:
			break;
		}
	}

	protected void onAnimationFinished(ViewEvent input2) {
		switch (input2.getType11()) {

		case FINISHED:
			// Only the grow-in's finish is acted on; it applies the final frame and shows 0.
			if (input2.getSource().getKey().equals(fadeInAnimationId)) {
				input2.getSource().onUpdate();
				displayScore(0);
			}
			break;
		}
	}

	@Override
	public void close3() {
		setVisible(false);
		releaseResources();
		super.close3();
	}

	public void releaseResources() {
		background.releaseBitmap();
		scoreDisplay.releaseCache();
		if (digitBitmaps != null) {
			// Recycles each digit bitmap and drops the array, so later scores need bitmaps from a
			// new setupDigits call.
			for (int i = 0; i < digitBitmaps.length; i++) {
				if (digitBitmaps[i] != null) {
					digitBitmaps[i].recycle();
					digitBitmaps[i] = null;
				}
			}
			digitBitmaps = null;
		}
	}

}
