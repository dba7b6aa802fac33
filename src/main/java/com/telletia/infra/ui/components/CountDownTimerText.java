/*
 * A TextView that shows a label which may contain a "#timer:<seconds>#" marker and drives a
 * countdown for it through a CountdownTicker. setTimerText parses the marker and either builds a
 * ticker or shows the plain label, and start, stop and pause keep the running and paused flags in
 * step with that ticker. The paired static and instance accessors at the end read and write the
 * same private fields: the day, hour, minute and second counts, the text buffers, the marker
 * indices and the flags. When listening is set, visibility changes start or pause the countdown,
 * and attach and detach subscribe to or unsubscribe from AppState.BACKGROUND events, which restart
 * a paused countdown.
 */
package com.telletia.infra.ui.components;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import alnovio.AppLog;
import alnovio.AppState;
import alnovio.AppStateTracker;
import alnovio.CountdownTicker;
import alnovio.Disposable;
import alnovio.EventDispatcher;
import alnovio.Event;
import alnovio.FragmentEventListener;
import alnovio.SocialEventListener;
import alnovio.StateTracker;

import java.text.NumberFormat;

public class CountDownTimerText extends TextView implements Disposable, StateTracker, SocialEventListener {

	/**
	 * Holds the listeners registered through addListener, and receives onUpdate calls.
	 */
	private EventDispatcher dispatcher = new EventDispatcher(this);
	/**
	 * Every constructor sets a minimum of two integer digits, so a value of 5 formats as "05".
	 */
	private final NumberFormat numberFormat = NumberFormat.getInstance();
	private boolean enabled = true;
	private boolean visibleFlag = true;
	private CountDownTimer timer;
	private StringBuilder textBuffer = new StringBuilder();
	/**
	 * Positions of "#timer:" and of the closing '#' inside labelBuffer; timerStartIndex is -1 when
	 * there is no usable marker.
	 */
	private int timerStartIndex = -1, timerEndIndex = -1;
	private StringBuilder labelBuffer;
	private int days, hours, minutes, seconds;
	private String timerTag;
	private boolean running, paused, expired, reset;
	/**
	 * duration is in milliseconds; it is kept together with baseTime so that start() can build a
	 * new ticker after a pause.
	 */
	private long duration;
	private long baseTime;
	/**
	 * Starts false in every constructor; while false, visibility changes and background events do
	 * nothing.
	 */
	private boolean listening;
	
