/*
 * Holds one sale as values fixed at construction, in the same 28-column order in which
 * ListTotalSaleActivity.load_data reads the sell_entry cursor by position. Getters cover identity,
 * date, customer and the main amount and due fields. VAT, change, advance, payment type, sync,
 * staff, location and audit values are stored but cannot be read from outside. SalesNew extends
 * this class without adding anything.
 */
package com.nornetix.app.android.captain.sales.model;

/**
 * One sale (invoice): a row of the sell_entry table, in its column order. previous_due below 0 is
 * the customer's earlier due, above 0 an earlier advance.
 */
public class SalesEntry {
    private int id;
    /**
     * Text, not a number. The invoice links a sale to its lines through SalesDetailFull's
     * sell_entry_id.
     */
    private String invoice_number;
    private String date;
    private int customer_id;
    private double total_amount;
    private double total_vat;
    private double total_included_vat;
    private double net_amount;
    private double discount;
    private double net_pay_amount;
    private double previous_due;
    private double customer_pay_amount;
    private double paid_amount;
    private double due_amount;
    private double change_amount;
    private double advance_amount;
    private String payment_type;
    private int sync_status;
    private int user_id;
    private int branch_id;
    private int company_id;
    private int business_id;
    private int warehouse_id;
    private int active_status;
    private String created_by;
    private String date_created;
    private String last_updated;
    private String updated_by;

    /**
     * The position order is: 0 id, 1 invoice_number, 2 date, 3 customer_id, 4 to 15 the twelve
     * amounts from total_amount to advance_amount, 16 payment_type, 17 to 23 the seven int fields
     * from sync_status to active_status, and 24 to 27 the four audit strings. Adding or moving a
     * column means changing both this signature and every cursor read that feeds it.
     */
    public SalesEntry(int id, String invoice_number, String date, int customer_id, double total_amount, double total_vat, double total_included_vat, double net_amount, double discount, double net_pay_amount, double previous_due, double customer_pay_amount, double paid_amount, double due_amount, double change_amount, double advance_amount, String payment_type, int sync_status, int user_id, int branch_id, int company_id, int business_id, int warehouse_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {
        this.id = id;
        this.invoice_number = invoice_number;
        this.date = date;
        this.customer_id = customer_id;
        this.total_amount = total_amount;
        this.total_vat = total_vat;
        this.total_included_vat = total_included_vat;
        this.net_amount = net_amount;
        this.discount = discount;
        this.net_pay_amount = net_pay_amount;
        this.previous_due = previous_due;
        this.customer_pay_amount = customer_pay_amount;
        this.paid_amount = paid_amount;
        this.due_amount = due_amount;
        this.change_amount = change_amount;
        this.advance_amount = advance_amount;
        this.payment_type = payment_type;
        this.sync_status = sync_status;
        this.user_id = user_id;
        this.branch_id = branch_id;
        this.company_id = company_id;
        this.business_id = business_id;
        this.warehouse_id = warehouse_id;
        this.active_status = active_status;
        this.created_by = created_by;
        this.date_created = date_created;
        this.last_updated = last_updated;
        this.updated_by = updated_by;
    }

    public int getId() {
        return id;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public String getDate() {
        return date;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public double getDiscount() {
        return discount;
    }

    public double getNet_pay_amount() {
        return net_pay_amount;
    }

    public double getPrevious_due() {
        return previous_due;
    }

    public double getCustomer_pay_amount() {
        return customer_pay_amount;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public double getDue_amount() {
        return due_amount;
    }
}
