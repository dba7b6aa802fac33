/*
 * Three restart modes: none needed, restart without network, or restart with network.
 */
package alnovio;

public enum NetworkRestartMode {
    NO_NEED,
    RESTART_WITHOUT_NETWORK,
    RESTART_WITH_NETWORK
}
