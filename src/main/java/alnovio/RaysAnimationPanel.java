/*
 * Shows two ray images. rayLeft is scaled to 45% of the renderer height. rayRight is twice that
 * scale, pivots about its center and is driven by two tweens: a one-second tween from 0 to 1 and a
 * rotation. update(time) shows the right ray from alpha 0, starts both tweens and runs the
 * rotation for time ms, with startZ derived from time and endZ 0. reset hides the panel and closes
 * both rays; it runs at construction and in close3.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class RaysAnimationPanel extends UiGroup implements FragmentEventListener{
	public BitmapActor rayLeft;
	public BitmapActor rayRight;
	private TweenAnimation raysRotation;
	private TweenAnimation raysFadeIn;

	public RaysAnimationPanel(StageView stageView) {
		super(stageView);

		rayLeft = new BitmapActor(stageView);
		rayLeft.enabled = false;
		rayLeft.setResource(R.drawable10.pick_game_bonus_ray_left, false);

		rayRight = new BitmapActor(stageView);
		rayRight.setResource(R.drawable10.pick_game_bonus_ray_right, false);
		rayRight.enabled = false;


		raysRotation = new TweenAnimation(stageView, rayRight);
		raysRotation.setDispatcherName("Rays Animations");
		// The rotation always ends at 0; update sets where it starts.
		raysRotation.endZ = 0;

		raysFadeIn = new TweenAnimation(stageView, rayRight);
		raysFadeIn.setDispatcherName("Rays Fade In Animation");

		raysFadeIn.startSize = 0.0f;
		raysFadeIn.endSize = 1.0f;
		raysFadeIn.setDuration(1000);
		raysFadeIn.addEventListener(ViewEventType.FINISHED, this);

		// Sized to the left ray before layout applies any scale.
		setSize(rayLeft.getScaledWidth(), rayLeft.getScaledHeight());
		// Ends construction hidden at alpha 0, which also calls close3 on both rays.
		reset();
	}

	@Override
	public void onEvent(Event event) {

		// events of type 5 are view events
		if (event.getMacroType2() == 5) {
			ViewEvent ve = (ViewEvent) event;
			this.handleEvent(ve);
		}
	}

	private void handleEvent(ViewEvent ve) {
		// Events with no target or key are ignored before the switch.
		if (ve == null || ve.getTarget() == null || ve.getTarget().getKey() == null) {
			return;
		}
		switch (ve.getType11()) {
		case FINISHED:
			String key = ve.getTarget().getKey();
			if (key.equals("Rays Fade In Animation")) {
				// The fade tween is stopped as soon as it reports finishing.
				raysFadeIn.stop();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void layoutChildren() {
		this.addChild(rayRight);
		this.addChild(rayLeft);

	}

	@Override
	protected void layout(ScreenResolution resolution) {
		// Scales go back to 1 before measuring, so repeated layouts do not compound the scale.
		rayLeft.scaleY = 1;
		rayLeft.scaleX = 1;
		rayRight.scaleY = 1;
		rayRight.scaleX = 1;
		// E.g. renderer height 1080 and a left ray 400 high give a scale of 1080 * 0.45 / 400 =
		// 1.215; the right ray then gets 2.43.
		float scale = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight()
				* 0.45f / rayLeft.getScaledHeight();
		rayLeft.scaleY = scale;
		rayLeft.scaleX = scale;

		scale *= 2;
		this.scalePivotX = this.getScaledWidth() / 2;
		this.scalePivotY = this.getScaledHeight() / 2;

		// The pivot is set at the right ray's center, so it rotates about its middle.
		rayRight.pivotX = rayRight.getScaledWidth() / 2;
		rayRight.pivotY = rayRight.getScaledHeight() / 2;
		rayRight.scaleY = scale;
		rayRight.scaleX = scale;

		rayLeft.setAlignment(0, 0, HAlign.CENTER, VAlign.CENTER);
		// The right ray is offset by -5% of the left ray's scaled height from center.
		rayRight.setAlignment(0, -rayLeft.getScaledHeight() * 0.05f, HAlign.CENTER, VAlign.CENTER);
		// The right ray stays hidden until update shows it.
		rayRight.setVisible(false);
	}

	public void update(long time) {
		// Alpha starts at 0 so the fade-in starts from transparent.
		rayRight.setAlpha(0);
		rayRight.setVisible(true);
		raysFadeIn.start();

		// 360 per 3000 ms, e.g. time 6000 gives startZ 720 over a 6000 ms run.
		raysRotation.startZ = (time / 3000.0f) * 360;
		// The rotation runs as long as the given time.
		raysRotation.setDuration(time);
		raysRotation.start();
	}
	public void stopAnimation(){
		rayRight.setVisible(false);
		raysFadeIn.stop();
		raysRotation.stop();
		rayRight.setAlpha(0);
	}
	public void setRayImage(int imageId) {
		// Only the left image is chosen by the caller; the right ray always goes back to its
		// default drawable. The panel is then shown at full alpha, undoing reset.
		rayLeft.setResource(imageId, false);
		rayRight.setResource(R.drawable10.pick_game_bonus_ray_right, false);
		setAlpha(1);
		setVisible(true);
	}

	@Override
	public void close3(){
		// Reset runs before the superclass close.
		reset();
		super.close3();
	}
	
	public void reset() {
		setAlpha(0);
		setVisible(false);
		if(rayLeft!=null){
			rayLeft.close3();
		}
		if(rayRight!=null){
			rayRight.close3();
		}
	}
}
