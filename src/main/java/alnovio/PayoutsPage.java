/*
 * Shows a payout table panel that slides up over the game and back down, and, when the game
 * activity supplies payout image entries, pages through downloaded table images with left and
 * right arrow buttons. The constructor picks single or multi-page mode, queues the page downloads
 * through a BlockManager and builds the exit and arrow buttons. show and hide drive a vertical
 * tween, while an arrow click runs a two-part horizontal tween whose first FINISHED event swaps
 * the page bitmap and index before the second part starts. The open, animating, pageSliding and
 * closePending flags gate these calls, so a close asked for mid-slide runs once the slide ends.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.activities.GameActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class PayoutsPage extends ClippedGroup
    implements Dismissible, TwoStepListener, SocialEventListener
{
    /**
     * Same text as the literal passed to setName in the constructor.
     */
    private final String tableName = "Payouts Table";
    /**
     * The vertical and page tween names below match the keys that handleEvent compares on FINISHED
     * events.
     */
    private final String verticalAnimName = "Vertical Animation";
    private final String nextPageAnimName = "Horizontal Next Page Animation Part 1";
    private final String nextPageDoneName = "Horizontal Next Page Animation Part 2";
    private final String prevPageAnimName = "Horizontal Prev Page Animation Part 1";
    private final String prevPageDoneName = "Horizontal Prev Page Animation Part 2";
    private final String backgroundName = "Payouts Bg";
    private final String exitButtonName = "Exit_Button";
    private final String leftButtonName = "Left_Button";
    private final String rightButtonName = "Right_Button";
    /**
     * Same values that the constructor passes to the two tweens' setDuration.
     */
    private final long verticalDuration = 800L;
    private final long pageDuration = 500L;
    /**
     * True when the activity's payoutImageMap has entries; selects downloaded page images instead
     * of bundled assets.
     */
    private boolean multiPage = false;
    BaseSlotGame stage;
    /**
     * Parsed from the "Payout_BGs_Amount" entry; only set in multi-page mode.
     */
    int pageCount;
    /**
     * Zero-based page being shown; reset to 0 when the panel finishes closing, so show always
     * starts on page 0.
     */
    int pageIndex;
    private TweenAnimation verticalAnimator;
    private TweenAnimation pageAnimator;
    BitmapActor background;
    BitmapActor payoutBg1;
    BitmapActor payoutBg2;
    ButtonStateUpdater exitButton;
    BitmapActor leftBg1;
    BitmapActor leftBg2;
    ButtonStateUpdater leftButton;
    BitmapActor rightBg1;
    BitmapActor rightBg2;
    ButtonStateUpdater rightButton;
    /**
     * Set by updatePayoutSize and used only as the exit button position in single-page mode.
     */
    float payoutWidth;
    float payoutHeight;
    /**
     * Viewport height less any positive offsetY; the off-screen Y the vertical tween starts from
     * and ends at.
     */
    float availableHeight;
    /**
     * True from the start of show until hide begins, not until the closing tween ends.
     */
    private boolean open;
    private boolean animating;
    private boolean pageSliding;
    /**
     * Set when hide is called during a page slide; the second slide part's FINISHED event then
     * calls hide.
     */
    private boolean closePending;

    public PayoutsPage(StageView stageview, BaseSlotGame slotsgame)
    {
        super(stageview);
        stage = slotsgame;
        enabled = true;
        addListener(TouchType.TOUCH_EVENT, this);
        setVisible(false);
        setName("Payouts Table");
        GameActivity gameactivity = stage.getSlotActivity();
        // A non-empty payoutImageMap is what turns on paging.
        multiPage = gameactivity.payoutImageMap.size() > 0;
        if(multiPage && gameactivity.payoutImageMap != null)
        {
            // Integer.parseInt throws NumberFormatException if the count entry is missing or not
            // numeric.
            pageCount = Integer.parseInt(gameactivity.payoutImageMap.get("Payout_BGs_Amount"));
            pageIndex = 0;
            // Page downloads are queued here, before show or the size lookup below need them.
            loadPayoutImages(gameactivity);
        }
        verticalAnimator = new TweenAnimation(stageview, this);
        verticalAnimator.setDuration(800L);
        verticalAnimator.setName("Vertical Animation");
        // Only the vertical tween gets a fixed name; the page tween is renamed before each part so
        // FINISHED can tell the parts apart.
        verticalAnimator.addListener(ViewEventType.FINISHED, this);
        pageAnimator = new TweenAnimation(stageview, this);
        pageAnimator.setDuration(500L);
        pageAnimator.addListener(ViewEventType.FINISHED, this);
        background = new BitmapActor(stageview);
        background.enabled = true;
        background.setName("Payouts Bg");
        payoutBg1 = new BitmapActor(stageview);
        payoutBg2 = new BitmapActor(stageview);
        if(multiPage)
        {
            payoutBg1.setBitmap(stage.getBitmapByName("PayoutImage_0"), true, "");
            payoutBg2.setBitmap(stage.getBitmapByName("PayoutImage_1"), true, "");
        } else
        {
            payoutBg1.setBitmap(stage.getAssetBitmap(29), true, "");
            payoutBg2.setBitmap(stage.getAssetBitmap(30), true, "");
        }
        exitButton = new ButtonStateUpdater(stageview);
        exitButton.setImages(payoutBg1, payoutBg2, null);
        exitButton.setName("Exit_Button");
        exitButton.addListener(ViewEventType.CLICK, this);
        // The exit button takes the size of its first state image.
        exitButton.setSize(payoutBg1.getBitmap().getWidth(), payoutBg1.getBitmap().getHeight());
        if(multiPage)
        {
            leftBg1 = new BitmapActor(stageview);
            leftBg1.setBitmap(stage.getBitmapByName("PayoutImage_2"), true, "");
            leftBg2 = new BitmapActor(stageview);
            leftBg2.setBitmap(stage.getBitmapByName("PayoutImage_3"), true, "");
            leftButton = new ButtonStateUpdater(stageview);
            leftButton.setImages(leftBg1, leftBg2, null);
            leftButton.setName("Left_Button");
            leftButton.addListener(ViewEventType.CLICK, this);
            rightBg1 = new BitmapActor(stageview);
            rightBg1.setBitmap(stage.getBitmapByName("PayoutImage_4"), true, "");
            rightBg2 = new BitmapActor(stageview);
            rightBg2.setBitmap(stage.getBitmapByName("PayoutImage_5"), true, "");
            rightButton = new ButtonStateUpdater(stageview);
            rightButton.setImages(rightBg1, rightBg2, null);
            rightButton.setName("Right_Button");
            rightButton.addListener(ViewEventType.CLICK, this);
        }
        Bitmap bitmap;
        if(multiPage)
        {
            // The panel is sized from the first downloaded page; if that download has no data yet,
            // setSize is skipped.
            HttpBundle imageRequest = payoutImages.getRequest("PayoutImage_7");
            if(imageRequest.out.data != null)
            {
                bitmap = (Bitmap)imageRequest.out.data;
                setSize(bitmap.getWidth(), bitmap.getHeight());
                imageRequest.release();
            }
        } else
        {
            // Single-page mode measures asset 42 and then clears and recycles it; show requests
            // asset 42 again when the panel opens.
            bitmap = stage.getAssetBitmap(42);
            setSize(bitmap.getWidth(), bitmap.getHeight());
            stage.clearAsset(42);
            if(!bitmap.isRecycled())
                bitmap.recycle();
        }
        // The background fills the whole panel.
        background.setSize(getScaledWidth(), getScaledHeight());
        slotsgame.addChildPart((TwoStepListener) this);
    }
    BlockManager payoutImages;

    /**
     * Queues one HttpBundle per page under the key "PayoutImage_" + (i + 7), the same key that
     * imageName builds.
     */
    private void loadPayoutImages(GameActivity gameactivity)
    {
        payoutImages = new BlockManager();
        for(int i = 0; i < pageCount; i++)
        {
            HttpBundle imageRequest = new HttpBundle(null, null, null, null);
            String s = gameactivity.payoutImageMap.get("PayoutImage_" + (i + 7));
            String s1;
            // Either way s1 starts at the asset URL prefix. For example, with prefix "cdn/", value
            // "p.png" gives URL and s1 "cdn/p.png", while value "host/cdn/p.png" keeps that as the
            // URL and gives s1 "cdn/p.png".
            if(!s.contains(stage.getGameState().assetUrlPrefix))
            {
                s1 = stage.getGameState().assetUrlPrefix + s;
                imageRequest.url = s1;
            } else
            {
                imageRequest.url = s;
                s1 = s.substring(s.indexOf(stage.getGameState().assetUrlPrefix));
            }
            imageRequest.out.data = null;
            imageRequest.saveMode = ImageStorageMode.SAVE_TO_DB;
            imageRequest.parserClass = BitmapLoader2.class;
            // The cached file goes under the slot's folder, at the prefix-relative path.
            imageRequest.setFileName(SlotWorldLoadTask.SWORLD_FOLDER + stage.getGameState().slotId + "/" + s1);
            imageRequest.createNewInstance = false;
            imageRequest.setIdentity("PayoutImage_" + (i + 7));
            payoutImages.start(null, -1, imageRequest);
        }
    }

    @Override
    public void onEvent(Event event)
    {
        // Only events whose getMacroType2 is 5 reach handleEvent, and the cast assumes they are
        // ViewEvents.
        switch(event.getMacroType2())
        {
        case 5:
            handleEvent((ViewEvent)event);
            break;
        }
    }

    @Override
    public boolean handleTouch(TouchEvent touchevent)
    {
        // Touches inside the panel are consumed here; only those outside it are passed to the
        // parent handler.
        if(!containsPoint(touchevent.x, touchevent.y))
            return super.handleTouch(touchevent);
        else
            return true;
    }

    /**
     * Returns true when the panel was open and hide was called, and false when there was nothing
     * to close.
     */
    public boolean releaseCache()
    {
        boolean flag = true;
        if(open)
        {
            AppLog.log("FLOW", new Object[]{"deactivating the payouts"});
            hide();
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Hides the panel and frees the background and the current page's bundle. Only when flag is
     * false does it also clear open and notify the game.
     */
    public void close(boolean flag)
    {
        setVisible(false);
        background.releaseBitmap();
        if(multiPage)
        {
            // Only the bundle for the page on screen is released, since that is the one whose
            // bitmap the background holds.
            HttpBundle imageRequest = payoutImages.getResource(imageName(pageIndex));
            if(imageRequest != null)
            {
                imageRequest.release();
            } else
            {
                try
                {
                    BaseApplication.logThrowable(new Throwable("Bundle for payouts page #" + pageIndex + " doesn't exist for slot " + stage.getGameState().slotId), new String[0]);
                }
                catch(Throwable throwable) { }
            }
        } else
        {
            stage.clearAsset(42);
        }
        if(!flag)
        {
            open = false;
            stage.onPayoutsDeactivated();
        }
    }

    private void handleEvent(ViewEvent viewevent)
    {
        switch(viewevent.getType11())
        {
        // Clicks are ignored while a page slide runs, so the index can't change twice in one
        // slide.
        case CLICK:
            if(!pageSliding)
                if(viewevent.getTarget().getKey().equals("Exit_Button"))
                    hide();
                else
                if(viewevent.getTarget().getKey().equals("Left_Button"))
                    slideToPrev();
                else
                if(viewevent.getTarget().getKey().equals("Right_Button"))
                    slideToNext();
            break;

        case FINISHED:
            if(viewevent.getTarget().getKey().equals("Vertical Animation"))
            {
                animating = false;
                // open is false only when this tween was the closing one started by hide.
                if(!open)
                {
                    close(false);
                    pageIndex = 0;
                }
            } else
            if(viewevent.getTarget().getKey().equals("Horizontal Next Page Animation Part 1"))
            {
                // The first part has carried the page off-screen. While hidden, the old page's
                // bundle is released, the index moves on, the arrows update, and the new page
                // bitmap is set if its download has data.
                setVisible(false);
                payoutImages.getResource(imageName(pageIndex)).release();
                // The index is incremented before updateArrows reads it.
                updateArrows(++pageIndex);
                HttpBundle imageRequest = payoutImages.getRequest(imageName(pageIndex));
                if(imageRequest != null && imageRequest.out.data != null)
                {
                    Bitmap bitmap = (Bitmap)imageRequest.out.data;
                    background.setBitmap(bitmap, true, "DB_IMAGE_PAYOUT");
                }
                pageAnimator.setName("Horizontal Next Page Animation Part 2");
                // The second part runs from the panel's centred spot to the stage's right edge.
                pageAnimator.setEndPosition(stageView.getWidth(), availableHeight, HAlign.LEFT, VAlign.TOP);
                pageAnimator.setStartPosition(0.0F, availableHeight, HAlign.CENTER, VAlign.TOP);
                setVisible(true);
                pageAnimator.resetToStart();
                pageAnimator.scale = 2.0F;
                pageAnimator.start();
            } else
            if(viewevent.getTarget().getKey().equals("Horizontal Prev Page Animation Part 1"))
            {
                setVisible(false);
                payoutImages.getResource(imageName(pageIndex)).release();
                // Mirrors the next-page case, with the index decremented before updateArrows reads
                // it.
                updateArrows(--pageIndex);
                HttpBundle imageRequest = payoutImages.getRequest(imageName(pageIndex));
                if(imageRequest != null && imageRequest.out.data != null)
                {
                    Bitmap bitmap = (Bitmap)imageRequest.out.data;
                    background.setBitmap(bitmap, true, "DB_IMAGE_PAYOUT");
                }
                pageAnimator.setName("Horizontal Prev Page Animation Part 2");
                // The end X is one background width left of the stage edge.
                pageAnimator.setEndPosition(-background.getScaledWidth(), availableHeight, HAlign.LEFT, VAlign.TOP);
                pageAnimator.setStartPosition(0.0F, availableHeight, HAlign.CENTER, VAlign.TOP);
                setVisible(true);
                pageAnimator.scale = 2.0F;
                pageAnimator.resetToStart();
                pageAnimator.start();
            } else
            if(viewevent.getTarget().getKey().equals("Horizontal Prev Page Animation Part 2") || viewevent.getTarget().getKey().equals("Horizontal Next Page Animation Part 2"))
            {
                // Clearing pageSliding before the deferred hide lets hide start the closing tween
                // rather than defer again.
                pageSliding = false;
                if(closePending)
                {
                    closePending = false;
                    hide();
                }
            }
            break;
        }
    }

    /**
     * Sets fixed exit-button coordinates for each screen resolution; a resolution not listed keeps
     * the previous values, which start at 0.
     */
    private void updatePayoutSize()
    {
        switch(SlotMachinesApplication.getSlotsInstance().getRenderer().getScreenRes())
        {
        case SMALL:
            payoutWidth = 282F;
            payoutHeight = 150F;
            break;

        case MEDIUM:
            payoutWidth = 432F;
            payoutHeight = 197F;
            break;

        case LARGE:
            payoutWidth = 671F;
            payoutHeight = 291F;
            break;

        case X_LARGE:
            payoutWidth = 765F;
            payoutHeight = 334F;
            break;

        case XX_LARGE:
            payoutWidth = 1000F;
            payoutHeight = 436F;
            break;

        case WUXGA:
            payoutWidth = 1520F;
            payoutHeight = 661F;
            break;

        case WQXGA:
            payoutWidth = 2035F;
            payoutHeight = 876F;
            break;
        }
    }

    @Override
    public void layoutChildren()
    {
        // In multi-page mode the arrows are added after the exit button.
        addChild(background);
        addChild(exitButton);
        if(multiPage)
        {
            addChild(leftButton);
            addChild(rightButton);
        }
    }

    @Override
    public void layout(ScreenResolution screensize)
    {
        updatePayoutSize();
        // Example: viewport height 1000 with offsetY 80 gives 920, and offsetY -20 gives 1000.
        availableHeight = stage.getViewport().getHeight() - (stage.offsetY >= 0.0F ? stage.offsetY : 0.0F);
        if(multiPage)
        {
            // All three buttons sit at the bottom, raised by 10% of the exit height.
            exitButton.setAlignment(0.0F, 0.1F * exitButton.getScaledHeight(), HAlign.CENTER, VAlign.BOTTOM);
            // Each arrow is offset by half the exit width plus half its own width, so it sits
            // flush beside the exit button. With an exit width of 200 and an arrow width of 80,
            // the offsets are -140 and +140.
            leftButton.setAlignment(-(0.5F * exitButton.getScaledWidth()) - 0.5F * leftButton.getScaledWidth(), 0.1F * exitButton.getScaledHeight(), HAlign.CENTER, VAlign.BOTTOM);
            rightButton.setAlignment(0.5F * exitButton.getScaledWidth() + 0.5F * rightButton.getScaledWidth(), 0.1F * exitButton.getScaledHeight(), HAlign.CENTER, VAlign.BOTTOM);
        } else
        {
            exitButton.setPosition(payoutWidth, payoutHeight);
        }
        // The panel stays hidden after layout until show is called.
        setVisible(false);
    }

    public boolean show()
    {
        // Refuses while a tween runs or the panel is already open, and returns false so the caller
        // can tell nothing started.
        if(animating || open)
            return false;
        animating = true;
        open = true;
        updateArrows(pageIndex);
        // Other game parts are reset, except this panel, identified by its own key.
        stage.resetPartsExcept(new String[] {
            getKey()
        });
        if(multiPage)
        {
            // Always loads page 0, which matches pageIndex because closing resets it.
            HttpBundle imageRequest = payoutImages.getRequest(imageName(0));
            if(imageRequest.out.data != null)
            {
                Bitmap bitmap = (Bitmap)imageRequest.out.data;
                background.setBitmap(bitmap, true, "DB_IMAGE_PAYOUT");
            }
        } else
        {
            background.setBitmap(stage.getAssetBitmap(42), true, "DB_IMAGE_PAYOUT");
        }
        // The panel rises from availableHeight to just below the indicator bar.
        verticalAnimator.setEndPosition(0.0F, stage.getIndicatorHeight(), HAlign.CENTER, VAlign.TOP);
        verticalAnimator.setStartPosition(0.0F, availableHeight, HAlign.CENTER, VAlign.TOP);
        verticalAnimator.scale = 2.0F;
        setVisible(true);
        verticalAnimator.resetToStart();
        verticalAnimator.start();
        return true;
    }

    /**
     * Starts the first slide part, moving from 1.1 background widths left of the origin to the
     * current position. Its FINISHED event swaps the page.
     */
    private void slideToNext()
    {
        pageSliding = true;
        pageAnimator.setName("Horizontal Next Page Animation Part 1");
        pageAnimator.setEndPosition(positionX, positionY, HAlign.LEFT, VAlign.TOP);
        pageAnimator.setStartPosition(-(1.1F * background.getScaledWidth()), positionY, HAlign.LEFT, VAlign.TOP);
        pageAnimator.scale = 0.0F;
        pageAnimator.resetToStart();
        pageAnimator.start();
    }

    private void slideToPrev()
    {
        pageSliding = true;
        pageAnimator.setName("Horizontal Prev Page Animation Part 1");
        pageAnimator.setEndPosition(positionX, positionY, HAlign.LEFT, VAlign.TOP);
        // The mirror of slideToNext, starting 1.1 background widths past the stage's right edge.
        pageAnimator.setStartPosition(stageView.getWidth() + 1.1F * background.getScaledWidth(), positionY, HAlign.LEFT, VAlign.TOP);
        pageAnimator.scale = 0.0F;
        pageAnimator.resetToStart();
        pageAnimator.start();
    }

    @Override
    public boolean hide()
    {
        // A close requested during a page slide is deferred until the slide ends
        if(pageSliding)
        {
            closePending = true;
            return true;
        }
        // Returns false while a tween runs, so a hide during the opening tween is dropped rather
        // than queued.
        if(animating)
        {
            return false;
        } else
        {
            if(open)
            {
                animating = true;
                // open is cleared here, before the tween starts, so the vertical FINISHED handler
                // knows to call close(false).
                open = false;
                verticalAnimator.setStartPosition(0.0F, stage.getIndicatorHeight(), HAlign.CENTER, VAlign.TOP);
                verticalAnimator.setEndPosition(0.0F, availableHeight, HAlign.CENTER, VAlign.TOP);
                verticalAnimator.scale = 2.0F;
                verticalAnimator.resetToStart();
                verticalAnimator.start();
                return true;
            }
            return false;
        }
    }

    private void updateArrows(int i)
    {
        // Example with pageCount 3: index 0 shows only the right arrow, 1 shows both, and 2 shows
        // only the left. With pageCount 1, index 0 hides both, because the i == 0 test comes
        // first.
        if(multiPage)
            if(i == 0)
            {
                leftButton.setVisible(false);
                rightButton.setVisible(pageCount > 1);
            } else
            if(i == pageCount - 1)
            {
                leftButton.setVisible(true);
                rightButton.setVisible(false);
            } else
            {
                leftButton.setVisible(true);
                rightButton.setVisible(true);
            }
    }

    // Downloaded payout pages are keyed from PayoutImage_7 onward
    private String imageName(int i)
    {
        // imageName(0) is "PayoutImage_7".
        return "PayoutImage_" + (i + 7);
    }

    /**
     * Reports open, which turns false as soon as hide starts the closing tween.
     */
    public boolean isActive()
    {
        return open;
    }


    @Override
    public void close3()
    {
        // Also resets the page downloads so none outlive the panel.
        super.close3();
        if(payoutImages != null)
            payoutImages.resetState();
    }

    /**
     * releaseAssets and reloadAssets must stay paired: each bitmap freed here is set again there,
     * and the page downloads reset here are queued again there.
     */
    @Override
    public void releaseAssets()
    {
        background.releaseBitmap();
        if(multiPage)
        {
            if(payoutImages != null)
                payoutImages.resetState();
            payoutBg1.releaseBitmap();
            payoutBg2.releaseBitmap();
            leftBg1.releaseBitmap();
            leftBg2.releaseBitmap();
            rightBg1.releaseBitmap();
            rightBg2.releaseBitmap();
        } else
        {
            payoutBg1.releaseBitmap();
            payoutBg2.releaseBitmap();
        }
    }

    @Override
    public void reloadAssets()
    {
        if(multiPage)
        {
            // Queues the page downloads again, since releaseAssets reset the BlockManager.
            loadPayoutImages(stage.getSlotActivity());
            payoutBg1.setBitmap(stage.getBitmapByName("PayoutImage_0"), true, "");
            payoutBg2.setBitmap(stage.getBitmapByName("PayoutImage_1"), true, "");
            leftBg1.setBitmap(stage.getBitmapByName("PayoutImage_2"), true, "");
            leftBg2.setBitmap(stage.getBitmapByName("PayoutImage_3"), true, "");
            rightBg1.setBitmap(stage.getBitmapByName("PayoutImage_4"), true, "");
            rightBg2.setBitmap(stage.getBitmapByName("PayoutImage_5"), true, "");
        } else
        {
            payoutBg1.setBitmap(stage.getAssetBitmap(29), true, "");
            payoutBg2.setBitmap(stage.getAssetBitmap(30), true, "");
        }
    }


}
