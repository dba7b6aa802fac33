/*
 * Fires SCHEDULE events at a fixed interval through the application's delayed callbacks, counting
 * ticks from a start time. After repeatCount ticks it stops and also fires FINISHED. configure
 * sets the interval and count, startDelayed or restart begins the run, and run reschedules itself
 * while running. Times come from the stage's frame start when a stage exists, otherwise from
 * system uptime.
 */
package alnovio;

import android.os.SystemClock;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

public class RepeatingTimer extends EventDispatcher implements Runnable {
	/**
	 * 0 means repeat until stopped.
	 */
	protected int repeatCount;
	protected long interval;
	protected long startTime;

	private int tickCount;
	private boolean running;
	private StageView stageView;
	private Event scheduleEvent;
	private Event finishedEvent;

	public RepeatingTimer(StageView aStageView) {
		this.stageView = aStageView;

		scheduleEvent = new ViewEvent(ViewEventType.SCHEDULE);
		finishedEvent = new ViewEvent(ViewEventType.FINISHED);
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public int getTickCount() {
		return tickCount;
	}

	@Override
	public String getKey() {
		return dispatcherName;
	}

	@Override
	public void setDispatcherName(String aName) {
		dispatcherName = aName;
	}

	public long getInterval() {
		return interval;
	}

	public boolean isRunning() {
		return running;
	}

	public void markStartTime() {
		if (stageView != null) {
			startTime = stageView.getFrameStartTime();
		} else {
			startTime = SystemClock.elapsedRealtime();
		}
	}

	@Override
	public void run() {
		if (!running)
			return;

		if (stageView != null)
			stageView.invalidateView();

		// The tick is derived from elapsed time rather than incremented, so a late callback does
		// not shift later ticks.
		tickCount = Math.round((float) getElapsed() / interval);

		if (repeatCount != 0 && tickCount >= repeatCount) {
			stopTimer();
			dispatchEvents(true);
		} else {
			long now = currentTime();

			BaseApplication.getInstance().cancelCallback(this);
			// Waits for the next tick boundary: interval 100, startTime 1000 and now 1230 give
			// tick 2 and a delay of 70, firing at 1300. The pending post is cancelled first so
			// only one stays queued.
			BaseApplication.getInstance().postDelayed(this, (tickCount + 1) * interval + startTime - now);
			dispatchEvents(false);
		}
	}

	public long getElapsed() {
		// -1 when not running.
		return running ? currentTime() - startTime : -1;
	}

	private long currentTime() {
		return stageView != null ? stageView.getFrameStartTime() : SystemClock.elapsedRealtime();
	}

	private void dispatchEvents(boolean aFinished) {
		dispatch(scheduleEvent);
		if (aFinished)
			dispatch(finishedEvent);
	}

	public void configure(long aInterval, int aRepeatCount) {
		interval = aInterval;
		repeatCount = aRepeatCount;
	}

	public void startDelayed(long aDelay) {
		// startTime is taken at this call, so ticks count from here and the first run comes after
		// aDelay.
		if (stageView != null)
			startTime = stageView.getFrameStartTime();
		else
			startTime = SystemClock.elapsedRealtime();

		running = true;
		tickCount = 0;
		BaseApplication.getInstance().cancelCallback(this);
		BaseApplication.getInstance().postDelayed(this, aDelay);
	}

	public void restart() {
		startDelayed(interval);
	}

	public void stopTimer() {
		running = false;
		BaseApplication.getInstance().cancelCallback(this);
		if (stageView != null)
			stageView.invalidateView();
	}

	@Override
	public void close3() {
		super.close3();
		stopTimer();
	}

}
