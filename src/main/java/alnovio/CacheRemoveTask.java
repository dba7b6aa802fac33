/*
 * Removes a bundle's parser from the cache under the cache lock, then wakes the dispatch loop so
 * it rechecks its queues.
 */
package alnovio;

class CacheRemoveTask implements Runnable {
	final BundleCache cache;
	public CacheRemoveTask(BundleCache cache, HttpBundle bundle) {
		super();
		this.cache=cache;
		this.bundle = bundle;
	}
	private HttpBundle bundle;
	@Override
	public void run() {
		synchronized (cache.lock) {
			cache.map.remove(bundle.getKey2());
		}

		cache.manager.dispatcher.wakeUp();


	}

}
