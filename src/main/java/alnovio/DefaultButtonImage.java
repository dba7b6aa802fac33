package alnovio;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * default image and text regions for a particular button
 */
public final class DefaultButtonImage {
	/**
	 * Used as a button's icon when the link's own icon is unavailable.
	 */
	public Bitmap bitmap;
	public ArrayList<TextPart> regions;
	final DynamicLinksFragment owner;

	public DefaultButtonImage(DynamicLinksFragment owner) {
		this.owner = owner;
	}
}
