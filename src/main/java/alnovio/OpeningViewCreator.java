/*
 * Builds the opening screen's view holder. It looks up the progress bar, two images and the title
 * in the activity's layout and attaches drawables made by the OpeningController helpers. It then
 * starts the image reveal and returns the filled holder.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telletia.infra.activities.OpeningGenActivity;

public class OpeningViewCreator extends OpeningController {

    public OpeningViewCreator(OpeningGenActivity activity) {
        super(activity);
    }

    @Override
    public LoadingScreenViews createViews() {

        OpeningViewHolder holder;
        // The holder is stored in the views field first, and every later step assigns through that
        // field.
        this.views = holder = new OpeningViewHolder(this);
        holder.progressBar = (ProgressBar)this.activity.findViewById(ViewIds.loadingProgress);
        // The bar's drawables are set straight after the lookup, so a layout without
        // loadingProgress fails here with a null reference.
        this.views.progressBar.setBackgroundDrawable(this.createBarBackground());
        this.views.progressBar.setProgressDrawable(this.createProgressDrawable());
        this.views.topImageView = (ImageView)this.activity.findViewById(ViewIds.loadingImagePrimary);
        this.views.bottomImageView = (ImageView)this.activity.findViewById(ViewIds.loadingImageSecondary);
        this.views.topDrawable = this.createTopDrawable();
        this.views.middleDrawable = this.createMiddleDrawable();
        this.views.bottomDrawable = this.createBottomDrawable();
        this.views.extraDrawable = this.createExtraDrawable();
        ((OpeningViewHolder)this.views).titleView = (TextView)this.activity.findViewById(ViewIds.loadingTitle);
        // Called last, after every view and drawable field has been assigned.
        this.scheduleImageReveal();

        return this.views;
    }
}
