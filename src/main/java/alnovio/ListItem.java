package alnovio;

/**
 * One row of the options list (Settings or EarnGold): an icon from the renderer's image map, its
 * label, and the action number that the fragment's click handler switches on.
 */
public class ListItem {

    /**
     * An image id, loaded through the renderer in ItemListAdapter.getView.
     */
    public int iconId;
    public String text;
    public int action;

    public ListItem(int iconId, String text, int action) {
        this.iconId = iconId;
        this.text = text;
        this.action = action;
    }

}
