package alnovio;

/**
 * process returns a T built from the resource; handle returns nothing.
 */
public abstract class RequestHandler<T, P extends ObjectHolder<T>> extends RequestHandlerBase<T, P> {

    public abstract T process(LoaderContext ctx, String requestUrl, ViewElement resource, P holder);

    public abstract void handle(LoaderContext ctx, String path, ViewElement resource, P holder);

}
