package alnovio;

/**
 * Told how a verified purchase is being finished by its provider: onCompleted when the store
 * side starts (consume or approve), onResult with its outcome.
 */
public interface ActionListener
{
	public void onResult(boolean wasSuccess, String message);

	public void onCompleted();
}
