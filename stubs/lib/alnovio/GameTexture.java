// Stand-in for libGDX's Texture (com.badlogic.gdx.graphics.Texture) as the image loader names it: a 2-D
// GL texture generated on creation and filled from a ValueSource, built on the code's GlTexture.
package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class GameTexture extends GlTexture {

	ValueSource data;

	public GameTexture(ValueSource data) {
		super(GL20.GL_TEXTURE_2D, generateHandle());
		load(data);
	}

	/** Uploads the data into this texture, replacing what it held, and applies its filter and wrap. */
	public void load(ValueSource data) {
		this.data = data;
		if (!data.isPrepared()) {
			data.prepare();
		}
		bind();
		uploadWithDefaults(target, data);
		setFilter(minFilter, magFilter);
		setWrap(uWrap, vWrap);
		Gdx.gl.glBindTexture(target, 0);
	}
}
