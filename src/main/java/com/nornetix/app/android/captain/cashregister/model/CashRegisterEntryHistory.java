/*
 * Holds one ledger line from the server's cash register history response: header and detail ids,
 * voucher date, note and balance. FragmentListCashRegisterHistory builds each one from the JSON
 * fields gl_header_id, gl_detail_id, voucher_date, note and balance, and the class has no setters
 * to change it afterwards.
 */
package com.nornetix.app.android.captain.cashregister.model;

public class CashRegisterEntryHistory {

	private int intGlHeaderId;
	private int intGlDetailId;
	private String strVoucherDate;
	private String strNote;
	private double doubleBalance;

	public CashRegisterEntryHistory(int intGlHeaderId, int intGlDetailId, String strVoucherDate,
									String strNote, double doubleBalance) {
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
