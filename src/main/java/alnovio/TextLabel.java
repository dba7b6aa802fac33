/*
 * Draws one or more lines of text, with an optional stroke outline drawn under the fill. setText
 * stores the text in the first slot only. layoutLines then wraps it to the parent's width when
 * wrapping is on, measures the lines and sizes the label. It also fills baselineY and lineX, which
 * drawContent reads for each line. layout takes the paint from the parent's getPaint2 and sets a
 * text size of 20. setStroke builds a second paint that follows the main paint's text settings.
 */
package alnovio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.telletia.infra.engine.components.StageView;

import java.util.ArrayList;

class TextLabel extends UiComponent {
    private String[] lines;
    private boolean useFixedHeight;
    private Rect textBounds;
    private float lineSpacingRatio;
    private int paddingPx;
    private Paint strokePaint;
    private Paint.FontMetrics fontMetrics;
    private float[] baselineY;
    private float lineHeight;
    private boolean wrapText;
    private float[] lineWidths;
    private float[] lineX;
    private int maxLines;
    private boolean hasStroke;
    private HAlign horizontalAlign;
    private float alignOffsetX;
    private boolean lineSpacingLocked;

    public TextLabel(StageView stageView) {
        super(stageView);
        this.lines = new String[1];
        // Fixed height makes every line measure with the same top and bottom, whatever glyphs it
        // holds.
        this.useFixedHeight = true;
        this.lineSpacingRatio = 0.4f;
        this.lineHeight = 0.0f;
        this.wrapText = false;
        // -1 means no line limit; truncateLines checks for exactly -1.
        this.maxLines = -1;
        this.lineSpacingLocked = false;
        this.fontMetrics = new Paint.FontMetrics();
        setSize(0.0f, 0.0f);
        setVisible(false);
        this.textBounds = new Rect();
    }

    @Override
    protected void layout(ScreenResolution res) {
        initPaint();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        for (int i = 0; i < this.lines.length; i++) {
            if (this.lines[i] != null) {
                // Positions are rounded to whole pixels. The stroke is drawn first, so the fill
                // lands on top of it.
                float baseY = (float) Math.round(this.baselineY[i]);
                float baseX = (float) Math.round(this.lineX[i]);
                if (this.hasStroke) {
                    canvas.drawText(this.lines[i], baseX, baseY, this.strokePaint);
                }
                canvas.drawText(this.lines[i], baseX, baseY, this.paint);
            }
        }
    }

    public void setText(String text) {
        // Only slot 0 is written, and trim throws on null, so callers must pass a string. Any
        // wrapped lines stay until the next wrapLines.
        this.lines[0] = text.trim();
        setVisible(true);
    }

    public void layoutLines() {
        wrapLines();
        measureLines();
        // Height is line count times the bounds height, or times the truncated lineHeight for
        // several wrapped lines; for example, 3 lines with lineHeight 28.4 give 84.
        int textHeight = this.lines != null ? this.lines.length : 0;
        if (!this.wrapText || this.lines.length <= 1) {
            textHeight *= this.textBounds.height();
        } else {
            textHeight *= (int) this.lineHeight;
        }
        setSize((float) this.textBounds.width(), (float) textHeight);
        this.baselineY = new float[this.lines.length];
        this.lineX = new float[this.lines.length];
        this.paint.getFontMetrics(this.fontMetrics);
        for (int i = 0; i < this.lines.length; i++) {
            if (this.lines[i] != null) {
                // Baselines step down by lineHeight from the bounds height, pulled up by half the
                // font's bottom extent.
                this.baselineY[i] = ((float) i) * this.lineHeight + (float) this.textBounds.height() - this.fontMetrics.bottom / 2.0f;
                if (!this.wrapText || this.lines.length <= 1 || this.horizontalAlign != HAlign.CENTER) {
                    this.lineX[i] = 0.0f;
                } else {
                    float lineWidth = (this.lineWidths == null || this.lineWidths.length <= 0) ? 0.0f : this.lineWidths[i];
                    // Centers the line within the widest line; bounds of 200 and a line of 150
                    // with offset 0 give x = 25.
                    this.lineX[i] = (((float) this.textBounds.width()) - lineWidth) / 2.0f + this.alignOffsetX;
                }
            }
        }
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
        // Turning wrapping off has no effect until the next wrapLines call, which keeps only
        // lines[0].
        if (wrapText) {
            wrapLines();
        }
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacingRatio = lineSpacing;
        // Locking stops wrapLines from shrinking the padding derived from this ratio.
        this.lineSpacingLocked = true;
    }

