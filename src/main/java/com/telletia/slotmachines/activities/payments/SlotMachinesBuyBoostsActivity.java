/*
 * Android payments screen where the player picks a boost tab and then one of four bundles for it.
 * Intent extras give the active asset list, the initially focused asset and two bundle-request
 * flags, which requestPaymentMethods passes to the slot data store. When payment options arrive,
 * buildSlots groups them into one BoostPackage per configured asset, getOptionCount inflates the
 * boosts view and binds the four tabs, and handleBackNavigation2 focuses a tab, whose bundles
 * setFocusedSlot then binds. assetSlots, slotsByAsset, focusedIndex and bundleItemView are shared
 * by these steps, so packages must be built and the view inflated before any tab or slot is bound.
 * close3 drops this state.
 */
package com.telletia.slotmachines.activities.payments;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;
import com.telletia.infra.protocol.dataobjects.BundleAssetData;
import com.telletia.slotmachines.application.SlotMachinesApplication;

import alnovio.AppAnalytics;
import alnovio.AssetEntry;
import alnovio.BaseDataStore;
import alnovio.BoostPackage;
import alnovio.BuyBoostsBackClickListener;
import alnovio.BuyBoostsBackHandler;
import alnovio.BuyBoostsItemClickListener;
import alnovio.BuyBoostsSelectClickListener;
import alnovio.ButtonInfo;
import alnovio.ColorIds;
import alnovio.DrawableIds;
import alnovio.Event;
import alnovio.LayoutIds;
import alnovio.PaymentMethod;
import alnovio.PaymentOption;
import alnovio.ServerPopup;
import alnovio.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the buy boosts screen.
 */
public class SlotMachinesBuyBoostsActivity extends BasePaymentsActivity {
	/**
	 * Static entry point that passes a chosen option to the given activity's inherited
	 * selectPaymentOption.
	 */
	public static void selectBundle(SlotMachinesBuyBoostsActivity paramSlotMachinesBuyBoostsActivity, PaymentOption paramBundleInfo)
	{
		paramSlotMachinesBuyBoostsActivity.selectPaymentOption(paramBundleInfo);
	}


	/**
	 * Read from the SingleItemBundles extra, defaulting to false, and sent along with every bundle
	 * request.
	 */
	private boolean singleItemBundles;
	private String bundlesWith;
	private View gridContainer;
	private SlotMachinesPaymentMethodGridView paymentMethodGrid;
	/**
	 * Asset id, not tab index, of the tab to focus first.
	 */
	private int initialFocusedAsset;
	/**
	 * Stays null when the ActiveAssets extra is absent, and then buildSlots disables no package
	 * for being inactive.
	 */
	private ArrayList<Integer> activeAssets;
	private LayoutInflater layoutInflater;
	private LinearLayout bundleContainer;
	/**
	 * Inflated anew by getOptionCount; every tab and slot lookup below searches inside it, so they
	 * return nothing useful before it exists.
	 */
	private View bundleItemView;

	/**
	 * These index and slot values serve as switch case labels, which works because each is a final
	 * field set to a constant; tabs and slots are both numbered 0 to 3.
	 */
	private final int firstIndex = 0;
	private final int secondIndex = 1;
	private final int thirdIndex = 2;
	private final int fourthIndex = 3;
	private final int firstSlot = 0;
	private final int secondSlot = 1;
	private final int thirdSlot = 2;
	private final int fourthSlot = 3;
	/**
	 * Used both as the number of bundles an enabled package must hold and in the asset loop bound
	 * of buildSlots.
	 */
	private final int maxSlots = 4;
	private final int slotCount = 4;
	
	/**
	 * Assets shown as boost tabs.
	 */
	public AssetEntry[] assetSlots;
	/**
	 * Boost packages keyed by asset id.
	 */
	public SparseArray<BoostPackage> slotsByAsset = null;
	/**
	 * -1 means no tab is focused; setFocusedSlot ignores a request for the index already held
	 * here.
	 */
	private int focusedIndex = -1;

	
	
