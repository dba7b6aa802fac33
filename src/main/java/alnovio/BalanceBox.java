/*
 * Shows the player's balance as a label above a formatted number on a background, and can count
 * the number from the old balance to a new one over one second. The balance field holds the last
 * value shown. During an animation it keeps the old value until the BalanceListener attached to
 * the animator's finish event writes the final one.
 */
package alnovio;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.telletia.infra.application.BaseApplication;

public class BalanceBox extends ClippedGroup {
    private TextPanel numberText;
    private TextPanel labelText;
    private BitmapActor background;
    private TextAnimation balanceAnimator;
    long balance;

    public BalanceBox(VideoPokerTableScreen game) {
        super(game.getStageView());
        setName("BalanceBox");

        numberText = new TextPanel(game.getStageView());
        numberText.setName("balanceNumberText");

        labelText = new TextPanel(game.getStageView());
        labelText.setName("balanceLabelText");

        background = new BitmapActor(game.getStageView());
        background.setResource(70,false);
        background.setName("balanceBoxBg");

        balanceAnimator = new TextAnimation(game.getStageView(), numberText);
        balanceAnimator.setDuration(1000L);
        balanceAnimator.addEventListener(FinishType.FINISH, new BalanceListener(this));

        setSize(background.getScaledWidth(), background.getScaledHeight());
    }

    @Override
    public void layoutChildren() {
        addChild(background);
        addChild(labelText);
        addChild(numberText);
    }

    @Override
    public void layout(ScreenResolution resolution) {
        layoutLabel(resolution);
        layoutNumber(resolution);
    }

    private void layoutNumber(ScreenResolution resolution) {
        // The number takes the upper 60% of the box, placed 5% of the box height down from the
        // top.
        numberText.setSize(getScaledWidth(), getScaledHeight()*0.6f);
        numberText.getPaint2().setColor(Color.WHITE);
        numberText.maxWidth = getScaledHeight() / 2f;
        numberText.setTextSize(-1);
        numberText.setAlignment(0, getScaledHeight()*0.05f, HAlign.CENTER, VAlign.TOP);
    }

    private void layoutLabel(ScreenResolution resolution) {
        labelText.setSize(getScaledWidth(), getScaledHeight()*0.4f);
        labelText.setTextSize(labelText.getScaledHeight()*0.6f);
        Paint paint = labelText.getPaint2();
        paint.setColor(Color.parseColor("#5E8BFE"));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        labelText.setText(BaseApplication.getInstance().getConfig().getText("VDO_BALANCE_TEXT"));
        // Moves the label down so its bottom sits 0.2 of its own height above the box bottom. For
        // example, a box height of 100 gives a label height of 40 and an offset of 100 - 48 = 52.
        labelText.translate(0, getScaledHeight()-labelText.getScaledHeight()*1.2f);
    }

    void setBalanceText(long balance) {
        numberText.setText(NumberUtils.formatWithSeparators(balance));
    }

    /**
     * Returns true only when an animation is started or retargeted, and callers use this to decide
     * whether to animate the win amount. If the animator is already playing, only its range
     * changes, so it is not restarted. With no animation, or with an unchanged value, the field
     * and the text update at once.
     */
    public boolean setBalance(long balance, boolean animate) {
        if (animate && this.balance != balance) {
            balanceAnimator.setRange(this.balance, balance);
            if (!balanceAnimator.isPlaying()) {
                balanceAnimator.start();
            }

            return true;
        } else {
            this.balance = balance;
            setBalanceText(balance);
            return false;
        }
    }
}
