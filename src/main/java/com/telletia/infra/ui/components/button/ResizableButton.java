/*
 * A button that loads its background and icon from ResourceKey sources on its first layout, sizes
 * the icon to the available height, and picks a text size that fills the inner height. onLayout
 * passes the view size to onSizeAvailable, which checks the laidOut flag so this work runs only
 * once until requestRelayout clears the flag. Text fitting first grows the size from baseTextSize
 * in 2-pixel steps, then shrinks it toward minTextSize. At that floor it can cut the text back to
 * the last visible line and add an ellipsis. After the first layout, setIcon with a different key
 * triggers a relayout; before it, the key is only stored.
 */
package com.telletia.infra.ui.components.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import com.telletia.infra.application.BaseApplication;

import alnovio.AppLog;
import alnovio.BitmapUtils;
import alnovio.HorizontalAlignmentKind;
import alnovio.LanguageManager;
import alnovio.ResourceKey;
import alnovio.StyleableIds;
import alnovio.TextMeasureListener;

public class ResizableButton extends Button
{
  /**
   * Starting size for the fit search, read from getTextSize. A value of 0, as the Context-only
   * constructor leaves it, makes fitTextToHeight return without changing anything.
   */
  private float baseTextSize;
  /**
   * Floor for shrinking, in the paint's pixel units; reaching it with the text still too tall is
   * what enables ellipsizing.
   */
  private float minTextSize;
  private boolean ellipsize = true;
  /**
   * The same spacing is passed to every StaticLayout and to setLineSpacing, so the measured
   * heights match the drawn text.
   */
  private float lineSpacingMult = 1.0F;
  private float lineSpacingExtra = 0.0F;
  private ResourceKey iconBundle;
  private ResourceKey backgroundBundle;
  private HorizontalAlignmentKind iconAlign;
  private float iconScale;
  /**
   * False until onSizeAvailable has applied the background, the icon and the text size;
   * requestRelayout resets it so that work runs again.
   */
  private boolean laidOut = false;
  private TextMeasureListener listener;

  public ResizableButton(Context context, AttributeSet attrs)
  {
    super(context, attrs, android.R.attr.buttonStyle);
    // iconScale defaults to 0.9 when the attribute is absent, and the typed array is recycled
    // right after it is read.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.resizableButton);
    this.iconScale = typedArray.getFloat(StyleableIds.resizableButtonIconScale, 0.9F);
    typedArray.recycle();
    this.iconAlign = HorizontalAlignmentKind.LEFT;
    initDrawables(context);

    // Read after the superclass has applied the attributes, so the styled text size becomes the
    // starting point for fitting.
    this.baseTextSize = getTextSize();
    this.minTextSize = 20.0F;
  }

  public ResizableButton(Context context) {
    super(context, null);
  }

  public ResizableButton(Context context, ResourceKey backgroundResourceBundle, ResourceKey iconResourceBundle, HorizontalAlignmentKind iconAlign)
  {
    super(context, null);
    this.backgroundBundle = backgroundResourceBundle;
    this.iconBundle = iconResourceBundle;
    if (iconAlign == null) {
      iconAlign = HorizontalAlignmentKind.LEFT;
    }
    this.iconAlign = iconAlign;
    this.baseTextSize = getTextSize();
    this.minTextSize = 20.0F;
    initDrawables(context);
  }

  public ResizableButton(Context context, ResourceKey backgroundResourceBundle, ResourceKey iconResourceBundle) {
    this(context, backgroundResourceBundle, iconResourceBundle, null);
  }

  private void initDrawables(Context context) {
    detectCompoundIcon();
    setSingleLine(true);
    this.laidOut = false;
  }