    public Float getContentHeight() {
        // While wrapping, this is the text size used at the last wrap, since lineHeight is that
        // size plus paddingPx.
        return Float.valueOf(this.wrapText ? this.lineHeight - ((float) this.paddingPx) : getScaledHeight());
    }

    private void initPaint() {
        this.paint = this.parent.getPaint2();
        this.paint.setColor(-16777216);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        setTextSize(20.0f);
    }

    private void measureLines() {
        // Does nothing when the first line is null or empty, so textBounds and lineWidths keep
        // their old values.
        if (this.lines != null && (this.lines == null || (this.lines[0] != null && this.lines[0].length() != 0))) {
            Rect fixedTextBounds = new Rect();
            Rect tightTextBounds = new Rect();
            this.lineWidths = new float[this.lines.length];
            for (int i = 0; i < this.lines.length; i++) {
                if (this.useFixedHeight) {
                    // The sample string supplies the shared top and bottom; left and right still
                    // come from the line itself.
                    this.paint.getTextBounds("YgjT419p", 0, "YgjT419p".length(), fixedTextBounds);
                    this.paint.getTextBounds(this.lines[i], 0, this.lines[i].length(), tightTextBounds);
                    tightTextBounds.set(tightTextBounds.left, fixedTextBounds.top, tightTextBounds.right, fixedTextBounds.bottom);
                } else {
                    this.paint.getTextBounds(this.lines[i], 0, this.lines[i].length(), tightTextBounds);
                }
                // Widen the bounds to the advance width of the text
                float diff = this.paint.measureText(this.lines[i]) - tightTextBounds.width();
                // Example: tight bounds of 90 with an advance of 96 give diff 6, so each side
                // grows by 3 to a width of 96.
                if (diff >= 1.0f) {
                    tightTextBounds.left = (int) (tightTextBounds.left - diff / 2.0f);
                    tightTextBounds.right = (int) (diff / 2.0f + tightTextBounds.right);
                }
                this.lineWidths[i] = (float) tightTextBounds.width();
                // The i == 0 test resets textBounds for each pass, so it ends as the widest line's
                // bounds.
                if (i == 0 || this.textBounds.width() < tightTextBounds.width()) {
                    this.textBounds = new Rect(tightTextBounds);
                }
            }
        }
    }

    void wrapLines() {
        String text = this.lines != null ? this.lines[0] : null;
        // Without wrapping or text, several lines collapse to just lines[0] and lineHeight goes
        // back to 0.
        if (!this.wrapText || text == null || text.length() <= 0) {
            if (text != null && this.lines.length > 1) {
                String[] tmp = new String[1];
                tmp[0] = text;
                this.lines = tmp;
                this.lineHeight = 0.0f;
                return;
            }
            return;
        }
        ArrayList<String> allLines = new ArrayList<>();
        // Literal backslash-t sequences and real tabs are removed, and literal backslash-n
        // sequences become line breaks, before splitting into paragraphs.
        for (String line : text.replace("\\t", "").replace("\t", "").replace("\\n", "\n").split("\n")) {
            if (this.paint.measureText(line) < ((float) this.parent.getWidth2())) {
                allLines.add(new String(line));
            } else {
                String currentLine = "";
                String[] words = line.trim().split(" ");
                for (int i = 0; i < words.length; i++) {
                    String new_word = new StringBuilder(String.valueOf(words[i])).append(" ").toString();
                    // Each word carries a trailing space, so a filled line ends with one.
                    if (this.paint.measureText(new StringBuilder(String.valueOf(currentLine)).append(new_word).toString()) < ((float) this.parent.getWidth2())) {
                        currentLine = new StringBuilder(String.valueOf(currentLine)).append(new_word).toString();
                    } else if (currentLine != "") {
                        allLines.add(new String(currentLine));
                        currentLine = "";
                        // The word that did not fit is retried on a fresh, empty line.
                        i--;
                    } else {
                        // A word wider than the parent gets a line of its own, ellipsized to fit.
                        currentLine = TextUtils.ellipsize(new_word, new TextPaint(this.paint), (float) this.parent.getWidth2(), TextUtils.TruncateAt.END).toString();
                    }
                }
                allLines.add(new String(currentLine));
            }
        }
        // A lone empty result is replaced by the whole text, ellipsized to the parent's width.
        if (allLines.size() == 1 && ((String) allLines.get(0)).length() == 0) {
            allLines.set(0, (String) TextUtils.ellipsize(text, new TextPaint(this.paint), (float) this.parent.getWidth2(), TextUtils.TruncateAt.END));
        } else {
            truncateLines(allLines);
        }
        this.lines = new String[allLines.size()];
        allLines.toArray(this.lines);
        float baseTextSize = this.paint.getTextSize();
        // Example: ratio 0.4 and text size 20 give padding 8 and lineHeight 28.
        this.paddingPx = (int) (this.lineSpacingRatio * baseTextSize);
        this.lineHeight = baseTextSize + ((float) this.paddingPx);
        if (!this.lineSpacingLocked) {
            // Shrink the line padding until all lines fit the height
            int i2 = 0;
            while (true) {
                // Example: 3 lines against a height of 70 gives 76, then 72 with padding 6, then
                // 68 with padding 4, which stops. Padding can fall to 0, and 1000 rounds cap the
                // loop.
                if (i2 >= 1000 || this.paddingPx <= 0 || ((this.lineHeight * ((float) this.lines.length)) - ((float) this.paddingPx)) < getScaledHeight()) {
                    break;
                }
                this.paddingPx = (int) (((float) this.paddingPx) * 0.75f);
                this.lineHeight = baseTextSize + ((float) this.paddingPx);
                i2++;
            }
        }
    }

