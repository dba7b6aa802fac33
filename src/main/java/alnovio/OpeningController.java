/*
 * Builds and tears down the loading screen of an OpeningGenActivity. showContentView sets the
 * layout and must run before createViews, which looks up its views by id and fails on null results
 * otherwise. createViews styles the progress bar, loads drawables into a LoadingScreenViews holder
 * and posts a delayed task that shows them. layoutProgressBar and close3 both read that holder, so
 * createViews has to run first. Subclasses can override the protected create methods to change the
 * images.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.application.BaseApplication;

public class OpeningController implements Releasable {


    protected OpeningGenActivity activity;
    protected LoadingScreenViews views;
    protected String loadingBarKey = "loading_bar";


    public OpeningController(OpeningGenActivity activity) {
        this.activity = activity;
    }

    /**
     * The field is assigned before anything is posted, because LoadingImageTask reads owner.views
     * when it runs.
     */
    public LoadingScreenViews createViews() {
        views = new LoadingScreenViews(this);

        views.progressBar = (ProgressBar) activity.findViewById(ViewIds.loadingProgressBar);
        // A horizontal ClipDrawable anchored left draws only part of its image, so the bar fills
        // from the left as the progress rises.
        views.progressBar.setBackgroundDrawable(createBarBackground());
        views.progressBar.setProgressDrawable(createProgressDrawable());
        views.topImageView = (ImageView) activity.findViewById(ViewIds.loadingTopImage);
        views.bottomImageView = (ImageView) activity.findViewById(ViewIds.loadingBottomImage);

        views.topDrawable = createTopDrawable();
        views.middleDrawable = createMiddleDrawable();
        views.bottomDrawable = createBottomDrawable();
        views.extraDrawable = createExtraDrawable();

        // The images reach their views about 30 ms later, not within this call.
        scheduleImageReveal();

        return views;
    }

    /**
     * LoadingImageTask sets this drawable without a null check, unlike the bottom one.
     */
    protected BitmapDrawable createTopDrawable() {
        return BaseApplication.getInstance().getRenderer().loadDrawable(42, false);
    }

    protected BitmapDrawable createMiddleDrawable() {
        return null;
    }

    protected BitmapDrawable createBottomDrawable() {
        return BaseApplication.getInstance().getRenderer().loadDrawable(43, false);
    }

    protected BitmapDrawable createExtraDrawable() {
        return null;
    }

    protected Drawable createProgressDrawable() {
        return new ClipDrawable(activity.getResources().getDrawable(DrawableIds.loadingBarProgress), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    protected Drawable createBarBackground() {
        return activity.getResources().getDrawable(DrawableIds.loadingBarBackground);
    }

    public void showContentView() {
        activity.setContentView(LayoutIds.openingLayout);
    }


    /**
     * Posting through the image view runs the task on that view's UI thread.
     */
    protected void scheduleImageReveal() {
        views.topImageView.postDelayed(new LoadingImageTask(this), 30);
    }


    public void layoutProgressBar() {
        // This value is the bar's width: 90% of the renderer width, e.g. 1080 gives 972.
        int horizontalPadding = (int) (BaseApplication.getInstance().getRenderer().getWidth() * 0.9);

        Drawable backgroundDrawable = createBarBackground();
        int height;
        // Keep the background's aspect ratio when it has a size, otherwise use a fraction of the screen height
        if (backgroundDrawable.getIntrinsicWidth() > 0 && backgroundDrawable.getIntrinsicHeight() > 0) {
            height = BitmapUtils.computeScaledDimension(false, backgroundDrawable.getIntrinsicWidth(), backgroundDrawable.getIntrinsicHeight(), horizontalPadding);
        } else {
            // Drawables with no size report a non-positive intrinsic width or height; e.g. a
            // height of 1920 gives (int) 57.6 = 57.
            height = (int) (BaseApplication.getInstance().getRenderer().getHeight() * 0.03);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(horizontalPadding, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Five percent of the renderer height, e.g. 1920 gives 96.
        params.bottomMargin = (int) (BaseApplication.getInstance().getRenderer().getHeight() * 0.05);

        views.progressBar.setLayoutParams(params);
    }

    /**
     * Reads views, so createViews must have run; a null middle or extra drawable is skipped.
     */
    @Override
    public void close3() {
        recycleBitmap(views.topDrawable);
        recycleBitmap(views.middleDrawable);
        recycleBitmap(views.bottomDrawable);
        recycleBitmap(views.extraDrawable);

        views.topImageView.setImageDrawable(null);
        views.bottomImageView.setImageDrawable(null);
    }

    /**
     * Ignores a null drawable and a drawable that holds no bitmap.
     */
    private void recycleBitmap(BitmapDrawable bmp) {
        if (bmp != null) {
            Bitmap b = bmp.getBitmap();
            if (b != null) {
                b.recycle();
            }
        }
    }
}
