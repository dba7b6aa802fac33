package alnovio;

import android.opengl.GLES20;

/**
 * WrapMode definitions. Proxy to OpenGL’s equivalent modes.
 * <ul>
 * <li>{@link #MirroredRepeat}</li>
 * <li>{@link #ClampToEdge}</li>
 * <li>{@link #Repeat}</li>
 * </ul>
 * Defines the wrap modes that <code>Texture</code>s can apply to their texture coordinates.
 */
public enum WrapMode {
	/**
	 * The input signal is mirrored on every integer boundary.
	 */
	MirroredRepeat(GLES20.GL_MIRRORED_REPEAT),
	
	/**
	 * The signal is clamped to the range [0..1], which results in the first and last texel of the texture to be repeated to infinity.
	 */
	ClampToEdge(GLES20.GL_CLAMP_TO_EDGE),
	
	/**
	 * The signal is always wrapped around after every integer boundary, effectively taking only the fractional part of the signal (modulo 1).
	 */
	Repeat(GLES20.GL_REPEAT);
	
	/**
	 * The GLES20 constant each mode maps to. Pass this, not the ordinal, to OpenGL.
	 */
	final int glValue;

	/**
	 * Each value is fixed at declaration, so enum order does not change GL values.
	 */
	private WrapMode(int glBaseValue) {
		glValue = glBaseValue;
	}
	
	public int getGlValue() {
		return glValue;
	}
}
