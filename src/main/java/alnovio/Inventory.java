/*
 * Holds purchases keyed by product id. Adding a purchase whose product id is already present
 * replaces the earlier one, and getAllPurchases returns a new list of the values in no set order.
 */
package alnovio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
  private Map<String, Purchase> purchasesBySku;

  Inventory()
  {
    this.purchasesBySku = new HashMap();
  }

  public List<Purchase> getAllPurchases()
  {
    return new ArrayList(this.purchasesBySku.values());
  }

  void addPurchase(Purchase paramPurchase)
  {
    this.purchasesBySku.put(paramPurchase.getProductId(), paramPurchase);
  }

  @Override
  public String toString()
  {
    String str = "There are " + this.purchasesBySku.size() + " items.\n";
    return "------- Inventory -------\n" + str + "--------------------";
  }
}
