package alnovio;

//This class is used for the response of the list slots command
public class SlotListResponse extends ListData {

	public String title3;

	public SlotListResponse(ProtocolMessage message, String prefix) {
		// The count is read under "<prefix>Elements.". Element i is read from
		// "<prefix>Elements<i>.".
		super(message, prefix + "Elements" + ".");
		// Title is read without the prefix.
		title3 =  message.getString("Title",false,null);
		elements = new SlotInfo[count];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = new SlotInfo(message, prefix + "Elements" + i + ".");
		}
	}

	@Override
	protected BillingEventType defaultType() {
		return ServerCommand.LIST_SLOTS;
	}
}
