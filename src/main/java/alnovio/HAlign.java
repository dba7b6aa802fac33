/*
 * Horizontal choices read by UiComponent.alignX against the parent's scaled width.
 */
package alnovio;

/** Alignment. */
public enum HAlign {
    LEFT, CENTER, RIGHT
}
