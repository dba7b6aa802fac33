/*
 * Clickable text span that, when tapped, runs a game action created for the link's type, with the
 * link URL stored as its URI parameter.
 */
package alnovio;

import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpan extends ClickableSpan
{
    GameAction action;
    ScreenHost parent;

    public LinkSpan(ScreenHost parent, String url, String type)
    {
        action = AppFactoryRegistry.getInstance().getDataFactory().createAction(type);
        action.putParam("URI", url);
        this.parent = parent;
    }

    @Override
    public void onClick(View v)
    {
        action.createResult(parent).triggerWithoutValue();
    }
}
