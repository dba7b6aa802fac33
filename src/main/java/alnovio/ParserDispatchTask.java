/*
 * Attaches a bundle to its cached parser. An idle parser is initialised and posted to the manager
 * to run. A running parser whose own bundle copy was cancelled is replaced in the cache by a new
 * one, which is started. Otherwise the bundle simply joins the running parser as a listener.
 */
package alnovio;

class ParserDispatchTask implements Runnable {
    final DispatchLoop loop;
    private final HttpParser parser;
    private final HttpBundle bundle;

    ParserDispatchTask(DispatchLoop dl, HttpParser parser, HttpBundle bundle) {
        this.loop = dl;
        this.parser = parser;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (!parser.running) {
            parser.init(bundle);
            loop.manager.post(parser);
        } else if (parser.bundle!=null && parser.bundle.isCanceled) {
            // The running parser's bundle was canceled:
            // remove the cached parser and insert a new instance

            loop.manager.cache.remove(bundle);
            HttpParser newParser = bundle.getParser(true);

            loop.manager.cache.put(bundle, newParser);
            newParser.init(bundle);
            loop.manager.post(newParser);

        } else {
            parser.init(bundle);
        }
    }

}
