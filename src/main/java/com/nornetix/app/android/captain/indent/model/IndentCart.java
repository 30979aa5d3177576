/*
 * Holds one cart line for an indent: a product's identity and display fields plus its quantity and
 * paired unit and total amounts for price, VAT, discount and final price. Values enter only
 * through the constructor and are read back through getters, since the class has no setters.
 */
package com.nornetix.app.android.captain.indent.model;

public class IndentCart {
    private int id;
    private int productId;
    private String productCode;
    private String productName;
    private String productUrl;
    /**
     * Quantity is a double, so a fractional amount in the measure unit can be held.
     */
    private double quantity;
    private double unitPrice;
    /**
     * Each total sits beside its unit value, but nothing here multiplies by quantity; a caller
     * passing quantity 2 and unitPrice 5 must also pass totalPrice 10 itself.
     */
    private double totalPrice;
    private double unitVat;
    private double totalVat;
    private double unitDiscount;
    private double totalDiscount;
    private double unitFinalPrice;
    private double totalFinalPrice;
    private String measureUnit;

    /**
     * Arguments are stored exactly as given, with no rounding, range check or null check; many
     * adjacent parameters are doubles, so swapping two of them still compiles.
     */
    public IndentCart(int id, int productId, String productCode, String productName, String productUrl, double quantity, double unitPrice, double totalPrice, double unitVat, double totalVat, double unitDiscount, double totalDiscount, double unitFinalPrice, double totalFinalPrice, String measureUnit) {
        this.id = id;
        this.productId = productId;
        this.productCode = productCode;
        this.productName = productName;
        this.productUrl = productUrl;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.totalPrice = totalPrice;
        this.unitVat = unitVat;
        this.totalVat = totalVat;
        this.unitDiscount = unitDiscount;
        this.totalDiscount = totalDiscount;
        this.unitFinalPrice = unitFinalPrice;
        this.totalFinalPrice = totalFinalPrice;
        this.measureUnit = measureUnit;
    }

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getUnitVat() {
        return unitVat;
    }

    public double getTotalVat() {
        return totalVat;
    }

    public double getUnitDiscount() {
        return unitDiscount;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public double getUnitFinalPrice() {
        return unitFinalPrice;
    }

    public double getTotalFinalPrice() {
        return totalFinalPrice;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }
}
