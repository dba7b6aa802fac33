/*
 * Marker interface that adds nothing to DataCallback's contract.
 */
package alnovio;

public interface BaseCallback extends DataCallback {}
