/*
 * Runnable posted by OpeningController that puts the prepared top drawable into the top image view
 * and the bottom drawable into its view only when one exists.
 */
package alnovio;

class LoadingImageTask implements Runnable {

    final OpeningController owner;

    LoadingImageTask( OpeningController owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.views.topImageView.setImageDrawable(owner.views.topDrawable);
        // A null bottom drawable leaves whatever the bottom view already shows.
        if (owner.views.bottomDrawable != null) {
            owner.views.bottomImageView.setImageDrawable(owner.views.bottomDrawable);
        }
    }
}
