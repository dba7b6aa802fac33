package alnovio;

import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The payment methods of the last list received and the options of each, in the server's order.
 */
public class PaymentMethodRepository
{
	private final List<PaymentMethod> methods = new ArrayList<PaymentMethod>();
	private final Map<PaymentMethod, List<PaymentOption>> options = new IdentityHashMap<PaymentMethod, List<PaymentOption>>();

	/** Replaces what is held with the methods of data, whose elements are PaymentMethodData. */
	public void setData2(ListData data)
	{
		methods.clear();
		options.clear();
		Message2[] elements = data.getElements();
		if (elements == null)
		{
			return;
		}
		for (Message2 element : elements)
		{
			PaymentMethodData methodData = (PaymentMethodData) element;
			PaymentMethod method = new PaymentMethod(methodData);
			List<PaymentOption> methodOptions = new ArrayList<PaymentOption>();
			if (methodData.paymentOptions != null)
			{
				for (PaymentOptionData optionData : methodData.paymentOptions)
				{
					methodOptions.add(new PaymentOption(method, optionData));
				}
			}
			methods.add(method);
			options.put(method, methodOptions);
		}
	}

	public List<PaymentMethod> getMethods()
	{
		return methods;
	}

	public int getMethodCount()
	{
		return methods.size();
	}

	/** The options of method; none for a method not held. */
	public List<PaymentOption> getOptions(PaymentMethod method)
	{
		List<PaymentOption> methodOptions = options.get(method);
		return methodOptions != null ? methodOptions : Collections.<PaymentOption>emptyList();
	}

	public int getOptionsCount2(PaymentMethod method)
	{
		return getOptions(method).size();
	}
}
