/*
 * Reacts to any bus message, ignoring its contents, by asking the server connector to connect with
 * defaults 0.
 */
package alnovio;

class SessionStateListener2 implements EventHandler {
    final AccountManager2 owner;
  
    SessionStateListener2(AccountManager2 owner) {
      this.owner = owner;
    }
  
    @Override
    public void handle(BusMessage message) {
        ServerConnector.getInstance().connectWithDefaults(0);
    }
}
