/*
 * Holds the left, top, right and bottom offsets, set once in the constructor and read only through
 * static getters that take the instance.
 */
package alnovio;

public class Margins
{
	private float left;
	private float top;
	private float right;
	private float bottom;

	public static float getLeft(Margins m)
	{
		return m.left;
	}

	public static float getTop(Margins m)
	{
		return m.top;
	}

	public static float getRight(Margins m)
	{
		return m.right;
	}

	public static float getBottom(Margins m)
	{
		return m.bottom;
	}

	public Margins(float p_left, float p_top, float p_right, float p_bottom)
	{
		left = p_left;
		top = p_top;
		right = p_right;
		bottom = p_bottom;
	}
}
