package alnovio;

public class GameFactory2
{
    // Methods
    public static WidgetDisplay createView(final ViewElement data)
    {
        WidgetDisplay display = PixmapLoader.loadPixmap(data);
        return display;
    }
}
