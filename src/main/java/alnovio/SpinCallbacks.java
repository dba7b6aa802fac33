/*
 * Adds no members of its own; it only extends GlApi.
 */
package alnovio;

public interface SpinCallbacks extends GlApi {
}
