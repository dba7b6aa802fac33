/*
 * Shows one prize image at a time and animates it in and out. The constructor queues one download
 * request per icon URL from the slot activity into a block cache, keyed by the icon's index as a
 * string. showItem picks the prize and bitmap for an index and releases the request that was shown
 * before. FINISHED events from the three tweens chain the two in-stages, and after the out-stage
 * they hide the panel and release the current request. releaseCache and resumeItem park the shown
 * prize in suspendedItem while the panel goes away, then bring it back.
 */
package alnovio;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.telletia.infra.engine.components.StageView;

public class BoostMultiplierPanel extends BitmapActor implements FragmentEventListener {
    private String currentKey;
    private String previousKey;
    private TournamentPrize currentItem;
    private TournamentPrize suspendedItem;
    private BaseSlotGame stage;
    private TweenAnimation inAnimation;
    private TweenAnimation secondInAnimation;
    private TweenAnimation outAnimation;
    /**
     * Created only when the activity supplies icon names, so it stays null otherwise; close3 sets
     * it back to null.
     */
    BlockManager imageCache;
    /**
     * Index-to-URL map; its size is the upper bound for the indices showItem accepts.
     */
    SparseArray<String> jsonPaths;

    public BoostMultiplierPanel(StageView stageView, BaseSlotGame stage) {
        super(stageView);
        this.stage = stage;

        jsonPaths = this.stage.getSlotActivity().getIconNames();
        if (jsonPaths != null) {
            imageCache = new BlockManager();
            for(int i=0;i<jsonPaths.size();i++) {
                HttpBundle h = new HttpBundle(null, null,
                        null, null);
                h.url=jsonPaths.valueAt(i);
                // The identity is the loop index as a string, the same key that showItem and the
                // out-animation handler pass to getRequest.
                h.setIdentity(String.valueOf(i));
                // Only the text after the last '/' becomes the stored file name; a URL with no '/'
                // gives -1 here, so the whole URL is used.
                int startOfSlash = h.url.lastIndexOf('/');
                String name = h.url.substring(startOfSlash+1);
                h.listener = null;
                h.saveMode = SaveMode.SAVE_TO_DB;
                h.parserClass = BitmapLoader2.class;
                String fileName = "block_GeneralJson/"+ SlotWorldLoadTask.FOLDER_IMAGES+name;
                h.setFileName(fileName);
                h.createNewInstance=true;
                imageCache.loadBlock(null, -1, h);
            }
            // The actor is sized from the first icon only if its request already holds data;
            // otherwise it keeps its default size. The request is released at once, since only the
            // dimensions are needed here.
            HttpBundle assetBundle = imageCache.getRequest("0");
            if (assetBundle.out.data != null) {
                Bitmap bitmap = (Bitmap) assetBundle.out.data;
                this.setSize(bitmap.getWidth(), bitmap.getHeight());
                assetBundle.release();
            }
        }

        // Each tween's name also serves as the key matched in onAnimationFinished, so renaming one
        // breaks the in/out chain.
        inAnimation = new TweenAnimation(stageView, this);
        inAnimation.setName("In Animation 1");
        inAnimation.startAlpha = 0;
        inAnimation.startRotation = 0;
        inAnimation.endAlpha = 1.4f;
        inAnimation.endRotation = 1.4f;
        inAnimation.setDuration(200);
        // Registering this panel routes each tween's FINISHED event to onEvent.
        inAnimation.addListener(ViewEventType.FINISHED, this);
        secondInAnimation = new TweenAnimation(stageView, this);
        secondInAnimation.setName("In Animation 2");
        secondInAnimation.startAlpha = 1.4f;
        secondInAnimation.startRotation = 1.4f;
        secondInAnimation.endAlpha = 1f;
        secondInAnimation.endRotation = 1f;
        secondInAnimation.setDuration(200);
        secondInAnimation.addListener(ViewEventType.FINISHED, this);
        outAnimation = new TweenAnimation(stageView, this);
        outAnimation.setName("Out Animation");
        outAnimation.startAlpha = 1;
        outAnimation.startRotation = 1;
        outAnimation.endAlpha = 0f;
        outAnimation.endRotation = 0f;
        outAnimation.setDuration(200);
        outAnimation.addListener(ViewEventType.FINISHED, this);

        // The pivot is taken after setSize so that scaling stays centred on the icon; the panel
        // stays hidden until playInAnimation.
        this.scalePivotX = this.getScaledWidth() / 2F;
        this.scalePivotY = this.getScaledHeight() / 2F;
        this.setVisible(false);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getMacroType2()) {
            case 5:
                this.onAnimationFinished((ViewEvent) event);
                break;
            default:
                break;
        }
    }

    /**
     * Out-of-range indices, or a missing URL map, leave all state unchanged. Example: showItem(0)
     * then showItem(2) sets previousKey "0" and currentKey "2", shows request "2"'s bitmap and
     * releases request "0"; calling showItem(2) again releases nothing because both keys match.
     */
    public void showItem(int index) {
        if (jsonPaths != null && index<jsonPaths.size() && index>=0) {
            // The prize comes from the game state's list at the same index, so that list must be
            // at least as long as the URL map.
            currentItem = this.stage.getGameState().prizes.get(index);
            previousKey=currentKey;
            currentKey=String.valueOf(index);
            HttpBundle assetBundle = imageCache.getRequest(currentKey);
            Bitmap bitmap = (Bitmap)assetBundle.out.data;
            // With no bitmap loaded, the keys and currentItem have already moved, but the image is
            // not swapped and nothing is released.
            if (bitmap!=null) {
                setBitmap(bitmap,false,"BOOST MULTIPLER");
                if (previousKey!=null && !previousKey.equals(currentKey)) {
                    HttpBundle assetBundlePre = imageCache.getRequest(previousKey);
                    assetBundlePre.release();
                }
            }
        }
    }

    private void onAnimationFinished(ViewEvent event) {
        // Events without a target or target key are ignored, because dispatch below compares the
        // key against the tween names.
        if (event == null || event.getTarget() == null || event.getTarget().getKey() == null) {
            return;
        }

        switch (event.getType11()) {
            case FINISHED:
                if (event.getTarget().getKey().equals("In Animation 1")) {
                    inAnimation.stop();
                    // When the first tween finishes, the second one starts, so the entrance runs
                    // as two 200 ms stages.
                    secondInAnimation.start();
                } else if (event.getTarget().getKey().equals("In Animation 2")) {
                    secondInAnimation.stop();
                } else if (event.getTarget().getKey().equals("Out Animation")) {
                    this.setVisible(false);
                    this.outAnimation.stop();

                    // The request is released only when a prize is still attached. releaseCache
                    // clears currentItem before starting the out-tween, so a suspended prize's
                    // image is kept.
                    if (this.currentKey !=null && this.currentItem != null) {
                        HttpBundle assetBundlePre = imageCache.getRequest(currentKey);
                    	assetBundlePre.release();
                    }
                    
                    this.currentItem = null;
                }
                break;
        }
    }

    public void releaseCache() {
        // Does nothing while hidden. The out-tween plays only if a prize was showing, and its
        // finish handler then hides the panel.
        if (this.visible) {
            this.suspendedItem = this.currentItem;
            this.currentItem = null;
            if (this.suspendedItem != null) {
                this.playOutAnimation();
            }
        }
    }

    public void resumeItem() {
        // A parked prize comes back only when the panel is hidden and the prize's amount is
        // positive; otherwise it stays parked.
        if (!this.visible && this.suspendedItem != null && this.suspendedItem.amount > 0) {
            this.currentItem = this.suspendedItem;
            this.suspendedItem = null;
            if (this.currentItem != null) {
                this.playInAnimation();
            }
        }
    }

    public void playInAnimation() {
        SoundManager.INSTANCE.playEffect(116, false, null);

        this.setVisible(true);
        inAnimation.start();
    }

    public void playOutAnimation() {
        // Make sure nothing will happen if we're not visible
        if (this.visible) {
            outAnimation.start();
        }
    }

    public TournamentPrize getCurrentItem() {
        return this.currentItem;
    }

    public void setCurrentItem(TournamentPrize prize) {
        this.currentItem = prize;
    }

    @Override
    public void close3() {
        super.close3();
        // The cache is closed once and then dropped, so a second close3 call skips it.
        if (imageCache != null) {
            imageCache.close3();
            imageCache = null;
        }
    }
}
