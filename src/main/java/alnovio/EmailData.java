package alnovio;

/**
 * Holds an email address, subject, display name and selection flag; a ContactData is attached
 * later through setContact.
 */
public class EmailData implements Comparable{
	private ContactData contact;
	public String email;
	public String subject;
	public String name;
	public boolean selected;
	
	
	public EmailData(String name, String email, String subject) {
		this.email = email;
		this.subject = subject;
		this.name = name;
                AppLog.log(this, "** EmailData created: " + toString());
	}

	@Override
	public int compareTo(Object another) {
		return compareByName((EmailData) another);
	}
	
	public int compareByName(EmailData other) {
		// Compares only the lowercased first letters of the last names, so "zeta" against "Alpha"
		// is positive and names with the same initial compare equal. Both entries need setContact
		// and a non-empty last name first.
		return ((Character) Character.toLowerCase(contact.lastName.charAt(0))).compareTo(Character.toLowerCase(other.contact.lastName.charAt(0)));
	}
	
        public ContactData getContact() {
            return contact;
        }
        
	public void setContact(String fname, String lname) {
		this.contact = new ContactData(fname, lname);
	}
	
        @Override
        public String toString() {
            // Concatenation gives the text null when email is null.
            return email + "";
        }
}
