/*
 * Event of macro type 103 carrying a milestone type and a label.
 */
package alnovio;

public class TimerMilestoneEvent extends Event {
	@Override
	public Enum getType() {
		return getMilestoneType();
	}

	private String label;

	public TimerMilestoneEvent(Enum milestoneType, String label) {
		super(milestoneType);
		this.label = label;
	}

	@Override
	public int getMacroType2() {
		return 103;
	}

	public TimerMilestoneType getMilestoneType() {
		// The constructor accepts any Enum, but this getter and getType cast it, so callers must
		// pass a TimerMilestoneType.
		return (TimerMilestoneType) type;
	}
}
