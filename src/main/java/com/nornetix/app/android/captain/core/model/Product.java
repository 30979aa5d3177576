/*
 * Holds one product record: identity and naming, prices, VAT percentage, discount, category and
 * company names, flags, measure unit, barcode and audit fields. All twenty-five values are set in
 * the constructor and exposed only through getters, so the object does not change after creation.
 * Category, company and measure unit are kept as names, not as references to the other model
 * objects. No pricing is worked out here; callers combine the price, VAT and discount fields
 * themselves.
 */
package com.nornetix.app.android.captain.core.model;

public class Product {
    private int id;
    private int product_id;
    private String product_code;
    private String product_name;
    private String brand_name;
    private String product_description;
    private String product_variant;
    private double buy_price;
    private double sell_price;
    /**
     * Stored as given; the class does not say whether it is a fraction or a whole-number percent,
     * and it never applies it to sell_price.
     */
    private double sell_vat_percentage;
    private String category_name;
    private String company_name;
    private String source_type;
    private int sync_status;
    private int active_status;
    private String created_by;
    private String date_created;
    private String last_updated;
    private String updated_by;
    private String item_type;
    /**
     * Kept as a string, not a boolean, so callers must compare it against whatever text the data
     * source uses.
     */
    private String is_not_for_sale;
    private String is_sale_vat_included;
    private String measure_unit;
    private String barcode;
    private double discount;

    /**
     * Twenty-five positional parameters with long same-typed runs, such as three doubles for buy,
     * sell and VAT, and consecutive strings at the end. A swapped pair compiles silently, so every
     * call site must match this order exactly.
     */
    public Product(int id, int product_id, String product_code, String product_name, String brand_name,
                   String product_description, String product_variant, double buy_price, double sell_price,
                   double sell_vat_percentage, String category_name, String company_name, String source_type,
                   int sync_status, int active_status, String created_by, String date_created, String last_updated,
                   String updated_by, String item_type, String is_not_for_sale, String is_sale_vat_included,
                   String measure_unit, String barcode, double discount) {
        this.id = id;
        this.product_id = product_id;
        this.product_code = product_code;
        this.product_name = product_name;
        this.brand_name = brand_name;
        this.product_description = product_description;
        this.product_variant = product_variant;
        this.buy_price = buy_price;
        this.sell_price = sell_price;
        this.sell_vat_percentage = sell_vat_percentage;
        this.category_name = category_name;
        this.company_name = company_name;
        this.source_type = source_type;
        this.sync_status = sync_status;
        this.active_status = active_status;
        this.created_by = created_by;
        this.date_created = date_created;
        this.last_updated = last_updated;
        this.updated_by = updated_by;
        this.item_type = item_type;
        this.is_not_for_sale = is_not_for_sale;
        this.is_sale_vat_included = is_sale_vat_included;
        this.measure_unit = measure_unit;
        this.barcode = barcode;
        this.discount = discount;
    }

    public int getId() {
        return id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getProduct_variant() {
        return product_variant;
    }

    public double getBuy_price() {
        return buy_price;
    }

    /**
     * Returned as stored; VAT and discount are not folded into it.
     */
    public double getSell_price() {
        return sell_price;
    }

    public double getSell_vat_percentage() {
        return sell_vat_percentage;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getSource_type() {
        return source_type;
    }

    public int getSync_status() {
        return sync_status;
    }

    public int getActive_status() {
        return active_status;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getIs_not_for_sale() {
        return is_not_for_sale;
    }

    public String getIs_sale_vat_included() {
        return is_sale_vat_included;
    }

    public String getMeasure_unit() {
        return measure_unit;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Raw stored value with no range check; it can be negative or larger than the price.
     */
    public double getDiscount() {
        return discount;
    }
}
