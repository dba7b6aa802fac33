/*
 * Callback interface that is handed a BaseCallback when a state changes.
 */
package alnovio;

public interface OnStateChangeListener
{
	void onStateChanged(BaseCallback callback);
}
