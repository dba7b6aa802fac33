/*
 * An interface over OpenGL ES-style calls: shader and program creation, compiling, linking and
 * queries; texture generation, upload and parameters; framebuffers and renderbuffers; and clearing
 * and state queries. Callers issue GL commands through whatever implementation they hold, not
 * through a static binding. A shader is created, given its source and compiled, and then checked
 * with glGetShaderiv. A program is then created, has shaders attached, is linked and is put in
 * use. Query methods either fill the IntBuffer passed to them or return a String.
 */
package alnovio;

import java.nio.Buffer;
import java.nio.IntBuffer;

public abstract interface GlApi {
	public abstract void glDeleteProgram(int paramInt);

	public abstract void glDeleteShader(int paramInt);

	/**
	 * Compiling needs the source already set through glShaderSource.
	 */
	public abstract void glCompileShader(int shaderId);

	public abstract void glLinkProgram(int programId);

	public abstract int glCreateShader(int shaderId);

	public abstract void glGetProgramiv(int program, int pname,
			IntBuffer params);

	public abstract String glGetShaderInfoLog(int programId);

	public abstract String glGetProgramInfoLog(int programId);

	public abstract void glGetShaderiv(int shader, int pname, IntBuffer params);

	/**
	 * Returns a single texture name, whereas the framebuffer and renderbuffer generators fill an
	 * IntBuffer with size names.
	 */
	public abstract int glGenTexture();

	public abstract void glBindTexture(int target, int texture);

	public abstract void glDeleteTexture(int texture);

	public abstract void glTexImage2D(int target, int level,
			int internalformat, int width, int height, int border, int format,
			int type, Buffer pixels);

	public abstract void glCompressedTexImage2D(int target, int level,
			int internalFormat, int width, int height, int border,
			int imageSize, Buffer data);

	public abstract void glTexParameterf(int target, int pname, float param);

	public abstract void glGenerateMipmap(int target);

	public abstract void glUseProgram(int shaderProgram);

	public abstract void glAttachShader(int shaderProgram, int shader);

	public abstract int glCreateProgram();

	public abstract void glShaderSource(int shader, String shaderString);

	public abstract void glPixelStorei(int i, int j);

	public abstract void glGenFramebuffers(int size, IntBuffer frameBuffer);

	public abstract void glBindFramebuffer(int type, int frameBuffer);

	public abstract void glBindRenderbuffer(int id1, int id2);

	public abstract void glClearColor(float r, float g, float b, float a);

	public abstract void glGenRenderbuffers(int size, IntBuffer renderBuffer);

	public abstract void glDeleteFramebuffers(int size, IntBuffer frameBuffer);

	public abstract void glRenderbufferStorage(int target, int format,
			int width, int height);

	public abstract void glFramebufferRenderbuffer(int target,
			int attachmentPoint, int renderbuffertarget, int renderbuffer);

	public abstract void glFramebufferTexture2D(int target,
			int attachmentPoint, int texTarget, int texture, int level);

	public abstract String glGetString(int i);

	public abstract int glCheckFramebufferStatus(int i);

	public abstract void glDeleteRenderbuffers(int size, IntBuffer renderBuffer);

	public abstract void glClear(int bufferType);

	public abstract void glGetIntegerv(int pname, IntBuffer params);
}
