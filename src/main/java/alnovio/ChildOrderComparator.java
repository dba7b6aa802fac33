/*
 * Orders components ascending by index, which UiGroup keeps equal to each child's position in its
 * children list, so sorted drawing follows list order.
 */
package alnovio;

import java.util.Comparator;

class ChildOrderComparator implements Comparator {

    final UiGroup owner;

    ChildOrderComparator(UiGroup owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is not a UiComponent fails here with ClassCastException.
        return compareIndex((UiComponent) o1, (UiComponent) o2);
    }

    public int compareIndex(UiComponent o1, UiComponent o2) {
        if (o1.index > o2.index) {
            return 1;
        } else if (o2.index > o1.index) {
            return -1;
        } else {
            return 0;
        }
    }
}
