/*
 * Receives the result of the advertiser id lookup that ServerConnector started. It hands that
 * result to the connector's handler, then sends reconnect data built from the current state.
 */
package alnovio;

class ConnectorAdvertiserIdCallback implements ResultCallback
{
    final ServerConnector owner;

    ConnectorAdvertiserIdCallback(ServerConnector outerClass)
    {
        this.owner = outerClass;
    }

    @Override
    public void onComplete(AdvertiserInfo result, Exception error)
    {
        AppLog.warnTagged(ServerConnector.TAG, "Retrieval process of the advertiser id has finished");
        owner.getHandler().send(new AdvertiserIdResult(result, error));
        owner.getHandler().send(ConnectionRequestReconnectData.createFromState());
    }
}
