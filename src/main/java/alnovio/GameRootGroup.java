package alnovio;

/**
 * The slot game's root layer: the background and the reel grid, clipped to the background size,
 * which may be larger than the screen. The game adds the children and sizes and positions the
 * group itself, so the group leaves its children where they are placed.
 */
public class GameRootGroup extends ClippedGroup {

	public GameRootGroup(BaseSlotGame game, CachedStageView stageView) {
		super(stageView);
		setDispatcherName("rootGroup");
	}

	@Override
	protected void layoutChildren() {
	}

	@Override
	protected void layout(ScreenResolution resolution) {
	}
}
