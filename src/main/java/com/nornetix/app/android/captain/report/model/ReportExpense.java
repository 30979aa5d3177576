/*
 * Immutable row holder: the constructor stores five values, and the getters return them unchanged,
 * with no setters.
 */
package com.nornetix.app.android.captain.report.model;

/**
 * Holds one row of the expense report: date, voucher number, description and amount.
 */
public class ReportExpense {

    private int id;

    private String date;

    private String invoiceNumber;

    private String name;

    /**
     * The amount shown for the row; the getter returns it as given, with no rounding.
     */
    private double paidAmount;

    public ReportExpense(int id, String date, String invoiceNumber, String name, double paidAmount) {
        this.id = id;
        this.date = date;
        this.invoiceNumber = invoiceNumber;
        this.name = name;
        this.paidAmount = paidAmount;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getName() {
        return name;
    }

    public double getPaidAmount() {
        return paidAmount;
    }
}
