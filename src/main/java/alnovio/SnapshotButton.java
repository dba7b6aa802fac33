/*
 * A button that moves between x 0 and minus its width at the reel area's height, and that asks the
 * activity to submit input once a click-triggered hide finishes. show and hide set up one shared
 * tween with opposite start and end positions. The clicked and shown flags decide what the tween's
 * FINISHED event does, and the button starts invisible.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SnapshotButton extends ButtonStateUpdater implements Dismissible, SocialEventListener {

	boolean shown;
	boolean clicked;
	private final String buttonId = "Snapshot Button ID";
	private final String moveAnimationName = "Snapshot Button Move Animation";
	private final int showDuration = 700;
	private final int hideDuration = 500;
	BaseSlotGame screen;
	private TweenAnimation moveAnimation;

	public SnapshotButton(StageView stageView, BaseSlotGame screen) {
		super(stageView);
		this.screen = screen;
		setName(buttonId);
		ResourceManager resources = SlotMachinesApplication.getSlotsInstance().getRenderer();
		BitmapActor bmp = new BitmapActor(stageView);
		bmp.setBitmap(resources.loadBitmap(262, false), true, "");
		BitmapActor bmp2 = new BitmapActor(stageView);
		bmp2.setBitmap(resources.loadBitmap(263, false), true, "");
		setImages(bmp, bmp2, null);
		addEventListener(ViewEventType.CLICK, this);
		moveAnimation = new TweenAnimation(stageView, this);
		moveAnimation.setName(moveAnimationName);
		moveAnimation.addEventListener(ViewEventType.FINISHED, this);
		setVisible(false);
	}
	
	@Override
	public void onEvent(Event event) {
		switch (event.getMacroType2()) {
			// Both the button's clicks and the tween's FINISHED events arrive under macro type 5.
			case 5:
				handleAnimationEvent((ViewEvent)event);
				break;
			default:
				break;
		}
	}

	private void handleAnimationEvent(ViewEvent viewEvent) {
		switch (viewEvent.getType11()) {
			case CLICK:
				clicked = true;
				hide();
				break;
			case FINISHED:
				if (viewEvent.getTarget().getKey().equals(moveAnimationName)) {
					// After a hide finishes the button is made invisible; after a show it stays
					// visible.
					if (!shown) {
						setVisible(false);
					}
					// The flag is set only by a click and cleared by show, so input is submitted
					// once per click-triggered hide.
					if (clicked) {
						screen.getSlotActivity().submitInput();
					}
				}
				break;
		}
	}

	public boolean show() {
		// Returns false without restarting the tween when already shown; hide does the same when
		// already hidden.
		if (shown)
			return false;
		
		clicked = false;
		shown = true;
			
		moveAnimation.setDuration(showDuration);
		moveAnimation.setEndPosition(0 - getScaledWidth(), screen.reelController.getScaledHeight(), HAlign.LEFT, VAlign.TOP);
		moveAnimation.setStartPosition(0, screen.reelController.getScaledHeight(), HAlign.LEFT, VAlign.TOP);

		moveAnimation.scale = 2;

		moveAnimation.resetToStart();
		setVisible(true);
		moveAnimation.start();
		
		return true;
	}

	@Override
	public boolean hide() {
		if (!shown)
			return false;
		
		shown = false;
			
		moveAnimation.setDuration(hideDuration);
		moveAnimation.setEndPosition(0, screen.reelController.getScaledHeight(), HAlign.LEFT, VAlign.TOP);
		moveAnimation.setStartPosition(0 - getScaledWidth(), screen.reelController.getScaledHeight(), HAlign.LEFT, VAlign.TOP);

		moveAnimation.scale = 2;

		moveAnimation.resetToStart();
		moveAnimation.start();
		
		return true;
	}

}
