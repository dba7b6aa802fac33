/*
 * Two completion kinds, completed and milestone, carried by CompletionEvent.
 */
package alnovio;

public enum CompletionType {


	COMPLETED, 
	MILESTONE;

	private CompletionType() {
	}
}
