// Stand-in for libGDX's TextureData as the image loader names it: the source of a texture's pixels,
// prepared once before upload. It is the WidgetState the texture code uploads; isPrepared/prepare are
// that state's isEnabled/reset under the names the loader calls.
package alnovio;

public abstract class ValueSource implements WidgetState {

	/** Whether the pixels are ready to be uploaded. */
	public abstract boolean isPrepared();

	/** Makes the pixels ready (decodes the file). Call only while isPrepared() is false. */
	public abstract void prepare();

	@Override
	public final boolean isEnabled() {
		return isPrepared();
	}

	@Override
	public final void reset() {
		prepare();
	}
}
