/*
 * Text view that counts down to an absolute time, redrawing once per tick from one static
 * repeating timer shared by every instance. startTimer subscribes the view and starts the shared
 * scheduler if needed, and cancelTimer unsubscribes it and stops the scheduler once the active
 * count drops to zero. On each tick, onEvent computes the remaining time, updates text, alert
 * color and blink, fires any milestones that are due, and on expiry cancels itself and dispatches
 * FINISHED. dispose must be called to unsubscribe, because the static scheduler keeps a reference
 * to every registered view.
 */
package com.telletia.slotmachines.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import alnovio.Disposable;
import alnovio.EventDispatcher;
import alnovio.FormatUtils;
import alnovio.Logger;
import alnovio.Event;
import alnovio.RepeatingTimer;
import alnovio.SocialEventListener;
import alnovio.StateTracker;
import alnovio.TimerMilestoneEvent;
import alnovio.TimerMilestoneType;
import alnovio.ViewEvent;
import alnovio.ViewEventType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class CountDownTimerTextView extends TextView implements Disposable, StateTracker, SocialEventListener {
   /**
    * Shared by all instances; its listener list holds every running view.
    */
   private static RepeatingTimer timerScheduler = new RepeatingTimer(null);
   private static int tickIntervalMs = 1000;
   /**
    * Number of running views; the scheduler stops when this reaches zero.
    */
   private static int activeTimerCount;
   /**
    * Long.MIN_VALUE marks "not running", as checked by isTimerRunning.
    */
   protected long targetTime;
   private int defaultColor;
   private int alertColor;
   protected String timerName;
   private long alertThreshold;
   private long blinkThreshold;
   private EventDispatcher eventDispatcher;
   private String prefix;
   private Date displayDate;
   private int lastColor;
   Animation blinkAnimation;
   /**
    * Remaining-millis thresholds mapped to milestone names; entries are removed from this
    * caller-supplied map as they fire, so each fires once.
    */
   protected HashMap<Long, String> milestones;

   public CountDownTimerTextView(Context context) {
      super(context);
      this.initFields();
   }

   public CountDownTimerTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initFields();
   }

   public CountDownTimerTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.initFields();
   }

   public void configureStyles(long timeLeftToAlert, int colorOnAlert, int blinksNum) {
      this.setAlertColor(colorOnAlert, timeLeftToAlert);
      this.setBlinkAnimation(timeLeftToAlert, blinksNum);
   }

   public void setAlertColor(int alertTextColor, long alertThreshold) {
      // Captures the current text color as the color to return to above the alert threshold.
      this.defaultColor = this.getTextColors().getDefaultColor();
      this.alertColor = alertTextColor;
      this.alertThreshold = alertThreshold;
   }

   public void setBlinkAnimation(long timeLeftToAlert, int blinksNum) {
      // The animation is built only once, so later calls change only the threshold and keep the
      // first blink count.
      if(this.blinkAnimation == null) {
         this.blinkAnimation = new AlphaAnimation(1.0F, 0.0F);
         this.blinkAnimation.setDuration(480L);
         this.blinkAnimation.setStartOffset(50L);
         // Repeat mode 2 is Animation.REVERSE, so the alpha fades out and back in on alternate
         // repeats.
         this.blinkAnimation.setRepeatMode(2);
         this.blinkAnimation.setRepeatCount(blinksNum);
      }

      this.blinkThreshold = timeLeftToAlert;
   }

   public void clearAlert() {
      if(this.blinkAnimation != null) {
         this.blinkAnimation.cancel();
      }

      this.blinkThreshold = -1L;
   }

   private void initFields() {
      this.defaultColor = Integer.MIN_VALUE;
      this.alertThreshold = -1L;
      this.blinkThreshold = -1L;
      this.lastColor = Integer.MIN_VALUE;
      this.displayDate = new Date();
      this.eventDispatcher = new EventDispatcher(this);
      // Long.MIN_VALUE is the "not running" sentinel.
      this.targetTime = -9223372036854775808L;
   }

   public void startTimer(long futureTime) {
      if(futureTime <= System.currentTimeMillis()) {
         Logger.warn(this, "Can not call initTimer when \'futureTime\' is not in future");
      } else {
         // Restarting a running timer only moves targetTime, so the view is not subscribed twice
         // and the count is not raised twice.
         if(!this.isTimerRunning()) {
            this.registerTimer();
            activeTimerCount++;
         }

         this.targetTime = futureTime;
         if(!timerScheduler.isRunning()) {
            timerScheduler.configure(tickIntervalMs, 0);
            timerScheduler.startDelayed(0L);
         }

         this.resetBlink();
      }
   }

   public void registerTimer() {
      timerScheduler.addListener(ViewEventType.SCHEDULE, this);
   }

   @Override
   public void onEvent(Event msg) {
      switch(((ViewEvent)msg).getType()) {
      case SCHEDULE:
         // Ticks while the view is hidden are skipped entirely, so expiry and FINISHED are delayed
         // until it is shown again.
         if(!this.isShown()) {
            return;
         }

         long currentTime = System.currentTimeMillis();
         long timeRemaining = this.targetTime - currentTime;
         if(this.targetTime <= currentTime) {
            this.cancelTimer();
            this.eventDispatcher.dispatch(new ViewEvent(ViewEventType.FINISHED));
            this.updateText(0L);
         } else {
            this.updateText(timeRemaining);
         }

         // After expiry timeRemaining is zero or negative, so every milestone still in the map
         // fires on this tick.
         this.fireMilestones(timeRemaining);
      // The SCHEDULE case falls through into default, which does nothing.
      default:
      }
   }

   protected void fireMilestones(long timeRemainingMillis) {
      // Keys are gathered first and removed after iterating, since removing from the map during
      // keySet iteration would throw ConcurrentModificationException.
      ArrayList keysToRemove = new ArrayList();
      if(this.milestones != null) {
         Iterator removeIfNeeded = this.milestones.keySet().iterator();

         while(removeIfNeeded.hasNext()) {
            Long i = (Long)removeIfNeeded.next();
            if(timeRemainingMillis <= i.longValue()) {
               this.onMilestone((String)this.milestones.get(i));
               keysToRemove.add(i);
            }
         }
      }

      for(int index = 0; index < keysToRemove.size(); ++index) {
         this.milestones.remove(keysToRemove.get(index));
      }

   }

   protected void onMilestone(String milestoneName) {
      this.eventDispatcher.dispatch(new TimerMilestoneEvent(TimerMilestoneType.TIMER_MILESTONE, milestoneName));
   }

   protected void updateText(long timeRemainingMillis) {
      // The remaining duration is stored as a Date offset from the epoch and formatted by
      // formatTime.
      this.displayDate.setTime(timeRemainingMillis);
      String newText;
      if(this.prefix != null) {
         newText = (new StringBuilder(String.valueOf(this.prefix))).append(" ").append(this.formatTime(this.displayDate)).toString();
      } else {
         newText = this.formatTime(this.displayDate);
      }

      // Color and blink are updated only when the text changes, so with a 1000 ms tick a blink
      // under the threshold restarts about once per second.
      if(!newText.equals(this.getText())) {
         if(this.blinkThreshold != -1L && timeRemainingMillis <= this.blinkThreshold) {
            this.startBlink();
         }

         int newColor;
         if(this.alertThreshold != -1L && timeRemainingMillis <= this.alertThreshold) {
            newColor = this.alertColor;
         } else if(this.defaultColor != Integer.MIN_VALUE) {
            newColor = this.defaultColor;
         } else {
            newColor = Integer.MIN_VALUE;
         }

         // lastColor avoids repeating setTextColor with the same value; Integer.MIN_VALUE means no
         // color has been chosen.
         if(newColor != Integer.MIN_VALUE && newColor != this.lastColor) {
            this.setTextColor(newColor);
            this.lastColor = newColor;
         }

         this.setText(newText);
      }

   }

   public void startBlink() {
      if(this.blinkAnimation != null) {
         this.blinkAnimation.cancel();
         this.blinkAnimation.reset();
         this.startAnimation(this.blinkAnimation);
      }

   }

   public void resetBlink() {
      if(this.blinkAnimation != null) {
         this.blinkAnimation.cancel();
         this.blinkAnimation.reset();
      }

   }

   public String formatTime(Date timeRemaining) {
      return FormatUtils.formatTimeRemaining(timeRemaining);
   }

   public void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   public boolean isTimerRunning() {
      return this.targetTime != -9223372036854775808L;
   }

   public void cancelTimer() {
      if(this.isTimerRunning()) {
         // The count is lowered before the check, so the last running view stops the shared
         // scheduler.
         --activeTimerCount;
         timerScheduler.removeListener(ViewEventType.SCHEDULE, this);
         if(activeTimerCount == 0) {
            timerScheduler.stopTimer();
         }

         this.targetTime = -9223372036854775808L;
      }

   }

   public void addListener(Enum<?> type, SocialEventListener callback) {
      this.eventDispatcher.addListener(type, callback);
   }

   @Override
   public void onUpdate() {
      this.eventDispatcher.onUpdate();
   }

   @Override
   public String getKey() {
      return this.timerName;
   }

   public void setTimerName(String timerName) {
      this.timerName = timerName;
   }

   @Override
   public void dispose() {
      this.cancelTimer();
      this.clearAlert();
      // Closes the dispatcher after the timer is cancelled, so no tick can dispatch through it
      // afterwards.
      this.eventDispatcher.close3();
   }

   public void setMilestones(HashMap<Long, String> milestones) {
      this.milestones = milestones;
   }
}
