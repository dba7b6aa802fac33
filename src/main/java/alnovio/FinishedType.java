/*
 * Single kind, FINISHED, carried by FinishedEvent.
 */
package alnovio;

public enum FinishedType {


	FINISHED;

	private FinishedType() {
	}
}
