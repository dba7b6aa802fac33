/*
 * Contract for a widget's state: status flags, count and limit, display, notify mode and image
 * source, plus setSlot and reset.
 */
package alnovio;

public interface WidgetState {

   PixmapFormat getNotifyMode();

   int getCount();

   boolean isEnabled();

   boolean isVisible();

   boolean isReady();

   int getLimit();

   void setSlot(int slot);

   boolean isActive();

   void reset();

   WidgetDisplay getDisplay();

   ImageSourceType getImageSource();
}
