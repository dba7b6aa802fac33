/*
 * Base for parsers that turn a request's stored file into an object and report the outcome to
 * listeners. run tries the stored file first unless saveMode is DONT_SAVE or UPDATE_DB or no file
 * exists. If nothing loads, an async bundle goes to the connection pool with this parser as
 * listener, and handleEvent parses the downloaded file when success comes back. Every result goes
 * through postResult, which runs ParserResultTask at once for synchronic bundles and posts it
 * otherwise. init must come before run.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLockInterruptionException;

public abstract class HttpParser extends EventDispatcher implements
		FragmentEventListener, Runnable {


	/**
	 * Stops a second run while a request is in flight; ParserResultTask clears it.
	 */
	boolean running = false;

	HttpBundle bundle;

	protected HttpParser() {
	}

	protected abstract Object parseStream(InputStream stream, HttpBundle hb) throws IOException;

	protected abstract void onBundle(HttpBundle bundle);

	public abstract Object newResult();

	@Override
	public void run() {
		if (!running) {
			running = true;
			try {
				/*
				 * 2nd step, visit storage
				 */
				boolean fileExistsInDirectory = (bundle.saveMode == SaveMode.DONT_SAVE ||
						bundle.saveMode == SaveMode.UPDATE_DB ||
						!FileStorage.exists2(bundle.getFilePath2()));

				/*
				 * 3rd step, visit network
				 */
				boolean doCacheLookup = true;

				// fileExistsInDirectory is true when the stored file is skipped. So this branch
				// runs only when the file exists and saveMode is neither DONT_SAVE nor UPDATE_DB.
				if (!fileExistsInDirectory) {
					/*
					 * 3rd.a step verify local file load
					 */
					try {
						// A false return means the file existed but could not be parsed and was
						// deleted, so the request falls through to a download.
						doCacheLookup = !loadLocalFile();
						if (!doCacheLookup) {
							// loaded okay
							bundle.out.exists = true;
							notifyResult(ResultType.SUCCEEDED);
						} else {
                            AppLog.log(this,
                                    "HttpParser - loadLocalFile failed - retry downloading : ",
                                    bundle.getFilePath2());
						}
					} catch ( FileNotFoundException e) {
						postResult(ResultType.FAILURE,
								FailureReason.FILE_NOT_FOUND);
						return;
					} catch (FileLockInterruptionException e) {
						postResult(ResultType.FAILURE,
								FailureReason.FILE_LOCKED);
						return;
					} catch (IOException e) {
						postResult(ResultType.FAILURE,
								FailureReason.GENERAL_ERROR);
						return;
					}

				}

				if (doCacheLookup) {

					// A synchronic bundle never downloads. For example, a missing file gives
					// SUCCEEDED with out.data still null.
					if (!bundle.isSynchronic) {
						// Wrapping this parser in an EventBundle makes it the download task's
						// listener, so the result arrives through onEvent.
						BaseApplication.getInstance().getResourceLoader().connectionPool.submit(bundle, new EventBundle(this));
					} else {
						notifyResult(ResultType.SUCCEEDED);
					}
				}

			} catch (Throwable e) {

				AppLog.log(this, e,"Http General Error");
				postResult(ResultType.FAILURE,
						FailureReason.GENERAL_ERROR);
			}
		}
	}

	@Override
	protected void onBundleDispatch(EventBundle outer, EventBundle inner,
			int inprogress) {
		/*
		 * we take the data from the inner bundle if receieved one otherwise
		 * leave what ever we have in outer.
		 */
		HttpBundle outerHB = (HttpBundle) outer;
		HttpBundle innerHB = (HttpBundle) inner;
		if (innerHB.out.data != null)
			outerHB.out.data = innerHB.out.data;
	}

	/**
	 * load from permanent storage
	 */
	boolean loadLocalFile() throws IOException {
		boolean result = false;

		// When createNewInstance is false (a download that is only saved) or saveMode is DONT_SAVE,
		// returns true without touching out.data. A synchronic load (BlockManager.requestBundle) is
		// the one that reads such a saved file back, so it always parses.
		if ((bundle.createNewInstance || bundle.isSynchronic) && bundle.saveMode != SaveMode.DONT_SAVE) {

			// Cleared first because the retry loop treats null as not yet parsed, and so no stale
			// result survives a failed parse.
			bundle.out.data = null;

			InputStream is = FileStorage.openStream(bundle.getFilePath2(), BaseApplication.getInstance().createPlatformSettings());

			if (is != null) {
				/*
				 * try parsing the stream up to three times
				 */
				int verify = 3;
				// Up to three attempts, with 50 ms between them; a parse that gives null twice and
				// then succeeds costs 100 ms of sleep.
				for (int i = 0; i < verify && bundle.out.data == null; i++) {
					try {
						bundle.out.data = parseStream(is, bundle);

					} catch (Exception e) {
						// a failed parse is retried
					}
					if (bundle.out.data == null && i < verify - 1) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							AppLog.log(this,e);
						}
					}
				}
				try {
					is.close();
				} catch (Exception e) {
					AppLog.log(this,e);
				}
			}

			// Deleting the file means a later run finds no stored file and downloads it again.
			if (bundle.out.data == null) {
				// the file could not be parsed, remove it
				FileStorage.deleteWithEncoding(bundle.getFilePath2(), BaseApplication.getInstance().createPlatformSettings());
			}
			else
			{
				result = true;
			}

		} else {
			// no need for new instance
			result = true;
		}
		return result;
	}


	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
		case 7:
			handleEvent((HttpEvent) event);
			break;
		}
	}

	private void handleEvent(HttpEvent event) {
		if (event.consumed)
			return;

		switch (event.getResultType()) {
		case SUCCEEDED:
			try {
				// The event's own reason is reused, so a success event built with one argument
				// that then fails to parse is posted as FAILURE with reason NONE.
				if(loadLocalFile())
					notifyResult(ResultType.SUCCEEDED);
				else
					postResult(ResultType.FAILURE, event.getReason());
			} catch (Throwable e) {
				AppLog.log(this,e);
				postResult(ResultType.FAILURE, event.getReason());
			}
			break;
		case FAILURE:
			postResult(ResultType.FAILURE, event.getReason());
			break;
		}
	}

	private void notifyResult(ResultType result) {
		if (result == ResultType.FAILURE) {
			postResult(result, FailureReason.GENERAL_ERROR);
		} else {
			postResult(result, FailureReason.NONE);
		}
	}

	private void postResult(ResultType result, FailureReason reason) {
		ParserResultTask prt = new ParserResultTask(this,result,reason);
		if (bundle.isSynchronic)
			prt.run();
		else
			BaseApplication.getInstance().post(prt);
	}

	void init(HttpBundle bundle) {
		addEventBundle(ResultType.SUCCEEDED, bundle);
		addEventBundle(ResultType.FAILURE, bundle);
		bundle.parser = this;

		// While running, the parser keeps its current copy, so a second bundle with the same key
		// only joins as a listener and shares the result in progress.
		if (!running) {
			this.bundle=bundle.copy2();
			this.bundle.out = new BundleOut(this.bundle);
		}

	}

	public HttpBundle getBundle() {
		return bundle;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HttpParser [isRuning=");
		builder.append(running);
		builder.append(", ");
		if (bundle != null) {
			builder.append("bundle=");
			builder.append(bundle);
			builder.append(", ");
		}
		if (getKey() != null) {
			builder.append("getIdentity()=");
			builder.append(getKey());
		}
		builder.append("]");
		return builder.toString();
	}
}
