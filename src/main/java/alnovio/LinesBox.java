/*
 * A side box that shows the current number of bet lines and slides in and out beside the symbol
 * grid, with one instance per side. show and hide flip the opened flag and rerun one shared tween
 * with the start and end points swapped and different durations, and when a closing run finishes
 * the box hides itself. A click in normal spin state calls the game's onDecreaseBet. The box
 * registers with the game as a TwoStepListener, whose releaseAssets and reloadAssets drop and
 * restore its bitmap.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.Paint;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class LinesBox extends UiGroup implements Dismissible, TwoStepListener, SocialEventListener {
    /**
     * True between a successful show and the next hide. It makes repeated calls to either method
     * do nothing and tells the FINISHED handler whether to hide the box.
     */
    boolean opened;
    boolean left;
    BaseSlotGame game;
    /**
     * game.offsetY clamped below at zero, so -5 gives 0 and 12 gives 12. It is subtracted from the
     * viewport top when placing the box.
     */
    float baseOffset;
    BitmapActor icon;
    TextPanel countText;
    TextPanel labelText;
    private final String boxIdName = "Lines Box Id";
    private final String animationKey = "Lines Box Animation";
    /**
     * These durations are set on the tween before each show run and each hide run respectively.
     */
    private final int openDuration = 700;
    private final int closeDuration = 500;
    private TweenAnimation animation;

    public LinesBox(StageView view, BaseSlotGame game, boolean left) {
        super(view);
        setName(boxIdName + (left ? " Left" : " Right"));
        this.left = left;
        this.game = game;
        this.enabled = true;
        this.baseOffset = this.game.offsetY > 0.0f ? this.game.offsetY : 0.0f;
        this.icon = new BitmapActor(view);
        this.icon.enabled = true;
        // Asset 40 is the left box and 41 the right. reloadAssets must make the same choice.
        this.icon.setBitmap(game.getAssetBitmap(left ? 40 : 41), true, "");
        setSize(icon.getBitmap().getWidth(), icon.getBitmap().getHeight());
        this.countText = new TextPanel(view);
        // With a bitmap 200 tall at scale 1, the count panel is 100 tall with text size 70, and
        // the label panel is 70 tall with text size 38.5.
        this.countText.setSize(icon.getBitmap().getWidth(), icon.getBitmap().getHeight() * 0.5f);
        this.labelText = new TextPanel(view);
        this.labelText.setSize(icon.getBitmap().getWidth(), icon.getBitmap().getHeight() * 0.35f);
        this.animation = new TweenAnimation(view, this);
        this.animation.setTarget(this);
        this.animation.setName(animationKey);
        // The box listens to its own animation's FINISHED events and its own CLICK events, and
        // both arrive through onEvent.
        this.animation.addEventListener(ViewEventType.FINISHED, this);
        addEventListener(ViewEventType.CLICK, this);
        game.addChildPart((TwoStepListener) this);
    }

    @Override
    protected void layoutChildren() {
        addChild(this.icon);
        addChild(this.countText);
        addChild(this.labelText);
    }

    @Override
    protected void layout(ScreenResolution screen) {
        Paint paint = this.countText.getPaint2();
        paint.setColor(Color.argb(0xFF, 0, 0, 0x1e));
        paint.setTextSize(this.countText.getScaledHeight() * 0.7f);
        paint.setFakeBoldText(true);
        this.countText.setStroke(Color.argb(200, 250, 250, 250), new Float[]{Float.valueOf(2)});
        this.countText.setAnchor(0, 0, HAlign.CENTER, VAlign.BOTTOM);

        Paint paint2 = this.labelText.getPaint2();
        paint2.setColor(Color.argb(0xFF, 0, 0, 0x1e));
        paint2.setTextSize(this.labelText.getScaledHeight() * 0.55f);
        paint2.setFakeBoldText(true);
        this.labelText.setStroke(Color.argb(200, 250, 250, 250), new Float[]{Float.valueOf(2)});
        this.labelText.setAnchor(0, 0, HAlign.CENTER, VAlign.TOP);
        this.labelText.setPosition(0, getScaledHeight() / 2.0f);
        // Layout leaves the box hidden, and only show makes it visible again.
        setVisible(false);
    }

    public void setCount(String count) {
        this.countText.setText(count);
        // Only exactly 1 picks the singular label, so "0" and "5" get the plural one. Non-numeric
        // or null text makes Integer.valueOf throw NumberFormatException after the count text has
        // already been set.
        if (Integer.valueOf(count).intValue() == 1) {
            this.labelText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSharedValue("LINES_BOX_LINE"));
        } else {
            this.labelText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSharedValue("LINES_BOX_LINES"));
        }
    }

    @Override
    public void onEvent(Event p) {
        switch (p.getMacroType2()) {
            case 5:
                handleAnimEvent((ViewEvent) p);
                break;
            default:
                break;
        }
    }

    private void handleAnimEvent(ViewEvent viewEvent) {
        switch (viewEvent.getType11()) {
            case CLICK:
                if (SpinState.isNormalState()) {
                    this.game.onDecreaseBet();
                    break;
                }
                break;
            case FINISHED:
                // Only the end of a closing run hides the box, because show sets opened before
                // starting the tween and hide clears it.
                if (viewEvent.getTarget().getKey().equals(this.animationKey) && !this.opened) {
                    setVisible(false);
                    return;
                }
                return;
            default:
                break;
        }
    }

    public boolean show() {
        if (this.opened) {
            return false;
        }
        this.opened = true;
        this.animation.setDuration(this.openDuration);
        // The count shown here comes from the bet panel, not from setCount.
        this.countText.setText(String.valueOf(this.game.betPanel.getLines()));
        int offset = this.game.getViewport().getTop();
        // Opening moves the left box from x 0 to minus its width, and the right box from half the
        // boosts tab width to minus its width, each anchored to its own side.
        if (this.left) {
            // The y value centres the box on the symbol grid: top 100, baseOffset 20, grid height
            // 600 and box height 200 give 80 + 300 - 100 = 280.
            this.animation.setEndPosition(-getScaledWidth(), ((offset - this.baseOffset) + ((float) this.game.symbolGrid.getScaledHeight()) / 2.0f) - ((float) getScaledHeight()) / 2.0f, HAlign.LEFT, VAlign.TOP);
            this.animation.setStartPosition(0.0f, ((((float) offset) - this.baseOffset) + ((float) this.game.symbolGrid.getScaledHeight()) / 2.0f) - ((float) getScaledHeight()) / 2.0f, HAlign.LEFT, VAlign.TOP);
        } else {
            this.animation.setEndPosition(-getScaledWidth(), ((offset - this.baseOffset) + ((float) this.game.symbolGrid.getScaledHeight()) / 2.0f) - ((float) getScaledHeight()) / 2.0f, HAlign.RIGHT, VAlign.TOP);
            this.animation.setStartPosition(this.game.reelsBoard.getBoostsTabWidth() / 2.0f, ((((float) offset) - this.baseOffset) + ((float) this.game.symbolGrid.getScaledHeight()) / 2.0f) - ((float) getScaledHeight()) / 2.0f, HAlign.RIGHT, VAlign.TOP);
        }
        this.animation.scale = 2.0f;
        this.animation.resetToStart();
        // The box is made visible before the tween starts so that the opening movement is seen.
        setVisible(true);
        this.animation.start();
        return true;
    }

    @Override
    public boolean hide() {
        if (!this.opened) {
            return false;
        }
        // Hide swaps each side's start and end points and uses the shorter duration. The box stays
        // visible until the FINISHED handler sees opened false.
        this.opened = false;
        this.animation.setDuration(this.closeDuration);
        int offset = this.game.getViewport().getTop();
        if (this.left) {
            this.animation.setEndPosition(0.0f, ((((float) offset) - this.baseOffset) + ((float) this.game.symbolGrid.getScaledHeight()) / 2.0f) - ((float) getScaledHeight()) / 2.0f, HAlign.LEFT, VAlign.TOP);
            this.animation.setStartPosition(-getScaledWidth(), ((((float) offset) - this.baseOffset) + ((float) this.game.symbolGrid.getScaledHeight()) / 2.0f) - ((float) getScaledHeight()) / 2.0f, HAlign.LEFT, VAlign.TOP);
        } else {
            this.animation.setEndPosition(this.game.reelsBoard.getBoostsTabWidth() / 2.0f, ((((float) offset) - this.baseOffset) + ((float) this.game.symbolGrid.getScaledHeight()) / 2.0f) - ((float) getScaledHeight()) / 2.0f, HAlign.RIGHT, VAlign.TOP);
            this.animation.setStartPosition(-getScaledWidth(), ((((float) offset) - this.baseOffset) + ((float) this.game.symbolGrid.getScaledHeight()) / 2.0f) - ((float) getScaledHeight()) / 2.0f, HAlign.RIGHT, VAlign.TOP);
        }
        this.animation.scale = 2.0f;
        this.animation.resetToStart();
        this.animation.start();
        return true;
    }

    @Override
    public void releaseAssets() {
        this.icon.releaseBitmap();
    }

    @Override
    public void reloadAssets() {
        this.icon.setBitmap(game.getAssetBitmap(left ? 40 : 41), true, "");
    }
}
