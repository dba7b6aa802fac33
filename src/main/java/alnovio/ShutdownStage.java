/*
 * Ordered stages of the network shutdown that NetworkShutdownHandler steps through.
 */
package alnovio;

enum ShutdownStage {
	NC_START, NC_BUS, NC_BRIDGE, NC_CACHE, NC_CONDUCTOR
}
