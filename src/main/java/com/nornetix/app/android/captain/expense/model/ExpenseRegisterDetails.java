/*
 * Immutable record of one cash-register row, with its amounts, source, sync and ownership fields.
 * All twenty-three values come in through the constructor and are read back only through getters;
 * there are no setters, so a changed value means building a new object.
 */
package com.nornetix.app.android.captain.expense.model;

public class ExpenseRegisterDetails {

    private int intId;
    private int intCashRegisterId;
    private String strDate;
    private int intAccountHeadId;
    private String strTransactionType;
    /**
     * The three amounts are stored as passed, and the class does no arithmetic, so due is never
     * derived from total minus paid and nothing checks that the three agree.
     */
    private double doubleTotalAmount;
    private double doublePaidAmount;
    private double doubleDueAmount;
    private int intSourceId;
    private String strSourceType;
    private String strNote;
    /**
     * These flags are plain ints; the class gives their values no meaning and checks no range.
     */
    private int intIsSendSms;
    private int intSyncType;
    private int intUserId;
    private int intBranchId;
    private int intBusinessId;
    private int intWarehouseId;
    private int intCompanyId;
    private int intActiveStatus;
    /**
     * Creator, date and update fields are kept as raw Strings with no parsing or format check.
     */
    private String strCreatedBy;
    private String strDateCreated;
    private String strLastUpdated;
    private String strUpdatedBy;

    /**
     * Arguments are positional in field order. A long run of same-typed ints (source id, then sms,
     * sync, user, branch, business, warehouse, company and active status) means a misplaced
     * argument still compiles, so callers must match this order exactly.
     */
    public ExpenseRegisterDetails(int intId, int intCashRegisterId, String strDate, int intAccountHeadId, String strTransactionType, double doubleTotalAmount, double doublePaidAmount, double doubleDueAmount, int intSourceId, String strSourceType, String strNote, int intIsSendSms, int intSyncType, int intUserId, int intBranchId, int intBusinessId, int intWarehouseId, int intCompanyId, int intActiveStatus, String strCreatedBy, String strDateCreated, String strLastUpdated, String strUpdatedBy) {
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
