/*
 * Accepts files whose name contains the current blockMarker anywhere, case-sensitively; with the
 * default marker, "a_block_SlotWorld.dat" passes.
 */
package alnovio;

import java.io.File;
import java.io.FileFilter;

public class SlotWorldBlockFilter implements FileFilter {

    public static String blockMarker = "block_SlotWorld";

    @Override
    public boolean accept(File files) {
        return files.getName().contains(blockMarker);
    }

}
