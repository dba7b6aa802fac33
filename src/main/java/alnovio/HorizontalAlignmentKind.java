/*
 * Horizontal placement choices: left, right or centered.
 */
package alnovio;

public enum HorizontalAlignmentKind
{
	LEFT, RIGHT, CENTER
}
