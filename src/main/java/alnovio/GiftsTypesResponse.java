/*
 * Parses a list of gift types: the list base reads its count under "Elements.", then each gift is
 * parsed from "Elements<i>." after the prefix.
 */
package alnovio;

public class GiftsTypesResponse extends ListData {
	public GiftsTypesResponse(ProtocolMessage message,String prefix){
		super(message, prefix + "Elements" + ".");
		elements = new PromotionGift[count];
		for(int i = 0; i < elements.length; i++){
			elements[i] = new PromotionGift(message, prefix + "Elements" + i + ".");
		}
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.LIST_GIFTS_TYPES;
	}

}
