/*
 * Draws a tab-strip button that keeps its own index, with a label centred on it and, at its
 * upper-right, a badge image and a second label, both hidden at creation. Their positions and font
 * sizes come from the button's scaled size in layout, and setVisible carries only the main label
 * along with the button.
 */
package alnovio;

import com.telletia.infra.engine.components.StageView;
import com.telletia.slotmachines.application.SlotMachinesApplication;

public class SideBarButton extends ButtonStateUpdater {

    private int tabIndex;
    TextPanel shadowLabel;
    String label;
    BitmapActor background;
    /** The name BoostPanel uses for background, the boost state icon. */
    BitmapActor autoSpinIcon;
    TextPanel labelText;

    public SideBarButton(int index, StageView container, String label) {
        super(container);
        tabIndex = index;
        enabled = true;
        this.label = label;

        BitmapActor a1 = new BitmapActor(container);
        a1.setResource(254, false);
        BitmapActor a2 = new BitmapActor(container);
        a2.setResource(255, false);
        BitmapActor a3 = new BitmapActor(container);
        a3.setResource(255, false);

        // Resource 255 supplies both of the second and fourth state images.
        setImages(a1, a2, null, a3);

        setDispatcherName("SideBar Btn Click");

        labelText = new TextPanel(container);
        // Sized to the button so a centred anchor centres the text; disabled so it does not take
        // input meant for the button.
        labelText.setSize(getScaledWidth(), getScaledHeight());
        labelText.enabled = false;

        background = new BitmapActor(container);
        background.setResource(208, false);
        background.setVisible(false);
        // Both fields refer to one actor, so changing either changes the badge.
        autoSpinIcon = background;

        shadowLabel = new TextPanel(container);
        shadowLabel.setSize(background.getScaledWidth(), background.getScaledHeight());
        shadowLabel.enabled = false;
        shadowLabel.setVisible(false);

    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();

        addChild(labelText);
        addChild(background);
        addChild(shadowLabel);
    }


    @Override
    protected void layout(ScreenResolution size) {
        super.layout(size);

        // Label text is 45% of the button height, e.g. 80 gives 36.
        float fontSize = getScaledHeight() * .45f;

        labelText.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
        labelText.getPaint2().setColor(SlotMachinesApplication.getSlotsInstance().getApplicationContext().getResources().getColor(R.color.white));
        labelText.getPaint2().setFakeBoldText(true);
        labelText.getPaint2().setTextSize(fontSize);

        labelText.setText(label);

        // Badge and second label share one position: 80% across the button and offset by minus 20%
        // of the badge height.
        float bgX = getScaledWidth() * .8f;

        background.setPosition(bgX, -background.getScaledHeight() * .2f);

        shadowLabel.setAnchor(0, 0, HAlign.CENTER, VAlign.CENTER);
        shadowLabel.getPaint2().setColor(
                SlotMachinesApplication.getSlotsInstance().getApplicationContext().getResources().getColor(R.color.left_side_label0));
        shadowLabel.getPaint2().setFakeBoldText(true);
        shadowLabel.getPaint2().setTextSize(background.getScaledHeight() * .45f);

        shadowLabel.setPosition(bgX, -background.getScaledHeight() * .2f);

        float y = 0;
        // SMALL shifts the label by -18% of the button height, MEDIUM by -8%; other sizes leave it
        // in place.
        switch (size) {

            case SMALL:
                y = -getScaledHeight() * .18f;
                break;
            case MEDIUM:
                y = -getScaledHeight() * .08f;
                break;
        }
        labelText.translate(0, y);

    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        labelText.setVisible(b);
    }


    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

}
