/*
 * Text-protocol serializer: strings pass through unencoded, each request serializes itself, and
 * responses are read by StringProtocolParser.
 */
package alnovio;

public class StringProtocolSerializer extends MessageProtocol {


	@Override
	protected String encodeString(String input) {
		return input;
	}

	@Override
	public String serialize(ProtocolRequest request, String muId) {
		return request.serialize(muId);
	}

	@Override
	protected MessageParser createParser() {
		return new StringProtocolParser();
	}


}
