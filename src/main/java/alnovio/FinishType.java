/*
 * Single finish kind, FINISH, carried by FinishEvent.
 */
package alnovio;

	public enum FinishType {


		FINISH;

		private FinishType() {
		}
	}
