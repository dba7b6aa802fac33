/*
 * Single size-change kind, SIZE_CHANGE, carried by SizeChangedEvent.
 */
package alnovio;

public enum SizeChangeType {


	SIZE_CHANGE;

	private SizeChangeType() {
	}
}
