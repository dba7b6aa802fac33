/*
 * Maps each bundle's getKey2 string (url, createNewInstance and saveMode joined) to the parser
 * handling it, so requests with equal keys share one parser. put and get lock on the shared lock
 * object. remove goes through CacheRemoveTask, which runs at once on the main thread or is posted
 * through BaseApplication from any other thread, and which also wakes the dispatch loop.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.Hashtable;

class BundleCache {
	final HttpManager manager;
	Object lock;
	Hashtable<String, HttpParser> map;

	BundleCache(HttpManager manager) {
		super();
		this.manager = manager;
		this.lock = new Object();
		this.map = new Hashtable<String, HttpParser>();
	}

	public HttpParser put(HttpBundle bundle, HttpParser parser) {
		synchronized (lock) {
			return this.map.put(bundle.getKey2(), parser);
		}
	}

	public HttpParser get(HttpBundle bundle) {
		synchronized (lock) {
			return this.map.get(bundle.getKey2());
		}
	}

	public void remove(HttpBundle bundle) {
		CacheRemoveTask task = new CacheRemoveTask(this,bundle);
		String currentThreadName = java.lang.Thread.currentThread().getName();
		if (currentThreadName.equals("main")) {
			task.run();
		}else{
			BaseApplication.getInstance().post(task);
		}

	}

	public void clear() {
		this.map.clear();
	}
}
