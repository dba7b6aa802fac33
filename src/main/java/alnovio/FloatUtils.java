package alnovio;

import com.badlogic.gdx.utils.NumberUtils;

/**
 * Float helpers, handed on to libGDX.
 */
public class FloatUtils {

	/** The IEEE 754 bits of the value, as Float.floatToIntBits gives them. */
	public static int toIntBits(float value) {
		return NumberUtils.floatToIntBits(value);
	}
}
