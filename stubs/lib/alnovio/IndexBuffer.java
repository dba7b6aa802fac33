// Stand-in for libGDX's IndexData as the managed mesh code names it: hands dispose and invalidate on to
// the real com.badlogic.gdx.graphics.glutils.IndexData it wraps.
package alnovio;

import com.badlogic.gdx.graphics.glutils.IndexData;

public class IndexBuffer implements Disposable {

	final IndexData data;

	public IndexBuffer(IndexData data) {
		this.data = data;
	}

	/** Rebinds the buffer after the GL context was lost. */
	public void invalidate() {
		data.invalidate();
	}

	@Override
	public void dispose() {
		data.dispose();
	}
}
