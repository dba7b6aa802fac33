/*
 * Root group, sized to the stage, that drives layout and touch routing for the component tree.
 * relayoutAll recursively lets each nested group arrange its children. layoutAll walks the tree
 * depth-first: it marks each child as laid out, lays out leaves and subtrees, and lays out each
 * parent only after its children. hitTest passes touches from the topmost child downward, shifting
 * coordinates into each group's space; UiGroup.addChild reuses relayoutAll and layoutAll for
 * children added late.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

import java.util.LinkedList;

public class StageGroup extends UiGroup {

    public StageGroup(StageView s) {
        super(s);
        // UiComponent starts disabled; enabling the root lets its own handleTouch dispatch
        // touches.
        enabled = true;
        float w = s.getStageWidth();
        float h = s.getStageHeight();
        setSize(w, h);

    }

    @Override
    public void layoutChildren() {
        relayoutAll(this);
    }

    static void relayoutAll(UiGroup parent) {
        // Leaves are skipped, and each group arranges its children before its subgroups are
        // visited.
        for (int i = 0; i < parent.children.size(); i++) {
            if (parent.children.get(i).isGroup) {
                UiGroup uiGroup = (UiGroup) parent.children.get(i);
                uiGroup.layoutChildren();
                relayoutAll(uiGroup);
            }
        }
    }

    @Override
    public void addChild(UiComponent ch) {
        super.addChild(ch);
    }

    /** Lays out the whole stage (NOT rendering). */
    public void layoutStage() {
        ScreenResolution res = BaseApplication.getInstance().getRenderer().getScreenRes();
        layoutAll(this, res);
    }

    static void layoutAll(UiGroup parent, ScreenResolution res) {

        // -32768 is the size before any setSize, so a group that was never sized fails here
        // instead of laying out against it.
        if (parent.getWidth2() == -32768.0F || parent.getHeight2() == -32768.0F) {
            throw new IllegalArgumentException("How can I layout if I am sizeless - Group size most be set in the constructor. " + parent.getPath());
        }

        for (int i = 0; i < parent.children.size(); i++) {
            UiComponent child = parent.children.get(i);
            // Set before layout runs, because setPosition and setAlignment throw while layoutDone
            // is false.
            child.layoutDone = true;

            if (child.isGroup) {
                UiGroup group = (UiGroup) child;
                layoutAll(group, res);
            } else {
                if (child.getWidth2() == -32768.0F || child.getHeight2() == -32768.0F) {
                    throw new IllegalArgumentException("How can I layout if I am sizeless - UiComponent size most be set in the constructor. " + child.getPath());
                }
                child.layout(res);
            }
        }

        // The parent runs last, after every descendant has been laid out.
        parent.layout(res);
    }

    @Override
    public boolean handleTouch(TouchEvent ev) {
        // The root's own dispatch result is discarded; only hitTest decides whether the touch is
        // consumed.
        super.handleTouch(ev);

        return hitTest(ev, this);
    }

    static boolean hitTest(TouchEvent ev, UiGroup group) {
        // Copying keeps this group's shift out of the caller's event; e.g. positionX 10 with
        // scaleX 2 turns x=50 into 30 for the children.
        ev = ev.copy();
        ev.x -= group.positionX * group.scaleX;
        ev.y -= group.positionY * group.scaleY;

        // Runs from the last child, which is drawn on top; the first visible, enabled leaf with
        // listeners ends the search with its own result, even if that result is false.
        for (int i = group.children.size(); i > 0; i--) {
            UiComponent ch = group.children.get(i - 1);
            if (ch.isVisible() && ch.enabled) {

                if (ch.isGroup) {
                    UiGroup g = (UiGroup) ch;
                    boolean groupConsumed = hitTest(ev, g);
                    // A group is itself tested only if it has touch or click listeners; its
                    // subtree is visited either way.
                    boolean itemConsumed = (ch.hasListeners(TouchType.TOUCH_EVENT) || ch.hasListeners(ViewEventType.CLICK)) && ch.handleTouch(ev);

                    if (groupConsumed || itemConsumed) {
                        return true;
                    }
                } else {
                    if (ch.hasListeners(TouchType.TOUCH_EVENT) || ch.hasListeners(ViewEventType.CLICK)) {
                        return ch.handleTouch(ev);
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void layout(ScreenResolution res) {

    }

    /**
     * Drains the queue; ensureInit runs onInit at most once per component.
     */
    public void initAll(LinkedList<UiComponent> todo) {
        while (!todo.isEmpty()) {
            UiComponent ch = todo.remove();
            ch.ensureInit();
        }
    }
}
