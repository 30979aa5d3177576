package com.nornetix.app.android.captain.sales.model;

/**
 * One category name of the sales item filter.
 */
public class SalesItemProductCategory {
    private String category_name;

    /**
     * The name is kept as given, with no check for null or empty.
     */
    public SalesItemProductCategory(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }
}
