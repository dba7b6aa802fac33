/*
 * Plain holder pairing an icon id with its frame list.
 */
package alnovio;

import java.util.ArrayList;

public class SlotIconData {
	public ArrayList<IconFrames> frames;
	public int iconId;
}
