/*
 * Shows a payment screen that switches between a grid of payment methods and a list of purchase
 * options for one chosen method. shouldAddToBackStack sets the content view and inflater, and
 * reloadUi then finds the grid and the list container inside that view. onSetPaymentMethodsLayout2
 * shows the grid, while onSetPaymentOptionsLayout2 rebuilds the list, and each hides the other.
 * For type 5 the list gets a header whose item container, methods container and title the option
 * rows and styling depend on. Images and fonts are fetched synchronously by URL, and each
 * downloaded bitmap is handed to the grid so close3 can recycle it.
 */
package com.telletia.slotmachines.activities.payments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.AppAnalytics;
import alnovio.AppLog;
import alnovio.BaseDataStore;
import alnovio.BitmapLoader2;
import alnovio.DimenIds;
import alnovio.DrawableIds;
import alnovio.Event;
import alnovio.GameSettings2;
import alnovio.LayoutIds;
import alnovio.PaymentBackHandler;
import alnovio.PaymentBackClickListener;
import alnovio.PaymentMethod;
import alnovio.PaymentMethodCheckListener;
import alnovio.PaymentMethodSelectListener;
import alnovio.PaymentMethodViewHolder;
import alnovio.PaymentOption;
import alnovio.HttpBundle;
import alnovio.ButtonInfo;
import alnovio.ServerPopup;
import alnovio.BlockManager;
import alnovio.ImageStorageMode;
import alnovio.FileLoader;
import alnovio.ViewIds;

import java.io.File;
import java.util.List;

public class SlotMachinesPaymentActivity extends BasePaymentsActivity 
{
	/**
	 * Set only by addBadgeView, so it stays null until an option marked as default has been added;
	 * bindPaymentHeader checks for that.
	 */
	private ImageView extraImage;
	private ImageView infoButton;
	private ImageView bannerImage, logoImage, iconImage;
	private TextView titleText;
	private TextView creditsTitle, totalTitle, priceTitle;
	private Button payButton;
	GameSettings2 stringProvider;
	private SlotMachinesPaymentMethodGridView methodGrid;
	private LinearLayout listContainer;
	private RelativeLayout itemsContainer;
	private RelativeLayout methodsContainer;
	private String customText;
	/**
	 * Written and read by other classes through the static setCurrentItem and getCurrentItem
	 * accessors.
	 */
	private PaymentMethodViewHolder currentItem;
	private LayoutInflater inflater;
	private View gridContainer;
	/**
	 * Row height in pixels; addPaymentMethod sets it before it calls addBadgeView, which reads it.
	 */
	int itemSpacing;
	/**
	 * Type passed to the last onSetPaymentOptionsLayout2 call; applyTypeLayout switches on it.
	 */
	int paymentType;
	
	/**
	 * Method id 4 gets the special icon, and every other id gets the default one.
	 */
	private void setTypeImage(int selectedType)
	{
		switch (selectedType) 
		{
			case 4:
				iconImage.setImageResource(DrawableIds.payment_type_icon_special);
				break;
			default:
			iconImage.setImageResource(DrawableIds.payment_type_icon_default);
			break;
		}
	}
	
	/**
	 * Only type 5 inflates the row views into the holder, and the later steps of addPaymentMethod
	 * read those views.
	 */
	private void applyTypeLayout(PaymentMethodViewHolder holder)
	{
		switch (paymentType) 
		{
			case 5:
				bindItemViews(holder);
				break;
			default:
				break;
		}
	}
	
	private void restartWithScreen(int paymentType) 
	{
	}
	
	/**
	 * Static entry point that forwards the chosen option to the base class's selectPaymentOption.
	 */
	public static void bindPayment(SlotMachinesPaymentActivity activity, PaymentOption payment)
	{
		activity.selectPaymentOption(payment);
	}
	
	public static void setCurrentItem(SlotMachinesPaymentActivity activity,
			PaymentMethodViewHolder view)
	{
		activity.currentItem = view;
	}
	
