/*
 * Holds one purchase record as 35 values: invoice number and date, supplier id, money totals,
 * payment details, sync and ownership ids, and audit strings. Every field is private and set only
 * in the constructor, and the class offers getters but no setters, so an instance never changes
 * after it is built. ListTotalPurchaseActivity builds one instance per stock_entry row and hands
 * the list to its adapter. Amounts are doubles and dates are plain Strings, and the class never
 * parses or checks any of them.
 */
package com.nornetix.app.android.captain.purchase.model;

public class PurchaseEntry {
    private int id;
    private String invoice_number;
    private String invoice_date;
    private int supplier_id;
    private String comment;
    /**
     * Money fields are binary doubles, so values such as 0.1 are stored only approximately. For
     * example, 0.1 + 0.2 gives 0.30000000000000004, which matters if a caller adds these amounts
     * or compares them for equality.
     */
    private double total_amount;
    private double total_vat;
    private double net_amount;
    private double total_discount;
    private double net_pay_amount;
    private double previous_due_amount;
    private double supplier_pay_amount;
    private double paid_amount;
    private double change_amount;
    private double due_amount;
    private double advance_amount;
    private String entry_type;
    private String purchase_type;
    /**
     * The cheque date is whatever text the caller passed. Its format and whether it is filled in
     * depend entirely on the caller.
     */
    private String cheque_date;
    private String payment_type;
    private int payment_account_id;
    private String account_number;
    private double previous_payable;
    private String transaction_number;
    private int sync_status;
    private int user_id;
    /**
     * Entries built by ListTotalPurchaseActivity hold the id from GlobalData.getBranchId(),
     * because the activity's query filters on that column.
     */
    private int branch_id;
    private int company_id;
    private int business_id;
    private int warehouse_id;
    /**
     * The activity's query keeps only rows where this is 1, so every entry built there holds 1.
     */
    private int active_status;
    private String created_by;
    private String date_created;
    private String last_updated;
    private String updated_by;

    /**
     * Copies each argument into its field unchanged, so null Strings, negative amounts or NaN are
     * stored as given. Parameters are told apart only by position. The list has a run of eleven
     * doubles from total_amount to advance_amount, and it takes created_by before date_created,
     * both Strings. A call that reorders any same-typed pair therefore compiles and fills the
     * wrong fields.
     */
    public PurchaseEntry(int id, String invoice_number, String invoice_date, int supplier_id, String comment, double total_amount, double total_vat, double net_amount, double total_discount, double net_pay_amount, double previous_due_amount, double supplier_pay_amount, double paid_amount, double change_amount, double due_amount, double advance_amount, String entry_type, String purchase_type, String cheque_date, String payment_type, int payment_account_id, String account_number, double previous_payable, String transaction_number, int sync_status, int user_id, int branch_id, int company_id, int business_id, int warehouse_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {
        this.id = id;
        this.invoice_number = invoice_number;
        this.invoice_date = invoice_date;
        this.supplier_id = supplier_id;
        this.comment = comment;
        this.total_amount = total_amount;
        this.total_vat = total_vat;
        this.net_amount = net_amount;
        this.total_discount = total_discount;
        this.net_pay_amount = net_pay_amount;
        this.previous_due_amount = previous_due_amount;
        this.supplier_pay_amount = supplier_pay_amount;
        this.paid_amount = paid_amount;
        this.change_amount = change_amount;
        this.due_amount = due_amount;
        this.advance_amount = advance_amount;
        this.entry_type = entry_type;
        this.purchase_type = purchase_type;
        this.cheque_date = cheque_date;
        this.payment_type = payment_type;
        this.payment_account_id = payment_account_id;
        this.account_number = account_number;
        this.previous_payable = previous_payable;
        this.transaction_number = transaction_number;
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

    public String getInvoice_date() {
        return invoice_date;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public String getComment() {
        return comment;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getTotal_vat() {
        return total_vat;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public double getTotal_discount() {
        return total_discount;
    }

    public double getNet_pay_amount() {
        return net_pay_amount;
    }

    public double getPrevious_due_amount() {
        return previous_due_amount;
    }

    public double getSupplier_pay_amount() {
        return supplier_pay_amount;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public double getChange_amount() {
        return change_amount;
    }

    public double getDue_amount() {
        return due_amount;
    }

    public double getAdvance_amount() {
        return advance_amount;
    }

    public String getEntry_type() {
        return entry_type;
    }

    public String getPurchase_type() {
        return purchase_type;
    }

    public String getCheque_date() {
        return cheque_date;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public int getPayment_account_id() {
        return payment_account_id;
    }

    public String getAccount_number() {
        return account_number;
    }

    public double getPrevious_payable() {
        return previous_payable;
    }

    public String getTransaction_number() {
        return transaction_number;
    }

    public int getSync_status() {
        return sync_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public int getWarehouse_id() {
        return warehouse_id;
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
