package alnovio;

/**
 * Event types carried by TimerFinishedMessage.
 */
public enum TimerEvent {

	/**
	 *  Event dispatched when the timer has finished.
	 */
	TIMER_FINISHED
}
