/*
 * Turns a card about its vertical axis by splitting one 0..1 progress over two faces: the front
 * turns from 0 to 90 degrees, then the back is shown and turned from 270 towards 360.
 * getBaseProgress reads the current angle back into progress, and onFinished leaves exactly one
 * face showing, chosen by reverse, with both rotations cleared.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;

public class CardFlipAnimation extends BaseAnimation {
	private UiComponent frontFace;
	private UiComponent backFace;

	public CardFlipAnimation(StageView stageView, UiComponent frontFace, UiComponent backFace) {
		super(stageView, frontFace);
		this.frontFace = frontFace;
		this.backFace = backFace;
		// Pivots at half the scaled size, so each face turns about its own centre.
		frontFace.pivotX = frontFace.getScaledWidth()/2;
		frontFace.pivotY = frontFace.getScaledHeight()/2;
		backFace.pivotX = backFace.getScaledWidth()/2;
		backFace.pivotY = backFace.getScaledHeight()/2;
	}

	@Override
	protected float getBaseProgress() {
		//the front face rotates from 0 to +180
		if (frontFace.isVisible()) {
			return frontFace.rotationY/180;
		}
		//and the back face rotates from +180 to +360
		else {
			return (backFace.rotationY - 180)/180;
		}
	}

	@Override
	protected void applyProgress(float progress) {
		float angle = progress*180;
		// At 180 degrees or more nothing changes here; onFinished sets the final faces.
		if (angle >= 180) return;

		// Example: progress 0.75 gives 135 degrees, so the back shows at 315; getBaseProgress then
		// returns (315 - 180) / 180 = 0.75.
		if (angle > 90) {
			frontFace.setVisible(false);
			backFace.setVisible(true);
			backFace.rotationY = 180 + angle;
		} else {
			frontFace.setVisible(true);
			backFace.setVisible(false);
			frontFace.rotationY = angle;
		}
	}

	@Override
	protected void onFinished() {
		//after the animation ends, no component should be in the middle state
		frontFace.setVisible(reverse);
		backFace.setVisible(!reverse);
		backFace.rotationY = 0;
		frontFace.rotationY = 0;
	}
}