	public SlotMachinesBuyBoostsActivity(){
		
		
	}


	/**
	 * Returns the index of the focused boost tab.
	 * @param paramSlotMachinesBuyBoostsActivity
	 * @return int.
	 */
	public static int getFocusedIndex(SlotMachinesBuyBoostsActivity paramSlotMachinesBuyBoostsActivity)
	{
		// Returns -1 while no tab is focused.
		return paramSlotMachinesBuyBoostsActivity.focusedIndex;
	}


	@Override
	protected void initActivity2() {
		super.initActivity2();
		// get data from intent
		String str = getIntent().getStringExtra("ActiveAssets");
		if (str != null) {
			String[] arrayOfString = str.split(",");
			if (arrayOfString != null && arrayOfString.length > 0) {
				this.activeAssets = new ArrayList();
				for (String aid : arrayOfString) {
					// Integer.parseInt throws NumberFormatException on an entry that is not a
					// plain integer, such as " 9" with a leading space.
					int i = Integer.parseInt(aid);
					this.activeAssets.add(Integer.valueOf(i));
				}
			}
		}

		// Without the InitialFocusedAsset extra the first active asset is used, so "5,9" gives 5;
		// with no list either it falls back to 0.
		this.initialFocusedAsset = getIntent().getIntExtra("InitialFocusedAsset", this.activeAssets != null ? ((Integer) this.activeAssets.get(0)).intValue() : 0);
		this.singleItemBundles = getIntent().getBooleanExtra("SingleItemBundles", false);
		this.bundlesWith = getIntent().getStringExtra("BundlesWith");
	}

