package alnovio;

import android.graphics.BitmapFactory;

import java.util.concurrent.Future;

public class HttpBundle extends EventBundle implements Releasable, KeyProvider {

	@Override
	public EventBundle copy() {
		return copy2();
	}

	/**
	 * Fields are shared by reference except out, which gets its own BundleOut. The parser and
	 * completed fields are not set here.
	 */
	public HttpBundle copy2() {

		HttpBundle newB = (HttpBundle) super.copy();

		newB.createNewInstance = createNewInstance;
		newB.shouldNotify = shouldNotify;
		newB.fileName = fileName;
		newB.pathPrefix = pathPrefix;
		newB.future = future;
		newB.parserClass = parserClass;
		newB.identity = identity;
		newB.isCanceled = isCanceled;
		newB.isSynchronic = isSynchronic;
		newB.runOnUiThread = runOnUiThread;
		newB.listener = listener;
		newB.out = out.copy();
		newB.priority = priority;
		newB.saveMode = saveMode;
		newB.url = url;
		newB.errorMode = errorMode;
		newB.options = options;

		return newB;
	}

	@Override
	protected EventBundle createEmpty() {
		return new HttpBundle(url,listener,saveMode, parserClass);
	}

	public Class<? extends HttpParser> parserClass;
	public String url;
	public BitmapFactory.Options getOptions() {
		return options;
	}

	public ErrorMode errorMode;


	private BitmapFactory.Options options;

	public int priority = 0;

	/**
	 * the BundleOut reference
	 */
	public BundleOut out;

	private String identity;
	/**
	 * when currently loaded request is the same (same url), should the result be
	 * parsed into a new instance (defaut: yes). otherwise,
	 * the parser may give the same instance (sardonic mode) is posible.
	 */
	public boolean createNewInstance = true;

	protected boolean isSynchronic = false;

	/**
	 * The result should reach the listeners on the UI thread, as HttpParser posts it (BaseApplication.post);
	 * runOnGlThread would hand it to a libGDX application, which the slot app does not run.
	 */
	public boolean runOnUiThread;

	public SaveMode saveMode;

	private Future<?> future;
	private Object futureLock = new Object();

	String pathPrefix = "";
	private String fileName;
	HttpParser parser;
	public HttpBundle(String url, FragmentEventListener eventListener, SaveMode saveMode,
			Class<? extends HttpParser> parserClass) {
		super(eventListener);
		this.parserClass = parserClass;
		this.url = url;
		this.out = new BundleOut(this);
		this.setFileName(url);
		this.identity = url;
		this.saveMode = saveMode;
		this.shouldNotify = true;
		this.useParser = parserClass != null;
	}
	boolean isCanceled;
	public boolean completed = false;

	/**
	 * The lock pairs with cancelFuture, so a cancel cannot fall between the isCanceled check and
	 * the assignment. A future that arrives after a cancel is cancelled at once, with interrupt.
	 */
	void setFuture(Future<?> future) {
		synchronized (futureLock){
			if (isCanceled) {
				future.cancel(true);
			}
			this.future = future;
		}
	}

