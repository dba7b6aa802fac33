// Stand-in for the libGDX Disposable interface (com.badlogic.gdx.utils.Disposable), copied into
// package alnovio under its own name: something that holds resources and frees them in dispose().
package alnovio;

public interface Disposable {
	/** Frees the resources this object holds. */
	void dispose();
}
