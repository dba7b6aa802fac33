/*
 * Texture loading options kept in public fields, defaulting to no mipmaps, no pixmap format or
 * texture data, Nearest filtering and clamp-to-edge wrapping.
 */
package alnovio;

public class TextureParams extends ObjectHolder<GameTexture> {
    public GameTexture texture;
    public boolean genMipmap = false;
    public PixmapFormat format = null;
    public TextureFilter minFilter = TextureFilter.Nearest;
    public TextureFilter magFilter = TextureFilter.Nearest;
    public WrapMode wrapU = WrapMode.ClampToEdge;
    public WrapMode wrapV = WrapMode.ClampToEdge;
    public ValueSource textureData = null;
}
