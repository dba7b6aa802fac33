/*
 * Captures the game's stage view into a bitmap and hands it, with the game's share message, to the
 * brag call of the manager from ThirdPartyLoginController. It then shows a toast at once. The
 * bitmap stays in the package-visible snapshot field, which SnapshotCallback recycles and clears
 * after publishing ends. SnapshotToastRunnable reuses showToast to report the publish result.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.activities.GameActivity;

/**
 * Used to take screen snapshots for all games.
 */
public class SnapshotTaker {

	GameActivity activity = null;

	Bitmap snapshot = null;

	public SnapshotTaker(GameActivity gameActivity) {
		this.activity = gameActivity;
	}
	
	private Bitmap captureView(View srcView, Bitmap.Config bmpConfig) {
		Bitmap bmp = null;
		// Capture is skipped, returning null, when the view is missing, has zero width or height,
		// or the activity reports low memory.
		if (null != srcView && srcView.getWidth() > 0 && srcView.getHeight() > 0 && !activity.isLowMemory()) {
			// A null config falls back to ARGB_8888; takeSnapshot passes RGB_565.
			if (null == bmpConfig) {
				bmpConfig = Bitmap.Config.ARGB_8888;
			}
			try {
				bmp = Bitmap.createBitmap(srcView.getWidth(), srcView.getHeight(), bmpConfig);
			} catch (OutOfMemoryError e) {
				AppLog.log(this, "loadBitmapFromView(): First catch: bmpConfig = " + bmpConfig);
				// Only an ARGB_8888 failure retries at RGB_565, which uses half the bytes per
				// pixel. An RGB_565 failure, as with takeSnapshot's config, returns the still-null
				// bitmap at once.
				if (bmpConfig == Bitmap.Config.ARGB_8888) {
					bmpConfig = Bitmap.Config.RGB_565;
					try {
						// the fallback bitmap is returned without drawing the view into it
						return Bitmap.createBitmap(srcView.getWidth(), srcView.getHeight(), bmpConfig);
					} catch (OutOfMemoryError e1) {
						AppLog.log(this, "loadBitmapFromView(): Second catch: bmpConfig = " + bmpConfig + " returning NULL");
						return bmp;
					}
				} else {
					return bmp;
				}
			}
			Canvas canvasToDraw = new Canvas(bmp);
			srcView.draw(canvasToDraw);
		}

		return bmp;
	}
	

	
	/**
	 * Captures the current game view, publishes it through the Facebook manager and shows a toast.
	 * 
	 * @note The image is kept in the snapshot field until the publish callback recycles it
	 */
	public void takeSnapshot() {
		// The snapshot can be null here, when capture was skipped or ran out of memory, and it is
		// still passed to the brag call.
		snapshot = captureView(activity.getGameView().getStageView(), Bitmap.Config.RGB_565);
		
		String contentPath = activity.getGameView().getShareMessage();
		ThirdPartyLoginController.getFacebookManager(activity).bragBitmap(contentPath, snapshot, new SnapshotCallback(this));
		// This toast is shown as soon as the brag call returns; the success or failure toast is
		// posted separately by SnapshotCallback.
		showToast(BaseApplication.getInstance().getConfig().getString("SNAPSHOT_TOAST"), false);
	}

	void showToast(String message, boolean longToast) {
		Context ctx = BaseApplication.getInstance().getApplicationContext();
		Toast toast = new Toast(ctx);
		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Text size is 5% of the renderer height, box width is 75% of its width, and padding is
		// half the text size; for example, height 720 gives 36 px text and 18 px padding.
		int textSize = (int) (BaseApplication.getInstance().getRenderer().getHeight() * .05f);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setTextColor(0xffffffff);
		tv.setWidth((int) (BaseApplication.getInstance().getRenderer().getWidth() * .75f));
		tv.setPadding(textSize / 2, textSize / 2, textSize / 2, textSize / 2);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.round_rect_black_alpha_25_br_30);
		toast.setView(tv);
		toast.setDuration(longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		tv.setText(message);
		toast.show();
	}

}
