/*
 * Draws a video-poker payout table: a background image, a foreground image read from a file, a
 * tinted column highlight and a tinted row highlight. The constructor must run layoutSizes before
 * createBackgrounds, because the highlight bitmaps are cut from those sizes. layout() creates the
 * selection timer and the row offsets, and highlightRow needs both. A click on the table toggles a
 * scale animation, but only on larger screens. Each tick of the timer flips the active flag.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;

import com.telletia.infra.application.BaseApplication;

import java.io.File;

/**
 * Payouts table that highlights the selected row and column.
 *
 */
public class PayoutsTable extends UiGroup implements FragmentEventListener {

    /**
     * rowPayouts holds one value per row, nine in all, to match rowCount.
     */
    private final int rowCount = 9;
    private final int[] rowPayouts = new int[] { 250, 50, 25, 9, 6, 4, 3, 2, 1 };

    private final int maxPayout = 4000;

    /**
     * The geometry fields below are in scaled pixels and are filled by layoutSizes.
     */
    private VideoPokerTableScreen owner8;
    private float columnWidth;
    private float firstColumnX;
    private float[] rowTops;
    private float rowX;
    private float rowY;
    private float rowHeight;

    private boolean active = true;
    /**
     * 0 means no row is highlighted.
     */
    private int selectedRow = 0;

    public ScaleAnimation2 animation;
    private RepeatingTimer selectionTimer;
    /**
     * Takes the return value of animation.update(), and releaseCache clears it.
     */
    private boolean settled = true;
    private boolean animating;
    private int timerLoops;
    private long timerDuration;

    private BitmapActor payoutBg;
    private BitmapActor payoutForeground;
    private BitmapActor rowBg;
    private BitmapActor colBg;

    public PayoutsTable(VideoPokerTableScreen table) {
        super(table.getStageView());
        this.owner8 = table;

        setDispatcherName("PayoutsTable");

        enabled = true;
        addEventListener(ViewEventType.CLICK, this);

        payoutBg = new BitmapActor(table.getStageView());
        payoutBg.setResource(97, false);
        payoutBg.setDispatcherName("payoutBg");

        payoutForeground = new BitmapActor(table.getStageView());
        payoutForeground.setDispatcherName("payoutForeground");
        // Starts at zero size and gets its image from updateBackground.
        payoutForeground.setSize(0, 0);

        // Order matters here. layoutSizes sets columnWidth and rowHeight, setSize uses the
        // background's scaled size, and createBackgrounds reads both.
        layoutSizes();
        setSize(payoutBg.getScaledWidth(), payoutBg.getScaledHeight());
        createBackgrounds();

        // setup animation
        animation = new ScaleAnimation2(table.getStageView(), this);
        // The table grows to 1.5x over 700 ms with its pivot at the top. reverse starts as true.
        animation.startScale = 1.0f;
        animation.endScale = 1.5f;
        animation.setDuration(700);
        animation.pivotY = 0;
        animation.reverse = true;
    }

    @Override
    public void layoutChildren() {
        addChild(payoutBg);
        addChild(colBg);
        addChild(rowBg);
        // The row highlight stays hidden until highlightRow picks a non-zero row.
        rowBg.setVisible(false);
        addChild(payoutForeground);
    }

    private void startSelectionTimer(ScreenResolution res) {
        // automatic animation timer
        switch (res) {
        case SMALL:
        case MEDIUM:
            timerLoops = 0;
            animating = false;
            break;
        default:
            animating = true;
            timerLoops = 6;
            break;
        }

        timerDuration = 400;
        selectionTimer = new RepeatingTimer(owner8.getStageView());
        selectionTimer.setDispatcherName("selectedPayoutTimer");
        selectionTimer.addEventListener(ViewEventType.SCHEDULE, this);
        selectionTimer.configure(timerDuration, timerLoops);
    }

    private void layoutSizes() {
        // variable sizes

        ScreenResolution res = BaseApplication.getInstance().getRenderer().getScreenRes();

        // Each case scales fixed base offsets by scaleX and scaleY. For MEDIUM with scale 2:
        // column 120, row 38, first column at 348.
        switch (res) {
        case SMALL:
            columnWidth = scaleX * 42;
            rowHeight = scaleY * 13.2f;
            rowX = scaleX * 9;
            rowY = scaleY * 3;
            firstColumnX = scaleX * 106;
            break;

        case MEDIUM:
            columnWidth = scaleX * 60;
            rowHeight = scaleY * 19f;
            rowX = scaleX * 4;
            rowY = scaleY * 3;
            firstColumnX = scaleX * 174;
            break;

        case LARGE:
            columnWidth = scaleX * 60;
            rowHeight = scaleY * 19f;
            rowX = scaleX * 4;
            rowY = scaleY * 4;
            firstColumnX = scaleX * 145;
            break;

        case X_LARGE:
            columnWidth = scaleX * 78;
            rowHeight = scaleY * 22f;
            rowX = scaleX * 5;
            rowY = scaleY * 4.5f;
            firstColumnX = scaleX * 190;
            break;

        case XX_LARGE:
            columnWidth = scaleX * 116;
            rowHeight = scaleY * 31f;
            rowX = scaleX * 9;
            rowY = scaleY * 7;
            firstColumnX = scaleX * 225;
            break;

        case WUXGA:
            columnWidth = scaleX * 175;
            rowHeight = scaleY * 47f;
            rowX = scaleX * 10;
            rowY = scaleY * 7;
            firstColumnX = scaleX * 333;
            break;

        case WQXGA:
            columnWidth = scaleX * 175;
            rowHeight = scaleY * 47f;
            rowX = scaleX * 10;
            rowY = scaleY * 7;
            firstColumnX = scaleX * 333;
            break;
        }
    }

