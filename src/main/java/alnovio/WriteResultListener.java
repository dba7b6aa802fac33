/*
 * DragonSocketConnector attaches a new instance to every write. A successful write is only logged,
 * while a failed one passes its cause to the connector's listener, if one is set, without closing
 * anything.
 */
package alnovio;

class WriteResultListener implements ChannelFutureListener {
    final DragonSocketConnector connector;

    WriteResultListener(DragonSocketConnector connector) {
        this.connector = connector;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        if (future.isSuccess())
            AppLog.warnTagged("dragonconnector_socket", "write success");
        else {
            AppLog.logTagged("dragonconnector_socket", "write failure. cause:" + future.getCause());
            if (connector.listener != null) {
                connector.listener.onException(future.getCause(), null);
            }
        }
    }
}