  /**
   * Adopts the first compound drawable found, checking left, right, top, then bottom. Left maps to
   * LEFT, right to RIGHT, and top and bottom both map to CENTER, which applyIcon later places in
   * the top slot.
   */
  private void detectCompoundIcon() {
    Drawable[] compoundDrawables = getCompoundDrawables();
    if (compoundDrawables[0] != null)
      setIcon(new ResourceKey(compoundDrawables[0]));
    else if (compoundDrawables[2] != null)
      setIcon(new ResourceKey(compoundDrawables[2]), HorizontalAlignmentKind.RIGHT);
    else if (compoundDrawables[1] != null)
      setIcon(new ResourceKey(compoundDrawables[1]), HorizontalAlignmentKind.CENTER);
    else if (compoundDrawables[3] != null)
      setIcon(new ResourceKey(compoundDrawables[3]), HorizontalAlignmentKind.CENTER);
  }

  public void setIcon(ResourceKey resourceBundle)
  {
    setIcon(resourceBundle, HorizontalAlignmentKind.LEFT);
  }

  public void setIcon(ResourceKey resourceBundle, HorizontalAlignmentKind iconAlign) {
    // The alignment is stored even when the key is unchanged. Before the first layout any key,
    // null included, is simply stored; after it, only a different non-null key triggers
    // requestRelayout.
    this.iconAlign = iconAlign;
    if (!this.laidOut)
      this.iconBundle = resourceBundle;
    else if ((this.laidOut) && (resourceBundle != null) && (!resourceBundle.equals(this.iconBundle))) {
      this.iconBundle = resourceBundle;
      requestRelayout();
    }
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Passes the width and height, which onSizeAvailable receives under the names right and
    // bottom, so the background and icon are applied before the superclass lays out the text.
    onSizeAvailable(right - left, bottom - top);
    super.onLayout(changed, left, top, right, bottom);
  }

  private void onSizeAvailable(int right, int bottom) {
    if (!this.laidOut) {
      // The background goes first because adjustWrapSize reads the measured size and applyIcon
      // reads the background's padding.
      applyBackground();
      applyIcon();

      // Compound padding counts the icon set just above, so the text is fitted to the space left
      // beside or below it.
      int width = right - (getCompoundPaddingLeft() + getCompoundPaddingRight());
      int height = bottom - (getCompoundPaddingTop() + getCompoundPaddingBottom());

      if ((getText() != null) && (getText().length() > 0)) {
        fitTextToHeight(width, height);
      }

      this.laidOut = true;
    }
  }

