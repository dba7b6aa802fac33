/*
 * Connection levels a request may require, numbered from 0 (none) to 2 (session).
 */
package alnovio;

public enum ConnectionState {
	NOTHING(0), ACTIVE_CONNECTION(1), ACTIVE_SESSION(2);

	private int value;

	private ConnectionState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
