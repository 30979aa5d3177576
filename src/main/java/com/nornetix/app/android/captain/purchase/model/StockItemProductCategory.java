/*
 * Holds one category name, fixed at construction and read back only through its getter.
 */
package com.nornetix.app.android.captain.purchase.model;

public class StockItemProductCategory {
    private String category_name;

    public StockItemProductCategory(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }
}
