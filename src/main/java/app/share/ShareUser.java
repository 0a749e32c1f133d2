/*
 * Mutable name and phone pair filled through setters.
 */
package app.share;

/**
 * One user a key is shared with: name and phone number.
 */
public class ShareUser {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
