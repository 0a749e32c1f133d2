/*
 * Mutable name and number pair filled through setters. getContactOnlyNumber derives a digits-only
 * form from the stored number.
 */
package app.contact;

/**
 * One phone contact of the share list: the display name and the number as stored.
 */
public class ContactItem {
    private String contactName;
    private String contactNumber;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /** The number with every character but the digits taken out, e.g. "010-1234-5678" -> "01012345678". */
    public String getContactOnlyNumber() {
        // Throws if the number was never set; a number with no digits at all gives "".
        return contactNumber.replaceAll("[^0-9]", "");
    }
}
