/*
 * Holds one aggregated row of the sales-by-product report: product id and name, two sell VAT
 * values, and the total quantity, price and discount. The constructor fills the fields once and
 * getters read them back.
 */
package com.nornetix.app.android.captain.report.model;

public class ReportSalesByProduct {

    private int id;

    private String productName;

    private double sellVatIncluded;

    private double sellVatPercentage;

    private double totalQuantity;

    private double totalPrice;

    private double totalDiscount;

    /**
     * The five numeric values are doubles passed in a fixed order after the name, so the caller
     * must match this exact order. Nothing is summed or checked here.
     */
    public ReportSalesByProduct(int id, String productName, double sellVatIncluded, double sellVatPercentage, double totalQuantity, double totalPrice, double totalDiscount) {
        this.id = id;
        this.productName = productName;
        this.sellVatIncluded = sellVatIncluded;
        this.sellVatPercentage = sellVatPercentage;
        this.totalQuantity = totalQuantity;
        this.totalPrice = totalPrice;
        this.totalDiscount = totalDiscount;
    }

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public double getSellVatIncluded() {
        return sellVatIncluded;
    }

    public double getSellVatPercentage() {
        return sellVatPercentage;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }
}
