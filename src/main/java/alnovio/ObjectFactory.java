/*
 * Base for handlers that build a T from a layout name and file node.
 */
package alnovio;

import com.badlogic.gdx.files.FileHandle;

public abstract class ObjectFactory<T, P extends ObjectHolder<T>> extends RequestHandlerBase<T, P>
{
	public abstract T create(LoaderContext p_context, String p_layout, FileHandle p_node, P p_handler);
}
