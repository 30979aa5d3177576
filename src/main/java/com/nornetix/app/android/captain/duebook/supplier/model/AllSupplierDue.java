/*
 * Immutable holder for one supplier due-book row. The constructor copies the seven values into
 * fields in declaration order, and each getter returns one of them unchanged. There are no
 * setters, so a built row never changes.
 */
package com.nornetix.app.android.captain.duebook.supplier.model;

/**
 * One supplier row of the due book, in supplier-table column order (id .. due).
 */
public class AllSupplierDue {
    private int id;
    private int supplier_id;
    private String supplier_name;
    private String phone_number;
    private String email;
    private String address;
    private double due;

    /**
     * The two leading ints, id and supplier_id, sit side by side, so passing them in swapped order
     * compiles silently.
     */
    public AllSupplierDue(int id, int supplier_id, String supplier_name, String phone_number, String email, String address, double due) {
        this.id = id;
        this.supplier_id = supplier_id;
        this.supplier_name = supplier_name;
        this.phone_number = phone_number;
        this.email = email;
        this.address = address;
        this.due = due;
    }

    public int getId() {
        return id;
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
