/*
 * Lays out a TextLabel child inside a group whose width and height specs are fixed values or the
 * special values -1 and -2. setText, setSize and setTextSize re-run the label's line layout
 * through refresh and the panel's own sizing through layoutSize. The resulting size depends on the
 * specs, the label's measured size, the optional left, center and right parts, and layoutFlags.
 * layoutSize ends by fitting the text when scaleToFit is set, re-anchoring the label and scaling
 * the parts. The anchor stored by setAnchor is reapplied after each size change.
 */
package alnovio;

import android.graphics.Paint;

import com.telletia.infra.engine.components.StageView;

public class TextPanel extends UiGroup {
    /**
     * Layout stretches all three parts when all three are set, and uses centerPart alone
     * otherwise.
     */
    private UiComponent leftPart;
    private UiComponent centerPart;
    private UiComponent rightPart;
    /**
     * Makes the layoutMultiParts resize of centerPart happen only once.
     */
    private boolean sizeApplied;
    /**
     * -1 takes the size from the label or centerPart, -2 from centerPart alone while scaling the
     * text size; any other value is used as a fixed size.
     */
    private float widthSpec;
    private float heightSpec;
    private final float defaultScale = 0.1f;
    private String text;
    private float anchorX;
    private float anchorY;
    private TextLabel label;
    private boolean scaleToFit;
    private HAlign hAlign = HAlign.CENTER;
    private VAlign vAlign = VAlign.CENTER;
    private DeviceFlags layoutFlags;

    public TextPanel(StageView view) {
        super(view);
        this.label = new TextLabel(view);
        this.label.setDispatcherName("innerText");
        // The specs start at 0, so this call always runs. With no text and no layoutFlags, the
        // panel gets a size of 0x0.
        setSize(-1.0f, -1.0f);
    }

    public void setAnchor(float x, float y, HAlign hAlign, VAlign vAlign) {
        this.anchorX = x;
        this.anchorY = y;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.label.setAlignment(x, y, hAlign, vAlign);
    }

    public void setLineSpacing(float lineSpacing) {
        this.label.setLineSpacing(lineSpacing);
    }

    public void setWrapText(boolean wrapText) {
        this.label.setWrapText(wrapText);
    }

    public void setMaxLines(int maxLines) {
        this.label.setMaxLines(maxLines);
    }

    public int getLineCount() {
        return this.label.getLineCount();
    }

    public void setText(String text) {
        // The same text only shows the panel again without relayout. A null text hides it but
        // keeps the previous text stored.
        if (this.text != null && this.text.equals(text)) {
            setVisible(true);
        } else if (text == null) {
            setVisible(false);
        } else {
            this.text = text;
            this.label.setText(this.text);
            // refresh runs before layoutSize so that -1 specs read the label's new measured size.
            refresh();
            layoutSize();
            setVisible(true);
        }
    }

    public void setTextSize(float textSize) {
        if (this.widthSpec == -2.0f && this.heightSpec == -2.0f) {
            throw new IllegalArgumentException("Mission impossible !!! => Your Size is (FILL_BG, FILL_BG), You can not set text Size when your are filling the BG !");
        }
        // -1 scales the text to fit the panel
        this.scaleToFit = textSize == -1.0f;
        if (!this.scaleToFit) {
            this.label.scaleY = 1.0f;
            this.label.scaleX = 1.0f;
            this.label.setTextSize(textSize);
        } else {
            // applyScale does nothing until there is text and the panel has a non-zero size.
            applyScale();
        }
        refresh();
        if (!this.scaleToFit) {
            layoutSize();
        }
    }

    public void setTextColor(int color) {
        this.paint.setColor(color);
    }

    /** The name some callers use for getPaint2. */
    public Paint getPaint() {
        return getPaint2();
    }

    public String getText() {
        return this.text;
    }

    public void setStroke(int color, Float... thickness) {
        this.label.setStroke(color, thickness);
    }

    @Override
    protected void layoutChildren() {
        addChild(this.label);
    }

    @Override
    protected void layout(ScreenResolution res) {
        this.label.setAlignment(0.0f, 0.0f, this.hAlign, this.vAlign);
        this.label.setVisible(false);
        setVisible(false);
    }

    @Override
    public strictfp void setPaint(Paint value) {
        super.setPaint(value);
        this.label.setPaint(value);
    }

    @Override
    public strictfp void setSize(float width, float height) {
        // Unchanged specs skip all work.
        if (this.widthSpec != width || this.heightSpec != height) {
            this.widthSpec = width;
            this.heightSpec = height;
            // With both sides fixed, the panel is sized first so that refresh's applyAnchor sees a
            // non-zero size. Otherwise the label is measured first, because layoutSize reads its
            // size.
            if (hasFixedHeight() && hasFixedWidth()) {
                layoutSize();
                refresh();
                return;
            }
            refresh();
            layoutSize();
        }
    }

