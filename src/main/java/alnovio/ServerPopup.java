package alnovio;

import android.graphics.Color;

import com.telletia.infra.application.BaseApplication;

/**
 * Popup content, either read from a ProtocolMessage or built in code. After construction or any
 * button setter, the button array has at least one slot and at least one non-null button.
 */
public class ServerPopup extends Message2 implements Comparable
{
    public boolean visible;
    public Signal2 actionResult;
    public boolean highlighted;
    public int flags = Integer.MIN_VALUE;
    public boolean activeFlag;
    public String title2;
    public boolean enabledFlag = true;
    
    public int popupType;
    public ServerErrorType extra = null;
    /** The title of the dialog. */
    public String title;
    /** The subtitle of the dialog. */
    public String subtitle;
    /** Defines the main text of the popup. */
    public String text;
    /** Defines the subtext of the popup. */
    public String subText;
    public String backgroundImageUrl;
    public String imageUrl;
    /** Color string of the title; null when it cannot be parsed. */
    public String titleColor;
    /** Color string of the subtitle; null when it cannot be parsed. */
    public String subtitleColor;
    public boolean shownFlag = true;
    
    private boolean cancelableFlag = true;
    /** Set once the popup was answered or closed; a closed popup leaves the queue and is not saved. */
    public boolean cancelable;
    
    /** Buttons of the popup. */
    protected ButtonInfo[] buttons;
    
    public ServerPopup()
    {
        super();
        popupType = 0;
        
        ensureButtons();
    }
    
    public ServerPopup(ProtocolMessage message, String pre)
    {
        super();
        
        // Each key is the prefix plus a field name. For example, the prefix "Popup" reads
        // "PopupType" and "PopupTitle".
        popupType = message.getInt(pre + "Type", true);
        
        title = message.getString(pre + "Title", false);
        subtitle = message.getString(pre + "Subtitle", false);
        // The "Message" value is passed as the fallback for "Text".
        text = message.getString(pre + "Text", false, message.getString(pre + "Message", false));
        subText = message.getString(pre + "SubText", false);
        backgroundImageUrl = message.getString(pre + "BackgroundImageUrl", false);
        imageUrl = message.getString(pre + "ImageUrl", false);
        
        titleColor = message.getString(pre + "TitleColor", false);
        // Colors are test-parsed once here, so an unparseable string is never kept; it is logged
        // and set to null.
        if (titleColor != null) {
            try {
                Color.parseColor(titleColor);
            } catch (final RuntimeException e) {
                AppLog.warn(this, "illegal color:" + titleColor);
                titleColor = null;
            }
        }
        subtitleColor = message.getString(pre + "SubTitleColor", false);
        if (subtitleColor != null) {
            try {
                Color.parseColor(subtitleColor);
            } catch (final RuntimeException e) {
                AppLog.warn(this, "illegal color:" + subtitleColor);
                subtitleColor = null;
            }
        }
        
        // loadButtons runs first, so the default OK button is added only when the message supplies
        // no buttons.
        loadButtons(message, pre);
        
        ensureButtons();
    }
    
    /**
     * Get the second button
     */
    public ButtonInfo getSecondaryButton()
    {
        // Returns null when fewer than two buttons are set.
        if ((buttons != null) && (buttons.length >= 2)) return buttons[1];
        
        return null;
    }
    
    /**
     * Get the first button
     */
    public ButtonInfo getPrimaryButton()
    {
        // Returns null when no buttons are set.
        if ((buttons != null) && (buttons.length >= 1)) return buttons[0];
        
        return null;
    }
    
    /**
     * Sets both buttons for the dialog.
     */
    public void setButtons(ButtonInfo primaryButton, ButtonInfo secondaryButton)
    {
        // The existing array is reused only when it already has exactly two slots.
        if (buttons == null || buttons.length != 2) buttons = new ButtonInfo[2];
        buttons[0] = primaryButton;
        buttons[1] = secondaryButton;
        
        ensureButtons();
    }
    
    /**
     * Used to set the popup's buttons list.
     * 
     * @param btns are the buttons to display at the popup.
     */
    public void setButtonArray(ButtonInfo... btns)
    {
        // The caller's array is kept, not copied. ensureButtons may replace an empty array or
        // write the OK button into slot 0.
        buttons = btns;
        
        ensureButtons();
    }
    
    /**
     * Simply sets the title, subtitle and text fields in one call. Null parameters are stored as null.
     * 
     * @param title is the dialog's title.
     * @param subtitle is the dialog's subtitle.
     * @param text is the dialog's main text.
     */
    public void setTexts(String title, String subtitle, String text)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
    }
    
    /**
     * Simply sets all possible text fields in one call. Null parameters are stored as null. Use this method if your dialog contains subText.
     * 
     * @param title is the dialog's title.
     * @param subtitle is the dialog's subtitle.
     * @param text is the dialog's main text.
     * @param subText defines the subText.
     */
    public void setTextsWithSubText(String title, String subtitle, String text, String subText)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.subText = subText;
    }
    
    protected void loadButtons(ProtocolMessage message, String prefix)
    {
        prefix = prefix + "Buttons";
        
        // The count is read from "<prefix>Buttons.~Count", and button i from keys starting
        // "<prefix>Buttons<i>.", such as "PopupButtons0.". A count of zero leaves buttons
        // unchanged; a negative count makes the array allocation throw.
        int count = message.getInt(prefix + "." + "~Count", true);
        
        if (count != 0) {
            buttons = new ButtonInfo[count];
            for (int i = 0; i < buttons.length; ++i) {
                buttons[i] = AppFactoryRegistry.getInstance().getDataFactory().createButton(message, prefix + i + ".");
            }
        }
    }
    
    protected void ensureButtons()
    {
        // If any slot is non-null, the array is kept as is, null slots included. Only an empty or
        // all-null array gets an OK button in slot 0.
        if (buttons == null || buttons.length == 0) buttons = new ButtonInfo[1];
        
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) return;
        }
        
        buttons[0] = AppFactoryRegistry.getInstance().getDataFactory().createButton(Signal2.NO_OP, BaseApplication.getInstance().getConfig().getString("BUTTON_OK"));
    }
    
    @Override
    public int compareTo(Object o)
    {
        return compareWith((ServerPopup) (o));
    }
    
    /**
     * Every popup compares equal, so a stable sort leaves popups in their existing order.
     */
    public int compareWith(ServerPopup m)
    {
        return 0;
    }
    
    @Override
    public BillingEventType defaultType()
    {
        return ServerMessageType.SERVER_POPUP;
    }
    
    public boolean isCancelable()
    {
        return cancelableFlag;
    }
    
    public void setCancelable(boolean cancelable)
    {
        cancelableFlag = cancelable;
    }
    
    /**
     * Sets the cancelable flag and the shown flag to the same value.
     */
    public void setCancelableAndShown(boolean cancelable)
    {
        cancelableFlag = cancelable;
        shownFlag = cancelable;
    }
    
    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getBackgroundImageUrl()
    {
        return backgroundImageUrl;
    }

    public void setImageUrls(String imageUrl, String backgroundImageUrl)
    {
        this.imageUrl = imageUrl;
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public Signal2 getCloseAction()
    {
        return actionResult;
    }
}
