// Stand-in for libGDX's Array<AssetDescriptor> as ImageLoader names it: the same dependency list as
// ContinuationResult, under the name that loader returns.
package alnovio;

public class ObjectList<T> extends ContinuationResult<T> {
}
