/*
 * Loads a widget display from a file handle by delegating to PixmapLoader.
 */
package alnovio;

import com.badlogic.gdx.files.FileHandle;

public class GameFactory2
{
    // Methods
    public static WidgetDisplay createView(final FileHandle data)
    {
        WidgetDisplay display = PixmapLoader.loadPixmap(data);
        return display;
    }
}
