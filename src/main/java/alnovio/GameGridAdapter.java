/*
 * Backs one page of the slot grid, showing up to eight slots starting at index page times eight in
 * the shared load queue. getView does not recycle convertView: it looks up a holder by slotId, so
 * every position must map to a slot that has a holder. Icons and badges come from the fragment's
 * image lookup. updateItem and launchItem start a ProgressRunnable on the shared handler to
 * animate a slot's download bar. close3 cancels those callbacks and recycles the cached bitmaps.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telletia.infra.application.BaseApplication;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import java.util.Hashtable;
import java.util.Set;

/**
 * Adapter for one page of the slot grid. It keeps one pre-inflated GameGridItemHolder per slot on the
 * page, keyed by slotId, and caches drawables and badge bitmaps by URL so each image is wrapped
 * only once.
 */
public class GameGridAdapter extends BaseAdapter implements Releasable {

    SlotSelectionFragment parentFragment;
    /**
     * Shared queue of SlotInfo; its indices are global, so this page reads from firstIndex onward.
     */
    private SlotWorldLoadQueue items;
    private Hashtable<String, GameGridItemHolder> holders;
    /**
     * Runs and cancels ProgressRunnable steps; close3 sets it to null after removing its
     * callbacks.
     */
    Handler handler;
    /**
     * Global index of this page's first slot, page * 8; getCount and wrapIndex both offset from
     * it.
     */
    protected int firstIndex;
    /**
     * Drawables keyed by icon URL, plus one shared stub drawable under stubImageKey for slots
     * whose icon has no real bitmap yet.
     */
    private Hashtable<String, StateBitmapDrawable> drawables;
    /**
     * Badge bitmaps keyed by modeIconUrl, filled by bindItem once a real bitmap arrives.
     */
    private Hashtable<String, Bitmap> bitmaps;
    /**
     * Fallback icon that getView uses when the lookup returns a null or placeholder bitmap;
     * recycled in close3.
     */
    private Bitmap stubBitmap;
    private final String stubImageKey = "stubImage";
    /**
     * Page number read from the slot adapter at construction; it selects which eight-slot range
     * this adapter covers.
     */
    public int page;


    public GameGridAdapter(SlotSelectionFragment fragment, SlotWorldLoadQueue items) {
        parentFragment = fragment;
        this.items = items;
        stubBitmap = SlotMachinesApplication.getSlotsInstance().getRenderer().loadBitmap(316, false);
        handler = new Handler();
        // The page must be read before createHolders runs, because that method computes its slot
        // range from it.
        page = parentFragment.getSlotAdapter().getCurrentPage();
        holders = new Hashtable<String, GameGridItemHolder>();
        drawables = new Hashtable<String, StateBitmapDrawable>();
        bitmaps = new Hashtable<String, Bitmap>();
        createHolders();
        // For example, page 2 gives firstIndex 16, so position 0 of this adapter is the
        // seventeenth slot in the queue.
        firstIndex = page * 8;
    }

    /**
     * @param id the id is used as key in the holders map
     */
    GameGridItemHolder getHolder(String id) {
        return holders.get(id);
    }

    /**
     * Rebuilds the holder map with one freshly inflated holder per slotId in this page's range; a
     * slotId that appears twice keeps only the last holder.
     */
    protected void createHolders() {
        int start, end;
        GameGridItemHolder holder;
        SlotInfo item;

        start = page * 8;
        // Every page except the one equal to pageCount takes exactly eight slots, and that one
        // runs to the end of the queue; with 20 slots, page 1 covers indices 8 to 15.
        end = (page == parentFragment.getSlotAdapter().pageCount) ? items.size() :
                start + 8;

        if (holders.size() > 0) {
            holders.clear();
        }

        for (int i=start;i<end;i++) {
            item = getItemAt(i);
            holder = inflateHolder();
            holders.put(item.slotId, holder);
        }
    }

