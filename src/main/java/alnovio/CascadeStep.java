/*
 * Decodes one step of a cascading spin from a protocol message: its total win, optional scatter
 * positions, win lines and an optional reel layout. Scatters, when present, are also folded into
 * the win lines as one extra line. parseReelInfo turns the reel text into one int array per reel
 * and can also be called on its own.
 */
package alnovio;

public class CascadeStep extends Message2
{
    // Fields
    public long totalWin;
    public CascadeWinLine[] winLines;
    public int[] scatters;
    public int[][] reelInfo;

    // Constructor
    public CascadeStep(final ProtocolMessage dataMessage, final String keyPrefix)
    {
        // TotalWin is required, while Scatters and ReelInfo may be absent.
        this.totalWin = dataMessage.getLong(keyPrefix + "TotalWin", true);

        String scatterPrefix = keyPrefix + "Scatters";
        // When the count is zero or absent, scatters stays null and no extra win line is reserved.
        int scattersCount = dataMessage.getInt(scatterPrefix + "." + "~Count", false);

        if (scattersCount > 0)
        {
            this.scatters = new int[scattersCount];

            for (int i = 0; i < this.scatters.length; i++)
            {
                this.scatters[i] = dataMessage.getInt(scatterPrefix + i, true);
            }
        }

        String winLinesPrefix = keyPrefix + "WinLines";
        int winLinesCount = dataMessage.getInt(winLinesPrefix + "." + "~Count", true);
        // One extra slot is reserved when scatters exist, so the scatter line always sits at the
        // last index. For example, 2 win lines and 3 scatters give an array of length 3.
        this.winLines = new CascadeWinLine[winLinesCount + (scattersCount > 0 ? 1 : 0)];

        for (int i = 0; i < winLinesCount; i++)
        {
            this.winLines[i] = new CascadeWinLine(dataMessage, winLinesPrefix + i + ".");
        }

        if (scattersCount > 0)
        {
            // Scatters are appended as an extra win line of type 10
            this.winLines[this.winLines.length - 1] = new CascadeWinLine(10, this.scatters);
        }

        String reelInfoText = dataMessage.getString(keyPrefix + "ReelInfo", false, null);

        if (reelInfoText != null)
        {
            // Without ReelInfo, reelInfo stays null, so callers must check it before indexing.
            this.reelInfo = CascadeStep.parseReelInfo(reelInfoText);
        }
    }

    @Override
    protected BillingEventType defaultType()
    {
        // A cascade step is only decoded inside a spin response and has no message type of its
        // own.
        return null;
    }

    // Methods
    // Parses five reels separated by ',' with symbols separated by '_'
    public static int[][] parseReelInfo(String text)
    {
        // Reels 0 to 3 are cut from the text one comma at a time, and whatever text is left after
        // that becomes reel 4.
        int[][] array = new int[5][];

        for (int i = 0; i < 4; i++)
        {
            int commaIndex = text.indexOf(",");

            // A comma at index 0 means an empty reel. That entry stays null and only the leading
            // character is dropped. For example, ",1,2,3,4" leaves reel 0 null and parses reels 1
            // to 4.
            if (commaIndex > 0)
            {
                String reelInfoText = text.substring(0, commaIndex);
                text = text.substring(commaIndex + 1);

                String[] symbols = reelInfoText.split("_");
                array[i] = new int[symbols.length];

                for (int j = 0; j < symbols.length; j++)
                {
                    // A symbol that is not a number makes Integer.parseInt throw
                    // NumberFormatException, which ends the parse.
                    array[i][j] = Integer.parseInt(symbols[j]);
                }
            }
            else
            {
                text = text.length() > 1 ? text.substring(1) : "";
            }
        }

        // Tracing "1_2,3,4,5,6_7": the loop yields [1,2], [3], [4] and [5], and leaves "6_7",
        // which becomes [6,7]. Empty leftover text leaves reel 4 null.
        if (text.length() > 0)
        {
            String[] last = text.split("_");
            array[4] = new int[last.length];

            for (int i = 0; i < last.length; i++)
            {
                array[4][i] = Integer.parseInt(last[i]);
            }
        }

        return array;
    }
}
