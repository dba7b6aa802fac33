/*
 * Fetches the advertising ID info on the thread that runs it, logs it, and reports it to the
 * optional callback. fetchAdvertisingId starts a new thread for each request, so onSuccess and
 * onFailure are called on that worker thread and not on the caller's thread. Every failure branch
 * logs the exception and passes it to onFailure.
 */
package alnovio;

import android.content.Context;

import java.io.IOException;

class AdvertisingIdFetcher implements Runnable {
    private final Context context;
    private final AdvertiserIdCallback callback;

    AdvertisingIdFetcher(final Context context, final AdvertiserIdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdInfo id =  AdvertisingIdClient.getAdvertisingIdInfo(context);
            AppLog.warn(PlayGamesManager.TAG, "Got advertising info: id = ", id.getId(), ", limit tracking = ", id.isLimitAdTrackingEnabled());
            if (callback != null)
                callback.onSuccess(id);
        } catch (IllegalStateException e) {
            AppLog.logException(PlayGamesManager.TAG, e);
            if (callback != null)
                callback.onFailure(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            AppLog.logException(PlayGamesManager.TAG, e);
            if (callback != null)
                callback.onFailure(e);
        } catch (IOException e) {
            AppLog.logException(PlayGamesManager.TAG, e);
            if (callback != null)
                callback.onFailure(e);
        } catch (GooglePlayServicesRepairableException e) {
            AppLog.logException(PlayGamesManager.TAG, e);
            if (callback != null)
                callback.onFailure(e);
        } catch (Exception e) {
            AppLog.logException(PlayGamesManager.TAG, e);
            if (callback != null)
                callback.onFailure(e);
        }
    }
}
