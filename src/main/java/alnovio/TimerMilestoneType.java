/*
 * Single enum value that tags timer-milestone events.
 */
package alnovio;

public enum TimerMilestoneType
{
	TIMER_MILESTONE
}
