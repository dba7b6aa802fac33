/*
 * Extends the handler base with process, which returns a result of type T, and handle, which
 * returns nothing; both receive the loader context, a path, the resource and the holder.
 */
package alnovio;

import com.badlogic.gdx.files.FileHandle;

public abstract class RequestHandler<T, P extends ObjectHolder<T>> extends RequestHandlerBase<T, P> {

    public abstract T process(LoaderContext ctx, String requestUrl, FileHandle resource, P holder);

    public abstract void handle(LoaderContext ctx, String path, FileHandle resource, P holder);

}
