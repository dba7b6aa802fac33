package com.telletia.infra.fragments.payment.base;

import android.content.Intent;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodsDataList;

import alnovio.AppAnalytics;
import alnovio.ServerMessageType;
import alnovio.AppFactoryRegistry;
import alnovio.AppLog;
import alnovio.AmazonBillingProvider;
import alnovio.AmazonPurchaseListener;
import alnovio.AppEvent;
import alnovio.BaseDataStore;
import alnovio.BillingProvider;
import alnovio.BillingResult;
import alnovio.ClosePaymentAction;
import alnovio.ConnectedMessage;
import alnovio.BillingEventType;
import alnovio.FragmentEventListener;
import alnovio.GoogleBillingProvider;
import alnovio.ListData;
import alnovio.Message2;
import alnovio.MessageCategory;
import alnovio.MessageType;
import alnovio.PaymentCallbacks;
import alnovio.PaymentCancelAction;
import alnovio.PaymentCloseAction;
import alnovio.PaymentDismissListener;
import alnovio.PaymentFailureAction;
import alnovio.PaymentMethod;
import alnovio.PaymentMethodRepository;
import alnovio.PaymentMethodsQueryCallback;
import alnovio.PaymentOption;
import alnovio.PaymentRefreshAction;
import alnovio.PaymentScreen;
import alnovio.PaymentWebViewClient;
import alnovio.ProgressManager;
import alnovio.PurchaseFailureAction;
import alnovio.PurchaseListener;
import alnovio.PurchaseOutcome;
import alnovio.RequestCallback;
import alnovio.RestorePurchasesAction;
import alnovio.RetryLastPaymentAction;
import alnovio.ServerErrorData;
import alnovio.ServerPopup;
import alnovio.SetExpressCheckoutData;
import alnovio.Signal2;
import alnovio.TrackerType;
import alnovio.WebDialog2;
import alnovio.WebDialogOptions;

import java.util.List;

/**
 * Drives the purchase flow: payment methods screen, then options screen, then one purchase. A
 * single method or single option is picked automatically, and purchaseInProgress allows only one
 * purchase request at a time until a failure, dismissal or close clears it.
 */
public abstract class BasePaymentsActivity extends BaseActivity implements FragmentEventListener
{
	

	/** Debugging */
	private static final String TAG = "BILLING_" + BasePaymentsActivity.class.getSimpleName();
	/** Current screen mode */
	private PaymentScreen 		mode = PaymentScreen.PAYMENT_METHODS;
	/** Has the methods list for this Activity been already loaded */
	private boolean 			methodsLoaded = false;
	/** Payment methods passed through the Intent that started this Activity */
	private PaymentMethodsDataList presetMethods;
	/** The manager that holds the state of the payment process */
	private PaymentMethodRepository paymentMethodManager;
	/** The selected payment method */
	private PaymentMethod 		selectedMethod;
	/** The selected payment option */
	private PaymentOption 		selectedOption;
	/** In-Apps Billing Listener */
	private RequestCallback 		billingListener;
	/** Payment dialog */
	private WebDialog2 			paymentDialog;
	/** Current category of payments purchase */
	private int 				purchaseCategory;
	/** Current type of the payment currency */
	private int 				paymentCurrency;
	/** This is a custom payload that is sent with every request to the game server. The value is a string that was passed through the Intent that started this Activity */
	private String 				serverPayload;
	/** Has the purchase already started being executed (Prevents sending more than one purchase). */
	private boolean 			purchaseInProgress;
	/** Has the user already been notified on a purchase failure */
	private boolean 			wantsToRetry;
	/** Indicates whether alternative payment methods offer has been already shown. */
	private boolean 			alternativeShown;
	/** Back navigation to run once the Activity resumes */
	private boolean 			pendingResume;

	public static String getTag()
	{
		return TAG;
	}

	public static PaymentMethod getSelectedMethod(BasePaymentsActivity activity)
	{
		return activity.selectedMethod;
	}

	public static PaymentOption getSelectedOption(BasePaymentsActivity activity)
	{
		return activity.selectedOption;
	}

	public static int getPaymentCurrency(BasePaymentsActivity activity)
	{
		return activity.paymentCurrency;
	}

	public static void setWantsToRetry(BasePaymentsActivity activity, boolean wantsToRetry)
	{
		activity.wantsToRetry = wantsToRetry;
	}

	public static WebDialog2 getPaymentDialog(BasePaymentsActivity activity)
	{
		return activity.paymentDialog;
	}

	public static void setPaymentDialog(BasePaymentsActivity activity, WebDialog2 paymentDialog)
	{
		activity.paymentDialog = paymentDialog;
	}

	public static boolean isMethodsLoaded(BasePaymentsActivity activity)
	{
		return activity.methodsLoaded;
	}

	public static RequestCallback getBillingListener(BasePaymentsActivity activity)
	{
		return activity.billingListener;
	}

	public static String getServerPayload(BasePaymentsActivity activity)
	{
		return activity.serverPayload;
	}

