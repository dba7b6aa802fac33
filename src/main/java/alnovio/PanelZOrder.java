/*
 * Z-order slots; BottomBar.layoutChildren adds the mapped items in this declaration order.
 */
package alnovio;

public enum PanelZOrder {
    Z_ORDER_1,
    Z_ORDER_2,
    Z_ORDER_3,
    Z_ORDER_4
}
