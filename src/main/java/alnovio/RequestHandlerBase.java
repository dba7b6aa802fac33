package alnovio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Base for resource handlers: execute returns the descriptors a resource needs, and resolve turns
 * a path into a FileHandle through the ResourceResolver field.
 */
public abstract class RequestHandlerBase<T, P extends ObjectHolder<T>> {

    private ResourceResolver manager;

    public abstract Array<ResourceDescriptor> execute(String path,
                                                                    FileHandle resource, P holder);

    public FileHandle resolve(String path) {
        return manager.resolve(path);
    }

}
