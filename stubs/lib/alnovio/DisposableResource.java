// Stand-in for libGDX's Disposable as the managed mesh code names it: a resource freed by dispose().
package alnovio;

public interface DisposableResource extends Disposable {
}
