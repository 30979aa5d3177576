/*
 * Holds one sold product line as values fixed at construction and read back through getters.
 * Getters cover only the invoice link, quantity, unit price, VAT rate, discount, active flag and
 * audit fields. Product, buy price, VAT flag, staff and location ids are stored but cannot be read
 * from outside.
 */
package com.nornetix.app.android.captain.sales.model;

/**
 * One line of a sale: a row of the sell_detail table, in its column order. sell_entry_id holds the
 * invoice number.
 */
public class SalesDetailFull {
    private int id;
    /**
     * Holds the invoice number as text, not the numeric id of the sell_entry row. It therefore
     * matches SalesEntry's invoice_number rather than its id.
     */
    private String sell_entry_id;
    private int product_id;
    private double quantity;
    private double unit_sell_price;
    private double unit_buy_price;
    private double discount_per_unit;
    private double unit_sell_vat_percentage;
    /**
     * The field is spelled is_sell_vat_included here, while Cart uses is_sale_vat_included for the
     * same kind of flag.
     */
    private String is_sell_vat_included;
    private int served_by;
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
     * The 20 arguments follow the sell_detail column order. Several adjacent arguments share a
     * type, so a swapped pair compiles without any warning.
     */
    public SalesDetailFull(int id, String sell_entry_id, int product_id, double quantity, double unit_sell_price, double unit_buy_price, double discount_per_unit, double unit_sell_vat_percentage, String is_sell_vat_included, int served_by, int user_id, int branch_id, int company_id, int business_id, int warehouse_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {
        this.id = id;
        this.sell_entry_id = sell_entry_id;
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_sell_price = unit_sell_price;
        this.unit_buy_price = unit_buy_price;
        this.discount_per_unit = discount_per_unit;
        this.unit_sell_vat_percentage = unit_sell_vat_percentage;
        this.is_sell_vat_included = is_sell_vat_included;
        this.served_by = served_by;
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

    public String getSell_entry_id() {
        return sell_entry_id;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnit_sell_price() {
        return unit_sell_price;
    }

    public double getUnit_sell_vat_percentage() {
        return unit_sell_vat_percentage;
    }

    /**
     * The discount per unit of the line.
     */
    public double getDiscount() {
        // For the line's whole discount, multiply by getQuantity: 2.5 per unit over 4 units gives
        // 10.
        return discount_per_unit;
    }

    /**
     * The line's own active flag, separate from the sell_entry flag that ListTotalSaleActivity
     * filters on.
     */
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
