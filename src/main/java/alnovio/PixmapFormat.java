package alnovio;

public enum PixmapFormat {
    Alpha,
    Intensity,
    LuminanceAlpha,
    RGB565,
    RGBA4444,
    RGB888,
    RGBA8888;

    /**
     * Returns the Gdx2DPixmap format code for the given format. Alpha and
     * Intensity share the same code.
     * 
     * @param format
     * @return the native format code.
     */
    public static int toNativeCode(PixmapFormat format) {
        // Alpha and Intensity both map to 1, so a round trip through fromNativeCode turns
        // Intensity into Alpha.
        if (format == PixmapFormat.Alpha || format == PixmapFormat.Intensity)
            return 1;
        if (format == PixmapFormat.LuminanceAlpha)
            return 2;
        if (format == PixmapFormat.RGB565)
            return 5;
        if (format == PixmapFormat.RGBA4444)
            return 6;
        if (format == PixmapFormat.RGB888)
            return 3;
        if (format == PixmapFormat.RGBA8888)
            return 4;

        // Every constant is matched above, so only a null format reaches this throw.
        throw new FormatException("Unknown Format: " + format);
    }

    /**
     * Returns the format for the given Gdx2DPixmap format code.
     * 
     * @param glNativeType
     *            the native format code.
     * @return The format for the native code.
     */
    public static PixmapFormat fromNativeCode(int glNativeType) {
        // Code 1 always comes back as Alpha. Intensity is never returned.
        if (glNativeType == 1)
            return PixmapFormat.Alpha;
        if (glNativeType == 2)
            return PixmapFormat.LuminanceAlpha;
        if (glNativeType == 5)
            return PixmapFormat.RGB565;
        if (glNativeType == 6)
            return PixmapFormat.RGBA4444;
        if (glNativeType == 3)
            return PixmapFormat.RGB888;
        if (glNativeType == 4)
            return PixmapFormat.RGBA8888;

        // Any code outside 1 to 6 throws.
        throw new FormatException("Unknown Gdx2DPixmap Format: " + glNativeType);
    }
}