	public CountDownTimerText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		numberFormat.setMinimumIntegerDigits(2);
		this.listening = false;
	}

	public CountDownTimerText(Context context, AttributeSet attrs) {
		super(context, attrs);
		numberFormat.setMinimumIntegerDigits(2);
		this.listening = false;
	}

	public CountDownTimerText(Context context) {
		super(context);
		numberFormat.setMinimumIntegerDigits(2);
		this.listening = false;
	}

	public void addListener(Enum<?> type, FragmentEventListener listener) {
		dispatcher.addListener(type, listener);
	}

	@Override
	public void dispose() {}

	/**
	 * Returns null until setTimerTag has been called.
	 */
	@Override
	public String getKey() {
		return this.timerTag;
	}

	public void setTimerTag(String tag) {
		this.timerTag = tag;
	}

	@Override
	public void onUpdate() {
		dispatcher.onUpdate();
	}

	public boolean removeListener(Enum<?> type, FragmentEventListener listener) {
		return dispatcher.removeListener(type, listener);
	}

	/**
	 * This is separate from View's own enabled state, and isHoursShown reads this same flag.
	 */
	public boolean isEnabledFlag() {
		return enabled;
	}

	public void setEnabledFlag(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isVisibleFlag() {
		return visibleFlag;
	}

	/**
	 * Trace: for "Ends in #timer:90#", timerStartIndex is 8 and the next '#' after it is at 17, so
	 * substring(15, 17) gives "90" and startTimer(90000, baseTime) runs. If the number does not
	 * parse, is 0 or negative, or there is no closing '#', durationInSec stays 0 or below and the
	 * plain-label branch runs instead.
	 */
	public void setTimerText(String labelText, long baseTime) {
		int durationInSec = 0;
		this.baseTime = baseTime;
		this.labelBuffer = new StringBuilder(labelText);
		this.timerStartIndex = labelBuffer.indexOf("#timer:");
		if (timerStartIndex >= 0) {
			timerEndIndex = labelBuffer.indexOf("#", timerStartIndex + 1);
			if (timerEndIndex > 0) {
				try {
					durationInSec = Integer.parseInt(labelBuffer.substring(
							timerStartIndex + "#timer:".length(), timerEndIndex));
				} catch (NumberFormatException e) {
					timerStartIndex = -1;
				}
			} else {
				timerStartIndex = -1;
			}
		}
		if (durationInSec > 0) {
			// Converts seconds to milliseconds. The ticker is built here but not started, so a
			// caller still has to call start().
			startTimer(durationInSec * 1000, baseTime);
		} else {
			// A '#' still present here means the marker was malformed, so the whole label is
			// blanked instead of showing the raw marker.
			if (labelBuffer.indexOf("#") >= 0) {
				labelBuffer = new StringBuilder("");
			}
			setText(labelBuffer);
		}
	}

	public void startTimer(long time, long baseTime) {
		this.duration = time;
		this.baseTime = baseTime;
		// The old ticker is cancelled before it is replaced, so the previous countdown does not
		// keep running. This also clears running, which start() relies on.
		stop();
		timer = new CountdownTicker(this, time, baseTime);
	}
	
	public void setListening(boolean listening){
		this.listening = listening;
	}

	/**
	 * Does nothing while no ticker exists. If paused, the ticker is rebuilt from the stored
	 * duration and baseTime; because that rebuild clears running, the !running branch then starts
	 * it. A second start while running is only logged.
	 */
	public void start() {
		AppLog.warnTagged("COUNTDOWNTIMER", "start requested... isPasued:" + isPaused());
		if(timer != null){
			if(isPaused()){
				startTimer(duration, baseTime);
			}
			if(!running){
				this.paused = false;
				this.running = true;
				this.reset = false;
				this.expired = false;
				timer.start();
			}else{
				AppLog.warnTagged("COUNTDOWNTIMER", "start while already started. ignored.");
			}
		}
	}

	/**
	 * Leaves the paused flag as it is, so a later start() still takes the rebuild path if the
	 * timer was paused.
	 */
	public void stop() {
		if (timer != null) {
			this.running = false;
			timer.cancel();
		}
	}
	
	/**
	 * Takes effect only while running, and it only sets the flag: the ticker is not cancelled
	 * here, and the next start() rebuilds it.
	 */
	public void pause(){
		AppLog.warnTagged("COUNTDOWNTIMER", "pause requested...");
		if (timer != null && isRunning()) {
			this.paused = true;
		}
	}
	
	public boolean isRunning(){
		return this.running;
	}
	
	public boolean isPaused(){
		return this.paused;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if(listening){
			AppLog.warnTagged("COUNTDOWNTIMER", "visibility changed to:" + visibility + 
					" isPaused:" + isPaused());
			// VISIBLE resumes through start(); INVISIBLE and GONE pause. Any other value is
			// ignored.
			switch(visibility){
			case View.VISIBLE:
				start();
				break;
			case View.INVISIBLE:
			case View.GONE:
				pause();
				break;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Subscribes only if listening was already set when the view was attached.
		if(listening){
			AppStateTracker.getInstance().subscribe(AppState.BACKGROUND, this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The ticker is cancelled on every detach, whether or not listening is set.
		stop();
		if(listening){
			AppStateTracker.getInstance().unsubscribe(AppState.BACKGROUND, this);
		}
	}
	
	//APPLICATION GOT TO BACKGROUND
	@Override
	public void onEvent(Event message) {
		if(message.getType() == AppState.BACKGROUND){

			AppLog.warnTagged("COUNTDOWNTIMER", "application went to background, restarting the counter if paused. isPaused:" + isPaused());
			// Restarts only when listening is set and the countdown is paused; start() then
			// rebuilds the ticker with the stored duration and baseTime.
			if(listening && isPaused()){
				start();
			}
			
		}
	}

	/**
	 * Static forms of the accessors, taking the instance as an argument and reading or writing the
	 * same fields as the instance methods below.
	 */
	public static EventDispatcher getDispatcher(CountDownTimerText c) {return c.dispatcher;}
	public static int getDays(CountDownTimerText c) {return c.days;}
	public static void setDays(CountDownTimerText c, int val) {c.days = val;}
	public static int getHours(CountDownTimerText c) {return c.hours;}
	public static void setHours(CountDownTimerText c, int val) {c.hours = val;}
	public static int getMinutes(CountDownTimerText c) {return c.minutes;}
	public static void setMinutes(CountDownTimerText c, int val) {c.minutes = val;}
	public static int getSeconds(CountDownTimerText c) {return c.seconds;}
	public static void setSeconds(CountDownTimerText c, int val) {c.seconds = val;}
	public static StringBuilder getLabelBuffer(CountDownTimerText c) {return c.labelBuffer;}
	public static StringBuilder getTextBuffer(CountDownTimerText c) {return c.textBuffer;}
	public static int getTimerStartIndex(CountDownTimerText c) {return c.timerStartIndex;}
	public static int getTimerEndIndex(CountDownTimerText c) {return c.timerEndIndex;}
	public static void setTimerEndIndex(CountDownTimerText c, int val) {c.timerEndIndex = val;}
	public static boolean isEnabled(CountDownTimerText c) {return c.enabled;}
	public static NumberFormat getNumberFormat(CountDownTimerText c) {return c.numberFormat;}
	public static void setExpired(CountDownTimerText c, boolean val) {c.expired = val;}
	public static boolean isPaused(CountDownTimerText c) {return c.paused;}
	public static void setRunning(CountDownTimerText c, boolean val) {c.running = val;}
	public static boolean isReset(CountDownTimerText c) {return c.reset;}
	public static void setReset(CountDownTimerText c, boolean val) {c.reset = val;}
	public static void setDuration(CountDownTimerText c, long val) {c.duration = val;}

	/**
	 * Instance accessors used by the ticker; the hours are shown while the enabled flag is set.
	 */
	private int tenths;
	private boolean tenthsShown;
	public EventDispatcher getDispatcher() {return dispatcher;}
	public void setBaseTime(long baseTime) {this.baseTime = baseTime;}
	public void setRunning(boolean running) {this.running = running;}
	public int getTenths() {return tenths;}
	public void setTenths(int tenths) {this.tenths = tenths;}
	public boolean isTenthsShown() {return tenthsShown;}
	public boolean isHoursShown() {return enabled;}
	public int getHours() {return hours;}
	public void setHours(int hours) {this.hours = hours;}
	public int getMinutes() {return minutes;}
	public void setMinutes(int minutes) {this.minutes = minutes;}
	public int getSeconds() {return seconds;}
	public void setSeconds(int seconds) {this.seconds = seconds;}
	public StringBuilder getTextBuffer() {return textBuffer;}
	public StringBuilder getLabelBuffer() {return labelBuffer;}
	public NumberFormat getNumberFormat() {return numberFormat;}
	public int getTimerStartIndex() {return timerStartIndex;}
	public int getTimerEndIndex() {return timerEndIndex;}
	public void setTimerEndIndex(int timerEndIndex) {this.timerEndIndex = timerEndIndex;}
}