    @Override
    public void layout(ScreenResolution res) {
        startSelectionTimer(res);
        computeRowOffsets(res);

        // place in position and size
        setAlignment(0, 0, HAlign.CENTER, VAlign.TOP);
        // With the pivot at the horizontal center and pivotY at 0, the table grows from its top
        // center.
        scalePivotX = getScaledWidth() / 2f;
    }

    private void createBackgrounds() {
        rowBg = new BitmapActor(owner8.getStageView());
        rowBg.setDispatcherName("rowBg");
        // An inner blur of radius 5 softens the edges of the row highlight.
        rowBg.getPaint2().setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.INNER));
        colBg = new BitmapActor(owner8.getStageView());
        colBg.setDispatcherName("colBg");

        // normalize sizes to int

        int colWidth = (int) columnWidth;
        // The column highlight is 95.5% of the table height and the row highlight is 98.1% of its
        // width. A 400x300 table gives a 285 px tall column and a 392 px wide row.
        int colHeight = (int) (getScaledHeight() * 0.955);

        int rowBgWidth = (int) (getScaledWidth() * 0.981);
        int rowBgHeight = (int) rowHeight;

        int colPixelCount = colWidth * colHeight;
        int rowPixelCount = rowBgWidth * rowBgHeight;

        int[] colPixels = new int[colPixelCount];
        int[] rowPixels = new int[rowPixelCount];

        // The 8-digit color strings carry an alpha byte, so each highlight is a partly transparent
        // solid fill.
        for (int i = 0; i < colPixelCount; i++) {
            colPixels[i] = Color.parseColor("#bb00a8ff");
        }

        for (int i = 0; i < rowPixelCount; i++) {
            rowPixels[i] = Color.parseColor("#cc404f99");

        }

        Bitmap colBitmap = Bitmap.createBitmap(colPixels, colWidth, colHeight, Bitmap.Config.ARGB_8888);
        Bitmap rowBitmap = Bitmap.createBitmap(rowPixels, rowBgWidth, rowBgHeight, Bitmap.Config.ARGB_8888);

        colBg.setBitmap(colBitmap, false, null);
        rowBg.setBitmap(rowBitmap, false, null);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }

    private void computeRowOffsets(ScreenResolution res) {
        // initialize tops array
        rowTops = new float[rowCount];
        // rowTops[i] = i * rowHeight, so with rowHeight 19 the tops are 0, 19, 38 … 152.
        for (int i = 0; i < rowCount; i++) {
            rowTops[i] = i * rowHeight;
        }
    }

    /**
     * Rows count from the bottom. rowFlip = 9 - row, so row 1 maps to index 8 (bottom) and row 9
     * maps to index 0 (top). Row 0 hides the highlight. Valid rows are 0 to 9, and layout() must
     * have run first.
     */
    void highlightRow(int row, boolean playSound) {
        selectedRow = row;

        if (row != 0) {
            int rowFlip = rowCount - selectedRow;
            float rowX = this.rowX;
            float rowY = this.rowY;
            float rowTop = rowTops[rowFlip];

            float offsetX = rowX;
            float offsetY = rowY + rowTop;

            rowBg.setPosition(offsetX, offsetY);
            rowBg.setVisible(true);
            // The parent must be a TopBar2. The timer restarts only when a sound is requested and
            // its payouts panel is reversed.
            MoveAnimation panel = ((TopBar2) this.parent).payoutsPanel;
            if (playSound && panel != null && panel.isReversed()) {
                selectionTimer.restart();
            }
        } else {
            rowBg.setVisible(false);
        }
    }

    @Override
    public void onEvent(Event e) {
        switch (e.getMacroType2()) {
        // Only macro type 5 is handled; other events are ignored.
        case 5:
            handleClick((ViewEvent) e);
            break;
        }
    }

    private void handleClick(ViewEvent e) {
        String tag = e.getTarget().getKey();
        switch (e.getType11()) {
        case CLICK:
            if (tag.equals("PayoutsTable")) {
                // On screens without the animation, the click is not consumed and propagating is
                // set on the event.
                if (animating) {
                    updateAnimation();
                } else {
                    e.propagating = true;
                }
            }
            break;
        case SCHEDULE:
            if (tag.equals("selectedPayoutTimer")) {
                // Each timer tick flips active.
                active = !active;
            }
            break;
        }
    }

    public boolean releaseCache() {
        // Returns false when there is no animation or it is already reversing. Otherwise it plays
        // the reverse if the table had not settled, marks it unsettled and returns true.
        if (!animating || animation.reverse) {
            return false;
        }
        if (!settled) {
            animation.reverse = true;
            animation.update();
        }
        settled = false;
        return true;
    }

    void updateAnimation() {
        if (animating) {
            // A playing animation or a table already at full scale is sent back to normal size.
            // Otherwise the direction toggles.
            if (animation.isPlaying() || scaleX == animation.endScale) {
                animation.reverse = true;
            } else {
                animation.reverse = animation.reverse ? false : true;
            }
            settled = animation.update();
        }
    }

    void positionRow(int payout) {
        // Payout n puts the column at firstColumnX + (n-1)*columnWidth. For MEDIUM at scale 1,
        // payout 3 gives 174 + 120 = 294.
        colBg.setPosition(firstColumnX + columnWidth * (payout - 1), rowY);
    }

    void updateBackground() {
        // The table's payout image is stored as a file under the table id (see ensureAssetsLoaded).
        BlockStorage payouts = owner8.assetLoader.findResult(owner8.getGameActivity().tableId);
        // The stored result must be a File. Its path is decoded straight into a bitmap.
        payoutForeground.setBitmap(BitmapFactory.decodeFile(((File) payouts.result).getPath()), true, "PayoutBg");
    }
}
