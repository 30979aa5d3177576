/*
 * Immutable holder for one account-head line with its total amount: the constructor sets every
 * field, and the getters only read them. accountHeadCode is an int here, while
 * ExpenseRegisterEntryToday keeps the account head code as a String.
 */
package com.nornetix.app.android.captain.expense.model;

public class AddExpenseRegister {
    private int id;
    private int accountHeadId;
    private int accountHeadCode;
    private String accountHeadName;
    private String accountHeadType;
    private double totalAmount;

    /**
     * Arguments follow field order; id, accountHeadId and accountHeadCode are adjacent ints, so
     * the compiler won't catch them being swapped.
     */
    public AddExpenseRegister(int id, int accountHeadId, int accountHeadCode, String accountHeadName, String accountHeadType, double totalAmount) {
        this.id = id;
        this.accountHeadId = accountHeadId;
        this.accountHeadCode = accountHeadCode;
        this.accountHeadName = accountHeadName;
        this.accountHeadType = accountHeadType;
        this.totalAmount = totalAmount;
    }

    public int getId() {
        return id;
    }

    public int getAccountHeadId() {
        return accountHeadId;
    }

    public int getAccountHeadCode() {
        return accountHeadCode;
    }

    public String getAccountHeadName() {
        return accountHeadName;
    }

    public String getAccountHeadType() {
        return accountHeadType;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