	public static PaymentMethodViewHolder getCurrentItem(SlotMachinesPaymentActivity activity)
	{
		return activity.currentItem;
	}
	
	private void inflateHeader(PaymentMethod paymentMethod)
	{
		// The header is inflated with listContainer as parent only for its layout params and is
		// attached at the end. It must exist before any addPaymentMethod call, because
		// itemsContainer and methodsContainer come from it.
		View headerView = inflater.inflate(LayoutIds.payment_header, listContainer, false);
		bannerImage = (ImageView) headerView.findViewById(ViewIds.header_banner_image);
		logoImage = (ImageView) headerView.findViewById(ViewIds.header_logo_image);
		payButton = (Button) headerView.findViewById(ViewIds.header_pay_button);
		titleText = (TextView) headerView.findViewById(ViewIds.header_title);
		creditsTitle = (TextView) headerView.findViewById(ViewIds.header_credits_title);
		totalTitle = (TextView) headerView.findViewById(ViewIds.header_total_title);
		priceTitle = (TextView) headerView.findViewById(ViewIds.header_price_title);
		infoButton = (ImageView) headerView.findViewById(ViewIds.header_info_button);
		itemsContainer = (RelativeLayout) headerView.findViewById(ViewIds.header_items_container);
		methodsContainer = (RelativeLayout) headerView.findViewById(ViewIds.header_methods_container);
		// stringProvider is set in reloadUi, so this needs reloadUi to have run.
		creditsTitle.setText(stringProvider.translate("PAYMENTS_GOLD_CREDITS_TITLE"));
		iconImage = (ImageView) headerView.findViewById(ViewIds.header_type_icon);
		setTypeImage(paymentMethod.getId());
		setupPayButton();
		setupInfoButton();
		listContainer.addView(headerView);
	}
	
