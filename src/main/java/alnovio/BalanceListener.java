/*
 * Finish listener for the balance animator: it stores the finishing event's timestamp as the box's
 * balance and shows that value as text.
 */
package alnovio;

class BalanceListener implements SocialEventListener {
    final BalanceBox target;

    BalanceListener(BalanceBox target) {
        this.target = target;
    }

    @Override
    public void onEvent(Event message) {
        FinishEvent event = (FinishEvent) message;
        target.balance = event.timestamp;
        target.setBalanceText(event.timestamp);
    }
}
