/*
 * Holds one settings record: a key type and name, user, branch and business ids, sync and active
 * flags and audit strings. It is read-only after construction because it has getters and no
 * setters. It does not look up or interpret settings; it only carries the values it was given.
 */
package com.nornetix.app.android.captain.core.model;

public class Settings {
    private int id;
    private String key_type;
    private String name;
    private int user_id;
    private int branch_id;
    private int business_id;
    private String source_type;
    private int sync_status;
    private int active_status;
    private String created_by;
    private String date_created;
    private String last_updated;
    private String updated_by;

    /**
     * Thirteen positional parameters. The three ids user_id, branch_id and business_id sit side by
     * side as ints, so mixing them up compiles without any warning.
     */
    public Settings(int id, String key_type, String name, int user_id, int branch_id, int business_id,
                    String source_type, int sync_status, int active_status, String created_by, String date_created,
                    String last_updated, String updated_by) {
        this.id = id;
        this.key_type = key_type;
        this.name = name;
        this.user_id = user_id;
        this.branch_id = branch_id;
        this.business_id = business_id;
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
     * Paired with getName as a key and its value; neither is checked for null or emptiness.
     */
    public String getKey_type() {
        return key_type;
    }

    public String getName() {
        return name;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    /**
     * Only this model among these records carries a business id next to the user and branch ids.
     */
    public int getBusiness_id() {
        return business_id;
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
