/*
 * Describes a typed resource by its path, class and holder. The constructor does not set loader,
 * so it stays null until assigned.
 */
package alnovio;

import com.badlogic.gdx.files.FileHandle;

public class ResourceDescriptor<T> {

    public final String path;
    public final Class<T> type;
    public final ObjectHolder<T> serializer;
    public FileHandle loader;

        public ResourceDescriptor(String path, Class<T> resourceType, ObjectHolder<T> serializer) {

            // replaceAll takes a regex, so "\\\\" matches a single backslash. A path of a\b\c.png
            // becomes a/b/c.png.
            String handledPath = path.replaceAll("\\\\", "/");
            this.path = handledPath;
            this.type = resourceType;
            this.serializer = serializer;
        }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.path).append(", ").append(this.type.getName());
        return buffer.toString();
    }

} // End class.
