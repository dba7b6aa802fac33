/*
 * Builds a language translation through the registry's data factory and lets any ProtocolException
 * from that builder propagate.
 */
package alnovio;

class LanguageTranslationFactory implements ElementFactory {

	@Override
	public Message2 create(ProtocolMessage messageData, String listName) throws ProtocolException {
		return AppFactoryRegistry.getInstance().getDataFactory().createLanguageTranslation(messageData, listName);
	}

}
