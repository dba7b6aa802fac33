// Stand-in for libGDX's Texture.TextureFilter enum (com.badlogic.gdx.graphics.Texture.TextureFilter),
// copied into package alnovio: a texture filter and the GL constant it stands for.
package alnovio;

import com.badlogic.gdx.graphics.GL20;

public enum TextureFilter {
	Nearest(GL20.GL_NEAREST);

	final int glValue;

	private TextureFilter(int glValue) {
		this.glValue = glValue;
	}

	public int getGlValue() {
		return glValue;
	}
}
