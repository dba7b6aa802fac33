/*
 * Phases of the wheel. Each animation task sets one when it is created.
 */
package alnovio;

public enum ReelState {
	WAITING,
	INIT,
	IDLE,
	SPIN,
	FREE_SPINS;
}
