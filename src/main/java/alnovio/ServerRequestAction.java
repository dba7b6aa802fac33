package alnovio;

import java.util.Map;

import com.telletia.infra.application.BaseApplication;

/**
 * A button's ServerRequest action: sends the request its ActionParamExtraData names (~Type), with the other
 * values given there, as ServerRequests.sendPacket sends a request.
 */
class ServerRequestAction extends Signal2 {

	final GameAction action;
	private final String requestName;

	ServerRequestAction(GameAction action, String requestName) {
		this.action = action;
		this.requestName = requestName;
	}

	@Override
	protected boolean execute() {
		BaseProtocolRequest request = new BaseProtocolRequest(requestName) {
			@Override
			public String getRequestTypeName() {
				return requestName;
			}

			@Override
			public BillingEventType getResponseType() {
				return null;
			}
		};
		for (Map.Entry<String, String> param : action.getParams().entrySet()) {
			String key = param.getKey();
			if (key.startsWith(action.paramPrefix) && !key.endsWith("~Type")) {
				request.putParam(key.substring(action.paramPrefix.length()), param.getValue());
			}
		}
		BaseApplication.getInstance().getNetworkServices().getMessageBus().post(new RequestMessage(null, request, null));
		return false;
	}
}
