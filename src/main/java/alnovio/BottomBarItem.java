/*
 * One bottom-bar control: a three-state button placed under a label strip, with a text panel over
 * the label. The item type decides which bitmaps the button uses and which name it carries, and
 * BottomBar matches that name to route clicks. The text panel holds the item's value, which
 * setValue writes and releaseCache reads back. The item registers with the stage so that
 * releaseAssets and reloadAssets can unload and rebind its bitmaps.
 */
package alnovio;

import android.graphics.Bitmap;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class BottomBarItem extends UiGroup implements TwoStepListener {

    private TextPanel valueText;
    BitmapActor defaultImage;
    BitmapActor pressedImage;
    BitmapActor disabledImage;
    BottomBarItemType type;
    private BitmapActor label;
    /**
     * Receives the click listeners, so its name is the key BottomBar sees on click events.
     */
    private ButtonStateUpdater button;

    private BaseSlotGame stage;

    public BottomBarItem(StageView stageView, BaseSlotGame stage, BottomBarItemType type) {
        super(stageView);
        this.stage = stage;
        this.type = type;
        this.enabled = true;

        label = new BitmapActor(stageView);
        Bitmap bitmap = this.stage.getAssetBitmap(35);
        label.setBitmap(bitmap, true, "Bottom Bar Item Text Area");        

        // Must run before setSize, since it creates the button whose size is used.
        loadButtonImages(type);
        // The height is the button plus the label strip above it.
        this.setSize((int)button.getScaledWidth(), (int)button.getScaledHeight() + label.getBitmap().getHeight());

        valueText = new TextPanel(stageView);
        valueText.setSize(label.getScaledWidth(),label.getScaledHeight());
        
        // Registers with the stage so that releaseAssets and reloadAssets are called on this item.
        stage.addChildPart((TwoStepListener) this);
    }

    @Override
    public void layoutChildren() {
        addChild(button);
        addChild(label);
        addChild(valueText);
    }

    @Override
    public void layout(ScreenResolution res) {
        positionElements(-1f, -1f);
        // Every layout pass resets the shown value to "0", replacing any value set earlier until
        // setValue runs again.
        setValue("0");
    }

    private void positionElements(float x, float y) {
        // The button sits directly under the label. Its y uses the label's position from before
        // this call, because the label is moved afterwards.
        button.setPosition(0, label.positionY + label.getBitmap().getHeight());
        // x and y are fractions of the button size, and -1f means 0. Example: x 0.5 with a 200 px
        // button places the label at 100.
        if (x != -1f)
            x = button.getScaledWidth() * x;
        else
            x = 0;
        if (y != -1f)
            y = button.getScaledHeight() * y;
        else
            y = 0;
        label.setPosition(x, y);
        valueText.setPosition(x, y);
        valueText.setAnchor(0.0F, 0.0F, HAlign.CENTER, VAlign.CENTER);
        // The text height is 77.5% of the label strip's height.
        valueText.setTextSize(label.getScaledHeight() * 0.775F);
    }


    /**
     * Existing actors are reused, so reloadAssets only rebinds bitmaps.
     */
    private void loadButtonImages(BottomBarItemType type) {
        if (button == null) {
            button = new ButtonStateUpdater(stageView);
        }
        if (defaultImage == null) {
            defaultImage = new BitmapActor(stageView);
        }
        if (pressedImage == null) {
            pressedImage = new BitmapActor(stageView);
        }
        if (disabledImage == null) {
            disabledImage = new BitmapActor(stageView);
        }
        Bitmap bitmap;
        String key;
        switch (type) {
            case LINES: 
            	bitmap = this.stage.getAssetBitmap(13);
                
                key = "LinesDisabledBtn";
                disabledImage.setBitmap(bitmap, true, key);
                bitmap = this.stage.getAssetBitmap(14);
                key = "LinesDefaultBtn";
                defaultImage.setBitmap(bitmap, true, key);
                bitmap = this.stage.getAssetBitmap(15);
                key = "LinesPressedBtn";
                pressedImage.setBitmap(bitmap, true, key);
                button.setImages(defaultImage, pressedImage,
                        disabledImage);
                button.setName("Lines");
                break;
                
            case COINS: 
            	bitmap = this.stage.getAssetBitmap(10);
                key = "CoinsDisabledBtn";
                disabledImage.setBitmap(bitmap, true, key);
                bitmap = this.stage.getAssetBitmap(11);
                key = "CoinsDefaultBtn";
                defaultImage.setBitmap(bitmap, true, key);
                bitmap = this.stage.getAssetBitmap(12);
                key = "CoinsPressedBtn";
                pressedImage.setBitmap(bitmap, true, key);
                button.setImages(defaultImage, pressedImage,
                        disabledImage);
                button.setName("Coins");
                break;
                
            case BET_MAX:
            	// The BET_MAX images come from one of two asset sets, chosen by the config's
            	// useMaxLines flag.
            	if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().getConfig().useMaxLines){
            		bitmap = this.stage.getAssetBitmap(37);
                    key = "BetmaxDisabledBtn";
                    disabledImage.setBitmap(bitmap, true, key);
                    bitmap = this.stage.getAssetBitmap(38);
                    key = "BetmaxDefaultBtn";
                    defaultImage.setBitmap(bitmap, true, key);
                    bitmap = this.stage.getAssetBitmap(39);
                    key = "BetmaxPressedBtn";
                    pressedImage.setBitmap(bitmap, true, key);
            	}
            	else{
            		bitmap = this.stage.getAssetBitmap(16);
                    key = "BetmaxDisabledBtn";
                    disabledImage.setBitmap(bitmap, true, key);
                    bitmap = this.stage.getAssetBitmap(17);
                    key = "BetmaxDefaultBtn";
                    defaultImage.setBitmap(bitmap, true, key);
                    bitmap = this.stage.getAssetBitmap(18);
                    key = "BetmaxPressedBtn";
                    pressedImage.setBitmap(bitmap, true, key);
            	}
                button.setImages(defaultImage, pressedImage, disabledImage);
        
                button.setName("BetMax");
                break;
                
            case SPIN: 
            	bitmap = this.stage.getAssetBitmap(19);
                key = "SpinDisabledBtn";
                disabledImage.setBitmap(bitmap, true, key);
                bitmap = this.stage.getAssetBitmap(20);
                key = "SpinDefaultBtn";
                defaultImage.setBitmap(bitmap, true, key);
                bitmap = this.stage.getAssetBitmap(21);
                key = "SpinPressedBtn";
                pressedImage.setBitmap(bitmap, true, key);
                button.setImages(defaultImage, pressedImage,
                        disabledImage);
                button.setName("Spin");
                break;
            // Stop loads its two images from resource ids and passes no disabled image. Its
            // disabled actor is created but never bound.
            case STOP: 
                defaultImage.setResource(264, false);
                pressedImage.setResource(265, false);
                button.setImages(defaultImage,
                        pressedImage, null, null);
                button.setName("Stop");
                break;
            case FREE_SPIN:          
            	bitmap = this.stage.getAssetBitmap(22);
                key = "FreeSpinDisabledBtn";
                disabledImage.setBitmap(bitmap, true, key);
                bitmap = this.stage.getAssetBitmap(23);
                key = "FreeSpinDefaultBtn";
                defaultImage.setBitmap(bitmap, true, key);
                bitmap = this.stage.getAssetBitmap(24);
                key = "FreeSpinPressedBtn";
                pressedImage.setBitmap(bitmap, true, key);
                button.setImages(defaultImage, pressedImage, disabledImage);
                button.setName("FreeSpin");
                break;
        }
    }

    public void setValue(String value) {
        valueText.setText(value);
    }
    
    public void setTextColor(int color) {
    	// Changes the paint colour on the text panel itself, so it affects all text drawn by that
    	// panel.
    	valueText.getPaint2().setColor(color);
    }

    /**
     * Returns the displayed text, which BottomBar parses as lines or coins.
     */
    public String releaseCache() {
        return valueText.getText();
    }

    public void setEnabled(boolean enabled) {
        // Only the inner button is toggled; the group's own enabled flag stays true from the
        // constructor.
        button.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return button.isEnabled();
    }

    public void addClickListener(ViewEventType type, FragmentEventListener listener) {
        // Listeners sit on the inner button, so click events carry the button's name, not the
        // item's name.
        button.addListener(type, listener);
    }

    @Override
    public void releaseAssets() {
        // The label always exists after construction; the image actors are null-checked.
        label.releaseBitmap();
        if (defaultImage != null) {
            defaultImage.releaseBitmap();
        }
        if (pressedImage != null) {
            pressedImage.releaseBitmap();
        }
        if (disabledImage != null) {
            disabledImage.releaseBitmap();
        }
    }

    @Override
    public void reloadAssets() {
        Bitmap bitmap = this.stage.getAssetBitmap(35);
        label.setBitmap(bitmap, true, "Bottom Bar Item Text Area");
        // Rebinds bitmaps onto the existing actors, so the button keeps the same image references.
        loadButtonImages(this.type);
    }
}
