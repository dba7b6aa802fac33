package alnovio;

/**
 * <p>
 * contains fields for anything that needs to be done when the app is launched
 * from an external link. for example, opening a certain page.
 * </p>
 * 
 */
public class ExternalAction {

	private final String logTag = "STARTUP_ACTION";

	private final int actionId; // screen number or anything else
								// that must be passed
	private final String params; // additional parameters
	private final ExternalActionType type; // what is to be done with
											// params/actionid
	private final boolean valid; // false when the ddl has a wrong format

	private final int collapseKey; // collapse key of the notification

	/**
	 * The ddl format is "type,collapseKey,actionId[,params]". Example: "0,5,12" gives
	 * ACTION_SCREEN, collapse key 5, action id 12 and no params. Params cannot contain commas,
	 * because a fifth field makes the whole ddl invalid.
	 */
	protected ExternalAction(String ddl) {
		if (ddl != null) {
			String[] deepDecoded = ddl.split(",");
			// split drops trailing empty fields, so "0,5,12," has 3 parts and params stays null.
			if (deepDecoded != null && (deepDecoded.length == 3 || deepDecoded.length == 4)) {
				
				// Unparsable or unknown type codes become ACTION_UNDEFINED, but the action stays
				// valid if both numbers parse.
				switch (NumberUtils.parseIntOrDefault(deepDecoded[0], -1)) {
					case 0:
						type = ExternalActionType.ACTION_SCREEN;
						break;
					case 1:
						type = ExternalActionType.ACTION_BROWSE;
						break;
					default:
						type = ExternalActionType.ACTION_UNDEFINED;
						break;
				}

				collapseKey = NumberUtils.parseIntOrDefault(deepDecoded[1], -1);
				actionId = NumberUtils.parseIntOrDefault(deepDecoded[2], -1);
				params = deepDecoded.length == 4 ? deepDecoded[3] : null;
				// -1 marks a missing number, so a literal -1 in the ddl also makes the action
				// invalid.
				valid = collapseKey != -1 && actionId != -1;
			} else {
				type = ExternalActionType.ACTION_UNDEFINED;
				actionId = -1;
				collapseKey = -1;
				params = null;
				valid = false;
			}
		} else {
			// A null ddl is a plain launch, not a format error, so it counts as valid and nothing
			// is logged.
			type = ExternalActionType.ACTION_UNDEFINED;
			actionId = -1;
			collapseKey = -1;
			params = null;
			valid = true;
		}

		if (!valid) {
			Logger.logTagged(logTag, "incorrect format for DDL (" + ddl + ")");
		}

		Logger.warnTagged(logTag, "new external action created: " + this);
	}

	public ExternalActionType getType() {
		return type;
	}

	public int getActionId() {
		return actionId;
	}

	public int getCollapseKey() {
		return collapseKey;
	}

	public String getParams() {
		return params;
	}

	public boolean isValid() {
		return valid;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(100);
		buf.append("type:").append(type).append(" action id:").append(actionId)
				.append(" params:").append(params).append(" isValid:")
				.append(valid).append(" collapse key:").append(collapseKey);
		return buf.toString();
	}

}
