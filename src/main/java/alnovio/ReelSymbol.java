package alnovio;

/**
 * One win of a spin: the grid cells it covers (row-major, five per row) and what kind of win it is.
 * A line win carries the 1-based id of its pay line; a win that follows no pay line (a scatter, the
 * bonus or the wild cells the game adds itself) has winning set and is drawn as its cells only.
 */
public class ReelSymbol
{
    public int type;
    public int[] cells;
    public String lineId;
    public boolean winning;
    /**
     * Set by the game when one of the cells shows symbol 0.
     */
    public boolean hasExtra;

    /**
     * Reads a win under keyPrefix: Type, LineId, IsScatter and the cell list Positions (count under
     * "Positions.~Count", entries as "Positions0", "Positions1", ...).
     */
    public ReelSymbol(final ProtocolMessage dataMessage, final String keyPrefix)
    {
        this.type = dataMessage.getInt(keyPrefix + "Type", false, 0);
        this.lineId = dataMessage.getString(keyPrefix + "LineId", false);
        this.winning = dataMessage.getBoolean(keyPrefix + "IsScatter", false, false);

        final String positionsPrefix = keyPrefix + "Positions";
        final int count = dataMessage.getInt(positionsPrefix + "." + "~Count", true);
        this.cells = new int[count];
        for (int i = 0; i < count; i++)
        {
            this.cells[i] = dataMessage.getInt(positionsPrefix + i, true);
        }
    }

    /**
     * A win the game builds itself from grid cells; it follows no pay line.
     */
    public ReelSymbol(int type, int[] cells)
    {
        this.type = type;
        this.cells = cells;
        this.winning = true;
    }
}
