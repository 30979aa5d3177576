/*
 * Holds one cart line as plain values. The constructor sets them all once and getters read them
 * back, and nothing changes them afterwards. Only identity, unit price, VAT rate, VAT flag,
 * discount and measure unit have getters. The quantity and the total and VAT amounts are stored
 * but cannot be read from outside.
 */
package com.nornetix.app.android.captain.sales.model;

/**
 * One product line of the sales cart: a row of the cart table, in its column order.
 */
public class Cart {
    /**
     * The cart row's own id. The product is identified separately, by product_id and product_code.
     */
    private int id;
    private int product_id;
    private String product_code;
    private String product_name;
    /**
     * Quantity and every total_* and *_vat amount are kept only inside this object, because no
     * getter exposes them.
     */
    private double quantity;
    private double unit_sell_price;
    private double total_sell_price;
    private double unit_sell_vat_percentage;
    /**
     * A String flag, not a boolean. The values it can take come from whoever builds the Cart.
     */
    private String is_sale_vat_included;
    private double unit_sell_vat;
    private double total_sell_vat;
    private double unit_included_vat;
    private double total_included_vat;
    private double discount;
    private double total_discount;
    private double unit_final_price;
    private double total_final_price;
    private String measure_unit;

    /**
     * The arguments follow the field order. Most of the 18 are doubles, so swapping two of them
     * still compiles, and callers must keep to the cart table's column order.
     */
    public Cart(int id, int product_id, String product_code, String product_name, double quantity, double unit_sell_price, double total_sell_price, double unit_sell_vat_percentage, String is_sale_vat_included, double unit_sell_vat, double total_sell_vat, double unit_included_vat, double total_included_vat, double discount, double total_discount, double unit_final_price, double total_final_price, String measure_unit) {
        this.id = id;
        this.product_id = product_id;
        this.product_code = product_code;
        this.product_name = product_name;
        this.quantity = quantity;
        this.unit_sell_price = unit_sell_price;
        this.total_sell_price = total_sell_price;
        this.unit_sell_vat_percentage = unit_sell_vat_percentage;
        this.is_sale_vat_included = is_sale_vat_included;
        this.unit_sell_vat = unit_sell_vat;
        this.total_sell_vat = total_sell_vat;
        this.unit_included_vat = unit_included_vat;
        this.total_included_vat = total_included_vat;
        this.discount = discount;
        this.total_discount = total_discount;
        this.unit_final_price = unit_final_price;
        this.total_final_price = total_final_price;
        this.measure_unit = measure_unit;
    }

    public int getId() {
        return id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public double getUnit_sell_price() {
        return unit_sell_price;
    }

    public double getUnit_sell_vat_percentage() {
        return unit_sell_vat_percentage;
    }

    public String getIs_sale_vat_included() {
        return is_sale_vat_included;
    }

    public double getDiscount() {
        return discount;
    }

    public String getMeasure_unit() {
        return measure_unit;
    }
}
