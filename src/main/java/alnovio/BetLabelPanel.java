/*
 * Draws a label and a number side by side on a background, with the number optionally counting
 * from the given amount down to zero over one second. releaseCache does all of the sizing and
 * placement. It runs on layout and after every label change, because the number's width depends on
 * the label's width.
 */
package alnovio;

import android.graphics.Color;

import com.telletia.infra.engine.components.StageView;

public class BetLabelPanel extends ClippedGroup {
    private TextPanel labelText;
    private TextPanel numberText;
    private BitmapActor background;
    private TextAnimation numberAnimator;

    public BetLabelPanel(StageView stageView) {
        super(stageView);
        setName("LabelNumberPanel");

        background = new BitmapActor(stageView);
        background.setResource(73,true);
        background.setName("betLabelsBg");

        labelText = new TextPanel(stageView);
        labelText.setName("betLabelText");

        numberText = new TextPanel(stageView);
        numberText.setName("betNumberText");

        numberAnimator = new TextAnimation(stageView, numberText);
        numberAnimator.setDuration(1000L);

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
        releaseCache();
    }

    public void setBetAmount(long bet, boolean animate) {
        if (animate) {
            // With animation, the range runs from the bet down to 0.
            numberAnimator.setRange(bet, 0);
            numberAnimator.start();
        } else {
            // The animator is stopped first so that a running count cannot overwrite the text set
            // here.
            numberAnimator.stop();
            setNumberText(bet);
        }
    }

    private void setNumberText(long bet) {
        numberText.setText(NumberUtils.formatWithSeparators(bet));
    }

    public void setLabelText(String text) {
        labelText.setText(text);
        releaseCache();
    }

    private void releaseCache() {
        float panelMargin = background.getScaledWidth()*0.03f;
        labelText.setSize(-1, background.getScaledHeight()*0.9f);
        labelText.setTextSize(background.getScaledHeight() * 0.7f);
        labelText.setTextColor(Color.parseColor("#5E8BFE"));
        labelText.setAlignment(panelMargin, 0, HAlign.LEFT, VAlign.TOP);

        // The number starts after the label plus two margins and takes 90% of the remaining width.
        // For example, a background width of 400 gives a margin of 12, and a label 100 wide then
        // gives a start of 124 and a number width of 0.9 × 276 = 248.4.
        float numberPosition = labelText.getScaledWidth() + panelMargin*2;
        numberText.setSize((background.getScaledWidth() - numberPosition)*0.9f, background.getScaledHeight());
        numberText.setAlignment(panelMargin, 0, HAlign.RIGHT, VAlign.TOP);
        numberText.setTextSize(-1);
        numberText.setTextColor(Color.parseColor("#ADD9FE"));
        numberText.setAnchor(0, 0, HAlign.RIGHT, VAlign.CENTER);
    }
}