    /**
     * Inflates one item layout with no parent, stores its four views in a new holder and sizes it
     * from the slot adapter's metrics; the container becomes a square, itemHeight on each side.
     */
    private GameGridItemHolder inflateHolder() {
        GameGridItemHolder holder = new GameGridItemHolder(this);
        View itemLayout =LayoutInflater.from(parentFragment.getActivity()).inflate(LayoutIds.H, null);
        holder.container = (RelativeLayout) itemLayout.findViewById(ViewIds.aC);
        holder.image = (ImageView) itemLayout.findViewById(ViewIds.aB);
        holder.badge = (ImageView) itemLayout.findViewById(ViewIds.ak);
        holder.progressBar = (ProgressBar) itemLayout.findViewById(ViewIds.ax);

        int itemSize = parentFragment.getSlotAdapter().itemHeight;
        holder.container.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        holder.image.setPadding(1, 1, parentFragment.getSlotAdapter().columnCount, 1);

        // sets progress bar size accordingly to image
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)holder.progressBar.getLayoutParams();
        // The bar's existing params are edited in place, so these margins and this height take
        // effect when the view is first laid out.
        progressParams.bottomMargin = parentFragment.getSlotAdapter().bottomMargin;
        progressParams.leftMargin = parentFragment.getSlotAdapter().sideMargin;
        progressParams.rightMargin = parentFragment.getSlotAdapter().sideMargin;
        progressParams.height = parentFragment.getSlotAdapter().rowCount;
        return holder;
    }

    @Override
    public int getCount() {
        // Returns eight, or fewer on a partial page: with 20 slots and firstIndex 16 it returns 4.
        return (items.size() - firstIndex < 8) ?
                items.size() - firstIndex : 8;
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself; getView finds the actual slot through wrapIndex.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * @param id the id is used as key in the holders map
     */
    public void addHolder(String id) {
        GameGridItemHolder holder;
        // Inflates only when the id has no holder yet, so repeated calls keep the existing views.
        if (!holders.containsKey(id)) {
            holder = inflateHolder();
            holders.put(id, holder);
        }
    }

    /**
     * Rebinds every holder on the page. The first time a real icon bitmap is found, it builds and
     * caches a drawable. It then sets the cached drawable, or null when nothing is cached, which
     * clears the image. Finally it redraws the badge and posts an adapter refresh 200 ms later for
     * each holder.
     */
    public void refreshImages() {
        Set<String> keys = holders.keySet();
        GameGridItemHolder holder;
        int index;
        Bitmap b;
        SlotInfo slot;
        StateBitmapDrawable d;

        for(String key:keys) {
            holder = holders.get(key);
            // Holder keys are slotIds; the fragment's slot position map turns each one into a
            // queue index.
            index = getIndex(key);
            slot = getItemAt(index);

            HttpBundle bundle = parentFragment.findSlotImage(slot.iconUrl);
            b = (bundle != null) ? (Bitmap)bundle.out.data : null;
            if (b != null && b != BitmapLoader2.placeholder && !drawables.containsKey(slot.iconUrl)) {
                // if there is no cached drawable, but a bitmap
                // exists then create a new Drawable
                d = new StateBitmapDrawable(DrawableState.PRESSED, b, null);
                drawables.put(slot.iconUrl, d);
            }

            d = drawables.get(slot.iconUrl);
            holder.image.setImageDrawable(d);
            bindItem(holder, slot);
            BaseApplication.getInstance().postDelayed(new AdapterRefreshRunnable(this), 200);
        }
    }

    /**
     * Ignores convertView and returns the pre-built container of the slot at position plus
     * firstIndex, wrapped, so the grid always shows the same view object for a given slot.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewGroup container;
        GameGridItemHolder holder;
        SlotInfo slot;
        Bitmap b;
        StateBitmapDrawable d;

        slot = getItemAt(wrapIndex(position));
        holder = holders.get(slot.slotId);

        // queries holder for container of all objects
        container = holder.container;

        // When the lookup finds no bundle, the image view keeps its current drawable and only the
        // badge is rebound.
        HttpBundle bundle = parentFragment.findSlotImage(slot.iconUrl);
        if (bundle != null) {
            b = (Bitmap)bundle.out.data;
            // Null or placeholder bitmaps fall back to the stub, so the branches below see either
            // a real icon or stubBitmap.
            if (b == null || b == BitmapLoader2.placeholder) {
                b = stubBitmap;
            }
            d = drawables.get(slot.iconUrl);
            if (d == null) {
                if(b != stubBitmap && b != BitmapLoader2.placeholder) {
                    // Icons whose URL contains "comingsoon" pass b as the third constructor
                    // argument as well; other icons pass null there.
                    if(slot.iconUrl.contains("comingsoon")) {
                        d = drawables.get(slot.iconUrl);
                        if(d == null){
                            d = new StateBitmapDrawable(DrawableState.PRESSED, b, b);
                        }
                    }
                    else{
                        d = new StateBitmapDrawable(DrawableState.PRESSED, b, null);
                    }
                    // Cached by URL, so later calls for this slot skip this branch and reuse the
                    // same drawable.
                    drawables.put(slot.iconUrl, d);

                }
                else {
                    // All slots without a real icon share one stub drawable, which is created on
                    // first use.
                    d = drawables.get(stubImageKey);
                    if (d == null) {
                        d = new StateBitmapDrawable(DrawableState.PRESSED, b, b);
                        drawables.put(stubImageKey, d);
                    }
                }
            }
            holder.image.setImageDrawable(d);
        }

        bindItem(holder, slot);

        return container;
    }

    /**
     * Hides the badge first. It shows the badge again only when the slot has a mode icon URL, the
     * lookup has a bundle for it, and a real bitmap is cached or has just arrived. This clears any
     * badge left on the same holder from an earlier bind.
     */
    private void bindItem(final GameGridItemHolder holder, SlotInfo slot) {
        Bitmap b;
        HttpBundle bundle;
        holder.badge.setVisibility(View.INVISIBLE);
        b = null;
        if (slot.modeIconUrl != null) {
            bundle =parentFragment.findSlotImage(slot.modeIconUrl);
            if (bundle != null) {
                b = bitmaps.get(slot.modeIconUrl);
                if (b == null) {
                    b = (Bitmap)bundle.out.data;
                    if (b != null && b != BitmapLoader2.placeholder) {
                        if (!bitmaps.containsKey(slot.modeIconUrl)) {
                            bitmaps.put(slot.modeIconUrl, b);
                        }
                    }
                }
                if (b != null && b != BitmapLoader2.placeholder) {
                    showBitmap(holder, b);
                }
            }
        }
    }

    /**
     * Marks the slot as selected in the fragment, stores a new ProgressRunnable as the pending
     * action and runs its first step at once; later steps repost themselves on handler.
     */
    public void launchItem(final String id) {
        Integer index = getIndex(id);
        SlotInfo slot;
        if (index != null) {
            slot = getItemAt(index);
            if (slot != null) {
                parentFragment.setSelectedSlotName(id);
                parentFragment.setPendingAction(new ProgressRunnable(this, id));
                parentFragment.getPendingAction().run();
            }
        }
    }

    /**
     * Sizes the badge to itemHeight tall, with the width taken from
     * BitmapUtils.computeScaledSizeFromBitmap for that height, and pins it with no top or right
     * margin.
     */
    private void showBitmap(final GameGridItemHolder h, Bitmap b) {
        if (b != null) {
            h.badge.setImageBitmap(b);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)h.badge.getLayoutParams();
            params.width = BitmapUtils.computeScaledSizeFromBitmap
                    (true, b, parentFragment.getSlotAdapter().itemHeight);
            params.height = parentFragment.getSlotAdapter().itemHeight;
            params.topMargin = 0; params.rightMargin = 0;
            h.badge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts a page position to a queue index, wrapping past the end once: with 20 slots and
     * firstIndex 16, position 5 gives 21 - 20 = 1.
     */
    protected int wrapIndex(final int original) {
        int candidate = original + firstIndex;
        return (candidate >= items.size()) ? candidate - items.size() : candidate;
    }

    public int getIndex(final String id) {
        return (Integer)parentFragment.getSlotPositions().get(id);
    }

    public SlotInfo getItemAt(final int position) {
        return (SlotInfo) items.get(position);
    }

    /**
     * Restarts a slot's loading by setting its ratio to zero and handing the task back to the
     * queue. If the slot has a holder on this page, it shows the bar, puts it in the slot
     * adapter's progressBars map where ProgressRunnable finds it, and launches the progress
     * animation.
     */
    public void updateItem(final SlotWorldLoadTask iconLoadTask, final SlotInfo item) {
        item.ratio = 0F;
        items.restartLoading(iconLoadTask, item);
        GameGridItemHolder holder = getHolder(item.slotId);
        if (holder != null) {
            holder.progressBar.setVisibility(View.VISIBLE);
            parentFragment.getSlotAdapter().progressBars.put(item.slotId, holder.progressBar);
            launchItem(item.slotId);
        }
    }

    /**
     * Removes all pending handler callbacks before recycling, so no queued ProgressRunnable step
     * runs against recycled views. It then recycles the stub and cached bitmaps, clears the
     * holders and drops the fragment reference.
     */
    @Override
    public void close3() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (stubBitmap != null) {
            stubBitmap.recycle();
            stubBitmap = null;
        }
        recycleBitmaps();
        holders.clear();
        parentFragment = null;
    }

    /**
     * Recycles each badge bitmap and asks each drawable to recycle its own bitmaps, then empties
     * both caches so later binds rebuild them.
     */
    public void recycleBitmaps() {
        Set<String> keys = bitmaps.keySet();
        Bitmap b;

        for(String key:keys) {
            b = bitmaps.get(key);
            b.recycle();
        }
        keys = drawables.keySet();
        StateBitmapDrawable d;

        for(String key:keys) {
            d = drawables.get(key);
            d.recycleBitmaps();
        }
        bitmaps.clear();
        drawables.clear();
    }
}