	private void bindItemViews(PaymentMethodViewHolder view)
	{
		// The row's option_root becomes the highlight view, and every other row view is looked up
		// beneath it.
		View highlightView = inflater.inflate(LayoutIds.payment_option_item, itemsContainer, false).findViewById(ViewIds.option_root);
		PaymentMethodViewHolder.setHighlightView(view,  highlightView);
		PaymentMethodViewHolder.setDetailRow(view,  PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_detail_row));
		PaymentMethodViewHolder.setBadgeView(view,  PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_badge));
		PaymentMethodViewHolder.setRadioButton(view,  (RadioButton) PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_radio));
		PaymentMethodViewHolder.setNameText(view,  (TextView) PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_name));
		PaymentMethodViewHolder.setAmountText(view,  (TextView) PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_amount));
		PaymentMethodViewHolder.setFeeText(view,  (TextView) PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_fee));
		PaymentMethodViewHolder.setActionButton(view,  (Button) PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_action_button));
		PaymentMethodViewHolder.setTotalText(view,  (TextView) PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_total));
		PaymentMethodViewHolder.setStatusText(view,  (TextView) PaymentMethodViewHolder.getHighlightView(view).findViewById(ViewIds.option_status));
	}
	
	private void setTotals()
	{
		// Runs once per option, so the same two header labels are rewritten each time with the
		// same text.
		GameSettings2 strings = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		totalTitle.setText(strings.translate("PAYMENTS_TOTAL_TITLE"));
		priceTitle.setText(strings.translate("PAYMENTS_PRICE_TITLE"));
	}
	 
	private void addBadgeView(PaymentMethodViewHolder item, int index)
	{
		int topMargin = (int) getResources().getDimension(DimenIds.payment_options_top);
		int margin = (int) getResources().getDimension(DimenIds.payment_option_gap);
		View badgeView = inflater.inflate(LayoutIds.payment_option_check, methodsContainer, false);
		PaymentMethodViewHolder.setCheckMark(item, badgeView);
		extraImage = (ImageView) PaymentMethodViewHolder.getCheckMark(item).findViewById(ViewIds.option_check_image);
		PaymentMethodViewHolder.setLogoImage(item,  (ImageView) PaymentMethodViewHolder.getCheckMark(item).findViewById(ViewIds.option_check_logo));
		// Centers the check mark vertically on the row it belongs to
		int height = (PaymentMethodViewHolder.getLogoImage(item).getDrawable().getIntrinsicHeight() - itemSpacing) / 2;
		((ViewGroup.MarginLayoutParams) PaymentMethodViewHolder.getCheckMark(item).getLayoutParams()).topMargin = topMargin + itemSpacing * index - height + margin * index;
		// Fires the PaymentMethodCheckListener set in bindPaymentItem, so the default option
		// starts out selected.
		PaymentMethodViewHolder.getHighlightView(item).performClick();
		PaymentMethodViewHolder.getCheckMark(item).setVisibility(View.VISIBLE);
		methodsContainer.addView(PaymentMethodViewHolder.getCheckMark(item));
		
	}
	
	private void setupInfoButton()
	{
		PaymentMethodSelectListener listener = new PaymentMethodSelectListener(this, null);
		infoButton.setOnClickListener(listener);
	}
	
	private void setupPayButton()
	{
		PaymentBackClickListener backHandler = new PaymentBackClickListener(this);
		payButton.setOnClickListener(backHandler);
	}
	
	
	private void addPaymentMethod(PaymentMethodViewHolder view, PaymentOption payment, int index)
	{
		// Order matters: the views must be inflated before bindPaymentItem fills them, and
		// itemSpacing must be set before addBadgeView uses it.
		PaymentOption option = payment;
		applyTypeLayout(view);
		setTotals();
		bindPaymentItem(view, option, index);
		itemSpacing = (int) getResources().getDimension(DimenIds.payment_option_height);
		int topMargin = (int) getResources().getDimension(DimenIds.payment_options_top);
		int margin = (int) getResources().getDimension(DimenIds.payment_option_gap);
		((ViewGroup.MarginLayoutParams) PaymentMethodViewHolder.getHighlightView(view).getLayoutParams()).topMargin = topMargin + (index * itemSpacing) + (margin * index);
		if (option.isDefaultOption()) 
		{
			addBadgeView(view, index);
		}
		itemsContainer.addView(PaymentMethodViewHolder.getHighlightView(view));
	}
	
	private void bindPaymentHeader(int paymentType, PaymentMethod info)
	{
		// The banner and logo fall back to built-in drawables only for type 5, as loadImage
		// decides. The check image exists only if a default option was added.
		loadBackground(paymentType, info);
		loadImage(bannerImage, info.getGraphics().getBannerUrl(), paymentType, DrawableIds.default_banner, DrawableIds.default_banner);
		loadImage(logoImage, info.getGraphics().getLogoUrl(), paymentType, DrawableIds.default_logo, DrawableIds.default_logo);
		if (extraImage != null) 
		{
			loadImage(extraImage, info.getGraphics().getExtraUrl(), paymentType, DrawableIds.default_check_image, DrawableIds.default_check_image);
		}
		applyFontAndColor(paymentType, info);
	}
	

	private void bindPaymentItem(PaymentMethodViewHolder view, PaymentOption option, int index)
	{
		// The option is stored on the holder so that the holder carries it after binding.
		view.paymentMethod = option;
		PaymentMethodViewHolder.getNameText(view).setText(option.getName());
		PaymentMethodViewHolder.getTotalText(view).setText(option.getDescription());
		// An empty or null description hides both the total and the caption. INVISIBLE still keeps
		// their space, so the row height does not change.
		if (TextUtils.isEmpty(option.getDescription())) 
		{
			PaymentMethodViewHolder.getTotalText(view).setVisibility(View.INVISIBLE);
			PaymentMethodViewHolder.getCaptionText(view).setVisibility(View.INVISIBLE);
		} else
		{
			PaymentMethodViewHolder.getTotalText(view).setVisibility(View.VISIBLE);
			PaymentMethodViewHolder.getCaptionText(view).setVisibility(View.VISIBLE);
		}
		PaymentMethodViewHolder.getAmountText(view).setText(option.getAssetsCode());
		// With localized currency on, the fee shows the option's label. Otherwise it shows legacy
		// name followed by amount, and String.valueOf turns a null name into the text "null".
		if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().getGameConfig().localizedCurrency2)
		{
			PaymentMethodViewHolder.getFeeText(view).setText(option.getLabel());
		}else 
		{
			PaymentMethodViewHolder.getFeeText(view).setText(new StringBuilder(String.valueOf(option.getLegacyName())).append(option.getAmount()).toString());
		}
		// A non-empty custom text from the method's graphics replaces the caption on every row.
		if (customText != null && customText.length() > 0) 
		{
			PaymentMethodViewHolder.getCaptionText(view).setText(customText);
		}
		View.OnClickListener listener = new PaymentMethodCheckListener(this, view);
		PaymentMethodViewHolder.getHighlightView(view).setOnClickListener(listener);
		// The badge starts hidden on every row.
		PaymentMethodViewHolder.getBadgeView(view).setVisibility(View.INVISIBLE);
	}
	
	private void loadImage(ImageView imageView, String url, int paymentType, int resId, int resId2)
	{
		Bitmap bitmap = downloadBitmap(url);
		if (bitmap != null)
		{
			// A downloaded bitmap also resizes the view to the bitmap's pixel size. Without one,
			// type 5 falls back to resId, and every other type clears the image to null.
			imageView.setImageBitmap(bitmap);
			imageView.getLayoutParams().width = bitmap.getWidth();
			imageView.getLayoutParams().height = bitmap.getHeight();
		} else
		{
			Drawable background = null;
			switch (paymentType)
			{
				case 5:
				background = getResources().getDrawable(resId);
				break;
				default:
				break;
			}
			imageView.setImageDrawable(background);
		}
	}
	
	
	private void loadBackground(int paymentType, PaymentMethod info)
	{
		Bitmap bitmap = downloadBitmap(info.getGraphics().getBackgroundUrl());
		// There is no fallback, so when the download fails the container keeps whatever background
		// it had.
		if (bitmap != null)
		{
			listContainer.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
	
	private void applyFontAndColor(int paymentType, PaymentMethod info)
	{
		// The font is applied to the title only when the download produced a file.
		File font = downloadFont(info.getGraphics().getFontUrl());
		if (font != null)
		{
			Typeface typeface = Typeface.createFromFile(font);
			titleText.setTypeface(typeface);
		}
		String color = info.getGraphics().getTextColor();
		if (color != null)
		{
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			titleText.setTextColor(Color.parseColor(color));
		}
	}
	
	private Bitmap downloadBitmap(String url)
	{
		// A null URL is logged and returns null without a request. Each successful bitmap is
		// passed to the grid's cache, so methodGrid must already be set by reloadUi.
		Bitmap bitmap = null;
		if (url != null)
		{
			// getRequest loads the image synchronously, so the result is read right after it returns.
			HttpBundle request = new HttpBundle(url, this, ImageStorageMode.DONT_SAVE, BitmapLoader2.class);
			BlockManager loader = new BlockManager();
			loader.loadBlock(null, -1, request);
			bitmap = (Bitmap) loader.getRequest(url).out.data;
			if (bitmap != null)
			{
				cacheBitmap(url, bitmap);
			}
		} else
		{
			AppLog.log("RPC", new Object[] { "PaymentActivity.downloadImage() bitmap is NULL - Image URL = " + url });
		}
		return bitmap;
	}
	
	private void cacheBitmap(String url, Bitmap bitmap)
	{
		methodGrid.cacheBitmap(url, bitmap);
	}

	private File downloadFont(String url)
	{
		// Works like downloadBitmap but loads with FileLoader, and the result is not cached.
		File font = null;
		if (url != null)
		{
			HttpBundle request = new HttpBundle(url, this, ImageStorageMode.DONT_SAVE, FileLoader.class);
			BlockManager loader = new BlockManager();
			loader.loadBlock(null, -1, request);
			font = (File) loader.getRequest(url).out.data;
		} else
		{
			AppLog.log("RPC", new Object[] { "PaymentActivity.downloadFont() font is NULL - Font URL = " + url });
		}
		return font;
	}
	
	@Override
	protected void reloadUi()
	{
		// Needs the content view set by shouldAddToBackStack. Sizes are computed here once the
		// grid is found, before it is given any payment list.
		super.reloadUi();
		stringProvider = SlotMachinesApplication.getSlotsInstance().getSlotConfig();
		gridContainer = findViewById(ViewIds.payment_grid_container);
		methodGrid = (SlotMachinesPaymentMethodGridView) gridContainer.findViewById(ViewIds.payment_method_grid);
		methodGrid.computeSizes();
		listContainer = (LinearLayout) gridContainer.findViewById(ViewIds.payment_options_container);
	}
	
	@Override
	protected void onResume() 
	{
	    super.onResume();
	    AppAnalytics.reportAppScreen("Buy Coins");
	}
	
	@Override
	public void close3()
	{
		// The null check covers a close that happens before reloadUi found the grid. Recycling
		// comes before the base close.
		if (methodGrid != null) methodGrid.recycleDrawables();
		super.close3();
	}
	
	@Override
	protected void shouldAddToBackStack()
	{
		// Sets the content view that reloadUi searches, and the inflater that inflateHeader and
		// the row builders use.
		setContentView(LayoutIds.payment_activity);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	protected void onSetPaymentMethodsLayout2(List<PaymentMethod> paymentGroups)
	{
		// The grid and the option list share the container; only one is visible at a time.
		methodGrid.setPaymentList(paymentGroups);
		methodGrid.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onSetPaymentOptionsLayout2(int paymentType, PaymentMethod info, List<PaymentOption> payments)
	{
		this.paymentType = paymentType;
		restartWithScreen(this.paymentType);
		// Clears the previous method's header and rows before rebuilding.
		listContainer.removeAllViews();
		// Read before the rows are built, because bindPaymentItem uses it for each caption.
		customText = info.getGraphics().getCustomText();
		
		switch (paymentType)
		{
			case 5:
			inflateHeader(info);
			break;
			default:
			break;
		}
		
		// Options keep their list order, and the index i sets each row's vertical position.
		for (int i=0; i<payments.size(); i++)
		{
			PaymentOption payment = payments.get(i);
			addPaymentMethod(new PaymentMethodViewHolder(this, null), payment, i);
		}
		
		titleText.setText(info.getName());
		// Runs after the rows, because addBadgeView is what sets extraImage.
		bindPaymentHeader(paymentType, info);
		listContainer.setVisibility(View.VISIBLE);
		methodGrid.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onEvent(Event event) 
	{
		
	}

	@Override
	public void isFirstFragmentOnly()
	{
	    // Shows a popup with the no-payments title and text and a single OK button handled by a
	    // PaymentBackHandler for this activity. The popup is passed false through
	    // setCancelableAndShown.
	    BaseDataStore config = BaseApplication.getInstance().getConfig();
		ServerPopup dialog = new ServerPopup();
		dialog.setTexts(null, config.translate("NO_PAYMENTS_TITLE"), config.translate("NO_PAYMENTS_TEXT"));
		ButtonInfo button = new ButtonInfo(new PaymentBackHandler(this), config.translate("BUTTON_OK"));
		dialog.setButtonArray(new ButtonInfo[] { button });
		dialog.setCancelableAndShown(false);
		showPopupDialog(dialog);
	}
}
