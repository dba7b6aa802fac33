package alnovio;

/**
 * Kind of a store product: a one-time in-app item or a subscription.
 */
public enum ItemType
{
	INAPP,
	SUBSCRIPTION
}
