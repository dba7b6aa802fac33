/*
 * Download lifecycle stages; their numeric codes let DownloadManager compare progress with >= and
 * <=.
 */
package alnovio;

enum DownloadState {
    STATE_IDLE(0),
    STATE_STARTED(1),
    STATE_HIGH_PRIORITY_FINISHED(2),
    STATE_ALL_FINISHED(3);

	
	private final int code;	
	
	private DownloadState(int code) {
		this.code = code;
	}
	/**
	 * Codes rise in lifecycle order from 0 to 3.
	 */
	int getValue() {
		return code;
	}
}
