/*
 * Holds one full cash register record as read-only values. These are the ids, date, account head,
 * transaction type, three amounts, source, note, file name, flags, owner ids and audit fields. The
 * constructor takes all 24 values by position, and each getter returns its value unchanged. Many
 * neighbouring parameters share a type, so callers must pass them in the declared order: swapping
 * two ints or two Strings still compiles.
 */
package com.nornetix.app.android.captain.cashregister.model;

public class CashRegisterDetails {

	private int intId;
	private int intCashRegisterId;
	private String strDate;
	private int intAccountHeadId;
	private String strTransactionType;
	/**
	 * Total, paid and due are stored as given, and the constructor does not check that paid plus
	 * due equals total; for example, 100.0, 60.0 and 40.0 are kept exactly as passed.
	 */
	private double doubleTotalAmount;
	private double doublePaidAmount;
	private double doubleDueAmount;
	/**
	 * The source id and source type are separate values, and nothing here links a type to a
	 * particular kind of id.
	 */
	private int intSourceId;
	private String strSourceType;
	private String strNote;
	private String strFileName;
	/**
	 * The send-SMS and sync flags are plain ints, and any value is accepted.
	 */
	private int intIsSendSms;
	private int intSyncType;
	private int intUserId;
	private int intBranchId;
	private int intBusinessId;
	private int intWarehouseId;
	private int intCompanyId;
	/**
	 * Kept as an int; the today list's query selects only rows whose active_status is 1.
	 */
	private int intActiveStatus;
	private String strCreatedBy;
	/**
	 * The date and audit timestamps stay as strings in whatever format the caller supplies, and
	 * nothing here parses them.
	 */
	private String strDateCreated;
	private String strLastUpdated;
	private String strUpdatedBy;

	public CashRegisterDetails(int intId, int intCashRegisterId, String strDate, int intAccountHeadId,
							   String strTransactionType, double doubleTotalAmount, double doublePaidAmount,
							   double doubleDueAmount, int intSourceId, String strSourceType, String strNote,
							   String strFileName, int intIsSendSms, int intSyncType, int intUserId,
							   int intBranchId, int intBusinessId, int intWarehouseId, int intCompanyId,
							   int intActiveStatus, String strCreatedBy, String strDateCreated,
							   String strLastUpdated, String strUpdatedBy) {
		// Both intId and intCashRegisterId are stored: the row's local id column and its
		// cash_register_id column.
		this.intId = intId;
		this.intCashRegisterId = intCashRegisterId;
		this.strDate = strDate;
		this.intAccountHeadId = intAccountHeadId;
		this.strTransactionType = strTransactionType;
		this.doubleTotalAmount = doubleTotalAmount;
		this.doublePaidAmount = doublePaidAmount;
		this.doubleDueAmount = doubleDueAmount;
		this.intSourceId = intSourceId;
		this.strSourceType = strSourceType;
		this.strNote = strNote;
		this.strFileName = strFileName;
		this.intIsSendSms = intIsSendSms;
		this.intSyncType = intSyncType;
		this.intUserId = intUserId;
		this.intBranchId = intBranchId;
		this.intBusinessId = intBusinessId;
		this.intWarehouseId = intWarehouseId;
		this.intCompanyId = intCompanyId;
		this.intActiveStatus = intActiveStatus;
		this.strCreatedBy = strCreatedBy;
		this.strDateCreated = strDateCreated;
		this.strLastUpdated = strLastUpdated;
		this.strUpdatedBy = strUpdatedBy;
	}

	public int getIntId() {
		return intId;
	}

	public int getIntCashRegisterId() {
		return intCashRegisterId;
	}

	public String getStrDate() {
		return strDate;
	}

	public int getIntAccountHeadId() {
		return intAccountHeadId;
	}

	public String getStrTransactionType() {
		return strTransactionType;
	}

	public double getDoubleTotalAmount() {
		return doubleTotalAmount;
	}

	public double getDoublePaidAmount() {
		return doublePaidAmount;
	}

	public double getDoubleDueAmount() {
		return doubleDueAmount;
	}

	public int getIntSourceId() {
		return intSourceId;
	}

	public String getStrSourceType() {
		return strSourceType;
	}

	public String getStrNote() {
		return strNote;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public int getIntIsSendSms() {
		return intIsSendSms;
	}

	public int getIntSyncType() {
		return intSyncType;
	}

	public int getIntUserId() {
		return intUserId;
	}

	public int getIntBranchId() {
		return intBranchId;
	}

	public int getIntBusinessId() {
		return intBusinessId;
	}

	public int getIntWarehouseId() {
		return intWarehouseId;
	}

	public int getIntCompanyId() {
		return intCompanyId;
	}

	public int getIntActiveStatus() {
		return intActiveStatus;
	}

	public String getStrCreatedBy() {
		return strCreatedBy;
	}

	public String getStrDateCreated() {
		return strDateCreated;
	}

	public String getStrLastUpdated() {
		return strLastUpdated;
	}

	public String getStrUpdatedBy() {
		return strUpdatedBy;
	}
}
