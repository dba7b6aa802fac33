/*
 * Clipped group that keeps a game reference but whose layout and layoutChildren are empty, so it
 * adds no children.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

class EmptyOverlay extends ClippedGroup {
    final BaseSlotGame game;

    EmptyOverlay(BaseSlotGame game, StageView view) {
        super(view);
        this.game = game;
    }

    @Override
    protected void layout(ScreenResolution screen) {
    }

    @Override
    protected void layoutChildren() {

    }
}
