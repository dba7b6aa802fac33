/*
 * Contract for an event type that reports a numeric code and a name.
 */
package alnovio;

public abstract interface BillingEventType
{
  public abstract int getCode();

  public abstract String getName();
}
