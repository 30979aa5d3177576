/*
 * Carries one invoice row for the sales-by-invoice report: id, date and number, customer name and
 * mobile, the money figures of the sale, and the payment type. Every field is assigned only in the
 * constructor and exposed through a getter, and there are no setters.
 */
package com.nornetix.app.android.captain.report.model;

public class ReportSalesByInvoice {

    private int id;

    /**
     * The date is kept as text, so any sorting or parsing depends on the format the caller
     * supplies.
     */
    private String invoiceDate;

    private String invoiceNumber;

    private String customerName;

    private String customerMobile;

    private double previousDue;

    private double totalAmount;

    private double vatAmount;

    private double netPayAmount;

    private double discount;

    private double paidAmount;

    private double dueAmount;

    private String paymentType;

    /**
     * Takes thirteen positional arguments, seven of them consecutive doubles from previousDue to
     * dueAmount, so a value put in the wrong slot still compiles and only shows up as a wrong
     * figure in the report. Nothing is validated or recomputed: netPayAmount, dueAmount and the
     * rest are stored as given.
     */
    public ReportSalesByInvoice(int id, String invoiceDate, String invoiceNumber, String customerName, String customerMobile, double previousDue, double totalAmount, double vatAmount, double netPayAmount, double discount, double paidAmount, double dueAmount, String paymentType) {
        this.id = id;
        this.invoiceDate = invoiceDate;
        this.invoiceNumber = invoiceNumber;
        this.customerName = customerName;
        this.customerMobile = customerMobile;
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

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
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
