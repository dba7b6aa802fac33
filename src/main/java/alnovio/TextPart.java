package alnovio;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * One text of a dynamic link button, read from the link's "Text" value. The first part is the
 * row's title and the second its subtitle. position holds the text color and style the Typeface
 * style, as DynamicMenuButtons passes them on to TextStyle.
 */
public class TextPart {

	public String text;
	public int position;
	public int style;

	public TextPart(String text, int position, int style) {
		this.text = text;
		this.position = position;
		this.style = style;
	}

	/**
	 * Parts are separated by ';'. A part is either the bare text, or "text,color,style" where the
	 * color is anything Color.parseColor takes ("#RRGGBB", "white", ...) and the style a Typeface
	 * style number; the text itself may hold commas, since only the last two are separators. A
	 * missing or bad color gives white and a missing or bad style Typeface.NORMAL. Empty parts are
	 * skipped.
	 */
	public static ArrayList<TextPart> parseList(String value) {
		ArrayList<TextPart> parts = new ArrayList<TextPart>();
		for (String piece : value.split(";")) {
			if (piece.length() == 0) {
				continue;
			}
			String text = piece;
			int color = Color.WHITE;
			int style = Typeface.NORMAL;
			int styleAt = piece.lastIndexOf(',');
			int colorAt = styleAt > 0 ? piece.lastIndexOf(',', styleAt - 1) : -1;
			if (colorAt >= 0) {
				text = piece.substring(0, colorAt);
				try {
					color = Color.parseColor(piece.substring(colorAt + 1, styleAt).trim());
				} catch (RuntimeException e) {
					AppLog.warn(TextPart.class, "illegal color:" + piece);
				}
				try {
					style = Integer.parseInt(piece.substring(styleAt + 1).trim());
				} catch (NumberFormatException e) {
					AppLog.warn(TextPart.class, "illegal style:" + piece);
				}
			}
			parts.add(new TextPart(StringUtils.unescapeNewlines(text), color, style));
		}
		return parts;
	}
}
