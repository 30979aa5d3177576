/*
 * Holds one account head line for a cash register entry: its id, the account head's id, numeric
 * code, name and type, and a total amount. Every field is set once in the constructor and only
 * read afterwards through getters, so an instance never changes.
 */
package com.nornetix.app.android.captain.cashregister.model;

public class AddCashRegister {

	private int id;
	private int accountHeadId;
	/**
	 * The code is an int here, while CashRegisterEntryToday keeps the account head code as a
	 * String.
	 */
	private int accountHeadCode;
	private String accountHeadName;
	private String accountHeadType;
	private double totalAmount;

	public AddCashRegister(int id, int accountHeadId, int accountHeadCode, String accountHeadName,
						   String accountHeadType, double totalAmount) {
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
