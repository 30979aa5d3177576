/*
 * Immutable row for a locally stored, unsynced expense entry, built by
 * FragmentListExpenseRegisterToday.load_data from one cursor row and read back only through
 * getters.
 */
package com.nornetix.app.android.captain.expense.model;

public class ExpenseRegisterEntryToday {
    private int intCashRegisterId;
    private String strDate;
    private String strFileName;
    private String strAccountHeadCode;
    private String strAccountHeadName;
    private String strNote;
    private double doubleAmount;

    /**
     * Arguments follow the query's column order. The account head code and name may be null when
     * the LEFT JOIN finds no account head, and doubleAmount is filled from the total_amount
     * column.
     */
    public ExpenseRegisterEntryToday(int intCashRegisterId, String strDate, String strFileName, String strAccountHeadCode, String strAccountHeadName, String strNote, double doubleAmount) {
        this.intCashRegisterId = intCashRegisterId;
        this.strDate = strDate;
        this.strFileName = strFileName;
        this.strAccountHeadCode = strAccountHeadCode;
        this.strAccountHeadName = strAccountHeadName;
        this.strNote = strNote;
        this.doubleAmount = doubleAmount;
    }

    public int getIntCashRegisterId() {
        return intCashRegisterId;
    }

    public String getStrDate() {
        return strDate;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public String getStrAccountHeadCode() {
        return strAccountHeadCode;
    }

    public String getStrAccountHeadName() {
        return strAccountHeadName;
    }

    public String getStrNote() {
        return strNote;
    }

    public double getDoubleAmount() {
        return doubleAmount;
    }
}
