/*
 * Declares an interface that adds nothing beyond GameContract.
 */
package alnovio;

public interface LinesContract extends GameContract{

}