	/**
	 * With reuse false a new parser is always made and replaces the stored one. Returns null if
	 * parserClass cannot be instantiated through its no-argument constructor.
	 */
	public HttpParser getParser(boolean reuse) {
		HttpParser result = null;
		try {
			if (parser == null || !reuse)
				parser = parserClass.newInstance();
			result = parser;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String getKey() {
		return identity;
	}


	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * when a cancel is issued when bundle is no longer in pending queue and
	 * haven't called notifyResult or every attached listener returns false
	 * (consumed event) on its callback then "cancel" is not effective. Here we
	 * take care of the case where there is no enqueued listener. Here we
	 * notify parser and cancel current executing future.
	 */
	public void notifyFailure() {
		if (!completed && parser != null) {
			parser.removeListener(ResultType.FAILURE,listener);
			boolean b = parser.removeListener(ResultType.SUCCEEDED,listener);
			// Futures are cancelled only when the SUCCEEDED listener was not found on the parser.
			if (!b) {
				if (parser.bundle != null) {
					parser.bundle.cancelFuture();
					this.cancelFuture();
				}
			}
		}
	}

	/**
	 * isCanceled is set even when no future exists yet, so setFuture cancels one that is assigned
	 * later. cancel(false) lets a task that has already started run to its end.
	 */
	private void cancelFuture() {
		synchronized (futureLock) {
			isCanceled = true;
			if(future!=null)
				future.cancel(false);
		}
	}

	// key under which the parser of this bundle is cached
	protected String getKey2() {
		// Example: url "a/b.png", createNewInstance true and SAVE_TO_DB give
		// "a/b.pngtrueSAVE_TO_DB". Bundles that differ only in identity share one cached parser.
		return url + createNewInstance + saveMode;
	}

	public boolean shouldNotify;
	@Override
	public void close3() {

		// Reuses the parser attached to this bundle, or makes one. Both listeners are detached
		// before the bundle is optionally handed to onBundle.
		HttpParser parser = getParser(true);
		parser.removeListener(ResultType.SUCCEEDED, listener);
		parser.removeListener(ResultType.FAILURE, listener);


		if (shouldNotify) {
			parser.onBundle(this);
		}
	}

	/**
	 * The name some callers use for close3.
	 */
	public void release() {
		close3();
	}

	/**
	 * Example: prefix "cache/" and file "x.png" give "cache/x.png". A null prefix yields the file
	 * name alone.
	 */
	public String getFilePath2() {
		return pathPrefix != null ? pathPrefix+ fileName : fileName;
	}
	public void setFileName(String name){
		this.fileName = name;
	}

	/**
	 * Whether a download that is not saved to storage is handed to the parser.
	 */
	public boolean useParser;

	/**
	 * Whether the loader may keep the result cached.
	 */
	public boolean cacheable = true;

	public String getFilePath() {
		return getFilePath2();
	}

	public String getBundleKey() {
		return getKey();
	}

	/**
	 * Stops the download: a future not yet assigned is cancelled when it arrives.
	 */
	public void cancel() {
		cancelFuture();
	}

	/**
	 * Makes a cancelled or finished bundle loadable again.
	 */
	public void reset() {
		synchronized (futureLock) {
			isCanceled = false;
			future = null;
		}
		completed = false;
	}

	/*
	 * Named values carried with the request, under the names callers use.
	 */
	public Object getParam(String key) {
		return get(key);
	}

	public void putParam(String key, Object value) {
		put(key, value);
	}

	public Object getExtra(String key) {
		return get(key);
	}

	public void putExtra(String key, Object value) {
		put(key, value);
	}

	public Object getParameter(String key) {
		return get(key);
	}

	public void setParameter(String key, Object value) {
		put(key, value);
	}

	public Object findByTag(String tag) {
		return get(tag);
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The thread shown is the caller of toString, not a field of the bundle.
		builder.append("HttpBundle thread: ");
		builder.append(Thread.currentThread().getName());
		builder.append(" [priority=");
		builder.append(priority);
		builder.append(", isSynchronic=");
		builder.append(isSynchronic);
		builder.append(", createNewInstance=");
		builder.append(createNewInstance);
		builder.append(", ");
		if (saveMode != null) {
			builder.append("saveMode=");
			builder.append(saveMode);
			builder.append(", ");
		}
		builder.append("isCanceled=");
		builder.append(isCanceled);
		builder.append(", ");
		if (future != null) {
			builder.append("future=");
			builder.append(future);
			builder.append(", ");
		}
		if (futureLock != null) {
			builder.append("synFuture=");
			builder.append(futureLock);
			builder.append(", ");
		}
		if (out != null) {
			builder.append("out=");
			builder.append(out);
			builder.append(", ");
		}
		if (url != null) {
			builder.append("url=");
			builder.append(url);
			builder.append(", ");
		}
		if (getFilePath2() != null) {
			builder.append("getFilePath()=");
			builder.append(getFilePath2());
			builder.append(", ");
		}
		if (errorMode != null) {
			builder.append("errorMode=");
			builder.append(errorMode);
			builder.append(", ");
		}
		builder.append("]");
		return builder.toString();
	}
}
