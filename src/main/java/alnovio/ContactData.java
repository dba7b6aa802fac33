/*
 * Holds a first and last name and logs itself when created.
 */
package alnovio;

public class ContactData {
    public String firstName;
    public String lastName;
    public ContactData(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
        AppLog.log(this, "** ContactData created: " + toString());
    }

    @Override
    public String toString() {
        // A null name appears as the text null, e.g. first "x" with last null gives "x null".
        return firstName + " " + lastName;
    }

}
