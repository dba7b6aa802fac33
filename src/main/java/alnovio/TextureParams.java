package alnovio;

/**
 * Defaults are no mipmaps, nearest filtering in both directions and edges clamped on both axes.
 */
public class TextureParams extends ObjectHolder<GameTexture> {
    public GameTexture texture;
    public boolean mipmaps = false;
    public PixmapFormat source = null;
    public FilterMode minFilter = FilterMode.Nearest;
    public FilterMode magFilter = FilterMode.Nearest;
    public WrapMode wrapS = WrapMode.ClampToEdge;
    public WrapMode wrapT = WrapMode.ClampToEdge;
    public WidgetState sampler = null;
}
