package alnovio;

import android.app.Activity;

/**
 * Base of the store billing providers (GoogleBillingProvider, AmazonBillingProvider). init starts
 * the store's setup and keeps the caller's three actions while that flow runs (isBusy): the
 * subclass ends it with finishSuccess or finishFailure, which run the matching action once, and
 * calls finishCancel when the flow goes on with a restore of earlier purchases, which runs the
 * cancel action and keeps the flow open until finishSuccess.
 */
public abstract class BillingProvider
{
	private Signal2 successAction;
	private Signal2 failureAction;
	private Signal2 cancelAction;
	private boolean busy;

	/** Starts the store's setup; the subclass reports its end through the finish methods. */
	public abstract void onInitialize(Activity activity);

	/** Whether the store is set up and can be queried and bought from. */
	public abstract boolean isAvailable();

	/** Finishes a purchase the game server has verified. */
	public abstract void processResult(PurchaseOutcome outcome, ActionListener listener);

	/** Queries the store for the given product ids; the subclass initialises first if needed. */
	protected abstract void requestAccess(Activity activity, String[] skus, RequestCallback callback);

	/**
	 * Returns false when nothing is started because the store is already available; the caller
	 * then goes on at once. Otherwise returns true and one of the actions (any may be null) runs
	 * when the flow ends. A call while a flow runs hands that flow the new actions.
	 */
	public boolean init(Activity activity, Signal2 success, Signal2 failure, Signal2 cancel)
	{
		AppLog.warnTagged(getClass().getSimpleName(), "init()", "activity=", activity, "busy=", Boolean.valueOf(busy));
		if (isAvailable())
		{
			return false;
		}
		successAction = success;
		failureAction = failure;
		cancelAction = cancel;
		if (!busy)
		{
			busy = true;
			onInitialize(activity);
		}
		return true;
	}

	/** Queries the store for the given product ids; the answer goes to callback. */
	public void request(Activity activity, String[] skus, RequestCallback callback)
	{
		requestAccess(activity, skus, callback);
	}

	/** Whether a flow started by init has not ended yet. */
	public boolean isBusy()
	{
		return busy;
	}

	/** Ends the running flow as a success. */
	protected void finishSuccess()
	{
		Signal2 action = successAction;
		endFlow();
		if (action != null)
		{
			action.triggerWithoutValue();
		}
	}

	/** Ends the running flow as a failure. */
	protected void finishFailure()
	{
		Signal2 action = failureAction;
		endFlow();
		if (action != null)
		{
			action.triggerWithoutValue();
		}
	}

	/**
	 * Tells the caller that the flow goes on with a restore of earlier purchases; the flow stays
	 * open, and the cancel action runs at most once.
	 */
	protected void finishCancel()
	{
		Signal2 action = cancelAction;
		cancelAction = null;
		if (action != null)
		{
			action.triggerWithoutValue();
		}
	}

	/** Drops the running flow and its actions without running them. */
	public void dispose()
	{
		endFlow();
	}

	private void endFlow()
	{
		busy = false;
		successAction = null;
		failureAction = null;
		cancelAction = null;
	}
}
