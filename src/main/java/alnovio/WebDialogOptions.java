package alnovio;

import android.graphics.Color;

/**
 * Settings read by WebDialog2 when it creates its WebView. url and the interface fields are
 * package-private.
 */
public class WebDialogOptions
{
	String url;
	/**
	 * White is the default; WebDialog2 sets a background only when the color differs from white.
	 */
	public int backgroundColor = Color.WHITE;
	String interfaceName;
	Object interfaceObject;

	/**
	 * Indicates if the zoom controlled should be visible. By default enabled.
	 */
	public boolean zoomControls;

	/**
	 * Indicates if a vertical scroll bar will be displayed. By default enabled.
	 */
	public boolean verticalScrollBar;

	/**
	 * Indicates if a horizontal scroll bar will be displayed. By default enabled.
	 */
	public boolean horizontalScrollBar;

	/**
	 * 0 or less means 90% of the display size in that dimension.
	 */
	public int width;
	public int height;

	public WebDialogOptions(String url)
	{
		this.url = url;
		zoomControls = true;
		verticalScrollBar = true;
		horizontalScrollBar = true;
	}
}
