/*
 * Holds one due entry for a customer: two integer ids, a voucher date kept as text, a balance and
 * a note. All of them are set once in the constructor and read back only through getters.
 */
package com.nornetix.app.android.captain.duebook.customer.model;

public class IndividualCustomerDue {
    private int glHeaderId;
    private int glDetailId;
    private String voucherDate;
    private double balance;
    private String note;

    public IndividualCustomerDue(int glHeaderId, int glDetailId, String voucherDate, double balance, String note) {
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
