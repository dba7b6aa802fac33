package alnovio;

/**
 * Subclasses implement execute; resolve hands the path to the ResourceResolver.
 */
public abstract class RequestHandlerBase<T, P extends ObjectHolder<T>> {

    private ResourceResolver manager;

    public abstract ContinuationResult<ResourceDescriptor> execute(String path,
                                                                    ViewElement resource, P holder);

    public ViewElement resolve(String path) {
        return manager.resolve(path);
    }

}
