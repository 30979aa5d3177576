package com.nornetix.app.android.captain.purchase.model;

/**
 * One line of a purchase invoice as the details screen shows it: product, quantity and prices.
 */
public class StockDetails {
    private String product_name;
    private double quantity;
    private double unit_price;
    private double total_price;

    /**
     * total_price is taken as given, not computed, so callers must keep it consistent, e.g. 3 ×
     * 40.00 = 120.00.
     */
    public StockDetails(String product_name, double quantity, double unit_price, double total_price) {
        this.product_name = product_name;
        this.quantity = quantity;
        this.unit_price = unit_price;
        this.total_price = total_price;
    }

    public String getProductName() {
        return product_name;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unit_price;
    }

    public double getTotalPrice() {
        return total_price;
    }
}
