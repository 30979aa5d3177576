/*
 * Carries a distributor's business and company ids, name and two address lines, all set once by
 * the constructor and exposed only through getters. Strings are stored as passed, so either
 * address line may be null or empty.
 */
package com.nornetix.app.android.captain.indent.model;

public class IndentDistributor {
    private int businessId;
    private int companyId;
    private String name;
    private String address1;
    private String address2;

    public IndentDistributor(int businessId, int companyId, String name, String address1, String address2) {
        this.businessId = businessId;
        this.companyId = companyId;
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }
}
