/*
 * Named phases for DoubleCardsData.state, which starts at INIT.
 */
package alnovio;

public enum DoubleCardsState {
	INIT,
	SELECT_CARD,
	SHOW_ALL_CARDS,
	SET_ALPHA
}