	/**
	 * Send analytics
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reported on every resume, not only on first display.
		AppAnalytics.reportAppScreen("Buy Boosts");
	}

	@Override
	public void onEvent(Event event) {
	}

	@Override
	protected void shouldAddToBackStack() {
		// The inflater kept here is later used by getOptionCount to inflate the boosts view.
		setContentView(LayoutIds.buyBoostsActivity);
		this.layoutInflater = ((LayoutInflater) getSystemService("layout_inflater"));
	}

	@Override
	public void requestPaymentMethods() {
		// Sends the two intent flags with the inherited log, screen and payload values; the
		// constant 7 is passed unchanged.
		SlotMachinesApplication.getSlotsInstance().getSlotDataStore().requestBundles(7, null, this.logFragmentStack(), this.getCurrentScreen(), singleItemBundles, bundlesWith, this.getPayload());
	}

	@Override
	protected void onSetPaymentMethodsLayout2(List<PaymentMethod> list)
	{
		// Shows the method grid over the boosts container; focusedIndex is cleared so that a later
		// options layout can focus a tab again.
		paymentMethodGrid.setPaymentList(list);
		gridContainer.setBackgroundColor(getResources().getColor(ColorIds.paymentMethodsBackground));
		paymentMethodGrid.setVisibility(View.VISIBLE);
		bundleContainer.setVisibility(View.INVISIBLE);
		focusedIndex = -1;
	}

	@Override
	protected void onSetPaymentOptionsLayout2(int paramInt, PaymentMethod paramPaymentMethodInfo, List<PaymentOption> paramList)
	{
		// Old boosts views are removed before a fresh one is inflated, so at most one boosts view
		// sits in the container.
		bundleContainer.removeAllViews();
		// Must be reset before handleBackNavigation2, since setFocusedSlot skips a tab that
		// already counts as focused.
		focusedIndex = -1;
		// Packages are built first because binding the tabs in getOptionCount reads slotsByAsset
		// and assetSlots.
		buildSlots(paramList);
		getOptionCount(paramPaymentMethodInfo);
		bundleContainer.setBackgroundColor(getResources().getColor(ColorIds.boostsBackground));
		// Runs after the view is inflated, because focusing a tab writes into the tab and slot
		// views.
		handleBackNavigation2();
		bundleContainer.setVisibility(View.VISIBLE);
		paymentMethodGrid.setVisibility(View.INVISIBLE);
	}

	@Override
	public void isFirstFragmentOnly()
	{
		BaseDataStore localDataStoreInfo = BaseApplication.getInstance().getConfig();
		// Popup with translated no-payments title and text, one OK button and no cancel, so the
		// button is the only way out.
		ServerPopup popup = new ServerPopup();
		popup.setTexts(null, localDataStoreInfo.translate("NO_PAYMENTS_TITLE"), localDataStoreInfo.translate("NO_PAYMENTS_TEXT"));
		popup.setButtonArray(new ButtonInfo[] { new ButtonInfo(new BuyBoostsBackHandler(this), localDataStoreInfo.translate("BUTTON_OK")) });
		popup.setCancelableAndShown(false);
		addPopup(popup);
	}

	@Override
	protected void reloadUi()
	{
		super.reloadUi();
		this.gridContainer = findViewById(ViewIds.paymentsRoot);
		this.paymentMethodGrid = ((SlotMachinesPaymentMethodGridView)this.gridContainer.findViewById(ViewIds.paymentMethodGrid));
		// Sizes are computed once the grid view is found, before any payment list is set on it.
		this.paymentMethodGrid.computeSizes();
		this.bundleContainer = ((LinearLayout)this.gridContainer.findViewById(ViewIds.boostsContainer));
	}

	/**
	 * Inflates the boosts view and adds it to the bundle container.
	 */
	private void getOptionCount(PaymentMethod paymentMethod)
	   {
	     // Inflated with attachToRoot false so the container's layout params apply, while the view
	     // is added only after its tabs are bound.
	     this.bundleItemView = this.layoutInflater.inflate(LayoutIds.buyBoostsItem, this.bundleContainer, false);
	     // The view with id boostsBackButton gets a BuyBoostsBackClickListener for this activity.
	     bindBuyButton((Button)this.bundleItemView.findViewById(ViewIds.boostsBackButton));
	     resetPurchaseState();
	     this.bundleContainer.addView(this.bundleItemView);
	   }

	private void bindBuyButton(Button paramButton)
	{
		paramButton.setOnClickListener(new BuyBoostsBackClickListener(this));
	}

	/**
	 * Builds the boost packages from the assets and groups the bundles by asset.
	 */
	private void buildSlots(List<PaymentOption> paramList)
	{
		// Assets come from the currently selected slot in the slot config, in the order given
		// there.
		assetSlots = SlotMachinesApplication.getSlotsInstance().getSlotConfig().getSelectedSlot().assets;
		slotsByAsset = new SparseArray<BoostPackage>();
		// Each asset gets a BoostPackage keyed by its id; SparseArray.put replaces an earlier
		// package when two assets share an id.
		for (int j = 0; j < Math.max(assetSlots.length, maxSlots); j++)
		{
			if (assetSlots[j].requirement != null)
			{
				try
				{
					// A numeric requirement string goes to the constructor taking a requirement; a
					// non-numeric one throws and is caught below.
					int k = Integer.valueOf(assetSlots[j].requirement);
					slotsByAsset.put(assetSlots[j].id, new BoostPackage(this, assetSlots[j].id, assetSlots[j].name, assetSlots[j].active, k));
				}
				catch (Throwable localThrowable)
				{
					// Failed parse falls back to the constructor without a requirement, the same
					// as for a null requirement.
					slotsByAsset.put(assetSlots[j].id, new BoostPackage(this, assetSlots[j].id, assetSlots[j].name, assetSlots[j].active));
				}
			}
			else
			{
				slotsByAsset.put(assetSlots[j].id, new BoostPackage(this, assetSlots[j].id, assetSlots[j].name, assetSlots[j].active));
			}
		}

		// Each option joins the package whose asset id equals the type2 of its first asset;
		// options without assets or with no matching package are dropped.
		for (PaymentOption localBundleInfo : paramList)
		{
			BundleAssetData[] arrayOfBundleAssetInfo = localBundleInfo.getAssets();
			if (arrayOfBundleAssetInfo != null)
			{
				BoostPackage localBoost = (BoostPackage)slotsByAsset.get(arrayOfBundleAssetInfo[0].type2);
				if (localBoost != null) {
					localBoost.addItem(localBundleInfo);
				}
			}
		}
		// a boost stays enabled only with a full set of bundles and, if given, among the active assets
		int j = 0;
		while (j < slotsByAsset.size())
		{
			BoostPackage localBoost = (BoostPackage)slotsByAsset.valueAt(j);
			// Four items are needed because bindSlotItems reads items 0 to 3; a package with three
			// bundles, for example, ends up disabled.
			if ((localBoost.enabled) && ((localBoost.items == null) || (localBoost.items.size() != maxSlots))) {
				localBoost.enabled = false;
			}
			// Compares the package's level field, not its key, against the active asset list.
			if (activeAssets != null && !activeAssets.contains(Integer.valueOf(localBoost.level))) {
		          localBoost.enabled = false;
		        }
		        j++;
		      }
	}

