/*
 * Immutable value holder. The constructor takes the seven values in field order, and each getter
 * returns its field as stored. There are no setters, so a row keeps its values while lists and
 * adapters pass it around.
 */
package com.nornetix.app.android.captain.duebook.customer.model;

/**
 * One customer row of the due book, in customer-table column order (id .. due).
 */
public class AllCustomerDue {
    private int id;
    private int customer_id;
    private String customer_name;
    private String phone_number;
    private String email;
    private String address;
    private double due;

    /**
     * Arguments must come in the same order as the fields. id and customer_id are both ints, so
     * swapping them still compiles.
     */
    public AllCustomerDue(int id, int customer_id, String customer_name, String phone_number, String email, String address, double due) {
        this.id = id;
        this.customer_id = customer_id;
        this.customer_name = customer_name;
        this.phone_number = phone_number;
        this.email = email;
        this.address = address;
        this.due = due;
    }

    public int getId() {
        return id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public double getDue() {
        return due;
    }
}
