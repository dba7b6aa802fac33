/*
 * The axis along which LayoutAlgorithmImpl places components: row or column.
 */
package alnovio;

public enum Orientation
{
	HORIZONTAL, VERTICAL
}
