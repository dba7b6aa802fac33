/*
 * Binds the shared slot config parser to the "ExpandingWild" key.
 */
package alnovio;

public class ExpandingWildHandler extends SlotMachineConfigParser {

	@Override
	protected String getSubKey() {
		return "ExpandingWild";
	}

}
