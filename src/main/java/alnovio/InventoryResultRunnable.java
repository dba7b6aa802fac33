/*
 * Runs on the handler's thread to deliver a finished inventory query, passing the result and both
 * inventories to onPurchasesLoaded. When the listener is null, nothing happens.
 */
package alnovio;

class InventoryResultRunnable implements Runnable
{
	final InventoryQueryRunnable owner;

	private final PurchaseFlowListener listener;
	private final BillingResult result;
	private final Inventory inventory;
	private final Inventory subscriptionInventory;

	InventoryResultRunnable(InventoryQueryRunnable owner, PurchaseFlowListener listener, BillingResult result, Inventory inventory, Inventory subscriptionInventory)
	{
		this.owner = owner;
		this.listener = listener;
		this.result = result;
		this.inventory = inventory;
		this.subscriptionInventory = subscriptionInventory;
	}

	@Override
	public void run()
	{
		if (listener != null)
		{
			listener.onPurchasesLoaded(result, inventory, subscriptionInventory);
		}
	}
}
