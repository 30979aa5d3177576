package com.nornetix.app.android.captain.core.model;

/**
 * Immutable supplier row, in the supplier table's column order, so that a SELECT * read by
 * position fills it.
 */
public class Supplier {
    private int id;
    private int supplierId;
    private String supplierName;
    private String phoneNumber;
    private String email;
    private String address;
    private double due;
    private String sourceType;
    private int syncStatus;
    private int userId;
    private int branchId;
    private int activeStatus;
    private String createdBy;
    private String dateCreated;
    private String lastUpdated;
    private String updatedBy;

    public Supplier(int id, int supplierId, String supplierName, String phoneNumber, String email, String address, double due, String sourceType, int syncStatus, int userId, int branchId, int activeStatus, String createdBy, String dateCreated, String lastUpdated, String updatedBy) {
        this.id = id;
        this.supplierId = supplierId;
        this.supplierName = supplierName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.address = address;
        this.due = due;
        this.sourceType = sourceType;
        this.syncStatus = syncStatus;
        this.userId = userId;
        this.branchId = branchId;
        this.activeStatus = activeStatus;
        this.createdBy = createdBy;
        this.dateCreated = dateCreated;
        this.lastUpdated = lastUpdated;
        this.updatedBy = updatedBy;
    }

    public int getId() {
        return id;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public double getDue() {
        return due;
    }

    public int getSyncStatus() {
        return syncStatus;
    }
}
