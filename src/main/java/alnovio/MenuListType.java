/*
 * The two lists BaseOptionsFragment can show; ordinals are saved in arguments, so order matters.
 */
package alnovio;

public enum MenuListType {
    Settings,
    EarnGold
}
