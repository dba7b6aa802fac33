package alnovio;

import com.telletia.infra.application.BaseApplication;

class ParserResultTask implements Runnable {

    public ParserResultTask(HttpParser parser, ResultType result, FailureReason reason) {
        super();
        this.parser = parser;
        this.result = result;
        this.reason = reason;
    }

	final HttpParser parser;
	public ResultType result;
	public FailureReason reason;

	@Override
	public void run() {
		// running is cleared first, so the parser can be run again even if dispatch throws.
		parser.running = false;

		HttpEvent hr = new HttpEvent(result, reason);
		hr.bundle = parser.bundle;



        HttpManager loader = BaseApplication.getInstance().getResourceLoader();
        // This parser's cache entry is dropped, so the next request for this key gets a new parser or a new
        // cache entry.
        if (loader.cache.get(parser.bundle) == parser) {
            loader.cache.remove(parser.bundle);
        }

		// A cancelled bundle is handed back through onBundle; no result event is dispatched.
		if (parser.bundle.isCanceled) {
			AppLog.log(this, "Disposing bundle after cancel");
			parser.onBundle(parser.bundle);
		}
		else {
			parser.dispatch(hr);
		}

		parser.onUpdate();
	}
}
