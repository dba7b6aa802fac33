/*
 * Runnable that sets the listener's link hidden flag back to false, so clicks on that button fire
 * again.
 */
package alnovio;

class ClickResetTask implements Runnable {
    final DynamicButtonClickListener listener;

    ClickResetTask(DynamicButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.link.hidden = false;
    }
}