  public void fitTextToHeight(int width, int height)
  {
    CharSequence text = getText();

    // With empty text, a non-positive area or a zero baseTextSize, the current size stays in place
    // and the listener is not called.
    if ((text == null) || (text.length() == 0) || (height <= 0) || (width <= 0) || (this.baseTextSize == 0.0F)) {
      return;
    }

    TextPaint textPaint = getPaint();
    // Kept only to report the size before fitting to the listener, because measureTextHeight
    // changes the paint's size on every call.
    float initialPaintTextSize = textPaint.getTextSize();
    float targetTextSize = this.baseTextSize;

    int textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
    // Grows until the text is at least as tall as the area. Example: height 50 and baseTextSize 30
    // measuring 40, so sizes 32, 34 and 36 are tried; if 36 measures 52, the shrink loop tries 34,
    // which measures 49 and is kept.
    while (textHeight < height) {
      targetTextSize += 2.0F;
      textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
    }

    // Each step is clamped so the last try is exactly minTextSize, and the ellipsis check below
    // relies on that exact match.
    while ((textHeight > height) && (targetTextSize > this.minTextSize)) {
      targetTextSize = Math.max(targetTextSize - 2.0F, this.minTextSize);
      textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
    }

    // Text still too tall at the minimum size: cut the last visible line and append an ellipsis
    if ((this.ellipsize) && (targetTextSize == this.minTextSize) && (textHeight > height))
    {
      // The paint is still at minTextSize from the last measurement. Unlike measureTextHeight,
      // this layout leaves out font padding.
      StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMult, this.lineSpacingExtra, false);
      if (staticLayout.getLineCount() > 0) {
        // The line under the bottom edge is partly cut off, so the line above it is kept. A result
        // of -1 means even the first line does not fit, and the text is cleared.
        int lastLine = staticLayout.getLineForVertical(height) - 1;
        if (lastLine < 0) {
          setText("");
        } else {
          int start = staticLayout.getLineStart(lastLine);
          int end = staticLayout.getLineEnd(lastLine);
          float lineWidth = staticLayout.getLineWidth(lastLine);
          float ellipseWidth = textPaint.measureText("...");


          // Drops one character at a time from the kept line until the line plus the ellipsis fits
          // the width. For example, with width 100, a line of 90 and an ellipsis of 15, it trims
          // until the line is at most 85. All text after the kept line is discarded.
          while ((end > start) && (width < lineWidth + ellipseWidth)) {
            lineWidth = textPaint.measureText(text.subSequence(start, --end).toString());
          }
          setText(text.subSequence(0, end) + "...");
        }
      }
    }
    // Leaves the paint at the chosen size and applies the same spacing that was used for
    // measuring.
    textPaint.setTextSize(targetTextSize);
    setLineSpacing(this.lineSpacingExtra, this.lineSpacingMult);
    // The listener receives the paint size from before fitting and the size that was chosen.
    if (this.listener != null)
      this.listener.onTextMeasured(this, initialPaintTextSize, targetTextSize);
  }

  private int measureTextHeight(CharSequence text, TextPaint textPaint, int width, float textSize)
  {
    // Side effect: the shared paint keeps this size after the call returns.
    textPaint.setTextSize(textSize);

    // The height includes font padding (last argument true) and uses the same alignment and
    // spacing as the drawn text.
    StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMult, this.lineSpacingExtra, true);
    return staticLayout.getHeight();
  }

  private void applyIcon()
  {
    if (this.iconBundle == null) {
      AppLog.log(this, new Object[] { "iconResourceBundle is NULL" });
      return;
    }

    Drawable iconDrawable = loadDrawable(this.iconBundle);
    if (iconDrawable == null) {
      AppLog.log(this, new Object[] { "Icon id " + this.iconBundle.getIndex() + " not found" });
      return;
    }

    Rect padding = new Rect();
    // Reads the padding of whatever background is current, which applyBackground may just have
    // replaced.
    getBackground().getPadding(padding);

    // Example: measured height 100 with background padding of 10 at the top and 10 at the bottom
    // gives iconHeight 80; with iconScale 0.9 the icon is 72 tall, and BitmapUtils scales its
    // width to that height.
    int iconHeight = getMeasuredHeight() - padding.top - padding.bottom;

    iconDrawable.setBounds(0, 0, 

      BitmapUtils.computeScaledSizeFromDrawable(iconDrawable, true, iconHeight * this.iconScale), (int)(iconHeight * this.iconScale));

    // CENTER puts the icon in the top slot; a value with no case here leaves the compound
    // drawables as they were.
    switch (this.iconAlign) {
    case CENTER:
      super.setCompoundDrawables(null, iconDrawable, null, null);
      break;
    case LEFT:
      super.setCompoundDrawables(iconDrawable, null, null, null);
      break;
    case RIGHT:
      super.setCompoundDrawables(null, null, iconDrawable, null);
    }
  }

  private void applyBackground()
  {
    if (this.backgroundBundle == null) {
      AppLog.log(this, new Object[] { "iconResourceBundle is NULL" });
      return;
    }

    Drawable backgroundDrawable = loadDrawable(this.backgroundBundle);
    if (backgroundDrawable == null) {
      AppLog.log(this, new Object[] { "Background id " + this.backgroundBundle.getIndex() + " not found" });
      return;
    }

    adjustWrapSize(backgroundDrawable);

    super.setBackgroundDrawable(backgroundDrawable);
  }

  /**
   * Replaces WRAP_CONTENT (-2) with the current measured size, fixing the button at the size it
   * had before the new background is set.
   */
  private void adjustWrapSize(Drawable backgroundDrawable)
  {
    if (getLayoutParams().width == -2) {
      getLayoutParams().width = getMeasuredWidth();
    }
    if (getLayoutParams().height == -2)
      getLayoutParams().height = getMeasuredHeight();
  }

  private Drawable loadDrawable(ResourceKey bundle)
  {
    Drawable sourceDrawable = null;

    // A drawable held directly in the key takes precedence over its type and index.
    if (bundle.getDrawable() != null) {
      sourceDrawable = bundle.getDrawable();
    }
    else {
      // A type without a case here gives null, which the callers log and then skip.
      switch (bundle.getType()) {
      case BMP_MANAGER:
        // BMP_MANAGER loads from the application's renderer at a scale of 1 on both axes.
        sourceDrawable = BaseApplication.getInstance().getRenderer().loadScaledDrawable(bundle.getIndex(), 1.0F, 1.0F);
        break;
      case RESOURCES:
        sourceDrawable = getResources().getDrawable(bundle.getIndex());
        break;
      case LANGUAGE_MANAGER:
        LanguageManager languageManager = BaseApplication.getInstance().getTracker();
        // LANGUAGE_MANAGER wraps the bitmap that the tracker returns for the key's activity and
        // index.
        sourceDrawable = new BitmapDrawable(getResources(), languageManager.getImage(bundle.getActivity(), bundle.getIndex()));
      }
    }

    return sourceDrawable;
  }

  public void requestRelayout()
  {
    // Clearing the flag before requestLayout makes the next onLayout apply the background and icon
    // again and refit the text.
    this.laidOut = false;
    requestLayout();
  }

  /**
   * These overrides only call the superclass, and the Deprecated mark makes callers see a warning.
   * Values set through them, such as text size, compound drawables or background, can be replaced
   * by the next pass of onSizeAvailable.
   */
  @Deprecated
  public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
  {
    super.setCompoundDrawables(left, top, right, bottom);
  }

  @Deprecated
  public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom)
  {
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
  }

  @Deprecated
  public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom)
  {
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
  }

  @Deprecated
  public void setCompoundDrawablePadding(int pad)
  {
    super.setCompoundDrawablePadding(pad);
  }

  @Deprecated
  public void setPadding(int p, int p2, int p3, int p4) {
    super.setPadding(p, p2, p3, p4);
  }

  @Deprecated
  public void setTextSize(float size) {
    super.setTextSize(size);
  }

  @Deprecated
  public void setTextSize(int unit, float size) {
    super.setTextSize(unit, size);
  }

  @Deprecated
  public void setTextScaleX(float size) {
    super.setTextScaleX(size);
  }

  @Deprecated
  public void setTypeface(Typeface t) {
    super.setTypeface(t);
  }

  /**
   * The paint returned here is the one that fitTextToHeight resizes while measuring.
   */
  public TextPaint getPaint() {
    return super.getPaint();
  }

  @Deprecated
  public void setGravity(int gravity) {
    super.setGravity(gravity);
  }

  @Deprecated
  public void setMinHeight(int minHeight) {
    super.setMinHeight(minHeight);
  }

  @Deprecated
  public void setMaxHeight(int maxHeight) {
    super.setMaxHeight(maxHeight);
  }

  @Deprecated
  public void setHeight(int pixels) {
    super.setHeight(pixels);
  }

  @Deprecated
  public void setMinWidth(int minWidth) {
    super.setMinWidth(minWidth);
  }

  @Deprecated
  public void setMaxWidth(int maxWidth) {
    super.setMaxWidth(maxWidth);
  }

  @Deprecated
  public void setWidth(int width) {
    super.setWidth(width);
  }

  @Deprecated
  public void setLines(int lines) {
    super.setLines(lines);
  }

  @Deprecated
  public void setSingleLine(boolean b) {
    super.setSingleLine(b);
  }

  /**
   * adjustWrapSize writes the measured width and height into the object returned here.
   */
  public ViewGroup.LayoutParams getLayoutParams()
  {
    return super.getLayoutParams();
  }

  @Deprecated
  public void setBackgroundColor(int color) {
    super.setBackgroundColor(color);
  }

  @Deprecated
  public void setBackgroundDrawable(Drawable d) {
    super.setBackgroundDrawable(d);
  }

  @Deprecated
  public void setBackgroundResource(int resId) {
    super.setBackgroundResource(resId);
  }
}
