/*
 * Holds one category record as a fixed set of values with no behaviour beyond getters. Values are
 * filled once through the constructor, and there are no setters, so a changed record needs a new
 * instance. Dates and audit names stay strings exactly as passed in; nothing here parses or checks
 * them.
 */
package com.nornetix.app.android.captain.core.model;

public class Category {
    private int id;
    private int category_id;
    private String category_name;
    private String description;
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
     * Thirteen positional parameters with several ints in a row (id, category_id, user_id,
     * branch_id, sync_status, active_status) and several strings in a row. Callers must follow
     * this exact order, because a swap between same-typed arguments compiles without error.
     */
    public Category(int id, int category_id, String category_name, String description, int user_id, int branch_id, String source_type, int sync_status,
                    int active_status, String created_by, String date_created, String last_updated, String updated_by) {
        this.id = id;
        this.category_id = category_id;
        this.category_name = category_name;
        this.description = description;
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
     * Kept apart from getId; the class does not require the two values to match.
     */
    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getDescription() {
        return description;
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
