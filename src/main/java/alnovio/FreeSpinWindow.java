/*
 * Shows a spin counter over one bitmap, with a value panel in the top third and a caption panel in
 * the lower two thirds. The constructor sizes both panels from the icon and registers the window
 * with the game as a TwoStepListener. layoutChildren attaches the panels, and layout fills and
 * styles them, with mode choosing the shared count and the caption colour. setValue and getValue
 * treat the caption text as a number.
 */
package alnovio;

import android.graphics.Color;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class FreeSpinWindow extends UiGroup implements TwoStepListener {
    private final int highlightColor;
    private BitmapActor icon;
    private BaseSlotGame game;
    private TextPanel captionText;
    private TextPanel valueText;
    private int mode;

    public FreeSpinWindow(StageView view, BaseSlotGame game, int mode) {
        super(view);
        highlightColor = Color.argb(0xFF, 0xf1, 0xd2, 0);
        this.game = game;
        this.enabled = true;
        this.mode = mode;
        icon = new BitmapActor(view);
        icon.setBitmap(game.getAssetBitmap(36), true, "Free Spin Window");
        // The group takes the bitmap's raw size, while the text panels below are sized from the
        // icon's scaled size.
        setSize(icon.getBitmap().getWidth(), icon.getBitmap().getHeight());
        valueText = new TextPanel(view);
        // For a scaled icon height of 300, the value panel is 100 tall with text size 73.2, and
        // the caption panel is 200 tall with text size 182.4.
        valueText.setSize(icon.getScaledWidth(), icon.getScaledHeight() / 3.0f);
        captionText = new TextPanel(view);
        captionText.setSize(icon.getScaledWidth(), icon.getScaledHeight() / 3.0f * 2.0f);
        game.addChildPart((TwoStepListener) this);
    }

    @Override
    public void layoutChildren() {
        addChild(icon);
        addChild(valueText);
        addChild(captionText);
    }

    @Override
    public void layout(ScreenResolution screen) {
        // The free-spin count is set first. The switch below replaces it for mode 2 and hides the
        // panel for modes other than 2 and 4.
        valueText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSharedValue("FREE_SPINS_LEFT"));
        valueText.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
        valueText.setTextSize(icon.getScaledHeight() * 0.244f);
        valueText.setTextColor(highlightColor);
        valueText.setPosition(0, 0);
        captionText.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
        switch (mode) {
            case 2: {
                captionText.getPaint2().setColor(BottomBar.SKY_COLOR);
                valueText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSharedValue("AUTO_SPINS_LEFT"));
                break;
            }
            case 4: {
                captionText.getPaint2().setColor(BottomBar.LIME_COLOR);
                valueText.setText(SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSharedValue("FREE_SPINS_LEFT"));
                break;
            }
            default: {
                valueText.setVisible(false);
            }
        }
        captionText.setTextSize(icon.getScaledHeight() * 0.608f);
        captionText.setTextStyle(1);
        // The caption starts directly below the value panel, even when that panel is hidden.
        captionText.setPosition(0, valueText.getScaledHeight());
    }

    public void setValue(String value) {
        this.captionText.setText(value);
    }

    /**
     * A null caption counts as 0, but any other text that is not a plain integer makes parseInt
     * throw NumberFormatException.
     */
    public int getValue() {
        String text = this.captionText.getText();
        if (text == null) {
            text = "0";
        }
        return Integer.parseInt(text);
    }

    @Override
    public void releaseAssets() {
        this.icon.releaseBitmap();
    }

    @Override
    public void reloadAssets() {
        // Must use the same asset index 36 as the constructor, since releaseAssets released that bitmap.
        this.icon.setBitmap(game.getAssetBitmap(36), true, "Free Spin Window");
    }
}
