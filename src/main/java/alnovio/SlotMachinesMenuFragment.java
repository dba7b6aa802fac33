/*
 * Base of the slot machine menus: it finds the pager, arrows, loading bar and page dots, pads the
 * root and builds the dot indicator. Between onResume and onPause it listens for focus and
 * finished-visibility events from the activity, and for download results from a BlockManager made
 * on first use. onEvent routes each event to an empty hook that subclasses override. It also keeps
 * a set of owners per URL, so a shared image is released from the manager only when its last owner
 * unregisters.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.slotmachines.activities.SlotMachinesMenuActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Base fragment of the slot machines menu.
 */
public class SlotMachinesMenuFragment extends BaseFragment implements FragmentEventListener {
    /**
     * Log TAG.
     */
    public static final String TAG = SlotMachinesMenuFragment.class.getSimpleName();
    protected ViewPager pager;
    protected ImageView leftArrow, rightArrow;
    protected ProgressBar loadingBar;
    protected RelativeLayout root;
    protected BitmapDrawable inactiveDot;
    protected BitmapDrawable activeDot;
    /**
     * The page indicator.
     */
    protected LinearLayout dotsLayout;
    /**
     * Created by the first addResourceListener call; null until then, so getResourceManager can
     * return null.
     */
    protected BlockManager resourceManager;
    /**
     * Bundles made by addResource, keyed by URL; adding the same URL again replaces the earlier
     * bundle.
     */
    protected HashMap<String, HttpBundle> resources;
    /**
     * For each URL, the owners using it; the values are unused markers and only the keys count.
     */
    protected Hashtable<String, Hashtable<String, Object>> resourceUsers;

    @Override
    protected EventFlags getEvents() {
        EventFlags eEvents = new EventFlags();
        eEvents.registerEvents = true;
        eEvents.registerBackKey = true;
        return eEvents;
    }

