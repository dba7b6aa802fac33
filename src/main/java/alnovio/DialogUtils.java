/*
 * Static helpers for dialogs and text: creating a launcher shortcut, opening a help web dialog,
 * showing a styled toast, and writing and parsing link tags. buildLinkTag writes the anchor format
 * that buildLinkSpans parses back into pieces with clickable LinkSpan ranges. The app-wide
 * BaseApplication instance supplies context, settings and renderer size throughout.
 */
package alnovio;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

public class DialogUtils {

	/**
	 * Creates a launcher shortcut for the application.
	 *
	 * @param contentStringID      String resource used as the shortcut's name
	 * @param contentIconID        Resource used as the shortcut's icon
	 * @param launchPing        True if a launch ping should be sent
	 */
	public static void createShortcut( int contentStringID, int contentIconID, boolean launchPing)
	{

        BaseApplication app = BaseApplication.getInstance();
        BaseDataStore settings = app.getConfig();
        ServerRequests requestManager = app.getDataStore();
        
        // Both the config and the data store must exist; otherwise the method returns without
        // writing the flag or broadcasting.
        if(requestManager == null || settings == null)
        {
        	return;
        }
        
        // The created flag is written before the broadcast is sent.
        LocalDataStore.INSTANCE.putOrUpdate("Shortcut_Created", new byte[]{1});
        
        // Create components needed to build shortcut
		Intent shortcutIntent = new Intent();
		// The shortcut targets the component of the app's own launch intent, opened as a new task
		// with the launcher category and main action.
		Intent getIntent = AppUtils.createLaunchIntent(app, app.getPackageName());
		shortcutIntent.setComponent(getIntent.getComponent());
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent shortcutIntent2 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getString( contentStringID ));
		shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(app, contentIconID));
		shortcutIntent2.putExtra("duplicate", false);

		// Fire off intent to actually create the shortcut
		app.sendBroadcast(shortcutIntent2);

		// The ping is sent only after the broadcast and only when requested.
		if (launchPing)
			requestManager.sendPing();
	}

	/**
	 * Shows a dialog containing help information.
	 *
	 * @param c Current context
	 * @param url The options of the help dialog
	 */
	public static void showHelp(final Context c, final WebDialogOptions url)
	{
        WebDialog2 mProgressDialog = new WebDialog2(c, url);
        mProgressDialog.setWebViewClient(new HelpWebViewClient(mProgressDialog));
        // The connecting message uses the translated HELP string and is set before show.
        mProgressDialog.showConnecting(BaseApplication.getInstance().getConfig().translate("HELP"));
        mProgressDialog.show();
	}

    /**
     * Splits text on anchor tags into plain and link pieces. Plain pieces get web URL links, and
     * each anchor's text gets a LinkSpan built from its href and optional type. For example, See
     * <a href="x">here</a> now gives "See ", "here" linked to x, and " now". Each opening tag
     * needs a following "> and </a>, or substring throws.
     */
    public static SpannableString[] buildLinkSpans(ScreenHost parent, String text)
    {
        String tempText = String.copyValueOf(text.toCharArray());
        String openTag = "<a href=\"";
        String tagEnd = "\">";
        String closeTag = "</a>";
        String type = null;
        ArrayList<SpannableString> parts = new ArrayList<SpannableString>();
        SpannableString current;
        int index;

        while( (index = tempText.indexOf(openTag)) >= 0)
        {
            current = new SpannableString(tempText.substring(0, index));
            Linkify.addLinks(current, Linkify.WEB_URLS);
            parts.add(current);

            int urlEnd = tempText.indexOf(tagEnd, index);
            String url = tempText.substring(index + openTag.length(), urlEnd);
            type = null;
            // The type is read from the href segment: for <a href="u" type="t">, the segment is u"
            // type="t, giving url u and type t.
            int typeIndex = url.indexOf("\" type=\"");
            if (typeIndex >= 0)
            {
                type = url.substring("\" type=\"".length()+typeIndex, url.length());
                url = url.substring(0, typeIndex);
            }
            int closeIndex = tempText.indexOf(closeTag, urlEnd);
            String linkText = tempText.substring(urlEnd + tagEnd.length(), closeIndex);
            current = new SpannableString(linkText);
            current.setSpan(new LinkSpan(parent, url, type), 0, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            parts.add(current);
            // Drops everything up to the closing tag so the next search starts after this link.
            tempText = tempText.substring(closeIndex + closeTag.length());
        }
        
        // The trailing text is always added, so n links give 2n+1 pieces, and plain pieces may be
        // empty.
        current = new SpannableString(tempText);
        Linkify.addLinks(current, Linkify.WEB_URLS);
        parts.add(current);
        
        // Create new spannable string from array
        SpannableString[] retValue = new SpannableString[parts.size()];
        parts.toArray(retValue);
        return retValue;
    }

    /**
     * Shows a toast!
     *
     * @param text The text we want to display in the toast
     * @param longLength True if the toast should be shown for longer
     */
    public static void showToast(String text, boolean longLength)
    {
        final BaseApplication ref = BaseApplication.getInstance();
        Toast toast = new Toast(ref);
        TextView textV = new TextView(ref);
        textV.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The text size is 5% of the renderer height in pixels, and half of that is used as
        // padding on each side. For example, a height of 800 gives 40 px text and 20 px padding,
        // with the width at 75% of the renderer width.
        int pad = (int) (BaseApplication.getInstance().getRenderer().getHeight() *.05f);
        textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, pad);
        textV.setWidth((int) (BaseApplication.getInstance().getRenderer().getWidth() * .75f));
        textV.setPadding(pad/2, pad/2, pad/2, pad/2);
        textV.setGravity(Gravity.CENTER);
        // The background resource comes from the component factory's variant id.
        textV.setBackgroundResource(ServiceLocator.instance.getComponentFactory().getVariantId());
        toast.setView(textV);
        toast.setDuration(longLength?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
        textV.setText(text);

        toast.show();
    }

    /**
     * Writes the anchor format that buildLinkSpans reads, adding the type attribute only when type
     * is non-null. For example, ("here", "u", "t") gives <a href="u" type="t">here</a>.
     */
    public static String buildLinkTag(String content, String url, String type)
    {
        StringBuilder builder = new StringBuilder();
        if(type != null)
        {
            return builder.append("<a href=\"")
                    .append(url)
                    .append("\" type=\"")
                    .append(type)
                    .append("\">")
                    .append(content)
                    .append("</a>").toString();
        }
        else
        {
            return builder.append("<a href=\"")
                    .append(url)
                    .append("\">")
                    .append(content)
                    .append("</a>").toString();
        }
    }
}
