/*
 * How fitsScreen treats a size that overshoots a bucket.
 */
package alnovio;

public enum ScaleMode {
    AUTOFIT, BIG, SMALL
}
