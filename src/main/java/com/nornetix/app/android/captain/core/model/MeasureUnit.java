/*
 * Holds one measure unit record with its name, description, source, sync and active flags and
 * audit fields. Values are fixed at construction, and the class has getters only. Unlike several
 * sibling records, it has no user or branch id.
 */
package com.nornetix.app.android.captain.core.model;

public class MeasureUnit {
    private int id;
    private int unit_id;
    private String unit_name;
    private String description;
    private String source_type;
    private int sync_status;
    private int active_status;
    private String created_by;
    private String date_created;
    private String last_updated;
    private String updated_by;

    /**
     * Eleven positional parameters, mostly strings; a wrong order among the string arguments is
     * not caught by the compiler.
     */
    public MeasureUnit(int id, int unit_id, String unit_name, String description, String source_type,
                       int sync_status, int active_status, String created_by, String date_created, String last_updated,
                       String updated_by) {
        this.id = id;
        this.unit_id = unit_id;
        this.unit_name = unit_name;
        this.description = description;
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
     * Separate from getId; the class keeps both values without relating them.
     */
    public int getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getDescription() {
        return description;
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
