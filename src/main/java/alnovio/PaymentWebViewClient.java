package alnovio;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/**
 * Client of the PayPal / credit card checkout page. It watches the pages the checkout goes to for
 * the success and cancel URLs the SetExpressCheckout reply gave: the success URL asks the game
 * server to complete the checkout (PayPalDoExpressCheckout with the selected option and the
 * checkout token), and either URL closes the payment dialog. Other pages load in the view.
 */
public class PaymentWebViewClient extends WebViewClient
{
	final BasePaymentsActivity activity;
	private final String successUrl;
	private final String cancelUrl;
	private final String token;
	private boolean succeeded;
	private boolean finished;

	public PaymentWebViewClient(BasePaymentsActivity activity, String successUrl, String cancelUrl, String token)
	{
		super();
		this.activity = activity;
		this.successUrl = successUrl;
		this.cancelUrl = cancelUrl;
		this.token = token;
	}

	/** Whether the checkout has reached the success URL. */
	public boolean isSuccessUrl()
	{
		return succeeded;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		return checkUrl(url) || super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// A redirect may reach a page without passing shouldOverrideUrlLoading.
		if (!checkUrl(url))
		{
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * Returns true when url is the success or cancel URL (the checkout then ends once, on the
	 * first of them reached).
	 */
	private boolean checkUrl(String url)
	{
		boolean success = matches(url, successUrl);
		if (!success && !matches(url, cancelUrl))
		{
			return false;
		}
		if (!finished)
		{
			finished = true;
			AppLog.warnTagged(BasePaymentsActivity.getTag(), "PaymentWebViewClient", "url=", url, "success=", Boolean.valueOf(success));
			if (success)
			{
				succeeded = true;
				PaymentOption option = BasePaymentsActivity.getSelectedOption(activity);
				if (option != null)
				{
					BaseApplication.getInstance().getDataStore().sendFloatStrings(option.getAmount(), option.getDisplayCode(), token, BasePaymentsActivity.getServerPayload(activity));
				}
				else
				{
					AppLog.warnTagged(BasePaymentsActivity.getTag(), ">>> No payment option is selected, cannot complete the checkout.");
				}
			}
			WebDialog2 dialog = BasePaymentsActivity.getPaymentDialog(activity);
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
		return true;
	}

	private static boolean matches(String url, String target)
	{
		return url != null && target != null && target.length() > 0 && url.startsWith(target);
	}
}
