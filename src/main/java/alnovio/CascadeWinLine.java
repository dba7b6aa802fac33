/*
 * A win line that also records whether each of its cells cascaded. One constructor reads the flags
 * from a message, and the other marks every cell of a given board as cascaded.
 */
package alnovio;

public class CascadeWinLine extends ReelSymbol
{
	// Fields
    public boolean[] cascaded;

    // Constructor
    public CascadeWinLine(final ProtocolMessage dataMessage, final String keyPrefix)
    {
        super(dataMessage, keyPrefix);
        final String cascadePrefix = keyPrefix + "Cascade";

        // The flag array has one entry per cell, so cells must already be filled by the superclass
        // constructor.
        this.cascaded = new boolean[this.cells.length];

        for (int i = 0; i < this.cascaded.length; i++)
        {
            // A missing flag defaults to true.
            this.cascaded[i] = dataMessage.getBoolean(cascadePrefix + i, false, true);
        }
    }

    public CascadeWinLine(int type, int[] board)
    {
        super(type, board);
        this.cascaded = new boolean[board.length];

        for (int i = 0; i < this.cascaded.length; i++)
        {
            this.cascaded[i] = true;
        }
    }
}
