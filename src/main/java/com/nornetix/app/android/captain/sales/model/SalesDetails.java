/*
 * Carries one sale line for display as four values fixed at construction. total_price is passed in
 * and not worked out from quantity and unit price, so the caller decides what it includes.
 */
package com.nornetix.app.android.captain.sales.model;

/**
 * One line of a sale as shown: product name, quantity, unit price and line total.
 */
public class SalesDetails {
    private String product_name;
    private double quantity;
    private double unit_sell_price;
    private double total_price;

    public SalesDetails(String product_name, double quantity, double unit_sell_price, double total_price) {
        this.product_name = product_name;
        this.quantity = quantity;
        this.unit_sell_price = unit_sell_price;
        this.total_price = total_price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnit_sell_price() {
        return unit_sell_price;
    }

    public double getTotal_price() {
        return total_price;
    }
}