    private void truncateLines(ArrayList<String> wrappedLines) {
        // maxLines must be -1 or at least 1, since 0 would read index -1.
        if (this.maxLines != -1 && wrappedLines.size() > this.maxLines) {
            String text = (String) wrappedLines.get(this.maxLines - 1);
            for (int i = wrappedLines.size() - 1; i >= this.maxLines; i--) {
                // Later lines are appended onto the last kept line, which is then ellipsized to
                // the parent's width, and the rest are dropped.
                text = new StringBuilder(String.valueOf(text)).append((String) wrappedLines.get(i)).toString();
            }
            wrappedLines.set(this.maxLines - 1, (String) TextUtils.ellipsize(text, new TextPaint(this.paint), (float) this.parent.getWidth2(), TextUtils.TruncateAt.END));
            wrappedLines.subList(this.maxLines, wrappedLines.size()).clear();
        }
    }

    public void setStroke(int color, Float... thickness) {
        this.strokePaint = new Paint();
        this.strokePaint.setColor(color);
        // With no thickness argument the stroke is 1 pixel wide.
        float strokeWidth = (thickness == null || thickness.length <= 0) ? 1.0f : thickness[0].floatValue();
        this.strokePaint.setStrokeWidth(strokeWidth);
        syncStrokePaint();
        this.hasStroke = true;
    }

    void syncStrokePaint() {
        int strokeColor = this.strokePaint.getColor();
        float strokeWidth = this.strokePaint.getStrokeWidth();
        // Copying the main paint brings its text size and typeface, and the saved color and width
        // are restored afterwards.
        this.strokePaint.set(this.paint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setFlags(37);
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStrokeWidth(strokeWidth);
    }

    void fitToSize(float maxWidth, float maxHeight) {
        setTextSize(50.0f);
        measureLines();
        // At size 50, bounds of 250x60 against a 125x40 limit give scales of 0.5 and 0.67. The
        // smaller wins, so the size becomes 25; a floor of 0.08 keeps it at 4 or more.
        float scale1 = maxWidth / ((float) this.textBounds.width());
        float scale2 = maxHeight / ((float) this.textBounds.height());
        setTextSize(Math.max(Math.min(scale1, scale2), 0.08f) * 50.0f);
        layoutLines();
    }

    public void setTextSize(float pixels) {
        this.paint.setTextSize(pixels);
        if (this.strokePaint != null) {
            // Keeps the stroke width proportional to the text: width 2 at size 20 gives a ratio of
            // 0.1, so at size 40 the width becomes 4.
            float ratio = this.strokePaint.getStrokeWidth() / this.strokePaint.getTextSize();
            this.strokePaint.setTextSize(pixels);
            this.strokePaint.setStrokeWidth(ratio * this.strokePaint.getTextSize());
        }
    }

    public void setTextStyle(int style) {
        this.paint.setTypeface(Typeface.create(this.paint.getTypeface(), style));
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public void setAlignment(float offsetX, float offsetY, HAlign horizontalAlign, VAlign verticalAlign) {
        // Kept for layoutLines, which adds it when centering wrapped lines.
        this.alignOffsetX = offsetX;
        this.horizontalAlign = horizontalAlign;
        super.setAlignment(offsetX, offsetY, horizontalAlign, verticalAlign);
    }

    public int getLineCount() {
        return this.lines != null ? this.lines.length : 0;
    }
}
