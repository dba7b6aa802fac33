/*
 * Data for one list row: a drawable resource id for the icon and the label text.
 */
package alnovio;

public class ListItem2 {

    public int imageId;
    public String text;

}
