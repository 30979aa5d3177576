/*
 * Holds one row of a current-stock report: product name, quantity on hand with its unit, buy and
 * sell prices, and a total. Values are set once in the constructor and afterwards only read
 * through getters.
 */
package com.nornetix.app.android.captain.report.model;

public class ReportCurrentStock {

    private String productName;

    private double currentStockQuantity;

    private String measureUnit;

    private double buyPrice;

    private double sellPrice;

    private double totalPrice;

    /**
     * Stores each argument exactly as given, with no checks or calculation, so totalPrice is not
     * derived here from quantity or prices. The last three parameters are adjacent doubles, so
     * passing them in the wrong order still compiles.
     */
    public ReportCurrentStock(String productName, double currentStockQuantity, String measureUnit, double buyPrice, double sellPrice, double totalPrice) {
        this.productName = productName;
        this.currentStockQuantity = currentStockQuantity;
        this.measureUnit = measureUnit;
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
        this.totalPrice = totalPrice;
    }

    public String getProductName() {
        return productName;
    }

    public double getCurrentStockQuantity() {
        return currentStockQuantity;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
