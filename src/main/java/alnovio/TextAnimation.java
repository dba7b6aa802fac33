/*
 * Counts a number on a TextPanel from startValue to endValue, formatting each value with its
 * TextFormatter. When done it dispatches a FINISH event that carries endValue in its timestamp.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class TextAnimation extends BaseAnimation {
	private long startValue;
	private long endValue;

	public TextAnimation(StageView stageView, TextPanel textPanel) {
		super(stageView, textPanel);
	}
	
	public TextFormatter formatter = new TextFormatter(this);
	private FinishEvent finishedEvent2 = new FinishEvent(FinishType.FINISH); 

	public void setRange(long aStartValue, long aEndValue) {
		startValue = aStartValue;
		endValue = aEndValue;
	}

	@Override
	protected float getBaseProgress() {
		throw new IllegalStateException(
				"I am glad you got this exception please implement this");
	}

	@Override
	protected void applyProgress(float aProgress) {
		if (aProgress > 1)
			return;
		applyKeyframe(aProgress);

	}

	private void applyKeyframe(float aProgress) {
		// Example: a range of 0 to 1000 at progress 0.25 shows 250.
		long value = startValue
				+ Math.round((endValue - startValue) * aProgress);

		String text = formatter.format(value);
		((TextPanel) target).setText(text);
	}

	@Override
	protected void onFinished() {
		// The final value is shown before the event, so listeners see it displayed.
		applyKeyframe(1);
		finishedEvent2.timestamp = endValue;
		dispatch(finishedEvent2);
	}
}
