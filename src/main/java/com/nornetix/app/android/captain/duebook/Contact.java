package com.nornetix.app.android.captain.duebook;

/**
 * One phone-book entry offered as a new supplier or customer.
 */
public class Contact {
    private String name;
    private String phone;

    /**
     * The phone is matched exactly against active customers to reject duplicates.
     */
    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
