package alnovio;

/** Represents a color created with red, green, blue and alpha
 * components each ranging from 0.0 to 1.0. */
public class Color2 {
    /**
     * The fields are public, so these shared constants can be changed by any caller.
     */
    public static final Color2 TRANSPARENT = new Color2(0, 0, 0, 0);
    public static final Color2 WHITE = new Color2(1, 1, 1, 1);
    public static final Color2 BLACK = new Color2(0, 0, 0, 1);
    public static final Color2 RED = new Color2(1, 0, 0, 1);
    public static final Color2 GREEN = new Color2(0, 1, 0, 1);
    public static final Color2 BLUE = new Color2(0, 0, 1, 1);
    public static final Color2 LIGHT_GRAY = new Color2(0.75f, 0.75f, 0.75f, 1);
    public static final Color2 GRAY = new Color2(0.5f, 0.5f, 0.5f, 1);
    public static final Color2 DARK_GRAY = new Color2(0.25f, 0.25f, 0.25f, 1);
    public static final Color2 PINK = new Color2(1, 0.68f, 0.68f, 1);
    public static final Color2 ORANGE = new Color2(1, 0.78f, 0, 1);
    public static final Color2 YELLOW = new Color2(1, 1, 0, 1);
    public static final Color2 MAGENTA = new Color2(1, 0, 1, 1);
    public static final Color2 CYAN = new Color2(0, 1, 1, 1);
    public static final Color2 OLIVE = new Color2(0.5f, 0.5f, 0.f, 1);
    public static final Color2 PURPLE = new Color2(0.5f, 0.0f, 0.5f, 1);
    public static final Color2 MAROON = new Color2(0.5f, 0.0f, 0, 1);
    public static final Color2 TEAL = new Color2(0, 0.5f, 0.5f, 1);
    public static final Color2 NAVY = new Color2(0, 0, 0.5f, 1);
    @Deprecated
    public static Color2 scratch = new Color2();

    /**
     * Only the four-float constructor and clamp() keep components within 0-1. Direct writes are
     * not checked.
     */
    public float red;
    public float green;
    public float blue;
    public float alpha;

    /**
     * All components start at 0, which is transparent black.
     */
    public Color2() {
    }

    /** Create a colour with the float arguments specified.
     * Arguments outside 0.0 - 1.0 range will be clamped.
     * 
     * @param r red component.
     * @param g green component.
     * @param b blue component.
     * @param a alpha component.
     */
    public Color2(float r, float g, float b, float a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
        clamp();
    }

    /** Clamps components to the range 0.0 - 1.0.
     * 
     * @return intended to be used as chainable method.
     */
    public Color2 clamp() {
        if (red < 0)
            red = 0;
        else if (red > 1) red = 1;

        if (green < 0)
            green = 0;
        else if (green > 1) green = 1;

        if (blue < 0)
            blue = 0;
        else if (blue > 1) blue = 1;

        if (alpha < 0)
            alpha = 0;
        else if (alpha > 1) alpha = 1;
        return this;
    }

    /** Compares the packed int color of another Color2 object with that of
     * {@code this} Color2. If they are equal, returns {@code true}. Otherwise
     * returns {@code false}. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Color2 color2 = (Color2) o;
        // Compares after cutting each component to 8 bits. For example, 0.5 and 0.501 both become
        // 127.
        return toIntColor() == color2.toIntColor();
    }

    @Override
    public int hashCode() {
        // Hashes the same packed 8-bit value that equals compares.
        return toIntColor();
    }

    /** Converts this Color2 object to an int color value, packed in the
     * following order: alpha, blue, green, red.
     * 
     * @return this Color2 object represented as an int value. */
    public int toIntColor() {
        // Packs ABGR from high to low bits: RED gives 0xFF0000FF. Alpha 1 sets the sign bit, so
        // opaque colors are negative ints.
        int color = ((int) (255 * alpha)) << 24;
        color |= ((int) (255 * blue)) << 16;
        color |= ((int) (255 * green)) << 8;
        color |= ((int) (255 * red));
        return color;
    }

    /** Get the colour represented as a hex string {@code RRGGBBAA} where {@code
     * RR = Red byte, GG = Green, BB = Blue, AA = Alpha}. */
    @Override
    public String toString() {
        // RGBA order, unlike toIntColor. Zero-padded because toHexString drops leading zeros: BLUE
        // gives "0000ffff".
        String color = Integer.toHexString(((int) (255 * red)) << 24 | ((int) (255 * green)) << 16
                | ((int) (255 * blue)) << 8 | ((int) (255 * alpha)));
        while (color.length() < 8)
            color = "0" + color;
        return color;
    }

    /** Create a colour from four float values representing red, green, and blue
     * and alpha components.
     * 
     * @param r value 0.0 - 1.0 inclusive.
     * @param g value 0.0 - 1.0 inclusive.
     * @param b value 0.0 - 1.0 inclusive.
     * @param a value 0.0 - 1.0 inclusive.
     * @return A 32 bit integer representing the colour specified. */
    public static int argb(float r, float g, float b, float a) {
        // Packs red into the high byte and alpha into the low byte, the same order as toString.
        // Inputs are not clamped; 2.0 becomes 510, which spills into the next byte.
        return (((int) (r * 255)) << 24) | (((int) (g * 255)) << 16) | (((int) (b * 255)) << 8)
                | ((int) (a * 255));
    }
}
