/*
 * Shows remaining time as formatted text over an image, counting down with a RepeatingTimer of
 * one-second ticks. update(time) shows the given milliseconds and, once time reaches actionTime,
 * switches the text color once and may start a fade. It then restarts the timer for
 * floor(time/1000) ticks. Each SCHEDULE tick calls triggerAction, which recomputes the remaining
 * time from the tick count. The fade animates the text label and reverses on every FINISHED event,
 * so it pulses until stopped. actionTime starts at -1, so without setAction the color never
 * switches.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.telletia.infra.engine.components.StageView;

import java.util.Date;

public class CountdownTimerPanel extends ClippedGroup implements
		FragmentEventListener {
	private RepeatingTimer timer;
	/**
	 * Used as the fade animation's dispatcher name and compared with event target keys in
	 * handleEvent.
	 */
	private final String animationId = "Fade Animation Id";
	private final long defaultDuration = 500;
	private final float defaultAlpha = 0.1f;
	private ImageTextPanel content;
	private TweenAnimation fadeAnimation;
	private Date clock;
	/**
	 * Normal text color from setCountdownStart, restored once time is back above actionTime.
	 */
	private int lastValue = -1;
	private int actionId = -1;
	private long actionTime = -1;
	private boolean actionOnTrigger = false;
	private boolean actionFired = false;
	/**
	 * True while the current fade run goes down toward fadeLowAlpha.
	 */
	private boolean fadeFlipped = false;
	private long fadeOutDuration = defaultDuration;
	private float fadeLowAlpha = defaultAlpha;

	public CountdownTimerPanel(StageView stageView, float screenWidth, float screenHeight) {
		super(stageView, screenWidth, screenHeight);
		content = new ImageTextPanel(stageView);
		this.initTimer(stageView);
	}

	public void setImageId(int imageId) {
		content.setImageId(imageId, true);
		setSize(content.getScaledWidth(), content.getScaledHeight());
	}

	public void setImage(Bitmap bitmap, boolean recyclable) {
		content.setImage(bitmap, recyclable, "TimerBg", true);
		setSize(content.getScaledWidth(), content.getScaledHeight());
	}

	public void setAction(int actionId2, long actionTime2, boolean actionOnTrigger2) {
		actionId = actionId2;
		actionTime = actionTime2;
		actionOnTrigger = actionOnTrigger2;
	}

	private void ensureFadeAnimation() {
		if (fadeAnimation == null) {
			// content.releaseCache returns the label, so the fade drives the text rather than the
			// background image.
			fadeAnimation = new TweenAnimation(stageView, content.releaseCache());
			fadeAnimation.setDispatcherName(animationId);
		}
	}

	private void ensureTimer() {
		if (timer == null) {
			timer = new RepeatingTimer(null);
			timer.setDispatcherName("Count Down Timer Id");
		}
	}

	private void initTimer(StageView stageView) {
		content.setDispatcherName("timerCounterLabel");
		this.ensureTimer();
		clock = new Date();
	}

	@Override
	protected void layoutChildren() {
		this.addChild(content);
	}

	public void addTimerListener(Enum<?> eventType, FragmentEventListener listener) {
		timer.addEventListener(eventType, listener);
	}

	public void update(long time) {
		setClockTime(time);
		// E.g. actionTime 10000: update(8000) fires once and colors the text with actionId; a
		// later update(15000) restores lastValue, stops the fade and rearms the action.
		if (actionTime > 0 && !actionFired && time <= actionTime) {
			actionFired = true;
			content.setTextColor(actionId);
			if (actionOnTrigger) {
				this.startFade();
			}
		} else if (time > actionTime) {
			content.setTextColor(lastValue);
			stopFade();
			resetFade();
			actionFired = false;
		}
		scheduleTick(time);
	}

	private void scheduleTick(long time) {
		timer.stopTimer();
		// E.g. 65500 ms gives 65 ticks of 1000 ms; the timer is stopped first so the new count
		// replaces the old run.
		timer.configure(1000,(int)Math.floor(time / 1000));
		timer.addEventListener(ViewEventType.SCHEDULE, this);
		timer.restart();
	}

	public void releaseCache() {
		// Stops the countdown and its listeners, ends any fade and shows zero time.
		timer.stopTimer();
		timer.removeAllListeners();
		stopFade();
		resetFade();
		actionFired = false;
		setClockTime(0);
	}

	public void startFade() {
		ensureFadeAnimation();
		if (!fadeAnimation.isPlaying()) {
			fadeAnimation.reverse = false;
			fadeFlipped = true;
			// Runs from 1 down to fadeLowAlpha (0.1 by default) over fadeOutDuration (500 ms by
			// default).
			fadeAnimation.startSize = 1f;
			fadeAnimation.endSize = this.fadeLowAlpha;
			fadeAnimation.setDuration(this.fadeOutDuration);
			// The FINISHED listener lets handleEvent start the reverse run.
			fadeAnimation.addEventListener(ViewEventType.FINISHED, this);
			fadeAnimation.start();
		}
	}

	public void stopFade() {
		if (fadeAnimation != null && fadeAnimation.isPlaying()) {
			fadeAnimation.stop();
			fadeFlipped = false;
			resetFade();
			// Removing the listeners ends the pulsing loop.
			fadeAnimation.removeAllListeners();
		}
	}

	private void resetFade() {
		if (fadeAnimation != null) {
			fadeAnimation.startSize = 1f;
			fadeAnimation.resetToStart();
		}
	}
	public void triggerAction(){
		// Remaining = interval * (repeats - ticks), e.g. 1000 * (65 - 5) = 60000.
		long currentTime = getRemainingMillis();
		setClockTime(currentTime);
		if (!actionFired && currentTime <= actionTime) {
			actionFired = true;
			content.setTextColor(actionId);
			if(actionOnTrigger){
				this.startFade();
			}
		}
		// The view is redrawn only when the panel is visible.
		if(this.visible){
			stageView.invalidateView();
		}
	}
	public long getRemainingMillis() {
		return timer.getInterval() * (timer.getRepeatCount() - timer.getTickCount());
	}
	public int getSecondsLeft() {
		// Counts remaining ticks, which are seconds because scheduleTick sets a 1000 ms interval.
		return timer.getRepeatCount() - timer.getTickCount();
	}

	private void setClockTime(long currentTime) {
		// One Date object is reused for every tick and formatted by
		// FormatUtils.formatTimeRemaining.
		clock.setTime(currentTime);
		content.setText(FormatUtils.formatTimeRemaining(clock));
	}

	public void setTypeface(Typeface typeface) {
		content.setTypeface(typeface);
	}

	public void setCountdownStart(int i) {
		lastValue = i;
		content.setTextColor(i);
	}

	public void setTimerFlags(int flags) {
		content.addTextFlags(flags);
	}

	@Override
	protected void layout(ScreenResolution resolution2) {
		content.setText("");
		content.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
	}

	@Override
	public void close3() {
		super.close3();
		this.timer.close3();
	}

	@Override
	public void onEvent(Event event) {
		// events of type 5 are view events
		if (event.getMacroType2() == 5) {
			ViewEvent ve = (ViewEvent) event;
			handleEvent(ve);
		}
	}

	private void handleEvent(ViewEvent ve) {
		switch (ve.getType11()) {
		case FINISHED:
			String key = ve.getTarget().getKey();
			if (key.equals(animationId)) {
				// Each finished run restarts the opposite way, 1 to 0.1 then 0.1 to 1, so it
				// pulses until stopFade.
				if (fadeFlipped) {
					fadeAnimation.startSize = fadeLowAlpha;
					fadeAnimation.endSize = 1.0f;
					fadeFlipped = false;
					fadeAnimation.resetToStart();
					fadeAnimation.start();
				} else {
					fadeAnimation.startSize = 1.0f;
					fadeAnimation.endSize = fadeLowAlpha;
					fadeFlipped = true;
					fadeAnimation.resetToStart();
					fadeAnimation.start();
				}
			}
			break;
		case SCHEDULE:
			key = ve.getTarget().getKey();
			// Only ticks from this panel's own timer, named in ensureTimer, drive triggerAction.
			if(key.equals("Count Down Timer Id")){
				triggerAction();
			}
		default:
			break;
		}
	}
	
}