    public void refresh() {
        this.label.layoutLines();
        applyAnchor();
    }

    private void applyAnchor() {
        // A zero-sized panel or missing text leaves the label's current alignment in place.
        if (this.text != null && getScaledWidth() != 0.0f && getScaledHeight() != 0.0f) {
            this.label.setAlignment(this.anchorX, this.anchorY, this.hAlign, this.vAlign);
        }
    }

    private void applyScale() {
        if (this.text != null && getScaledWidth() != 0.0f && getScaledHeight() != 0.0f && this.scaleToFit) {
            // Fits the text into 90% of the panel, truncated to whole pixels; 200x50 gives 180x45.
            float new_w = getScaledWidth() * 0.9f;
            float new_h = getScaledHeight() * 0.9f;
            this.label.fitToSize((float) ((int) new_w), (float) ((int) new_h));
        }
    }

    private void layoutSize() {
        boolean fixedHeight;
        boolean pausedHeight;
        boolean mutedHeight;
        float new_w = 0.0f;
        float new_h = 0.0f;
        boolean shouldSetH = hasFixedHeight();
        boolean shouldSetW = hasFixedWidth();
        if (this.text == null) {
            // With no text and a non-fixed height, the panel collapses to 0 height, keeping a
            // fixed width. Otherwise it collapses to 0 width, keeping a fixed height, unless the
            // paused or muted flags send it on to the full layout below.
            if (!shouldSetH && (this.layoutFlags == null || !this.layoutFlags.paused)) {
                super.setSize(shouldSetW ? this.widthSpec : 0.0f, 0.0f);
                return;
            }
            if (!shouldSetW && (this.layoutFlags == null || !this.layoutFlags.muted)) {
                super.setSize(0.0f, shouldSetH ? this.heightSpec : 0.0f);
                return;
            }
        }
        if (!(this.widthSpec == -1.0f && this.heightSpec == -1.0f)) {
            if (this.widthSpec == -2.0f && this.heightSpec == -2.0f) {
                // The text size is the scale times the label's content height; for (-2, -2) the
                // smaller scale wins so the text fits both ways. This sets the panel's paint, not
                // the label's.
                float hScale = getScaleFor(true);
                float vScale = getScaleFor(false);
                if (hScale < vScale) {
                    this.paint.setTextSize(hScale * this.label.getContentHeight().floatValue());
                } else {
                    this.paint.setTextSize(vScale * this.label.getContentHeight().floatValue());
                }
            } else if (this.heightSpec == -2.0f) {
                this.paint.setTextSize(getScaleFor(false) * this.label.getContentHeight().floatValue());
            } else if (this.widthSpec == -2.0f) {
                this.paint.setTextSize(getScaleFor(true) * this.label.getContentHeight().floatValue());
            }
        }
        if (this.layoutFlags != null) {
            // Without layoutFlags all three flags count as false.
            fixedHeight = this.layoutFlags.enabled;
            pausedHeight = this.layoutFlags.paused;
            mutedHeight = this.layoutFlags.muted;
        } else {
            fixedHeight = false;
            pausedHeight = false;
            mutedHeight = false;
        }
        // The cast lets -1.0 and -2.0 reach their cases; fixed sizes fall to default and keep
        // their exact float value.
        switch ((int) this.widthSpec) {
            case -2:
                if (this.centerPart != null) {
                    new_w = this.centerPart.getScaledWidth();
                    break;
                }
                new_w = 0.0f;
                break;
            case -1:
                if (mutedHeight) {
                    if (this.centerPart != null) {
                        new_w = this.centerPart.getScaledWidth();
                        break;
                    }
                    new_w = 0.0f;
                    break;
                } else if (fixedHeight) {
                    new_w = this.label.getScaledWidth();
                    break;
                } else if (this.centerPart != null) {
                    new_w = Math.max(this.centerPart.getScaledWidth(), this.label.getScaledWidth());
                    break;
                } else {
                    new_w = Math.max(0.0f, this.label.getScaledWidth());
                    break;
                }
            default:
                new_w = this.widthSpec;
                break;
        }
        // Height follows the width rules, with paused in place of muted.
        switch ((int) this.heightSpec) {
            case -2:
                if (this.centerPart != null) {
                    new_h = this.centerPart.getScaledHeight();
                    break;
                }
                new_h = 0.0f;
                break;
            case -1:
                if (pausedHeight) {
                    if (this.centerPart != null) {
                        new_h = this.centerPart.getScaledHeight();
                        break;
                    }
                    new_h = 0.0f;
                    break;
                } else if (fixedHeight) {
                    new_h = this.label.getScaledHeight();
                    break;
                } else if (this.centerPart != null) {
                    new_h = Math.max(this.centerPart.getScaledHeight(), this.label.getScaledHeight());
                    break;
                } else {
                    new_h = Math.max(0.0f, this.label.getScaledHeight());
                    break;
                }
            default:
                new_h = this.heightSpec;
                break;
        }
        // The final size must be set before applyScale, applyAnchor and layoutMultiParts, since
        // each reads it.
        super.setSize(new_w, new_h);
        applyScale();
        applyAnchor();
        layoutMultiParts();
    }

