package alnovio;

import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentMethodGraphicProperties;

/**
 * One payment method as the payment screens show it, read from the server's PaymentMethodData.
 * Its id is the method code: 1 PayPal, 2 credit card, 4 Google In-App, 10 Amazon In-App.
 */
public class PaymentMethod
{
	private final PaymentMethodData data;

	public PaymentMethod(PaymentMethodData data)
	{
		this.data = data;
	}

	public int getId()
	{
		return this.data.code;
	}

	/** The method's title, shown above its options. */
	public String getName()
	{
		return this.data.methodTitle;
	}

	/** The method's custom data, sent along as Custom with a PayPal or credit card checkout. */
	public String getDescription()
	{
		return this.data.customData;
	}

	public PaymentMethodGraphicProperties getGraphics()
	{
		return this.data.graphicProperties;
	}

	@Override
	public String toString()
	{
		return "PaymentMethod[code=" + this.data.code + ", title=" + this.data.methodTitle + "]";
	}
}
