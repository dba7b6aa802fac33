/*
 * Size buckets in ascending order; ordinals index ResourceManager.screenSizes.
 */
package alnovio;

public enum ScreenResolution {
    SMALL, MEDIUM, LARGE, X_LARGE, XX_LARGE, WUXGA, WQXGA
}
