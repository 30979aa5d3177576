/*
 * Holds a stock entry with 35 fields that have the same meanings and order as PurchaseEntry but
 * are named in camelCase. Every field is private and assigned once in the constructor, and the
 * class exposes getters without setters, so an instance keeps its values for its whole lifetime.
 * Amounts are doubles and dates are Strings, and neither is parsed or validated.
 */
package com.nornetix.app.android.captain.purchase.model;

public class StockEntry {
    private int id;
    private String invoiceNumber;
    private String invoiceDate;
    private int supplierId;
    private String comment;
    /**
     * The doubles here are binary approximations of decimal money. For example, 0.1 + 0.2 yields
     * 0.30000000000000004, so adding or comparing totals can show small rounding differences.
     */
    private double totalAmount;
    private double totalVat;
    private double netAmount;
    private double totalDiscount;
    private double netPayAmount;
    private double previousDueAmount;
    private double supplierPayAmount;
    private double paidAmount;
    private double changeAmount;
    private double dueAmount;
    private double advanceAmount;
    private String entryType;
    private String purchaseType;
    /**
     * Kept as unparsed text, so any ordering or date arithmetic has to be done by whoever reads
     * it.
     */
    private String chequeDate;
    private String paymentType;
    private int paymentAccountId;
    private String accountNumber;
    private double previousPayable;
    private String transactionNumber;
    private int syncStatus;
    private int userId;
    private int branchId;
    private int companyId;
    private int businessId;
    private int warehouseId;
    /**
     * Stored exactly as given; nothing in this class restricts it to particular values.
     */
    private int activeStatus;
    private String createdBy;
    private String dateCreated;
    private String lastUpdated;
    private String updatedBy;

    /**
     * Copies every argument into its field without checks, so nulls, negative values and NaN pass
     * through unchanged. Arguments are bound by position only. The run of eleven doubles from
     * totalAmount to advanceAmount, and the createdBy and dateCreated String pair, let a reordered
     * call compile while storing values in the wrong fields.
     */
    public StockEntry(int id, String invoiceNumber, String invoiceDate, int supplierId, String comment, double totalAmount, double totalVat, double netAmount, double totalDiscount, double netPayAmount, double previousDueAmount, double supplierPayAmount, double paidAmount, double changeAmount, double dueAmount, double advanceAmount, String entryType, String purchaseType, String chequeDate, String paymentType, int paymentAccountId, String accountNumber, double previousPayable, String transactionNumber, int syncStatus, int userId, int branchId, int companyId, int businessId, int warehouseId, int activeStatus, String createdBy, String dateCreated, String lastUpdated, String updatedBy) {
        this.id = id;
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = invoiceDate;
        this.supplierId = supplierId;
        this.comment = comment;
        this.totalAmount = totalAmount;
        this.totalVat = totalVat;
        this.netAmount = netAmount;
        this.totalDiscount = totalDiscount;
        this.netPayAmount = netPayAmount;
        this.previousDueAmount = previousDueAmount;
        this.supplierPayAmount = supplierPayAmount;
        this.paidAmount = paidAmount;
        this.changeAmount = changeAmount;
        this.dueAmount = dueAmount;
        this.advanceAmount = advanceAmount;
        this.entryType = entryType;
        this.purchaseType = purchaseType;
        this.chequeDate = chequeDate;
        this.paymentType = paymentType;
        this.paymentAccountId = paymentAccountId;
        this.accountNumber = accountNumber;
        this.previousPayable = previousPayable;
        this.transactionNumber = transactionNumber;
        this.syncStatus = syncStatus;
        this.userId = userId;
        this.branchId = branchId;
        this.companyId = companyId;
        this.businessId = businessId;
        this.warehouseId = warehouseId;
        this.activeStatus = activeStatus;
        this.createdBy = createdBy;
        this.dateCreated = dateCreated;
        this.lastUpdated = lastUpdated;
        this.updatedBy = updatedBy;
    }

    public int getId() {
        return id;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public String getComment() {
        return comment;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalVat() {
        return totalVat;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public double getNetPayAmount() {
        return netPayAmount;
    }

    public double getPreviousDueAmount() {
        return previousDueAmount;
    }

    public double getSupplierPayAmount() {
        return supplierPayAmount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public double getAdvanceAmount() {
        return advanceAmount;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public int getPaymentAccountId() {
        return paymentAccountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public double getPreviousPayable() {
        return previousPayable;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public int getUserId() {
        return userId;
    }

    public int getBranchId() {
        return branchId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }
}
