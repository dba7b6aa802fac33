// Stand-in for libGDX's VertexData as the managed mesh code names it: hands dispose and invalidate on to
// the real com.badlogic.gdx.graphics.glutils.VertexData it wraps.
package alnovio;

import com.badlogic.gdx.graphics.glutils.VertexData;

public class VertexBuffer implements Disposable {

	final VertexData data;

	public VertexBuffer(VertexData data) {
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
