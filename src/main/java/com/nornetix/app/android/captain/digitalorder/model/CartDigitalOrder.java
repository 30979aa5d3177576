/*
 * Holds one cart row in memory for the order-details screen, built as loadCart reads the table.
 * Only the quantity can change after construction, and setQuantity changes just this object's
 * field.
 */
package com.nornetix.app.android.captain.digitalorder.model;

/**
 * One item of an online order being worked: a row of the cart_digital_order table, in its column
 * order.
 */
public class CartDigitalOrder {
    private int id;
    private String productId;
    private String productName;
    private double unitPrice;
    /**
     * A double, so fractional quantities such as 1.5 are kept. The reply's quantity is read with
     * optDouble, defaulting to 0.
     */
    private double quantity;

    public CartDigitalOrder(int id, String productId, String productName, double unitPrice, double quantity) {
        this.id = id;
        this.productId = productId;
        this.productName = productName;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
    }

    public int getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
