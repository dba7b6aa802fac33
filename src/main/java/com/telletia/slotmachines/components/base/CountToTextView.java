/*
 * Shows a number counting up from a start value to a target over a series of timer ticks while a
 * count sound plays. animateTo works out how many ticks to use and how much to add on each one,
 * then restarts a RepeatingTimer whose FINISHED events come back to onEvent. Each of those events
 * adds stepAmount, redraws the text and re-arms the timer. When the planned ticks run out, finish
 * stops the sound, sends this view's own FINISHED event and drops the timer, so the next animateTo
 * builds a fresh one.
 */
package com.telletia.slotmachines.components.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import alnovio.Event;
import alnovio.EventDispatcher;
import alnovio.FragmentEventListener;
import alnovio.FrameUpdateListener;
import alnovio.NumberUtils;
import alnovio.Releasable;
import alnovio.RepeatingTimer;
import alnovio.SoundPoolWrapper;
import alnovio.SoundResources;
import alnovio.ViewEvent;
import alnovio.ViewEventType;

public class CountToTextView extends TextView implements Releasable, FrameUpdateListener, FragmentEventListener {

    private RepeatingTimer timer;

    private long currentValue, targetValue;
    private int stepsRemaining;
    private int stepAmount;

    private int minDigits;

    /**
     * Bounds on the tick count chosen by animateTo: at most 25 ticks, plus one when rounding
     * leaves a remainder, and at least 1.
     */
    private final int maxSteps = 25, minSteps = 1;

    private EventDispatcher eventDispatcher;
    private String name;
    private final String timerId = "BONUS_ANIM_TIMER_ID";

    protected int soundId;
    protected int[] soundIds;
    protected SoundPoolWrapper soundPlayer;

    private String suffix = "";

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            // view events
            case 5:

                ViewEvent viewEvent = (ViewEvent) event;

                switch (viewEvent.getType()) {
                    case FINISHED:
                        // Counts down the planned ticks, and the last tick snaps the value to the
                        // exact target whatever the step size left over. Example: 0 to 103 plans
                        // 25 ticks of 4, so 24 ticks reach 96 and the 25th shows 103.
                        stepsRemaining--;
                        if (stepsRemaining <= 0) {
                            finish();
                            currentValue = getTargetValue();
                            setText(formatText());
                        }
                        else if (getTargetValue() > currentValue) {
                            currentValue += stepAmount;
                            if (currentValue >= getTargetValue()) {
                                currentValue = getTargetValue();
                            }
                            setText(formatText());
                            timer.restart();
                        }
                        event.propagating = false;
                        break;
                }
                break;
        }
    }

    public CountToTextView(Context context) {
        super(context);
        initialize();
    }

    public CountToTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CountToTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        eventDispatcher = new EventDispatcher(this);
        initSound();
    }

    protected void initSound() {
        soundIds = new int[1];
        soundPlayer = new SoundPoolWrapper(1);
        soundIds[0] = soundPlayer.loadSound(SoundResources.countSound);
    }

    private void ensureTimer() {
        // Created on demand because finish and stopAnimation release the timer and null it, so
        // each later animation gets a new timer that reports its FINISHED events to this view.
        if (timer == null) {
            timer = new RepeatingTimer(null);
            timer.setDispatcherName(timerId);
            timer.configure(50, 1);
            timer.addListener(ViewEventType.FINISHED, this);
        }
    }

    public void animateTo(long from, long to) {
        
        ensureTimer();
        
        currentValue = from;

        // Negative start values are clamped to 0.
        if (currentValue < 0)
            currentValue = 0;

        targetValue = to;

        // Equal start and target still plan one tick, so finish runs and FINISHED is still sent.
        if (currentValue == getTargetValue()) {
            stepsRemaining = minSteps;
        }
        else {
            // Plans one tick per unit of difference, capped at maxSteps, and stepAmount is the
            // difference divided by that count. Example: 0 to 10 gives 10 ticks of 1, and 0 to 100
            // gives 25 ticks of 4.
            stepsRemaining = (int) ((getTargetValue() - currentValue) / minSteps);

            if (stepsRemaining == 0) {
                stepsRemaining = minSteps;
            }

            if (stepsRemaining > maxSteps) {
                stepsRemaining = maxSteps;
            }

            stepAmount = (int) ((getTargetValue() - currentValue) / stepsRemaining);
            if (stepsRemaining * stepAmount > getTargetValue() - currentValue) {
                stepsRemaining++;
            }
        }

        // The first step is drawn on the first timer tick, not here.
        timer.restart();
        playSound();
    }

    protected void playSound() {
        if (soundPlayer != null) {
            soundId = soundPlayer.playSound(soundIds[0], 0);
        }
    }

    /**
     * Ends the count without sending FINISHED or snapping to the target, so the last drawn value
     * stays on screen.
     */
    public void stopAnimation() {
        stopSound();
        if (timer != null) {
            timer.release();
            timer = null;
        }
    }

    protected void stopSound() {
        // soundId is 0 until playSound first stores a result, so nothing is stopped before a sound
        // has played.
        if (soundPlayer != null && soundId != 0) {
            soundPlayer.stopSound(soundId);
        }
    }

    @SuppressWarnings("cast")
	private String formatText() {
        // Pads with leading zeros and no separators when the value has fewer than minDigits
        // digits, and otherwise groups digits with separators. A space and the suffix always
        // follow. Example: minDigits 5 and value 42 give "00042 " plus the suffix.
        int textLen = String.valueOf(currentValue).length();
        if (minDigits > 0 && textLen < minDigits) {
            String prefix = "";
            for (int i = textLen; i < minDigits; i++) {
                prefix += "0";
            }
            return prefix + currentValue + " " + suffix;
        }
        return NumberUtils.formatWithSeparators(currentValue) + " " + suffix;
    }

    protected void finish() {

        stopSound();

        // Sends FINISHED before the timer is dropped, and onEvent still sets the final text after
        // this returns.
        sendEvent(new ViewEvent(ViewEventType.FINISHED));

        timer.release();
        timer = null;
    }

    public void sendEvent(Event event) {
        eventDispatcher.dispatch(event);
    }

    @Override
    public void onUpdate() {
        eventDispatcher.onUpdate();
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public void close3() {
        // Releases the timer and the sound pool, and nulling soundPlayer makes playSound and
        // stopSound skip afterwards.
        if (timer != null) {
            timer.release();
        }
        eventDispatcher.onUpdate();

        if (soundPlayer != null) {
            soundPlayer.releasePool();
            soundPlayer = null;
        }
    }

    public long getTargetValue() {
        return targetValue;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setMinDigits(int minDigits) {
        this.minDigits = minDigits;
    }

}
