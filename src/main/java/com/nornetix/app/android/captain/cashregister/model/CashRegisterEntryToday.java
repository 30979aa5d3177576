/*
 * Holds one locally stored sell entry for the today list: cash register id, date, file name,
 * account head code and name, note and amount. FragmentListCashRegisterToday fills it from columns
 * 0 to 6 of its SQLite query, in that order.
 */
package com.nornetix.app.android.captain.cashregister.model;

public class CashRegisterEntryToday {

	private int intCashRegisterId;
	private String strDate;
	private String strFileName;
	/**
	 * Code and name come from the joined account_head row and can be null when that row is absent.
	 */
	private String strAccountHeadCode;
	private String strAccountHeadName;
	private String strNote;
	/**
	 * Filled from the cash_register total_amount column.
	 */
	private double doubleAmount;

	public CashRegisterEntryToday(int intCashRegisterId, String strDate, String strFileName,
								  String strAccountHeadCode, String strAccountHeadName,
								  String strNote, double doubleAmount) {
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
