/*
 * Two-phase texture loader. handle() prepares texture data into the shared config field, then
 * process() turns it into a GameTexture, and execute() reports no dependencies by returning null.
 * handle must run before process for the same path, because process reads only what handle left in
 * config. The single config field means one instance serves one load at a time.
 */
package alnovio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class ImageLoader extends RequestHandler<GameTexture, TextureParams> {

  /**
   * Carries the label, the prepared source and the optional target texture from handle() to
   * process().
   */
  ValueHolder config = new ValueHolder();

  @Override
  public void handle(LoaderContext context, String relPath, FileHandle element, TextureParams params) {
    config.label = relPath;
    // Texture data given in params is used as-is, together with any target texture passed with it.
    if (params != null && params.textureData != null) {
      config.source = params.textureData;
      config.target = params.texture;
    } else {
      config.target = null;
      PixmapFormat format = null;
      boolean genMipmap = false;
      if (params != null) {
        format = params.format;
        genMipmap = params.genMipmap;
        config.target = params.texture;
      }
      // The match is a substring check: any path containing ".etc1" uses compressed data.
      // Otherwise ".cim" paths get their display from GameFactory2 and all other paths get a
      // WidgetDisplay.
      if (!relPath.contains(".etc1")) {
        WidgetDisplay display;
        if (relPath.contains(".cim")) {
          display = GameFactory2.createView(element);
        } else {
          display = new WidgetDisplay(element);
        }

        config.source = new DecodedTextureData(element, display, format, genMipmap);
      } else {
        config.source = new CompressedTextureData(element, genMipmap);
      }
    }
    // Prepares only if the source is not already prepared, so preloaded data passed in params is
    // not prepared twice.
    if (!config.source.isPrepared()) {
      config.source.prepare();
    }
  }

  @Override
  public GameTexture process(LoaderContext context, String relPath, FileHandle element, TextureParams params) {
    GameTexture result;
    if (config == null) {
      result = null;
    } else {
      result = config.target;
      // An existing target texture is reloaded in place instead of a new texture being created.
      if (result != null) {
        result.load(config.source);
      } else {
        result = new GameTexture(config.source);
      }
      // Filter and wrap modes are applied only when params are given.
      if (params != null) {
        result.setFilter(params.minFilter, params.magFilter);
        result.setWrap(params.wrapU, params.wrapV);
      }
    }
    return result;
  }

  @Override
  public Array<ResourceDescriptor> execute(String relPath, FileHandle element, TextureParams params) {
    return null;
  }
}
