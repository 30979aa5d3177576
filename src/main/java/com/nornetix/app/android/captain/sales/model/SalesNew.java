/*
 * Marks a sell_entry row as a not-yet-synced sale only by its type. It adds no fields and no
 * behaviour, and passes all 28 column values to SalesEntry in the same order.
 */
package com.nornetix.app.android.captain.sales.model;

/**
 * A sale not yet synced (the "new" tab): the same sell_entry row as SalesEntry.
 */
public class SalesNew extends SalesEntry {

    /**
     * This constructor forwards its arguments one for one, so any change to SalesEntry's
     * constructor must be made here too.
     */
    public SalesNew(int id, String invoice_number, String date, int customer_id, double total_amount, double total_vat, double total_included_vat, double net_amount, double discount, double net_pay_amount, double previous_due, double customer_pay_amount, double paid_amount, double due_amount, double change_amount, double advance_amount, String payment_type, int sync_status, int user_id, int branch_id, int company_id, int business_id, int warehouse_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {
        super(id, invoice_number, date, customer_id, total_amount, total_vat, total_included_vat, net_amount, discount, net_pay_amount, previous_due, customer_pay_amount, paid_amount, due_amount, change_amount, advance_amount, payment_type, sync_status, user_id, branch_id, company_id, business_id, warehouse_id, active_status, created_by, date_created, last_updated, updated_by);
    }
}
