/*
 * Signal task that reports a fixed initialisation-failure message to the optional callback;
 * execute returns false in every case.
 */
package alnovio;

class InitFailureTask extends Signal2 {
    final GoogleBillingProvider provider;
    private final RequestCallback callback;

    InitFailureTask(GoogleBillingProvider provider, RequestCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    protected boolean execute() {
        if (this.callback != null) {
            this.callback.onError("Init of Google billing provider failed");
        }
        return false;
    }
}
