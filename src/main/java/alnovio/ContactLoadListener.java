package alnovio;

/**
 * onNoContacts is called from the background thread. onComplete follows it on the UI thread.
 */
public interface ContactLoadListener
{

	/**
	 * Invoked on contacts load, called for every loaded contact.
	 * 
	 * @param contact
	 *            Contact object of the user contact who was just loaded.
	 */
	void onContactLoaded(EmailData contact);

	/**
	 * Raised when loading all the contacts has finished.
	 */
	void onComplete();

	/**
	 * Raised when ContactLoader completed loading but no contacts were found
	 * (i.e no contacts on the device or no email addresses found on the
	 * contacts)
	 */
	void onNoContacts();
}
