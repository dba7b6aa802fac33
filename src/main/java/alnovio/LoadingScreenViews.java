/*
 * Holder for the loading-screen views and drawables, tied to the controller that fills it.
 */
package alnovio;

public class LoadingScreenViews extends LoadingScreenViewsBase {

    final OpeningController owner;

    protected LoadingScreenViews( OpeningController owner ) {
        this.owner = owner;
    }
}
