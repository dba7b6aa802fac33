/*
 * Fades one or more UI components by driving their alpha from startValue to endValue as the base
 * animation reports progress. The first target is the one registered with the base class, and
 * every target receives the same alpha. Stopping can restore startValue when restoreOnFinish is
 * set.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class PropertyAnimator extends BaseAnimation
{

	public boolean restoreOnFinish = false;

	UiComponent[] targets;
	protected float startValue, endValue;

	public PropertyAnimator(StageView stageView, UiComponent... targets)
	{
		// The targets array must hold at least one element, because the first one is passed to the
		// base class.
		super( stageView, targets[0] );
		this.targets = targets;
	}

	public void applyKeyframe(float alpha)
	{
		for (UiComponent c : targets)
			c.setAlpha( alpha );
	}

	public void setRange(float startValue, float endValue)
	{
		this.startValue = startValue;
		this.endValue = endValue;
	}

	public void setTargets(UiComponent... targets)
	{
		// A null array becomes empty, and the base target stays unchanged.
		this.targets = targets != null ? targets : new UiComponent[0];

		if (targets != null) this.setTarget( targets[0] );
	}

	@Override
	public void stop()
	{
		if (restoreOnFinish) applyKeyframe( startValue );

		super.stop();
	}

	@Override
	protected void applyProgress(float progress)
	{
		// Linear interpolation, for example start 0.2, end 1 and progress 0.5 give 0.6; progress
		// at or above 1 snaps to endValue exactly.
		for (UiComponent c : targets)
		{
			if (progress >= 1.0f)
				c.setAlpha( endValue );
			else
				c.setAlpha( startValue + (endValue - startValue) * progress );
		}
	}

	@Override
	protected float getBaseProgress()
	{
		throw new IllegalStateException( "I am glad you got this exception please implement this" );
	}

}
