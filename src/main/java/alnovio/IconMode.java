/*
 * States of the icon grid, from static through spin and stop to win animation.
 */
package alnovio;

public enum IconMode {
    ICON_MODE_STATIC,
    ICON_MODE_START_SPIN,
    ICON_MODE_SPINNING,
    ICON_MODE_STOPPING,
    ICON_MODE_CASCADING,
    ICON_MODE_WIN_ANIMATION
}