    @Override
    protected void onViewReady(final View view, final Bundle savedInstance) {
        int padding;

        root = (RelativeLayout) view.findViewById(ViewIds.ay);
        // Five percent of the renderer width on each side: a 1080-wide renderer gives 54 pixels
        // left and right.
        padding = (int) (SlotMachinesApplication.getSlotsInstance().getRenderer().getWidth() * 0.05);
        root.setPadding(padding, 0, padding, 0);
        dotsLayout = (LinearLayout) view.findViewById(ViewIds.af);
        loadingBar = (ProgressBar) view.findViewById(ViewIds.az);
        loadingBar.setVisibility(View.VISIBLE);
        pager = (ViewPager) view.findViewById(ViewIds.aL);
        leftArrow = (ImageView) view.findViewById(ViewIds.by);
        rightArrow = (ImageView) view.findViewById(ViewIds.bz);
        // size the page indicator and load its dot images
        initPageIndicator();

        ((SlotMachinesMenuActivity) getBaseActivity()).logFragmentStack();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.B, container, false);
    }

    @Override
    protected void onEvent3(Event e) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // register for the activity events
        getBaseActivity().addListener(FocusChangeType.FOCUS_CHANGED, this);
        // Both activity listeners added here are removed in onPause, so registrations do not pile
        // up across resumes.
        getBaseActivity().addListener(TournamentFinishedVisibility.HIDE_FINISHED, this);

        // attach resource listeners to the fragment
        addResourceListener(this);

        // make visible the root layout and page indicator
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
        if (dotsLayout != null) {
            dotsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        getBaseActivity().removeListener(FocusChangeType.FOCUS_CHANGED, this);
        getBaseActivity().removeListener(TournamentFinishedVisibility.HIDE_FINISHED, this);
        removeResourceListener(this);
    }

    /**
     * Adjusts the dots layout height and loads the dot images.
     */
    protected void initPageIndicator() {
        int pagerHeight = SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotsLayout.getLayoutParams();
        // Seven percent of the renderer height: a height of 1080 gives 75 pixels; this must run
        // before refreshPageIndicator, which reads inactiveDot.
        params.height = (int) (pagerHeight * 0.07);
        inactiveDot = new BitmapDrawable(getResources(),
                SlotMachinesApplication.getSlotsInstance().getRenderer().loadBitmap(310, false));
        activeDot = new BitmapDrawable(getResources(),
                SlotMachinesApplication.getSlotsInstance().getRenderer().loadBitmap(334, false));
    }

    /**
     * Rebuilds the dots layout with one dot per page, marking the current page.
     */
    protected void refreshPageIndicator() {
        // Each dot is a square three percent of the renderer height, 32 pixels for a height of
        // 1080, with side margins of a quarter of the inactive dot bitmap's height.
        int height = (int) (SlotMachinesApplication.getSlotsInstance().getRenderer().getHeight() * 0.03);
        ImageView iv;

        dotsLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
        params.setMargins(inactiveDot.getBitmap().getHeight() / 4, 0, inactiveDot.getBitmap().getHeight() / 4, 0);
        // Needs the pager's adapter set; the dot at pager.getCurrentItem() gets the active image
        // and all others the inactive one.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            iv = new ImageView(getActivity());
            if (i == pager.getCurrentItem()) {
                iv.setBackgroundDrawable(activeDot);
            } else {
                iv.setBackgroundDrawable(inactiveDot);
            }
            dotsLayout.addView(iv, params);
        }

    }

    /**
     * Ignores null URLs; otherwise it stores a bundle that saves to the database, loads through
     * BitmapLoader2 and has createNewInstance turned off.
     */
    protected void addResource(final String url) {
        HttpBundle res;

        if (url != null) {
            if (resources == null) {
                resources = new HashMap<String, HttpBundle>();
            }
            res = new HttpBundle(url, null, SaveMode.SAVE_TO_DB, BitmapLoader2.class);
            res.createNewInstance = false;
            resources.put(res.url, res);
        }
    }

    /**
     * Adds the owner to the URL's owner table, creating the table on first use. An owner already
     * present is not added again, so it counts once however often it registers. Null URLs are
     * ignored.
     */
    public void registerResource(final String url, final String owner) {
        Object dummy;
        Hashtable<String, Object> users;

        if (url != null) {
            users = resourceUsers.get(url);
            if (users != null) {
                dummy = users.get(owner);
                if (dummy == null) {
                    users.put(owner, 1);
                }
            } else {
                users = new Hashtable<String, Object>();
                users.put(owner, 1);
                resourceUsers.put(url, users);
            }
            AppLog.warn(TAG, owner, "register to resource", url, "used =", users.size());
        }

    }

    /**
     * Removes the owner, and when no owner is left, releases the manager's bundle for the URL and
     * removes it from the manager. With owners "3" and "5", unregistering "3" keeps the image, and
     * unregistering "5" then releases it. The emptied table stays in resourceUsers and is reused
     * on the next register.
     */
    public void unregisterResource(final String url, final String owner) {
        Hashtable<String, Object> users;
        Object dummy;
        HttpBundle res;

        if (url != null) {
            AppLog.warn(TAG, "### unregister from resource", url);
            users = resourceUsers.get(url);
            if (users != null) {
                dummy = users.get(owner);
                if (dummy != null) {
                    users.remove(owner);
                }
                AppLog.warn(TAG, owner, "unregister from resource", url, "used =", users.size());
                if (users.size() == 0) {
                    res = getResourceManager().getResource(url);

                    if (res != null) {
                        AppLog.warn(TAG, "dispose resource", url);
                        res.release();
                        getResourceManager().removeResource(url);
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Hides and empties the indicator and recycles both dot bitmaps, nulling the drawables;
        // refreshPageIndicator must not run after this.
        super.dispose();

        if (root != null) {
            root.setVisibility(View.INVISIBLE);
        }
        if (dotsLayout != null) {
            dotsLayout.setVisibility(View.INVISIBLE);
            dotsLayout.removeAllViews();
        }
        if (inactiveDot != null && inactiveDot.getBitmap() != null) {
            inactiveDot.getBitmap().recycle();
            inactiveDot = null;
        }
        if (activeDot != null && activeDot.getBitmap() != null) {
            activeDot.getBitmap().recycle();
            activeDot = null;
        }
    }

    @Override
    public void onEvent(final Event e) {
        // Each handled macro type is cast to the event class its hook takes; unlisted types are
        // ignored.
        switch (e.getMacroType2()) {
            case 8:
                onResourceReady((DownloadEvent) e);
                break;
            case 100:
                onSpinResult((FocusChangedEvent) e);
                break;
            case 102:
                onBonusResult((TournamentFinishedVisibilityEvent) e);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the manager on first use, then subscribes the listener to both completion outcomes,
     * success and failure.
     */
    public void addResourceListener(final FragmentEventListener listener) {
        if (resourceManager == null) {
            resourceManager = new BlockManager();
            resourceManager.setDispatcherName("Resources block");
        }
        resourceManager.addListener(DownloadEventType.COMPLETE, listener);
        resourceManager.addListener(DownloadEventType.COMPLETE_WITH_FAILURE, listener);
    }

    /**
     * Does nothing before a manager exists.
     */
    public void removeResourceListener(final FragmentEventListener listener) {
        if (resourceManager != null) {
            resourceManager.removeListener(DownloadEventType.COMPLETE, listener);
            resourceManager.removeListener(DownloadEventType.COMPLETE_WITH_FAILURE, listener);
        }
    }

    /**
     * Empty hooks; subclasses override them to react to downloads, focus changes and
     * finished-visibility events.
     */
    protected void onResourceReady(final DownloadEvent e) {
        // do nothing here
    }

    protected void onSpinResult(final FocusChangedEvent e) {
        // do nothing here
    }

    protected void onBonusResult(final TournamentFinishedVisibilityEvent e) {
        // do nothing here
    }

    @Override
    protected FragmentSkin createSkin() {
        return null;
    }

    public ImageView getLeftArrow() {
        return leftArrow;
    }

    public ImageView getRightArrow() {
        return rightArrow;
    }

    public ViewPager getPager() {
        return pager;
    }

    public BlockManager getResourceManager() {
        return resourceManager;
    }
}
