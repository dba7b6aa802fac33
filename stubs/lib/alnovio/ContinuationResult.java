// Stand-in for libGDX's Array<AssetDescriptor> as the asset loaders name it: the list of resources a
// loader depends on. It is a real libGDX Array (com.badlogic.gdx.utils.Array).
package alnovio;

import com.badlogic.gdx.utils.Array;

public class ContinuationResult<T> extends Array<T> {
}
