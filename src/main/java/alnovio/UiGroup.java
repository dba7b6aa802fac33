/*
 * Container that keeps its children in two lists. children holds insertion order, and every
 * child's index is renumbered after each add or remove. sortedChildren holds only visible leaves
 * and non-empty groups, ordered by index, and drawContent paints from it. Visibility changes reach
 * the group through onChildChanged, and a group whose sorted list gains its first entry or loses
 * its last notifies its own parent in turn. A child added after layout is laid out at once.
 */
package alnovio;

import android.graphics.Canvas;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

public abstract class UiGroup extends UiComponent {

    ArrayList<UiComponent> children;
    private SortedList<UiComponent> sortedChildren = new SortedList<UiComponent>(new ChildOrderComparator(this));

    public UiGroup(StageView s, float w, float h) {
        super(s);
        // hitTest, layoutAll, relayoutAll and insertSorted check this flag before casting to
        // UiGroup.
        isGroup = true;
        children = new ArrayList<UiComponent>();
        setSize(w, h);

    }

    public UiGroup(StageView s) {
        // A 0 by 0 size passes setSize; StageGroup then resizes itself to the stage.
        this(s, 0, 0);

    }

    public void addChild(UiComponent child) {
        addChild(children.size(), child);
    }

    public void addChild(int index, UiComponent child) {
        if (null == child)
            throw new IllegalArgumentException("You can not trick me - this child is null! " + getPath());

        // A component belongs to at most one group; removeChild clears parent so the component can
        // be added elsewhere.
        if (null != child.parent) {
            if (child.parent == this) {
                throw new IllegalStateException("Once child been added he cannot be added again - Once family always family");
            } else {
                throw new IllegalStateException("Our policy is currently against children kidnaping, you canno't take " + child + " from his true parent, " + child.parent);
            }
        }

        children.add(index, child);
        // Renumbering keeps index equal to list position; e.g. inserting x at 0 into [a,b] gives
        // x=0, a=1, b=2.
        updateIndices();
        insertSorted(child);
        child.setParent(this);
        child.ensureInit();

        // layoutAll has already passed this group, so the new child is laid out here; a group
        // child first arranges its children and nested groups, then gets the full layout pass.
        if (layoutDone && !child.layoutDone) {
            ScreenResolution res = BaseApplication.getInstance().getRenderer().getScreenRes();
            child.layoutDone = true;
            if (child.isGroup) {
                UiGroup group = (UiGroup) child;
                group.layoutChildren();
                StageGroup.relayoutAll(group);
                StageGroup.layoutAll(group, res);
            } else {
                child.layout(res);
            }
        }
    }

    private boolean insertSorted(UiComponent ch) {
        // Hidden children stay out of the draw list; returning false makes onChildChanged remove
        // them.
        if (!ch.visible)
            return false;

        // An empty group is skipped; it is added later, when its first sorted child makes it call
        // propagateChange.
        if (!ch.isGroup || ((UiGroup) ch).sortedChildren.size() != 0) {
            // onChildChanged may call this again for a child already listed, so duplicates are
            // avoided here.
            if (!sortedChildren.contains(ch))
                sortedChildren.insertSorted(ch);

            // The first entry means this group now has something to draw, so the parent is told.
            if (sortedChildren.size() == 1)
                propagateChange(this);

            return true;
        } else {
            return false;
        }
    }

    private void removeSorted(UiComponent ch) {
        sortedChildren.removeSorted(ch);
        // With its last entry gone, the parent drops this group from its own draw list.
        if (sortedChildren.size() == 0)
            propagateChange(this);
    }

    protected UiComponent getChild(int i) {
        return children.get(i);
    }

    protected int countChildren() {
        return children.size();
    }

    protected int getChildCount() {
        return children.size();
    }

    /** Close everything inside. */
    @Override
    public void close3() {
        super.close3();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).close3();
        }
    }

    protected boolean removeChild(UiComponent ch) {
        // Null, or a component not in this list, returns false and changes nothing.
        if (ch != null && children.remove(ch)) {
            detachChild(ch);
            return true;
        }

        return false;
    }

    private void detachChild(UiComponent ch) {
        if (ch.visible)
            removeSorted(ch);
        ch.setParent(null);
        // -1 is the index a component has before it is ever added.
        ch.index = -1;
        updateIndices(); // refresh index in children;
    }

    private void updateIndices() {
        int count = children.size();

        for (int i = 0; i < count; i++) {
            children.get(i).index = i;
        }
    }

    void onChildChanged(UiComponent ch) {
        if (!insertSorted(ch))
            removeSorted(ch);
    }

    /** Sets (relative) transparency of the children - something betwween 0.00 and 1.00. */
    @Override
    public void setAlpha(float a) {
        // The value is not stored on the group; each child takes it, overriding its own, and
        // nested groups pass it further down.
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setAlpha(a);
        }
    }

    protected void accept(LayoutAlgorithm algorithm) {
        algorithm.apply(children, this);
    }

    @Override
    public String getPath() {
        // Appends the child count, e.g. a group with three children ends in (3).
        return super.getPath() + "(" + getChildCount() + ")";
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Painted in index order, so later children draw over earlier ones.
        for (int i = 0; i < sortedChildren.size(); i++) {
            sortedChildren.get(i).draw(canvas);
        }
    }

    protected abstract void layoutChildren();

}
