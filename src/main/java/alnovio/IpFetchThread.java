/*
 * Runs the connector's blocking IP lookup on its own thread, then posts CLIENT_IP_RECEIVED even
 * when the lookup fails or is skipped, so the login still happens.
 */
package alnovio;

class IpFetchThread extends Thread
{
    private final String ipAddress;
    final ServerConnector owner;

    IpFetchThread(ServerConnector outerClass, String ipAddress)
    {
        this.owner = outerClass;
        this.ipAddress = ipAddress;
    }

    @Override
    public void run()
    {
        owner.queryIpAddress(ipAddress);
        owner.getHandler().post(new TypedMessage(AppEvent.CLIENT_IP_RECEIVED));
    }
}
