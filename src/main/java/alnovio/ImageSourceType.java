/*
 * Lists the two image sources that a WidgetState reports through getImageSource.
 */
package alnovio;

public enum ImageSourceType {
    Pixmap,
    Custom;
}
