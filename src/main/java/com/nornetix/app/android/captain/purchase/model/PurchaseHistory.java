/*
 * Records one purchase by supplier name and mobile number, together with the invoice date and
 * number, seven money amounts and the payment type. Values are fixed by the constructor and only
 * read back through getters, so an instance does not change after it is built.
 */
package com.nornetix.app.android.captain.purchase.model;

public class PurchaseHistory {
    private int id;
    private String invoiceDate;
    private String invoiceNumber;
    private String supplierName;
    private String supplierMobile;
    private double previousDue;
    private double totalAmount;
    private double vatAmount;
    private double netPayAmount;
    private double discount;
    private double paidAmount;
    private double dueAmount;
    private String paymentType;

    /**
     * The thirteen arguments are copied without checks. This constructor takes invoiceDate before
     * invoiceNumber. Its seven doubles, from previousDue to dueAmount, are told apart only by
     * position, so a swapped pair compiles and stores amounts in the wrong fields.
     */
    public PurchaseHistory(int id, String invoiceDate, String invoiceNumber, String supplierName, String supplierMobile, double previousDue, double totalAmount, double vatAmount, double netPayAmount, double discount, double paidAmount, double dueAmount, String paymentType) {
        this.id = id;
        this.invoiceDate = invoiceDate;
        this.invoiceNumber = invoiceNumber;
        this.supplierName = supplierName;
        this.supplierMobile = supplierMobile;
        this.previousDue = previousDue;
        this.totalAmount = totalAmount;
        this.vatAmount = vatAmount;
        this.netPayAmount = netPayAmount;
        this.discount = discount;
        this.paidAmount = paidAmount;
        this.dueAmount = dueAmount;
        this.paymentType = paymentType;
    }

    public int getId() {
        return id;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierMobile() {
        return supplierMobile;
    }

    public double getPreviousDue() {
        return previousDue;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public double getNetPayAmount() {
        return netPayAmount;
    }

    public double getDiscount() {
        return discount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