	@Override
	protected void initActivity2()
	{
		AppLog.warnTagged(TAG, "initActivity()");
		//=============================================================
		// 	Initializes variables from the Intent and re-sends callbacks
		//=============================================================
		//Payment Type
		paymentCurrency = getIntent().getIntExtra(getPaymentCurrencyKey(), 5);

		//Purchase Category
		purchaseCategory = getIntent().getIntExtra(getPurchaseCategoryKey(), -1);

		//Server Payload
		serverPayload = getIntent().getStringExtra(getServerPayloadKey());

		// Preset Payment Methods
		presetMethods = getIntent().getParcelableExtra("PaymentMethodList");
		
		AppLog.warnTagged(TAG, ">>> mPaymentCurrency=", paymentCurrency);
		AppLog.warnTagged(TAG, ">>> mPurchaseCategory=", purchaseCategory);
		AppLog.warnTagged(TAG, ">>> mServerPayload=", serverPayload);
		
		// Must exist before initBillingProvider2(), which can go straight through
		// requestPaymentMethods() to showPaymentMethods() and store the list here.
		paymentMethodManager = new PaymentMethodRepository();
		initBillingProvider2();

		//=============================================================
		// 	Call super and continue with initialization
		//=============================================================
		super.initActivity2();
	}
	
	@Override
	protected final void setupViews()
	{
		AppLog.warnTagged(TAG, "initContentView() calling onSetContentView() on derived class...");
		shouldAddToBackStack();
	}
	
