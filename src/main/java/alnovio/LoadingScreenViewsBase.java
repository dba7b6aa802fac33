package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Views and drawables of a loading screen. The top image first shows topDrawable and takes
 * middleDrawable at the progress milestone; the bottom image shows bottomDrawable and fades to
 * extraDrawable there.
 */
public class LoadingScreenViewsBase {

	public ProgressBar progressBar;
	public ImageView topImageView;
	public ImageView bottomImageView;

	public BitmapDrawable topDrawable;
	public BitmapDrawable middleDrawable;
	public BitmapDrawable bottomDrawable;
	public BitmapDrawable extraDrawable;
}
