/*
 * Plain data holder for one product line of an online order, filled once through the constructor
 * and read through getters only.
 */
package com.nornetix.app.android.captain.digitalorder.model;

/**
 * One line of an online order as the server's orderDetails gives it.
 */
public class DigitalOrderDetails {
    private String orderNumber;
    private String productId;
    private String productName;
    private String packName;
    private double unitPrice;
    /**
     * Held as a double, so a fractional quantity is kept. No line total is computed here.
     */
    private double quantity;

    public DigitalOrderDetails(String orderNumber, String productId, String productName, String packName, double unitPrice, double quantity) {
        this.orderNumber = orderNumber;
        this.productId = productId;
        this.productName = productName;
        this.packName = packName;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPackName() {
        return packName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getQuantity() {
        return quantity;
    }
}
