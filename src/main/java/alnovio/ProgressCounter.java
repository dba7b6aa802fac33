/*
 * Loaded and total counts for one part of a language load, read by LanguageManager.
 */
package alnovio;

class ProgressCounter {
	public int loaded;
	public int total;
	final LanguageManager owner;
	
	ProgressCounter(LanguageManager owner) {
		this.owner = owner;
	}
	
	public void reset() {
		loaded = 0;
		total = 0;
	}
	
	public boolean isComplete() {
		// Zero loaded is never complete, so reset counters cannot trigger a commit; 1 of 1 or 5 of
		// 3 counts as complete.
		return loaded > 0 && loaded >= total;
	}
}
