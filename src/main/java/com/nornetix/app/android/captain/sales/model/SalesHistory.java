package com.nornetix.app.android.captain.sales.model;

import com.nornetix.app.android.captain.report.model.ReportSalesByInvoice;

/**
 * One synced sale as the server's salesReportByInvoice lists it: the same row as the sales by
 * invoice report.
 */
public class SalesHistory extends ReportSalesByInvoice {

    /**
     * Every field goes to ReportSalesByInvoice unchanged and in order, so a history row reads
     * exactly like a row of that report.
     */
    public SalesHistory(int id, String invoiceDate, String invoiceNumber, String customerName, String customerMobile, double previousDue, double totalAmount, double vatAmount, double netPayAmount, double discount, double paidAmount, double dueAmount, String paymentType) {
        super(id, invoiceDate, invoiceNumber, customerName, customerMobile, previousDue, totalAmount, vatAmount, netPayAmount, discount, paidAmount, dueAmount, paymentType);
    }
}
