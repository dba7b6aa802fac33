// Stand-in for libGDX's Array (com.badlogic.gdx.utils.Array) as the managed mesh code names it; it is a
// real libGDX Array (public size, get, removeValue).
package alnovio;

import com.badlogic.gdx.utils.Array;

public class ItemArray<T> extends Array<T> {
}
