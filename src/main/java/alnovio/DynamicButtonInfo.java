package alnovio;

import android.graphics.Bitmap;

/**
 * What a bottom-bar button shows and does, taken from a dynamic link: the numeric link id (also
 * the view id), its action and its downloaded icon.
 */
public class DynamicButtonInfo {

	public int id;
	public GameAction action;
	public Bitmap bitmap;

}
