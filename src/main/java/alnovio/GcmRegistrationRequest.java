/*
 * Builds three push-notification commands through static factories: async registration with a
 * trusted key, plain registration, and unregistration. Each private constructor names its command
 * through the superclass and adds platform 1, the device id and the current registration id from
 * GcmRegistrar. The stored message type drives both the response type and blocking. The
 * trusted-key variant stores null, so it is the only one sent without blocking or waiting for a
 * reply.
 */
package alnovio;

public class GcmRegistrationRequest extends BaseProtocolRequest {

	public static GcmRegistrationRequest forTrustedKey(int trustedKeyProviderId, String trustedKey) {
		return new GcmRegistrationRequest(trustedKeyProviderId, trustedKey);
	}
	
	public static GcmRegistrationRequest forRegistration() {
		return new GcmRegistrationRequest();
	}
	
	public static GcmRegistrationRequest forUnregister(boolean isSignout) {
		return new GcmRegistrationRequest(isSignout);
	}
	
	/**
	 * Null for the trusted-key variant and GCM_REGISTER for the other two.
	 */
	private final BillingEventType messageType;
	
	private GcmRegistrationRequest(int trustedKeyProviderId, String trustedKey) {
		super("NotificationRegisterAsync");
		messageType = null;

		putParam("TrustedKeyType", String.valueOf(trustedKeyProviderId));
		putParam("TrustedKey", trustedKey);
		putParam("Platform", 1);
		putEntry(new DeviceIdParameter());
		putParam("RegistrationId", GcmRegistrar.INSTANCE.getRegistrationId());
		putEntry(new ClientNameParameter());
		putEntry(new ClientVersionParameter());
	}

	private GcmRegistrationRequest() {
		super("NotificationRegister");
		messageType = ServerMessageType.GCM_REGISTER;

		putParam("Platform", 1);
		putEntry(new DeviceIdParameter());
		putParam("RegistrationId", GcmRegistrar.INSTANCE.getRegistrationId());
		putEntry(new ClientNameParameter());
		putEntry(new ClientVersionParameter());
		// Sends whether notifications are currently enabled, as "true" or "false".
		putParam("Active", String.valueOf(GcmRegistrar.INSTANCE.isNotificationsEnabled()));
	}
	
	private GcmRegistrationRequest(boolean isSignout) {
		super("NotificationUnregister");
		messageType = ServerMessageType.GCM_REGISTER;

		putParam("Platform", 1);
		putEntry(new DeviceIdParameter());
		putParam("RegistrationId", GcmRegistrar.INSTANCE.getRegistrationId());
		putParam("Signout", String.valueOf(isSignout));
	}
	
	@Override
	public String getRequestTypeName() {
		return null;
	}

	@Override
	public BillingEventType getResponseType() {
		return messageType;
	}

	@Override
	public boolean isBlocking() {
		return messageType != null;
	}
}
