package alnovio;

/**
 * Receives exactly one of three outcomes of a session change.
 */
public interface SessionStatusListener
{
  public void onSuccess();
  public void onCancel();
  public void onError();
}
