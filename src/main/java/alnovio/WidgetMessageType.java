/*
 * Event types that a WidgetMessage carries; WidgetCommunicator dispatches all four.
 */
package alnovio;

public enum WidgetMessageType {
   DATA,
   CONNECT,
   CONNECTION_ERROR,
   WIDGET_ERROR;
}
