/*
 * Holds one due entry: its gl header and gl detail ids, the voucher date as text, a balance and a
 * note. All are set once in the constructor and read through getters, with no setters.
 */
package com.nornetix.app.android.captain.duebook.supplier.model;

public class IndividualSupplierDue {
    private int glHeaderId;
    private int glDetailId;
    private String voucherDate;
    private double balance;
    private String note;

    public IndividualSupplierDue(int glHeaderId, int glDetailId, String voucherDate, double balance, String note) {
        this.glHeaderId = glHeaderId;
        this.glDetailId = glDetailId;
        this.voucherDate = voucherDate;
        this.balance = balance;
        this.note = note;
    }

    public int getGlHeaderId() {
        return glHeaderId;
    }

    public int getGlDetailId() {
        return glDetailId;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public double getBalance() {
        return balance;
    }

    public String getNote() {
        return note;
    }

}
