package alnovio;

import com.telletia.infra.protocol.dataobjects.BundleAssetData;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

/**
 * One purchasable option of a payment method, read from the server's PaymentOptionData. Its id is
 * the code of the method it belongs to, which decides how it is bought (1 PayPal, 2 credit card,
 * 4 Google In-App, 10 Amazon In-App).
 */
public class PaymentOption
{
	private final PaymentMethod method;
	private final PaymentOptionData data;

	public PaymentOption(PaymentMethod method, PaymentOptionData data)
	{
		this.method = method;
		this.data = data;
	}

	public int getId()
	{
		return this.method.getId();
	}

	/** The product id the stores and the game server know the option by. */
	public String getDisplayCode()
	{
		return this.data.productId;
	}

	public String getSku()
	{
		return this.data.productId;
	}

	/** The price in the server's currency. */
	public float getAmount()
	{
		return this.data.amount;
	}

	public float getPrice()
	{
		return this.data.amount;
	}

	/** The currency symbol written before the amount. */
	public String getLegacyName()
	{
		return this.data.currencySymbol;
	}

	/** The store's own price text, when a store query has filled it in. */
	public String getLabel()
	{
		return this.data.extraText;
	}

	public String getName()
	{
		return this.data.text;
	}

	public String getDescription()
	{
		return this.data.description;
	}

	/** What the option buys, as text (the server's value for the price). */
	public String getAssetsCode()
	{
		return this.data.valueForPriceUnit;
	}

	/** The items of a bundle option, or null. */
	public BundleAssetData[] getAssets()
	{
		return this.data.bundleItems;
	}

	/** The best-value option is the one shown checked. */
	public boolean isDefaultOption()
	{
		return this.data.bestValue;
	}

	@Override
	public String toString()
	{
		return "PaymentOption[method=" + getId() + ", productId=" + this.data.productId + ", amount=" + this.data.amount + "]";
	}
}
