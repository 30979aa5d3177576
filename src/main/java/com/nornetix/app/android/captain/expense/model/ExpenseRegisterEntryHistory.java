/*
 * Immutable row of the server's ledger history, built by FragmentListExpenseRegisterHistory from
 * one JSON object of ledgerList and read back only through getters. The voucher date stays the raw
 * string from the reply, and the balance is the double parsed from it.
 */
package com.nornetix.app.android.captain.expense.model;

public class ExpenseRegisterEntryHistory {
    private int intGlHeaderId;
    private int intGlDetailId;
    private String strVoucherDate;
    private String strNote;
    private double doubleBalance;

    public ExpenseRegisterEntryHistory(int intGlHeaderId, int intGlDetailId, String strVoucherDate, String strNote, double doubleBalance) {
        this.intGlHeaderId = intGlHeaderId;
        this.intGlDetailId = intGlDetailId;
        this.strVoucherDate = strVoucherDate;
        this.strNote = strNote;
        this.doubleBalance = doubleBalance;
    }

    public int getIntGlHeaderId() {
        return intGlHeaderId;
    }

    public int getIntGlDetailId() {
        return intGlDetailId;
    }

    public String getStrVoucherDate() {
        return strVoucherDate;
    }

    public String getStrNote() {
        return strNote;
    }

    public double getDoubleBalance() {
        return doubleBalance;
    }
}
