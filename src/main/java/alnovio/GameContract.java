package alnovio;

/**
 * Marker for the contracts a game part offers to the game it belongs to. It declares no members;
 * {@link LinesContract} is the contract of the pay-line parts.
 */
public interface GameContract {
}