	/**
	 * Binds the four boost tabs.
	 */
	private void resetPurchaseState()
	{
		// Tabs are bound in order 0 to 3 against assetSlots at the same positions.
		restartWithScreen(firstIndex);
		restartWithScreen(secondIndex);
		restartWithScreen(thirdIndex);
		restartWithScreen(fourthIndex);
	}

	/**
	 * Binds one boost tab.
	 * @param paramInt is the tab index.
	 */
	private void restartWithScreen(int paramInt)
	{
		// Missing or disabled packages give a grey, unclickable tab; the label is then empty only
		// when no package exists.
		BoostPackage localBoost = slotsByAsset.get(assetSlots[paramInt].id);
		if ((localBoost == null) || (!localBoost.enabled))
		{
			showAlternativePaymentsPopup2(paramInt).setBackgroundDrawable(getResources().getDrawable(DrawableIds.boostTabDisabled));
			showAlternativePaymentsPopup2(paramInt).setClickable(false);
		}
		else
		{
			showAlternativePaymentsPopup2(paramInt).setBackgroundDrawable(getResources().getDrawable(DrawableIds.boostTabEnabled));
			// Android's setOnClickListener also makes the view clickable, so no separate
			// setClickable(true) is needed here.
			showAlternativePaymentsPopup2(paramInt).setOnClickListener(new BuyBoostsSelectClickListener(this, paramInt));
		}
		getBillingPrefix(paramInt).setText(localBoost != null ? localBoost.label : "");
	}
	/**
	 * @param skep is the tab index.
	 * @return the tab view.
	 */
	private LinearLayout showAlternativePaymentsPopup2(int skep)
	{
		LinearLayout localLinearLayout = null;
		// Maps tab index 0 to 3 to its tab view; any other index returns null.
		switch (skep)
		{
		case firstIndex: 
			localLinearLayout = (LinearLayout)this.bundleItemView.findViewById(ViewIds.boostTab1);
			break;
		case secondIndex: 
			localLinearLayout = (LinearLayout)this.bundleItemView.findViewById(ViewIds.boostTab2);
			break;
		case thirdIndex: 
			localLinearLayout = (LinearLayout)this.bundleItemView.findViewById(ViewIds.boostTab3);
			break;
		case fourthIndex: 
			localLinearLayout = (LinearLayout)this.bundleItemView.findViewById(ViewIds.boostTab4);
			break;
		}
		return localLinearLayout;
	}
	/**
	 * @param paramInt is the tab index.
	 * @return the tab label.
	 */
	private TextView getBillingPrefix(int paramInt)
	{
		TextView localTextView = null;
		// Same mapping as for the tab views, but to each tab's label text.
		switch (paramInt)
		{
		case firstSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.boostTabLabel1);
			break;
		case secondSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.boostTabLabel2);
			break;
		case thirdSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.boostTabLabel3);
			break;
		case fourthSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.boostTabLabel4);
			break;
		}
		return localTextView;
	}

	/**
	 * @param paramInt is the Slot number selected.
	 */
	private TextView getSlotAmount(int paramInt)
	{
		TextView localTextView = null;
		// Amount, price, value, selector, icon, frame and button lookups below all map slot 0 to 3
		// to views in bundleItemView and return null for any other index.
		switch (paramInt)
		{
		case firstSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotAmount1);
			break;
		case secondSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotAmount2);
			break;
		case thirdSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotAmount3);
			break;
		case fourthSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotAmount4);
			break;
		}
		return localTextView;
	}

	/**
	 * @param paramInt is the Slot number selected.
	 */
	private TextView getSlotPrice(int paramInt)
	{
		TextView localTextView = null;
		switch (paramInt)
		{
		case firstSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotPrice1);
			break;
		case secondSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotPrice2);
			break;
		case thirdSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotPrice3);
			break;
		case fourthSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotPrice4);
			break;
		}
		return localTextView;
	}

	/**
	 * @param paramInt is the Slot number selected.
	 */
	private TextView getSlotValue(int paramInt)
	{
		TextView localTextView = null;
		switch (paramInt)
		{
		case firstSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotValue1);
			break;
		case secondSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotValue2);
			break;
		case thirdSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotValue3);
			break;
		case fourthSlot: 
			localTextView = (TextView)this.bundleItemView.findViewById(ViewIds.slotValue4);
			break;
		}
		return localTextView;
	}

	/**
	 * getSlotSelector.
	 * @param paramInt is the Slot number selected.
	 * @return View.
	 */
	private View getSlotSelector(int paramInt)
	{
		View localView = null;
		switch (paramInt)
		{
		case firstSlot: 
			localView = this.bundleItemView.findViewById(ViewIds.slotSelector1);
			break;
		case secondSlot: 
			localView = this.bundleItemView.findViewById(ViewIds.slotSelector2);
			break;
		case thirdSlot: 
			localView = this.bundleItemView.findViewById(ViewIds.slotSelector3);
			break;
		case fourthSlot: 
			localView = this.bundleItemView.findViewById(ViewIds.slotSelector4);
			break;
		}
		return localView;
	}

	/**
	 * getSlotIcon.
	 * @param paramInt is the Slot number selected.
	 * @return ImageView
	 */
	private ImageView getSlotIcon(int paramInt)
	{
		ImageView localImageView = null;
		switch (paramInt)
		{
		case firstSlot: 
			localImageView = (ImageView)this.bundleItemView.findViewById(ViewIds.slotIcon1);
			break;
		case secondSlot: 
			localImageView = (ImageView)this.bundleItemView.findViewById(ViewIds.slotIcon2);
			break;
		case thirdSlot: 
			localImageView = (ImageView)this.bundleItemView.findViewById(ViewIds.slotIcon3);
			break;
		case fourthSlot: 
			localImageView = (ImageView)this.bundleItemView.findViewById(ViewIds.slotIcon4);
			break;
		}
		return localImageView;
	}

	/**
	 * Get slot frame.
	 * 
	 * @param paramInt is the Slot number selected.
	 * @return LinearLayout.
	 */
	private LinearLayout getSlotFrame(int paramInt)
	{
		LinearLayout localLinearLayout = null;
		switch (paramInt)
		{
		case firstSlot: 
			localLinearLayout = (LinearLayout)this.bundleItemView.findViewById(ViewIds.slotFrame1);
			break;
		case secondSlot: 
			localLinearLayout = (LinearLayout)this.bundleItemView.findViewById(ViewIds.slotFrame2);
			break;
		case thirdSlot: 
			localLinearLayout = (LinearLayout)this.bundleItemView.findViewById(ViewIds.slotFrame3);
			break;
		case fourthSlot: 
			localLinearLayout = (LinearLayout)this.bundleItemView.findViewById(ViewIds.slotFrame4);
			break;
		}
		return localLinearLayout;
	}

	/**
	 * getSlotButton.
	 * 
	 * @param paramInt is the Slot number selected.
	 * @return Button
	 */
	private Button getSlotButton(int paramInt)
	{
		Button localButton = null;
		switch (paramInt)
		{
		case firstSlot: 
			localButton = (Button)this.bundleItemView.findViewById(ViewIds.slotButton1);
			break;
		case secondSlot: 
			localButton = (Button)this.bundleItemView.findViewById(ViewIds.slotButton2);
			break;
		case thirdSlot: 
			localButton = (Button)this.bundleItemView.findViewById(ViewIds.slotButton3);
			break;
		case fourthSlot: 
			localButton = (Button)this.bundleItemView.findViewById(ViewIds.slotButton4);
			break;
		}
		return localButton;
	}

	/**
	 * Static entry point that forwards a tab index to setFocusedSlot.
	 */
	public static void selectSlot(SlotMachinesBuyBoostsActivity p1, int p2)
	{
		p1.setFocusedSlot(p2);
	}
	
	/**
	 * Focuses the given boost tab and shows its bundles.
	 * @param skep is the tab index.
	 */
	private void setFocusedSlot(int skep)
	{
		// Ignores a repeat of the focused tab, an index outside 0 to 3 and a disabled package; for
		// example with tab 2 focused, selecting 2 again changes nothing.
		if ((skep != this.focusedIndex) && (skep >= firstSlot) && (skep <= fourthSlot) && (slotsByAsset.get(assetSlots[skep].id).enabled))
		{
			this.focusedIndex = skep;
			int i = 0;
			while (i < this.assetSlots.length)
			{
			      // Only enabled tabs are redrawn: the focused one gets the focused drawable and
			      // its bundles, the others go back to the enabled drawable, and disabled tabs
			      // keep their grey look.
			      BoostPackage localBoost = (BoostPackage)this.slotsByAsset.get(this.assetSlots[i].id);
			      if ((localBoost != null) && (localBoost.enabled))
			      {
			        if (i == this.focusedIndex)
			        {
			        	showAlternativePaymentsPopup2(i).setBackgroundDrawable(getResources().getDrawable(DrawableIds.boostTabFocused));
			        	bindSlotItems(localBoost);
			        }
				else{
					showAlternativePaymentsPopup2(i).setBackgroundDrawable(this.getResources().getDrawable(DrawableIds.boostTabEnabled));
				}
			      }
				i++;
			}
		}
	}

	/**
	 * Focuses the initially requested asset, else the first enabled boost.
	 */
	private void handleBackNavigation2()
	{
		int i = 0;
		BoostPackage localBoost;
		while (i < this.assetSlots.length)
		{
			// First pass takes position i whose package at valueAt(i) is enabled and whose
			// assetSlots entry has the initially requested id; valueAt walks packages in ascending
			// id order.
			localBoost = (BoostPackage)this.slotsByAsset.valueAt(i);
			if ((localBoost != null) && (localBoost.enabled) && (this.assetSlots[i].id == this.initialFocusedAsset))
			{
				setFocusedSlot(i);
				return;
			}
			i++;
		}
		i = 0;
		// Fallback focuses the first enabled package by position; when none is enabled nothing is
		// focused and focusedIndex stays -1.
		while (i < this.slotsByAsset.size())
		{
			if (((BoostPackage)this.slotsByAsset.valueAt(i)).enabled)
			{
				setFocusedSlot(i);
				return;
			}
			i++;
		}
	}

	private void bindSlotItems(BoostPackage localBoostInfo)
	{
		// Relies on buildSlots having disabled every package without exactly four items, since
		// each call reads one item by index.
		bindSlotItem(localBoostInfo, firstSlot);
		bindSlotItem(localBoostInfo, secondSlot);
		bindSlotItem(localBoostInfo, thirdSlot);
		bindSlotItem(localBoostInfo, fourthSlot);
	}

	/**
	 * Shows one bundle of the boost; the discount slot is highlighted.
	 * @param localBoostInfo is the boost package.
	 * @param ak is the slot index.
	 */
	private void bindSlotItem(BoostPackage localBoostInfo, int ak)
	{
		PaymentOption localBundleInfo = (PaymentOption)localBoostInfo.items.get(ak);
		// Amount shown is that of the bundle's first asset.
		getSlotAmount(ak).setText(String.valueOf(localBundleInfo.getAssets()[0].amount));
		getSlotPrice(ak).setText(String.valueOf(localBundleInfo.getPrice()));
		// User config flag picks the ready label; otherwise the legacy name and amount are joined
		// with no separator between them.
		if (SlotMachinesApplication.getSlotsInstance().getSlotConfig().getUserConfig().localizedCurrency2) {
			getSlotValue(ak).setText(String.valueOf(localBundleInfo.getLabel()));
		} else {
			getSlotValue(ak).setText(String.valueOf(new StringBuilder(String.valueOf(localBundleInfo.getLegacyName())).append(localBundleInfo.getAmount()).toString()));
		}
		// Slot whose index equals the package's discount is highlighted; the others are reset,
		// because the same views are reused when another tab is focused.
		if (localBoostInfo.discount == ak)
		{
			getSlotValue(ak).setBackgroundDrawable(getResources().getDrawable(DrawableIds.slotValueHighlighted));
			getSlotValue(ak).setTextColor(Color.BLACK);
			getSlotSelector(ak).setVisibility(View.VISIBLE);
			getSlotIcon(ak).setVisibility(View.VISIBLE);
			getSlotFrame(ak).setBackgroundDrawable(getResources().getDrawable(DrawableIds.slotFrameHighlighted));
			// Padding is set back to zero after the background change, as Android applies a
			// drawable's own padding to the view.
			getSlotFrame(ak).setPadding(0, 0, 0, 0);
		}
		else
		{
			getSlotValue(ak).setBackgroundDrawable(getResources().getDrawable(DrawableIds.slotValueNormal));
			getSlotValue(ak).setTextColor(Color.WHITE);
			getSlotSelector(ak).setVisibility(View.INVISIBLE);
			getSlotIcon(ak).setVisibility(View.INVISIBLE);
			getSlotFrame(ak).setBackgroundDrawable(getResources().getDrawable(DrawableIds.slotFrameNormal));
			getSlotFrame(ak).setPadding(0, 0, 0, 0);
		}
		// Each buy button carries its slot index to BuyBoostsItemClickListener.
		getSlotButton(ak).setOnClickListener(new BuyBoostsItemClickListener(this, ak));
	}
	/**
	 * close.
	 */
	@Override
	public void close3()
	{
		// Grid is checked for null because reloadUi may not have found it before closing.
		if (paymentMethodGrid != null) {
			paymentMethodGrid.recycleDrawables();
		}
		// Boost state is cleared before the base class closes the activity.
		initBillingProvider2();
		super.close3();
	}
	/**
	 * Clears the boost state.
	 */
	private void initBillingProvider2()
	{
	    // After this, tab binding or focusing needs buildSlots to run again first.
	    assetSlots = null;
	    if (slotsByAsset != null)
	      {
	        slotsByAsset.clear();
	        slotsByAsset = null;
	      }
	    focusedIndex = -1;
	}
}
