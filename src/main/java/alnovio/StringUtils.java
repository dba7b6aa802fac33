package alnovio;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Null or empty is false. The domain is either a bracketed IPv4 prefix or dotted labels,
     * ending in 2–4 letters or 1–3 digits.
     */
    public static boolean isValidEmail(String email) {
        return email != null && !email.equals("") && email.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
    }

    public static boolean isValidIpv4(String ip) {
        boolean result = false;
        Pattern p = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
        Matcher m = p.matcher(ip);

        if (m.matches()) {
            result = true;
            int count = m.groupCount();
            for (int i = 0; i < count; ++i) {
                String group = m.group(i + 1);
                if (group != null && group.length() > 0) {
                    try {
                        if (Integer.parseInt(group) > 255) {
                            result = false;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        result = false;
                        break;
                    }
                } else {
                    //part is null or empty!
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public static boolean isNotHttpUrl(String originalUrl) {

        boolean notHttpUrl = true;

        if (originalUrl.startsWith("http://") || originalUrl.startsWith("https://")) {
            notHttpUrl = false;
        }

        return notHttpUrl;
    }

    /**
     * Turns each literal backslash-n pair into a real newline. replace handles all of them at
     * once, so the next indexOf finds none and ends the loop.
     */
    public static String unescapeNewlines(String str) {
        if (str != null) {
            boolean stop = false;
            int start = 0;
            while (!stop) {
                int indexOf = str.indexOf("\\n", start);
                if (indexOf != -1) {
                    str = str.replace("\\n", "\n");
                } else {
                    stop = true;
                }
            }
        }

        return str;
    }

    /**
     * Auto fit the text into view, according to width.
     *
     * @param v Textview to fit.
     */
    public static void autoFitText(TextView v) {
        // Uses the view's real size, 95% of its width and 70% of its height.
        autoFitTextToView(v, v.getText().toString(), true, false, -1f, -1f);
    }

    /**
     * Fit the text into view, according to passed string, view and width.
     *
     * @param v                  Textview to fit.
     * @param string             Text to fit into the Textview.
     * @param useLayoutDimension flag to use layout dimensions instead of actual sizes.
     * @param invalidate         flag to trigger invalidation after fitting size (use for non-static text).
     * @param preferredWidth     preferred portion of screen view width to fit (1 == 100%).
     * @param maxHeight          preferred portion of height to fit text when multiline (1 == 100%).
     */
    public static void autoFitTextToView(TextView v, String string, boolean useLayoutDimension, boolean invalidate, float preferredWidth, float maxHeight) {

        // -1 is the value that selects the defaults.
        preferredWidth = (preferredWidth == -1f ? 0.95f : preferredWidth);
        maxHeight = (maxHeight == -1f ? 0.7f : maxHeight);

        float minimumScaleFactor = 1;
        float maximumScaleFactor = 1;
        float screenWidth;

        // textPaint is the view's own paint, so the setTextSize calls below change it during
        // measuring.
        float originalSize = v.getPaint().getTextSize();
        TextPaint textPaint = v.getPaint();

        int padding = (int) (v.getPaddingLeft() + v.getPaddingRight());
        // Available width is (width − horizontal padding) × preferredWidth, e.g. (500 − 20) × 0.95
        // = 456.
        screenWidth =
                (useLayoutDimension ? v.getLayoutParams().width : v.getWidth()) - padding;
        screenWidth *= preferredWidth;

        // measure the text width with the view's paint
        float maxLineScaleHeight = textPaint.measureText(string);
        // Empty text measures 0. Returning here avoids dividing by zero and keeps the current
        // size.
        if (maxLineScaleHeight == 0) {
            return;
        }
        // The factor can grow or shrink the text. E.g. a 200px-wide string at size 20 into 456
        // gives 2.28, so size 45.6.
        maximumScaleFactor = screenWidth / maxLineScaleHeight;
        float scaleSize = originalSize * maximumScaleFactor;

        textPaint.setTextSize(scaleSize);

        padding = (int) (v.getPaddingTop() + v.getPaddingBottom());
        float screenHeight =
                (useLayoutDimension ? v.getLayoutParams().height : v.getHeight()) - padding;
        screenHeight *= maxHeight;

        // Use height
        // multiply line height with real number of lines
        int lineNumber = v.getLineCount();
        lineNumber = (lineNumber < 1 ? 1 : lineNumber);
        // Measured at the width-fitted size set just above.
        float lineHeight = Math.abs(textPaint.ascent()) + textPaint.descent();
        float totalTextHeight = lineNumber * lineHeight;

        // if the fitted width is larger than maximum height then fit
        // according to it.
        if (totalTextHeight > screenHeight) {
            minimumScaleFactor = (screenHeight / totalTextHeight);
            scaleSize = scaleSize * minimumScaleFactor;
            textPaint.setTextSize(scaleSize);
        }

        // Floored to whole pixels and set in px units, so no density scaling is applied again.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.floor(scaleSize));
        // request redraw view.
        if (invalidate) {
            v.invalidate();
        }
    }

    /**
     * Fit the text into the longest single line view, according to clipping view and size.
     *
     * @param lineView           Textview to fit.
     * @param useLayoutDimension flag to use layout dimensions instead of actual sizes.
     * @param invalidate         flag to trigger invalidation after fitting size (use for non-static text).
     * @param preferredWidth     preferred portion of screen view width to fit (1 == 100%).
     * @param maxHeight          preferred portion of height to fit text when multiline (1 == 100%).
     */
    public static void autoFitLongestLine(TextView lineView, boolean useLayoutDimension, boolean invalidate, float preferredWidth, float maxHeight) {
        // A view without a layout has no lines, and then nothing is changed.
        String longest = getLongestLine(lineView);
        if (!TextUtils.isEmpty(longest)) {
            autoFitTextToView(lineView, longest, useLayoutDimension, invalidate, preferredWidth, maxHeight);
        }
    }

    /**
     * Longest is by character count, not measured width; ties keep the earlier line. Returns null
     * when there are no lines.
     */
    private static String getLongestLine(TextView lineView) {
        int lines = lineView.getLineCount();
        int longestLineLength = -1;
        String longestLine = null;
        for (int i = 0; i < lines; i++) {
            int lineStartIndex = lineView.getLayout().getLineStart(i);
            int lineEndIndex = lineView.getLayout().getLineEnd(i);
            if ((lineEndIndex - lineStartIndex) > longestLineLength) {
                longestLine = lineView.getText().subSequence(lineStartIndex, lineEndIndex).toString();
                longestLineLength = lineEndIndex - lineStartIndex;
            }
        }
        return longestLine;
    }

    /**
     * True when no character of name is in Constants.INVALID_CHARS; an empty name is true. name
     * must be non-null.
     */
    public static boolean containsNoInvalidChars(String name) {
        boolean valid = true;
        for (int i = 0; i < name.length(); ++i) {
            if (Constants.INVALID_CHARS.indexOf(name.charAt(i)) != -1) {
                valid = false;
                break;
            }
        }
        return valid;
    }

}