	@Override
	protected void onResume()
	{
		AppLog.warnTagged(TAG, "onResume()");
		super.onResume();
		// A deferred back navigation set by handleSingleOptionFailure() for the Google provider
		// runs here instead of the usual reset. Any other resume re-enables the retry flow.
		if (pendingResume)
		{
			pendingResume = false;
			handleBackNavigation2();
		}
		else
		{
			wantsToRetry = true;
		}
	}
	
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		AppLog.warnTagged(TAG, "onActivityResult()", "requestCode=", requestCode, "resultCode=", resultCode, "data=", data);
		switch (requestCode)
		{
		// Assumes the ads source is a GoogleBillingProvider whenever this request code comes back.
		// The cast throws for any other provider.
		case 451983:
			//===============================================
			// 		Google In-App Billing response received
			//===============================================
			AppLog.warnTagged(TAG, ">>> Google In-App billing response received");
			GoogleBillingProvider googleBilling =((GoogleBillingProvider)BaseApplication.getInstance().getAdsSource());
			googleBilling.onGoogleBillingResult2(requestCode, resultCode, data);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onBackPressed()
	{
		AppLog.warnTagged(TAG, "onBackPressed()");
		super.onBackPressed();
	}

	@Override
	protected void finishActivity()
	{
		// Finishing goes through the same back navigation as the user, so an options screen steps
		// back to methods instead of closing.
		handleBackNavigation2();
	}

	@Override
	public void close3()
	{
		AppLog.warnTagged(TAG, "dispose()");
		super.close3();
		// Dropped before billing is stopped, so the listener is not held after disposal.
		billingListener = null;
		AppLog.warnTagged(TAG, ">>> disposing billing...");
		BaseApplication.getInstance().stopAds();
	}

	@Override
	public void onDataReceived2(Message2 container)
	{
		// The code tells server messages from app events. Only then is the cast to MessageType or
		// AppEvent made.
		BillingEventType type = container.getType();
		if (type.getCode() == MessageCategory.SERVER_MESSAGE)
		{
			switch((ServerMessageType) type)
			{

			case ACCOUNT_INFO:
				// Account info closes the screen only while a purchase is running.
				if (purchaseInProgress)
				{
					closeIfPurchasing();
				}
				break;

			case AMAZON_VERIFIED_TRANSACTION:
			case GOOGLE_VERIFIED_TRANSACTION:
				//====================================
				// 		Verified Purchase
				//====================================
				PurchaseOutcome result = (PurchaseOutcome) container;
				BaseApplication.getInstance().getAdsSource().processResult(result, new PaymentCallbacks(this));
				break;

			case LIST_PAYMENT_METHODS:
				//=============================
				//		Payment Methods Loaded
				//=============================
				AppLog.warnTagged(TAG, ">>> received LIST_PAYMENT_METHODS");
				handleMethodsList((PaymentMethodsDataList) container);
				break;

			case SET_EXPRESS_CHECKOUT:
				//=============================
				//		Set PayPal Checkout
				//=============================
				AppLog.warnTagged(TAG, ">>> received SET_EXPRESS_CHECKOUT");
				showPaymentDialog((SetExpressCheckoutData) container);
				break;

			case ACCOUNT_BALANCE_UPDATE:
				//===================================
				//  ACCOUNT_BALANCE_UPDATE received
				//===================================
				AppLog.warnTagged(TAG, ">>> received ACCOUNT_BALANCE_UPDATE");
				resetPurchaseState();
				break;

			default:
			}
		}
		else if (type.getCode() == MessageCategory.APP_EVENT)
		{
			switch((AppEvent) type)
			{



			case PURCHASE_DISMISSED:
				AppLog.warnTagged(TAG, ">>> received PURCHASE_DISMISSED");
				resetPurchaseState();
				break;

			default:
			}
		}
		// Every message reaches the base class too, after the payment handling above.
		super.onDataReceived2(container);
	}

	@Override
	public void onServerError(ServerErrorData data)
	{
		// Stops the progress stamp before the base class handles the error.
		clearStamp();
		super.onServerError(data);
	}

	/**
	 * Receives the list of available payment methods from the local server/network and displays them to user.
	 * @param data data received
	 */
	public void handleMethodsList(PaymentMethodsDataList data)
	{
		//			============== Save New Server Payload =================
		if(data.serverPayload != null)
		{
			serverPayload = data.serverPayload;
		}

		//================= check for available Billings ====================
		BillingProvider adSourceTemp = BaseApplication.getInstance().getAdsSource();
		// An unavailable provider drops the list silently and leaves methodsLoaded unchanged. A
		// missing provider still lets the list through.
		if(adSourceTemp != null)
		{
			if(!adSourceTemp.isAvailable())
			{

				return;
			}
		}

		//======================= Set Variables ===============================
		methodsLoaded = false;
		PaymentMethodData[] methods = data.getPaymentMethods();

		//========== Check Number of methods & options ==================
		if (methods.length == 1 && methods[0].paymentOptions.length == 1)
		{
			showPaymentMethods(data);
		}
		else
		{				
			dispatchPaymentMethods(data);
		}
	}

	private void resetPurchaseState()
	{
		// The stamp is cleared only for a running purchase. closeIfPurchasing() always resets the
		// flag.
		if (purchaseInProgress)
		{
			clearStamp();
		}
		closeIfPurchasing();
	}

	@Override
	public void onConnect2(ConnectedMessage data)
	{
		// A connection to server 1 does not request the methods.
		if (data.getServerId() != 1)
		{
			requestPaymentMethods();
		}
		super.onConnect2(data);
	}

	private void dispatchPaymentMethods(Message2 container)
	{
		// Google (4) and Amazon (10) methods ask the store for their products when a provider
		// exists and in-app billing is enabled. A later in-app method replaces the listener stored
		// by an earlier one.
		PaymentMethodData[] methodsArray = (PaymentMethodData[]) ((ListData) container).getElements();
		for (PaymentMethodData methodData : methodsArray) 
		{
			switch (methodData.code) 
			{
			case 4: // Google In-App

				if(BaseApplication.getInstance().getAdsSource() == null || !BaseApplication.getInstance().getConfig().getGameSettings().inAppBillingEnabled)
				{
					break;
				}
				billingListener = new PaymentMethodsQueryCallback(this, methodData, container);

				// Product ids follow the order of paymentOptions, one per option.
				String[] productsID = new String[methodData.paymentOptions.length];

				for (int i = 0; i < productsID.length; i++) 
				{
					productsID[i] = methodData.paymentOptions[i].productId;
				}

				BaseApplication.getInstance().getAdsSource().request(this, productsID, billingListener);
				break;
			case 10: // Amazon In-App

				if(BaseApplication.getInstance().getAdsSource() == null || !BaseApplication.getInstance().getConfig().getGameSettings().inAppBillingEnabled)
				{
					break;
				}
				billingListener = new PaymentMethodsQueryCallback(this, methodData, container);
				String[] productsIDAmazon = new String[methodData.paymentOptions.length];

				for (int i = 0; i < productsIDAmazon.length; i++) 
				{
					productsIDAmazon[i] = methodData.paymentOptions[i].productId;
				}

				BaseApplication.getInstance().getAdsSource().request(this, productsIDAmazon, billingListener);

				break;
			default:
				break;
			}
		}

		// The list is shown now only while billingListener is still null. Otherwise showing is
		// left to the query callback, which comes back through notifyMethodsReceived().
		if (billingListener == null) 
		{
			showPaymentMethods(container);
		}
	}

	public static void notifyMethodsReceived(BasePaymentsActivity activity, Message2 data)
	{
		activity.showPaymentMethods(data);
		
	}
	/**
	 * Stores the received methods and shows them, auto selecting a single available method.
	 */
	private void showPaymentMethods(Message2 data) 
	{
		methodsLoaded = true;
		paymentMethodManager.setData2((ListData)data);

		// Switching to METHODS clears both selections before any auto selection below.
		setMode(PaymentScreen.PAYMENT_METHODS);

		// More than one method shows the list, exactly one is selected automatically, and zero is
		// reported and handed to the derived class.
		int methodCount = getMethodCount();
		if (methodCount > 1)
		{
			//============================ Switch to Methods Screen =====================
			switchToMethodsLayout2();
		}
		else if (methodCount == 1)
		{
			AppLog.warnTagged(TAG, ">>> Auto selecting single available payment METHOD");
			//===========================================================================
			// If there is BUT one payment method BUT MORE THAN one option switch the view
			//===========================================================================
			List<PaymentMethod> methods = paymentMethodManager.getMethods() ;
			PaymentMethod method = methods.get(0) ;
			selectPaymentMethod(method);
		}
		else
		{
			AppAnalytics.reportEvent2(TrackerType.INFRA, "Billing", "Not_Supported", "Didn't receive any methods from the server", null);
			isFirstFragmentOnly();
		}
	}

	/**
	 * Makes the given payment method selected. Being selected here doesn't mean the purchase process has started, it just means the user has selected a certain
	 * credit card and if needed can now choose an option(large, small, expensive).
	 * @param method the method to select
	 */
	public final void selectPaymentMethod(PaymentMethod method)
	{
			AppLog.warnTagged(TAG, "paymentMethodSelected()", "method=", method);
			// Assigned before setMode(PAYMENT_OPTIONS), which clears only the option and so keeps
			// this method.
			selectedMethod = method;

			//================================ Switch to Option Screen =================================
			setMode(PaymentScreen.PAYMENT_OPTIONS);
			// A single option starts the purchase at once, without ever showing the options
			// screen.
			if (getOptionCount(selectedMethod) == 1)
			{
				AppLog.warnTagged(TAG, ">>> Auto selecting single available payment OPTION");
				//=========================================================================
				// If there is BUT one option for this method behave(act) as if the user selected it so the request is sent to the server directly 
				//=========================================================================
				List<PaymentOption> options = paymentMethodManager.getOptions(selectedMethod);
				selectPaymentOption(options.get(0));
			}
			else
			{		
				switchToOptionsLayout2();
			}
	}

	/**
	 * Makes the selected option selected - Happens in the OPTIONS mode - This method gets called when the user clicks on a certain option
	 * @param option  the option to select
	 */
	protected final void selectPaymentOption(PaymentOption option)
	{
		AppLog.warnTagged(TAG, "paymentOptionSelected()", "option=", option);
		selectedOption = option;
		executePaymentOption2();
	}
	
	/**
	 * Returns the current purchase category
	 * 
	 * @return	The purchase category integer code
	 */
	protected int getCurrentScreen()
	{
		return purchaseCategory;
	}

	/**
	 * Returns whether the alternative payment methods offer has been already shown
	 * 
	 * @return	A Boolean indicating whether the offer has been shown
	 */
	protected boolean logFragmentStack()
	{
		return alternativeShown;
	}

	/**
	 * Requests the payment methods from the server, or handles the methods passed through the Intent.
	 */
	public void requestPaymentMethods()
	{
		AppLog.warnTagged(TAG, "getPaymentMethods()");
		// Methods preset in the Intent replace the server request entirely.
		if (presetMethods == null)
		{
			// alternativeShown is sent along, so the server learns once the alternative offer has
			// been shown.
			BaseApplication.getInstance().getDataStore().requestPaymentMethods(paymentCurrency, null, alternativeShown, purchaseCategory, serverPayload);
		}
		else
		{
			handleMethodsList(presetMethods);
		}
	}

	/**
	 * Returns the payload that is sent with requests to the game server
	 * 
	 * @return The server payload
	 */
	protected String getPayload()
	{
		return serverPayload;
	}

	public static void triggerBackNavigation(BasePaymentsActivity activity)
	{
		activity.handleBackNavigation2();	
	}
	
	private void handleBackNavigation2()
	{
		AppLog.warnTagged(TAG, "handleBackNavigation()");
		
		// The stamp is always cleared first, whatever screen is left.
		clearStamp();
		
		if (purchaseInProgress)
		{
			//====================================================================================================================
			// If user pressed back while the purchase is in processing close the Activity! (Prevent user retry after back close)
			//====================================================================================================================
			AppLog.warnTagged(TAG, ">>> USER Back was pressed in OPTIONS mode and there is a Purchase in Processing, closing screen...! => TO Prevent errors & retries.");
			// finish() does not return here, so the mode switch below still runs.
			finish();
		}
		//================== Get Screen To Handle ====================
		switch (mode)
		{
			case PAYMENT_OPTIONS:
					// With one method, the methods screen would only re-select the same method, so
					// the screen closes instead.
					if (getMethodCount() == 1)
					{
						//===============================================================================================
						// If user pressed back in options screen & there is ONLY ONE active payment method close the screen!
						//===============================================================================================
						AppLog.warnTagged(TAG, ">>> Back was pressed in OPTIONS mode and there is ONLY ONE method available, closing screen...!");
						finish();
					}
					else
					{
						//=====================================================================================================
						// If user pressed back in options screen & there is MORE THAN ONE active payment methods switch to methods screen!
						//=====================================================================================================
						AppLog.warnTagged(TAG, ">>> Back was pressed in OPTIONS mode and there are MORE THAN ONE methods available");
						setMode(PaymentScreen.PAYMENT_METHODS);

						//=====================================================================================================
						// Notify derived activity & set payment methods layout!
						switchToMethodsLayout2();
					}
					break;
			case PAYMENT_METHODS:
				//============== user backed from methods screen close the payment screen ===============
					AppLog.warnTagged(TAG, ">>> Back was pressed in METHODS mode, close the screen");
					finish();
					break;
			default:
		}
	}

	/**
	 * Initializes the Billing provider (Google or Amazon)
	 */
	private final void initBillingProvider2()
	{
			AppLog.warnTagged(TAG, "initBillingProvider()");

			ClosePaymentAction msgClose = new ClosePaymentAction(this);
			PaymentRefreshAction msgRefresh = new PaymentRefreshAction(this);	
			RestorePurchasesAction msgRestore = new RestorePurchasesAction(this);
			// When showDialog returns false, methods are requested right away. Otherwise this
			// method requests nothing and leaves that to the actions passed in.
			boolean adsOn = BaseApplication.getInstance().showDialog(this, msgClose, msgRefresh, msgRestore);
			if(!adsOn)
			{
				requestPaymentMethods();
			}
	}

	/**
	 * Transits the screen into the methods layout.
	 */
	private void switchToMethodsLayout2()
	{
		List<PaymentMethod> methods = paymentMethodManager.getMethods() ;
		AppLog.warnTagged(TAG, "switchToMethodsLayout()", "mCurrentMode=Mode.PAYMENT_METHODS", "mSelectedPaymentOption=NULL", "mSelectedPaymentOption=NULL");
		AppLog.warnTagged(TAG, ">>> Calling onSetPaymentMethodsLayout()", "methods=", methods);
		onSetPaymentMethodsLayout2(paymentMethodManager.getMethods());
	}

	private void switchToOptionsLayout2()
	{
		AppLog.warnTagged(TAG, "switchToOptionsLayout()", "mCurrentMode=Mode.PAYMENT_OPTIONS", "mSelectedPaymentOption=NULL");
		AppLog.warnTagged(TAG, ">>> Calling onSetPaymentOptionsLayout()", "mPaymentCurrency=", paymentCurrency, "mSelectedPaymentMethod=", selectedMethod);
		onSetPaymentOptionsLayout2(paymentCurrency, selectedMethod, paymentMethodManager.getOptions(selectedMethod));
	}

	public static void triggerExecutePaymentOption(BasePaymentsActivity activity)
	{
		activity.executePaymentOption2();
	}
	
	private void executePaymentOption2()
	{
			AppLog.warnTagged(TAG, "executePaymentOption()");
			// Blocks a second purchase until reportPurchaseProblem, handleSingleOptionFailure,
			// handleDismissedPurchase or closeIfPurchasing clears the flag.
			if(purchaseInProgress)
			{
				AppLog.warnTagged(TAG, ">>> Purchase request has been already sent, cannot execute another one at this time...");
				return;
			}
			purchaseInProgress = true;
			AppLog.warnTagged(TAG, ">>> mSelectedPaymentMethod=", selectedMethod);
			AppLog.warnTagged(TAG, ">>> mSelectedPaymentOption=", selectedOption);

			//================== Save Process Data ========================
			BaseApplication.getInstance().getDataStore().sendPurchaseStatus(selectedOption.getId(), paymentCurrency, selectedOption.getAmount(),  "0", selectedOption.getDisplayCode(), serverPayload);
			
			//================== Send Data To Process ========================
			switch (selectedOption.getId())
			{
				case 1: // PayPal
				case 2: // Credit card
					doPaypalOption2();
					break;
				case 4: // Google In-App
					doGoogleOption2();
					break;
				case 10: // Amazon In-App
					doAmazonOption2();
					break;
					default:
					AppLog.formatLines(TAG, ">>> Unknown payment option type: " + selectedOption.getId());
			}
	}

	/*-----------------------------------
	 * 		Amazon In-App Callback
	 *------------------------------------*/
	public static void notifyAmazonProblem(BasePaymentsActivity activity, String error)
	{
		activity.onAmazonInAppProblem2(error);
	}
	
	private void onAmazonInAppProblem2(final String error)
	{
		AppLog.warnTagged(TAG,"onAmazonInAppProblem()", "error=", error);

		reportPurchaseProblem(10, error, BaseApplication.getInstance().getConfig().translate("AMAZON_IN_APP_PROBLEM_TITLE"), BaseApplication.getInstance().getConfig().translate("IN_APP_AMAZON_FAILS_RETRY_MESSAGE"), new PaymentFailureAction(this, error));
	}

	/*-------------------------------
	 * 		Google In-App Callback
	 *-------------------------------*/
	public static void notifyInAppProblem(BasePaymentsActivity activity, BillingResult result)
	{
		activity.onInAppProblem2(result);
	}
	
	private void onInAppProblem2(final BillingResult result)
	{
		// The amount is logged as -1 when no option is selected.
		AppLog.warnTagged(TAG,"onInAppProblem()", "result=", result, "WantsToRetry=", wantsToRetry, "currency=", paymentCurrency, "amount=", selectedOption != null ? selectedOption.getAmount() : -1);

		reportPurchaseProblem(4, result.getMessage(), BaseApplication.getInstance().getConfig().translate("IN_APP_PROBLEM_TITLE"), BaseApplication.getInstance().getConfig().translate("IN_APP_GOOGLE_FAILS_RETRY_MESSAGE"), new PurchaseFailureAction(this, result));
	}

	private void reportPurchaseProblem(int payType, String error, String retryTextTitle, String retryTextSubtitle, Signal2 negativeAction)
	{
		//======================== LOG Problem & Show Popup =======================
		AppLog.warnTagged(TAG, "inAppProblem()", "methodCode=", payType, "error=", error, "title=", retryTextTitle, "subTitle=", retryTextSubtitle, "negativeAction=", negativeAction);
		// Cleared first, so a retry from the popup can execute again.
		purchaseInProgress = false;
		if(selectedOption == null)
		{
			AppLog.formatLines(TAG, ">>> Selected payment option is NULL, cannot report failure to server.");
		}
		else
		{

			// The failure goes to the server only on the retry path. The first failure after setup
			// goes to the alternative screen unreported.
			if(wantsToRetry)
			{
				logPurchaseResult(selectedOption.getId(), paymentCurrency, selectedOption.getAmount(), error, selectedOption.getDisplayCode(), serverPayload);
			}
			
			//============================== handle failure  ======================================
			switch (payType)
			{
				case 10: // Amazon In-App
						// With the Amazon failure flow off, neither the retry nor the alternative
						// flow runs. Single-option handling runs instead.
						if (!BaseApplication.getInstance().getConfig().getGameSettings().amazonFailureFlowActive)
						{
							AppLog.warnTagged(TAG, ">>> failure flow is turned off by the server.");
							handleSingleOptionFailure();
							return;
						}
						break;
				default :
			}
			// wantsToRetry is true after any normal resume or after one pass through the
			// alternative path. In that case a retry popup is shown, otherwise the alternatives
			// are shown and the flag is set.
			if(wantsToRetry)
			{
				AppLog.warnTagged(TAG, ">>> Going for retry flow...");
				
				//=============== Wants to Retry  =================
				showRetryPopup2(retryTextTitle, retryTextSubtitle, negativeAction);
			}	
			else
			{
				wantsToRetry = true;
				
				//============== Show Alternative Payments Screen ========
				restartWithScreen(payType);
			}
				

		}
	}

	public static void logPurchaseResult(int payType, int paymentType, float amount, String error, String itemID, String serverPayload)
	{
		// The error is prefixed by pay type. For example, pay type 4 with error "E" sends
		// "Billing_v3_E", and pay type 10 sends "Amazon_Billing_E".
		BaseApplication.getInstance().getDataStore().sendPurchaseStatus(payType, paymentType, amount, getBillingPrefix(payType) + error, itemID, serverPayload);
		logBilling(payType, error);	
	}

	/**
	 * Logs a purchase that ended with the store's response code instead of a purchase; the code
	 * stands as the error text.
	 */
	public static void logPurchaseOutcome(int payType, int paymentType, String itemID, int responseCode, float amount, String serverPayload)
	{
		logPurchaseResult(payType, paymentType, amount, String.valueOf(responseCode), itemID, serverPayload);
	}

	private void showRetryPopup2(String retryPopupTitle, String retryPopupText, Signal2 negativeAction)
	{
			AppLog.warnTagged(TAG, "showRetryPopup()", "title=", retryPopupTitle, "subTitle=", retryPopupText, "negativeAction=", negativeAction);
			// Without a title no popup appears, and no retry is offered.
			if (retryPopupTitle != null)
			{
				// Show Popup
				ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
				popup.setTexts(null, retryPopupTitle, retryPopupText);
				popup.setButtons(
						AppFactoryRegistry.getInstance().getDataFactory().createButton(new RetryLastPaymentAction(this),  BaseApplication.getInstance().getConfig().translate("BUTTON_OK")),
						AppFactoryRegistry.getInstance().getDataFactory().createButton(negativeAction,  BaseApplication.getInstance().getConfig().translate("BUTTON_NO")));
				// Not cancelable, so the user must choose retry or the negative action.
				popup.setCancelable(false);
				addPopup(popup);
			}
			else
			{
				AppLog.formatLines(TAG, ">>> Given retry popup title is NULL, won't show popup!");
			}
	}

	private void restartWithScreen(int payType)
	{
			AppLog.warnTagged(TAG, "handleAlternativePaymentMethod()", "methodType=", payType);
			// The alternatives are offered at most once, and only when there is a single method.
			// Otherwise the screen closes only for one method with one option, and in any other
			// case it stays open.
			if (BaseApplication.getInstance().getConfig().getGameSettings().suggestPaymentAlternatives && getMethodCount() == 1 && !alternativeShown)
			{
				AppLog.warnTagged(TAG, ">>> Suggesting alternative payment methods");
				showAlternativePaymentsPopup2(payType);
			}
			else if (getMethodCount() == 1 && getOptionCount(paymentMethodManager.getMethods().get(0)) == 1)
			{
				AppLog.warnTagged(TAG, ">>> Closing screen becuase there is only one method and one option and the user didn't want to retry");
				finish();
			}
			
	}

	/**
	 * Shows the alternative payment methods offering dialog
	 */
	private void showAlternativePaymentsPopup2(int payType)
	{
			AppLog.warnTagged(TAG, "showAlternativePaymentsPopup()");
			AppLog.warnTagged(TAG, ">>> Showing default alternative payment methods popup...");
			BaseDataStore config = BaseApplication.getInstance().getConfig();
			// Set before showing, so a later requestPaymentMethods() reports the offer as shown.
			alternativeShown = true;

			//========= get the error type ===========
			String question = config.translate("TRY_ANOTHER_PAYMENT_QUESTION");
			String text;
			switch (payType) {
			case 4: // Google In-App
				text =  config.translate("ERROR_GOOGLE_IN_APP_ACCESSING_TEXT");
				break;
			case 10: // Amazon In-App
				text =  config.translate("ERROR_AMAZON_IN_APP_ACCESSING_TEXT");
				break;
			// Unknown pay types reuse the Google text.
			default:
				text =  config.translate("ERROR_GOOGLE_IN_APP_ACCESSING_TEXT");
				break;
			}
			//======== show the popup =================
			ServerPopup popup = AppFactoryRegistry.getInstance().getDataFactory().createPopup();
			popup.setTexts(null, null, text + "\n" + question);
			popup.setButtons(
					AppFactoryRegistry.getInstance().getDataFactory().createButton(new PaymentCloseAction(this), BaseApplication.getInstance().getConfig().translate("BUTTON_YES")),
					AppFactoryRegistry.getInstance().getDataFactory().createButton(new PaymentCancelAction(this), BaseApplication.getInstance().getConfig().translate("BUTTON_NO")));
			addPopup(popup);
	}
	
	//opening and closing stamps
	public static void notifyStamp(BasePaymentsActivity activity, String stamp)
	{
		activity.logStamp(stamp);
	}

	private void logStamp(String stamp)
	{
		// Start and stop share the key "stam", so a new stamp replaces the one under that key, and
		// clearStamp() stops it.
		ProgressManager.startKeyedProgress("stam", stamp);
	}

	public static void triggerClearStamp(BasePaymentsActivity activity)
	{
		activity.clearStamp();		
	}
	
	private void clearStamp()
	{
		ProgressManager.stopKeyedProgress("stam");
	}

	private void doGoogleOption2()
	{
		AppLog.warnTagged(TAG, "doGoogleOption()");
		BillingProvider adsSource = BaseApplication.getInstance().getAdsSource();
		// Assumes the provider is a GoogleBillingProvider. Any other provider makes the cast
		// throw.
		GoogleBillingProvider gibp = (GoogleBillingProvider)adsSource;
		gibp.purchaseGoogleItem2(this, serverPayload, selectedOption.getDisplayCode(), new PurchaseListener(this));
	}

	private void doPaypalOption2()
	{
		AppLog.warnTagged(TAG, ">>> doPaypalOption()");
		BaseApplication.getInstance().getDataStore().sendIntStringFloatStrings(selectedMethod.getId(), selectedOption.getDisplayCode(), selectedOption.getAmount(), selectedOption.getAssetsCode(), selectedMethod.getDescription());
	}
	
	/**
	 * Shows a web dialog for the express checkout described by the given data
	 * @param data Data received
	 */
	private void showPaymentDialog(SetExpressCheckoutData data)
	{
		String paymentType = "PayPal";
		// Everything except option id 1, including no option at all, is labelled "Credit".
		if(selectedOption == null || selectedOption.getId()!=  1)
		{
			paymentType = "Credit";
		}
		WebDialogOptions options = new WebDialogOptions(data.uri);
		paymentDialog = new WebDialog2(this, options);

		String successUrl = data.successUrl;
		String cancelUrl = data.cancelUrl;
		String paymentToken = data.token;

		PaymentWebViewClient payment = new PaymentWebViewClient(this, successUrl, cancelUrl, paymentToken);
		paymentDialog.setWebViewClient(payment);
		paymentDialog.showConnecting(paymentType);

		// The dismiss listener receives the same client given to the dialog, so it can check that
		// client's outcome.
		paymentDialog.setOnDismissListener(new PaymentDismissListener(this, payment));
		paymentDialog.show();
	}

	private void doAmazonOption2()
	{
		AppLog.warnTagged(TAG, ">>> doAmazonOption()");

		BillingProvider adsSource = BaseApplication.getInstance().getAdsSource();
		AmazonBillingProvider gibp = (AmazonBillingProvider)adsSource;
		// The display code is passed as a string.
		gibp.purchaseAmazonItem2(String.valueOf(selectedOption.getDisplayCode()), serverPayload, new AmazonPurchaseListener(this));
	}
	
	//============================================================================
	//		Provided Constants that subclasses can use to read specific data
	//============================================================================
	/** The key that provides the Activity with the payment code the user wants to make */
	public static String getPaymentCurrencyKey()
	{
		return "PaymentCurrency";
	}
	/** The key that provides this class with the Category for which the purchase is being made! */
	public static String getPurchaseCategoryKey()
	{
		return "PurchaseCategory";
	}
	/** The key that provides this class with the server payload */
	public static String getServerPayloadKey()
	{
		return "ServerPayload";
	}
	
	public static void logBillingEvent(int payType, String error)
	{
		logBilling(payType, error);
	}
	//========================================================================================
	//											Private Methods
	//========================================================================================

	/** A helper method that logs a message about a certain pay type */
	private static void logBilling(int payType, String error)
	{
		AppAnalytics.reportEvent2(TrackerType.INFRA, "Billing", getBillingPrefix(payType) + "purchase", error, null);
	}

	/** Gets the name prefix based on the given pay type */
	private static String getBillingPrefix(int payType)
	{
		String modifier;
		switch (payType)
		{
			case 4: // Google In-App
				modifier = "Billing_v3_";
				break;
			case 10: // Amazon In-App
				modifier = "Amazon_Billing_";
				break;
			// Every type except Amazon shares the Google prefix.
			default:
				modifier = "Billing_v3_";
				break;
		}
		return modifier;
	}
	//========================================================================================
	//											Getters \ Setters
	//========================================================================================
	/**
	 * Returns the amount of payment methods available for this component
	 * 
	 * @return		The amount of methods available
	 */
	private int getMethodCount()
	{
		return paymentMethodManager.getMethodCount();
	}

	/**
	 * Returns the amount of payment options available for the given method
	 * 
	 * @return		The amount of options available
	 */
	private int getOptionCount(PaymentMethod methodId)
	{
		return paymentMethodManager.getOptionsCount2(methodId);
	}

	/**
	 * Sets the given Mode on this instance and clears the selections that don't belong to it.
	 * @param newMode 		The new Mode to set
	 */
	private void setMode(PaymentScreen newMode)
	{
		// METHODS clears both selections and OPTIONS clears only the option. A caller must set
		// selectedMethod before switching to OPTIONS, not after switching to METHODS.
		mode = newMode;
		switch (mode)
		{
			case PAYMENT_METHODS:
				selectedOption = null;
				selectedMethod = null;
				break;
			case PAYMENT_OPTIONS:
				selectedOption = null;
				break;
		}
	}

	//========================================================================================
	// 									Abstract methods
	//========================================================================================
	/**
	 * Called to let the derived class layout the payment options screen.
	 * 
	 * @param paymentCurrency 		The current payment currency.
	 * @param selectedMethod		A PaymentMethod object, representing the selected payment method the user has picked.
	 * @param optionsList			List of possible payment options for the given selected method.
	 */
	protected abstract void onSetPaymentOptionsLayout2(int paymentCurrency, PaymentMethod selectedMethod, List<PaymentOption> optionsList);

	public static void triggerOptionFailure(BasePaymentsActivity activity)
	{
		activity.handleSingleOptionFailure();
	}
	
	private void handleSingleOptionFailure()
	{
		//====================== Options Failure Mode Handling  ===================
		purchaseInProgress = false;
		// Only a single-option method leaves the screen. With the Google provider the back
		// navigation waits for onResume through pendingResume; other providers navigate back at
		// once.
		if (getOptionCount(selectedMethod) == 1)
		{

			if ( BaseApplication.getInstance().getAdsSource()  instanceof GoogleBillingProvider)
			{
				pendingResume = true;
				
			}
			else
			{
				handleBackNavigation2();
			}
		}
	}

	public static void triggerDismissedPurchase(BasePaymentsActivity activity)
	{
		activity.handleDismissedPurchase();	
	}
	
	private void handleDismissedPurchase()
	{
		//=================== Purchase Dismissed Mode Handling ====================
		purchaseInProgress = false;
		if (getOptionCount(selectedMethod) == 1)
		{
			handleBackNavigation2();
		}
	}

	/**
	 * Called to let the derived class layout the payment methods screen.
	 * 
	 * @param methodsList		List containing the available PaymentMethod objects.
	 */
	protected abstract void onSetPaymentMethodsLayout2(List<PaymentMethod> methodsList);

	/** Called to let the derived class set its content view. */
	protected abstract void shouldAddToBackStack();
	
	/** Called when no payment methods were received from the server. */
	public abstract void isFirstFragmentOnly();
	
	private void closeIfPurchasing()
	{
		// Close the screen if a purchase is in progress
		if (purchaseInProgress)
		{
			// Paused before finish() while a purchase is still marked as running.
			pauseActivity();
			finish();
		}
		purchaseInProgress = false;
	}

	@Override
	protected final boolean canFinishOnPause()
	{
		// Lets the base class finish this Activity when it pauses.
		return true;
	}

	@Override
	public boolean tryShowPopup(ServerPopup popup, boolean load)
	{
		// While a purchase is running, popups are refused and false is returned.
		if(purchaseInProgress)
		{
			//======================= Iab Waiting for Payment =========================
			return false;
		}
		else
		{
			//=============== All Other Purchases => Show Popup =======================
			return super.tryShowPopup(popup, load);
		}
	}
}
