/*
 * Summarises one indent order: its id, invoice id, invoice and delivery dates, order, sell and
 * paid amounts and a status string, all fixed at construction and read through getters.
 */
package com.nornetix.app.android.captain.indent.model;

public class IndentOrder {
    private int id;
    private String invoiceId;
    private String invoiceDate;
    private String deliveryDate;
    /**
     * The amounts are independent doubles; nothing here computes a balance such as orderAmount
     * minus paidAmount, and the dates and status stay unparsed strings.
     */
    private double orderAmount;
    private double sellAmount;
    private double paidAmount;
    private String status;

    public IndentOrder(int id, String invoiceId, String invoiceDate, String deliveryDate, double orderAmount, double sellAmount, double paidAmount, String status) {
        this.id = id;
        this.invoiceId = invoiceId;
        this.invoiceDate = invoiceDate;
        this.deliveryDate = deliveryDate;
        this.orderAmount = orderAmount;
        this.sellAmount = sellAmount;
        this.paidAmount = paidAmount;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getSellAmount() {
        return sellAmount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public String getStatus() {
        return status;
    }
}
