/*
 * Describes a product record offered for indenting, carrying catalogue, pricing, VAT, stock-alert,
 * packaging, ownership and audit fields. The forty-seven constructor arguments are copied one for
 * one into private fields, and each field has a single getter. The class offers no way to change a
 * field after construction and applies no checks or derivations, so every value is exactly what
 * the caller supplied.
 */
package com.nornetix.app.android.captain.indent.model;

public class IndentItem {
    private int id;
    private int companyId;
    /**
     * isSerialNo is an int while sellVatIncluded and isNotForSell are Strings; these flag-like
     * fields keep whatever encoding the caller supplies, and no method here turns them into
     * booleans.
     */
    private int isSerialNo;
    private String sellVatIncluded;
    /**
     * productName and name are separate fields with no link between them, so a caller reading one
     * should not expect the other to match.
     */
    private String productName;
    private String productCompanyName;
    private String warrantyLevel;
    private int fixedId;
    private String categoryName;
    /**
     * sellVat and sellVatPercentage are both stored; neither is derived from sellPrice here, so
     * keeping them consistent is the caller's job.
     */
    private double sellVat;
    /**
     * Quantity fields are doubles, letting minimum, offer, free and packet quantities hold
     * fractional values.
     */
    private double minBuyQuantity;
    private String measureUnit;
    private String packetName;
    private String productNotes;
    /**
     * Prices are kept as doubles without rounding; any formatting happens where they are shown.
     */
    private double buyPrice;
    private String barcode;
    private double offerOrderQuantity;
    private double sellPrice;
    private double lowStockAlertQty;
    private int sortOrder;
    private double sellDisPercentage;
    private int branchId;
    private String productType;
    private String variant;
    private String priceCode;
    /**
     * packetQuantity sits apart from packetName and measureUnit; nothing here converts between
     * packets and base units.
     */
    private double packetQuantity;
    private String isNotForSell;
    private int productCompanyId;
    private String name;
    private String productCode;
    private String productUrl;
    private double freeBuyQuantity;
    private String businessTypes;
    private String itemType;
    private double freeQuantity;
    /**
     * The ids (companyId, branchId, businessId, productCompanyId, productCategoryId, fixedId) are
     * plain ints, so a missing reference can only be shown by a value the caller picks.
     */
    private int businessId;
    private double wholeSellPrice;
    private double sellVatPercentage;
    private String description;
    private double discountBuyPerUnit;
    private int productCategoryId;
    private double transferPrice;
    /**
     * activeStatus is an int with no range enforced; the stock queries in this document filter
     * rows with active_status=1, but this class accepts any value.
     */
    private int activeStatus;
    private String createdBy;
    /**
     * The audit dates are strings stored unparsed, so their format is whatever the source
     * produced, and any date comparison must parse them first.
     */
    private String dateCreated;
    private String lastUpdated;
    private String updatedBy;

    /**
     * Parameter order matches the field declaration order. Many adjacent parameters share a type
     * (for example sellVat and minBuyQuantity, both doubles), so a swapped argument compiles and
     * is stored silently; pass values by position with care.
     */
    public IndentItem(int id, int companyId, int isSerialNo, String sellVatIncluded, String productName, String productCompanyName, String warrantyLevel, int fixedId, String categoryName, double sellVat, double minBuyQuantity, String measureUnit, String packetName, String productNotes, double buyPrice, String barcode, double offerOrderQuantity, double sellPrice, double lowStockAlertQty, int sortOrder, double sellDisPercentage, int branchId, String productType, String variant, String priceCode, double packetQuantity, String isNotForSell, int productCompanyId, String name, String productCode, String productUrl, double freeBuyQuantity, String businessTypes, String itemType, double freeQuantity, int businessId, double wholeSellPrice, double sellVatPercentage, String description, double discountBuyPerUnit, int productCategoryId, double transferPrice, int activeStatus, String createdBy, String dateCreated, String lastUpdated, String updatedBy) {
        this.id = id;
        this.companyId = companyId;
        this.isSerialNo = isSerialNo;
        this.sellVatIncluded = sellVatIncluded;
        this.productName = productName;
        this.productCompanyName = productCompanyName;
        this.warrantyLevel = warrantyLevel;
        this.fixedId = fixedId;
        this.categoryName = categoryName;
        this.sellVat = sellVat;
        this.minBuyQuantity = minBuyQuantity;
        this.measureUnit = measureUnit;
        this.packetName = packetName;
        this.productNotes = productNotes;
        this.buyPrice = buyPrice;
        this.barcode = barcode;
        this.offerOrderQuantity = offerOrderQuantity;
        this.sellPrice = sellPrice;
        this.lowStockAlertQty = lowStockAlertQty;
        this.sortOrder = sortOrder;
        this.sellDisPercentage = sellDisPercentage;
        this.branchId = branchId;
        this.productType = productType;
        this.variant = variant;
        this.priceCode = priceCode;
        this.packetQuantity = packetQuantity;
        this.isNotForSell = isNotForSell;
        this.productCompanyId = productCompanyId;
        this.name = name;
        this.productCode = productCode;
        this.productUrl = productUrl;
        this.freeBuyQuantity = freeBuyQuantity;
        this.businessTypes = businessTypes;
        this.itemType = itemType;
        this.freeQuantity = freeQuantity;
        this.businessId = businessId;
        this.wholeSellPrice = wholeSellPrice;
        this.sellVatPercentage = sellVatPercentage;
        this.description = description;
        this.discountBuyPerUnit = discountBuyPerUnit;
        this.productCategoryId = productCategoryId;
        this.transferPrice = transferPrice;
        this.activeStatus = activeStatus;
        this.createdBy = createdBy;
        this.dateCreated = dateCreated;
        this.lastUpdated = lastUpdated;
        this.updatedBy = updatedBy;
    }

    public int getId() {
        return id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getIsSerialNo() {
        return isSerialNo;
    }

    public String getSellVatIncluded() {
        return sellVatIncluded;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCompanyName() {
        return productCompanyName;
    }

    public String getWarrantyLevel() {
        return warrantyLevel;
    }

    public int getFixedId() {
        return fixedId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public double getSellVat() {
        return sellVat;
    }

    public double getMinBuyQuantity() {
        return minBuyQuantity;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public String getPacketName() {
        return packetName;
    }

    public String getProductNotes() {
        return productNotes;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public String getBarcode() {
        return barcode;
    }

    public double getOfferOrderQuantity() {
        return offerOrderQuantity;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public double getLowStockAlertQty() {
        return lowStockAlertQty;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public double getSellDisPercentage() {
        return sellDisPercentage;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getProductType() {
        return productType;
    }

    public String getVariant() {
        return variant;
    }

    public String getPriceCode() {
        return priceCode;
    }

    public double getPacketQuantity() {
        return packetQuantity;
    }

    public String getIsNotForSell() {
        return isNotForSell;
    }

    public int getProductCompanyId() {
        return productCompanyId;
    }

    public String getName() {
        return name;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public double getFreeBuyQuantity() {
        return freeBuyQuantity;
    }

    public String getBusinessTypes() {
        return businessTypes;
    }

    public String getItemType() {
        return itemType;
    }

    public double getFreeQuantity() {
        return freeQuantity;
    }

    public int getBusinessId() {
        return businessId;
    }

    public double getWholeSellPrice() {
        return wholeSellPrice;
    }

    public double getSellVatPercentage() {
        return sellVatPercentage;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscountBuyPerUnit() {
        return discountBuyPerUnit;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public double getTransferPrice() {
        return transferPrice;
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
