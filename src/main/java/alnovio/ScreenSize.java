/*
 * Mutable pixel width and height of one resolution bucket.
 */
package alnovio;

public class ScreenSize {
    public int width;
    public int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
