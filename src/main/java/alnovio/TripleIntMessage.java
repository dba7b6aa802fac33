/*
 * Passes its three ints unchanged to ListPromotionsRequest and never reports itself as blocking.
 */
package alnovio;

public class TripleIntMessage extends ListPromotionsRequest {

	public TripleIntMessage(int a, int c, int idx) {
		super(a, c, idx);
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