    private boolean hasFixedHeight() {
        return (this.heightSpec == -1.0f || this.heightSpec == -2.0f) ? false : true;
    }

    private boolean hasFixedWidth() {
        return (this.widthSpec == -1.0f || this.widthSpec == -2.0f) ? false : true;
    }

    private float getScaleFor(boolean aspect) {
        float scale = 0.0f;
        // Width is compared when aspect is true, content height otherwise. A label size of 0
        // yields a scale of 0.
        float labelSize = aspect ? this.label.getScaledWidth() : this.label.getContentHeight().floatValue();
        if (labelSize != 0.0f) {
            // Example: a centerPart 60 high over a content height of 20 gives 3, so layoutSize
            // sets the text size to 60. With no centerPart, or with all three parts set, the scale
            // is 1.
            scale = centerPart != null && !hasChildren() ? (aspect ? centerPart.getScaledWidth() : centerPart.getScaledHeight()) / labelSize : 1.0f;
        }
        return scale;
    }

    private boolean hasChildren() {
        // True only when all three parts are set.
        return (this.leftPart == null || this.centerPart == null || this.rightPart == null) ? false : true;
    }

    private void layoutMultiParts() {
        // Reads layoutFlags without a null check, so layoutFlags must be set whenever centerPart
        // is.
        if (this.text != null && getScaledWidth() != 0.0f && getScaledHeight() != 0.0f) {
            if (this.centerPart != null && this.leftPart != null && this.rightPart != null) {
                if (this.layoutFlags.enabled) {
                    if (!this.layoutFlags.muted) {
                        this.centerPart.scaleX = getWidth2() / this.centerPart.getWidth2();
                    }
                    if (!this.layoutFlags.paused) {
                        // Example: a panel 50 high over a part 40 high gives a scale of 1.25, and
                        // the 1.1 factor makes it 1.375.
                        this.centerPart.scaleY = getHeight2() / this.centerPart.getHeight2();
                        this.leftPart.scaleY = getHeight2() / this.leftPart.getHeight2();
                        this.rightPart.scaleY = getHeight2() / this.rightPart.getHeight2();
                        UiComponent uiComponent = this.centerPart;
                        uiComponent.scaleY *= 1.1f;
                        uiComponent = this.leftPart;
                        uiComponent.scaleY *= 1.1f;
                        uiComponent = this.rightPart;
                        uiComponent.scaleY *= 1.1f;
                    }
                }
                // The side parts are offset by their own scaled width from the left and right
                // edges.
                this.leftPart.setAlignment(-this.leftPart.getScaledWidth(), 0.0f, HAlign.LEFT, VAlign.CENTER);
                this.centerPart.setAlignment(0.0f, 0.0f, HAlign.CENTER, VAlign.CENTER);
                this.rightPart.setAlignment(-this.rightPart.getScaledWidth(), 0.0f, HAlign.RIGHT, VAlign.CENTER);
            } else if (this.centerPart != null) {
                if (this.layoutFlags.isValid()) {
                    float parentHeight = this.centerPart.getHeight2();
                    // Example: a centerPart 100 high with scale 0.2 gives an overlap of 20, so the
                    // part becomes 80 high and the label moves up by 10.
                    float overlap = this.layoutFlags.getScale() * parentHeight;
                    if (!this.sizeApplied) {
                        this.sizeApplied = true;
                        this.centerPart.setSize(getWidth2() + this.centerPart.getWidth2(), parentHeight - overlap);
                    }
                    this.label.setAlignment(0.0f, -(overlap / 2.0f), HAlign.CENTER, VAlign.CENTER);
                } else if (this.layoutFlags.enabled) {
                    this.centerPart.scaleX = getWidth2() / this.centerPart.getWidth2();
                    this.centerPart.scaleY = getHeight2() / this.centerPart.getHeight2();
                }
                this.centerPart.setAlignment(0.0f, 0.0f, HAlign.CENTER, VAlign.CENTER);
            }
        }
    }

    public void setTextStyle(int textStyle) {
        this.label.setTextStyle(textStyle);
    }
}
