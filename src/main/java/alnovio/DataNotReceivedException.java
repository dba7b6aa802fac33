package alnovio;

/**
 * thrown when data that is expected from the server was not received yet.
 */
public class DataNotReceivedException extends Exception {

	/**
	 * A checked exception with a fixed message, so callers must catch or declare it.
	 */
	public DataNotReceivedException() {
		super("Data was not received from server yet.");
	}

}
