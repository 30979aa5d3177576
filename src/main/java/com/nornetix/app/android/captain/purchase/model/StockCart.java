/*
 * Holds one cart line for stock: product id, code and name, a quantity with its measure unit, and
 * a unit and total buy price. All values come from the constructor and are only read back through
 * getters.
 */
package com.nornetix.app.android.captain.purchase.model;

public class StockCart {
    private int id;
    private int product_id;
    private String product_code;
    private String product_name;
    private double quantity;
    private double unit_buy_price;
    private double total_buy_price;
    private String measure_unit;

    /**
     * The total is stored as passed and is not computed from quantity and unit price here. A line
     * of 3 at 12.5 holds 37.5 only if the caller passes 37.5; quantity is a double, so fractional
     * amounts such as 1.25 are allowed.
     */
    public StockCart(int id, int product_id, String product_code, String product_name, double quantity, double unit_buy_price, double total_buy_price, String measure_unit) {
        this.id = id;
        this.product_id = product_id;
        this.product_code = product_code;
        this.product_name = product_name;
        this.quantity = quantity;
        this.unit_buy_price = unit_buy_price;
        this.total_buy_price = total_buy_price;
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

    public double getQuantity() {
        return quantity;
    }

    public double getUnit_buy_price() {
        return unit_buy_price;
    }

    public double getTotal_buy_price() {
        return total_buy_price;
    }

    public String getMeasure_unit() {
        return measure_unit;
    }
}
