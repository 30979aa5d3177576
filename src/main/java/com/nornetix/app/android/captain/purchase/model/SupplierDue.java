/*
 * Immutable holder for a supplier with its due. The constructor copies six values into fields in
 * declaration order, and the getters return them unchanged. There is no separate row id, only
 * supplier_id.
 */
package com.nornetix.app.android.captain.purchase.model;

/**
 * A supplier with its due, in the supplier table's column order (supplier_id to due).
 */
public class SupplierDue {
    private int supplier_id;
    private String supplier_name;
    private String phone_number;
    private String email;
    private String address;
    private double due;

    /**
     * Argument order matches the field order. The four Strings are positional, so swapping
     * phone_number and email still compiles.
     */
    public SupplierDue(int supplier_id, String supplier_name, String phone_number, String email, String address, double due) {
        this.supplier_id = supplier_id;
        this.supplier_name = supplier_name;
        this.phone_number = phone_number;
        this.email = email;
        this.address = address;
        this.due = due;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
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
