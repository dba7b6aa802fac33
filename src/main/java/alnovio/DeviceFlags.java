/*
 * Holds public enabled, paused and muted flags, plus validity and scale values that can only be
 * read.
 */
package alnovio;

public class DeviceFlags
{
	public boolean enabled;
	public boolean paused;
	public boolean muted;
	private boolean valid;
	private float scale;

	public DeviceFlags()
	{
	}

	public float getScale()
	{
		return scale;
	}

	public boolean isValid()
	{
		return valid;
	}
}
