/*
 * Holds one company record, with contact details, owner and branch ids, sync and active flags and
 * audit fields. Every field is private and assigned only in the constructor, and the class offers
 * getters alone, so an instance stays as built. No value is validated: nulls, empty strings and
 * any int are stored as given.
 */
package com.nornetix.app.android.captain.core.model;

public class Company {
    private int id;
    private int company_id;
    private String company_name;
    private String contact_number;
    private String address;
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
     * Parameter order is positional and mixes long runs of same-typed values, for example user_id,
     * branch_id, then sync_status and active_status further on. Swapping any two of these still
     * compiles, so call sites must follow this order.
     */
    public Company(int id, int company_id, String company_name, String contact_number, String address,
                   int user_id, int branch_id, String source_type, int sync_status, int active_status,
                   String created_by, String date_created, String last_updated, String updated_by) {
        this.id = id;
        this.company_id = company_id;
        this.company_name = company_name;
        this.contact_number = contact_number;
        this.address = address;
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

    /**
     * Stored separately from id; nothing here links the two.
     */
    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getAddress() {
        return address;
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
