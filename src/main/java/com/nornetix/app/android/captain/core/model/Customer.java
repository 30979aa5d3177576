/*
 * Holds one customer record: contact data, an amount due, owner and branch ids, sync and active
 * flags and audit strings. The sixteen values are set once in the constructor and exposed only
 * through getters, so a customer object is read-only after creation.
 */
package com.nornetix.app.android.captain.core.model;

public class Customer {
    private int id;
    private int customer_id;
    private String customer_name;
    private String phone_number;
    private String email;
    private String address;
    private double due;
    private int user_id;
    private int branch_id;
    private String source_type;
    private int sync_status;
    private int active_status;
    private String created_by;
    private String date_created;
    private String last_updated;
    private String updated_by;

    /**
     * All sixteen values are positional. Runs of strings (name, phone, email, address) and of ints
     * (user_id, branch_id) let a misordered call compile, so argument order must match this list.
     */
    public Customer(int id, int customer_id, String customer_name, String phone_number, String email, String address, double due, int user_id, int branch_id, String source_type, int sync_status, int active_status, String created_by, String date_created, String last_updated, String updated_by) {
        this.id = id;
        this.customer_id = customer_id;
        this.customer_name = customer_name;
        this.phone_number = phone_number;
        this.email = email;
        this.address = address;
        this.due = due;
        this.user_id = user_id;
        this.branch_id = branch_id;
        this.source_type = source_type;
        this.sync_status = sync_status;
        this.active_status = active_status;
        this.created_by = created_by;
        this.date_created = date_created;
        this.last_updated = last_updated;
        this.updated_by = updated_by;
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

    /**
     * Kept as a double, so sums of dues carry binary floating point rounding; for example 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    public double getDue() {
        return due;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public String getSource_type() {
        return source_type;
    }

    public int getSync_status() {
        return sync_status;
    }

    public int getActive_status() {
        return active_status;
    }

    public String getCreated_by() {
        return created_by;
    }

    /**
     * Returned as the same string that was passed in; no date format is enforced here.
     */
    public String getDate_created() {
        return date_created;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public String getUpdated_by() {
        return updated_by;
    }
}
