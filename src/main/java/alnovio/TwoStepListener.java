package alnovio;

/**
 * Listener with one callback for each step of a two-step process.
 */
public interface TwoStepListener {
	/**
	 * Callback for the first step.
	 */
	public void onFirstStep();
	
	/**
	 * Callback for the second step.
	 */
	public void onSecondStep();
}
