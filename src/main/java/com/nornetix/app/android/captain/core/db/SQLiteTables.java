/*
 * Holds the CREATE TABLE statements for the app's local SQLite database as public String fields,
 * one per table. Every statement uses IF NOT EXISTS, so running it again leaves an existing table,
 * its rows and its old columns as they were. Adding a column here does not change a table already
 * created. The fields are instance fields, so reading them needs a SQLiteTables object. Every
 * table has a local AUTOINCREMENT id, and most add active_status plus created and updated stamps
 * stored as text.
 */
package com.nornetix.app.android.captain.core.db;

public class SQLiteTables {

    /**
     * id INTEGER PRIMARY KEY AUTOINCREMENT, used by every table here, aliases the rowid, and
     * AUTOINCREMENT stops SQLite reusing the id of a deleted row. SQLite maps the declared type
     * names to affinities: VARCHAR to TEXT, DOUBLE to REAL and INTEGER to INTEGER. The VARCHAR
     * date columns therefore compare and sort as text. settings has no unique column besides id,
     * so the same key_type can appear on several rows.
     */
    public String settings = "CREATE TABLE IF NOT EXISTS settings("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "key_type VARCHAR,"
            + "name VARCHAR,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "business_id INTEGER,"
            + "source_type VARCHAR,"
            + "sync_status INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

    /**
     * account_head_id is UNIQUE, so inserting a second row with the same non-null value fails with
     * a constraint error unless the insert names a conflict policy. Several rows may still hold
     * NULL there, because SQLite treats NULLs as distinct in UNIQUE columns. The other UNIQUE id
     * columns below behave the same way.
     */
    public String account_head = "CREATE TABLE IF NOT EXISTS account_head("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "account_head_id INTEGER UNIQUE,"
            + "code INTEGER,"
            + "name VARCHAR,"
            + "type VARCHAR,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "source_type VARCHAR,"
            + "sync_status INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

    /**
     * Has no unique key, sync or audit columns. A row points at its origin only through the
     * ref_type/ref_id and source_type/source_id pairs, which no constraint checks against any
     * table.
     */
    public String account_balance = "CREATE TABLE IF NOT EXISTS account_balance("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "date VARCHAR,"
            + "ref_type VARCHAR,"
            + "ref_id INTEGER,"
            + "source_type VARCHAR,"
            + "source_id INTEGER,"
            + "note VARCHAR,"
            + "amount DOUBLE"
            + ")";

    /**
     * due_book_id is UNIQUE in the same way as account_head_id. is_send_sms and the status columns
     * are plain INTEGER with no CHECK, so any integer is accepted.
     */
    public String due_book = "CREATE TABLE IF NOT EXISTS due_book("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "due_book_id INTEGER UNIQUE,"
            + "date VARCHAR,"
            + "transaction_type VARCHAR,"
            + "amount DOUBLE,"
            + "source_id INTEGER,"
            + "source_type VARCHAR,"
            + "note VARCHAR,"
            + "is_send_sms INTEGER,"
            + "sync_status INTEGER,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "business_id INTEGER,"
            + "warehouse_id INTEGER,"
            + "company_id INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by  VARCHAR"
            + ")";

    /**
     * No CHECK relates total_amount, paid_amount and due_amount, so the table itself does not keep
     * them consistent. account_head_id carries no REFERENCES clause, so a row can name a head that
     * is absent from account_head.
     */
    public String cash_register = "CREATE TABLE IF NOT EXISTS cash_register("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "cash_register_id INTEGER UNIQUE,"
            + "date VARCHAR,"
            + "account_head_id INTEGER,"
            + "transaction_type VARCHAR,"
            + "total_amount DOUBLE,"
            + "paid_amount DOUBLE,"
            + "due_amount DOUBLE,"
            + "source_id INTEGER,"
            + "source_type VARCHAR,"
            + "note VARCHAR,"
            + "file_name VARCHAR,"
            + "is_send_sms INTEGER,"
            + "sync_status INTEGER,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "business_id INTEGER,"
            + "warehouse_id INTEGER,"
            + "company_id INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by  VARCHAR"
            + ")";

    /**
     * customer_id is UNIQUE. due has no DEFAULT, so a row inserted without it holds NULL rather
     * than 0.
     */
    public String customer = "CREATE TABLE  IF NOT EXISTS customer("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "customer_id INTEGER UNIQUE,"
            + "customer_name VARCHAR,"
            + "phone_number VARCHAR,"
            + "email VARCHAR,"
            + "address VARCHAR,"
            + "due DOUBLE,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "source_type VARCHAR,"
            + "sync_status INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

    /**
     * Has no unique column besides id, so the schema does not limit this table to one row.
     * has_local_dealer is an INTEGER with no CHECK on its values.
     */
    public String dealer_settings = "CREATE TABLE  IF NOT EXISTS dealer_settings("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "distributor_name VARCHAR,"
            + "has_local_dealer INTEGER,"
            + "dealer_name VARCHAR,"
            + "address VARCHAR,"
            + "contact VARCHAR,"
            + "phone_number VARCHAR,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by  VARCHAR"
            + ")";

    /**
     * user_id is UNIQUE. Company, business, branch and warehouse are held as ids alongside their
     * names and addresses in the same row, with no link to other tables. pin has TEXT affinity, so
     * a value such as 0123 keeps its leading zero.
     */
    public String user = "CREATE TABLE  IF NOT EXISTS user("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "user_id INTEGER UNIQUE,"
            + "user_name VARCHAR,"
            + "pin VARCHAR,"
            + "full_name VARCHAR,"
            + "phone VARCHAR,"
            + "email VARCHAR,"
            + "address VARCHAR,"
            + "gender VARCHAR,"
            + "date_of_birth VARCHAR,"
            + "vat_reg_no VARCHAR,"
            + "company_id INTEGER,"
            + "company_name VARCHAR,"
            + "company_address VARCHAR,"
            + "business_id INTEGER,"
            + "business_type VARCHAR,"
            + "business_name VARCHAR,"
            + "business_address VARCHAR,"
            + "branch_id INTEGER,"
            + "branch_name VARCHAR,"
            + "branch_address VARCHAR,"
            + "warehouse_id INTEGER,"
            + "warehouse_name VARCHAR,"
            + "warehouse_address VARCHAR,"
            + "retailer_code VARCHAR,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

    /**
     * product_id is UNIQUE. The flags is_not_for_sale and is_sell_vat_included are VARCHAR, so
     * they hold text, unlike the INTEGER status columns. discount and sell_vat_percentage are
     * REAL.
     */
    public String product = "CREATE TABLE IF NOT EXISTS product("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "product_id INTEGER UNIQUE,"
            + "product_code VARCHAR,"
            + "product_name VARCHAR,"
            + "product_brand_name VARCHAR,"
            + "product_description VARCHAR,"
            + "product_variant VARCHAR,"
            + "buy_price DOUBLE,"
            + "sell_price DOUBLE,"
            + "sell_vat_percentage DOUBLE,"
            + "category VARCHAR,"
            + "company VARCHAR,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "source_type VARCHAR,"
            + "sync_status INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR,"
            + "item_type VARCHAR,"
            + "is_not_for_sale VARCHAR,"
            + "is_sell_vat_included VARCHAR,"
            + "measure_unit VARCHAR,"
            + "barcode VARCHAR,"
            + "discount DOUBLE"
            + ")";

    /**
     * product_id is not unique here, so the same product can occupy several rows. quantity is
     * REAL, so a fractional amount such as 0.5 is stored as given.
     */
    public String stock_cart = "CREATE TABLE IF NOT EXISTS stock_cart("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "product_id INTEGER,"
            + "product_code VARCHAR,"
            + "product_name VARCHAR,"
            + "quantity DOUBLE,"
            + "unit_buy_price DOUBLE,"
            + "total_buy_price DOUBLE,"
            + "measure_unit VARCHAR"
            + ")";

    /**
     * Keeps per-unit and total figures side by side for price, VAT, included VAT, discount and
     * final price. No CHECK relates a total to unit times quantity, and product_id is not unique
     * here either.
     */
    public String cart = "CREATE TABLE IF NOT EXISTS cart("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "product_id INTEGER,"
            + "product_code VARCHAR,"
            + "product_name VARCHAR,"
            + "quantity DOUBLE,"
            + "unit_sell_price DOUBLE,"
            + "total_sell_price DOUBLE,"
            + "unit_sell_vat_percentage DOUBLE,"
            + "is_sell_vat_included VARCHAR,"
            + "unit_sell_vat DOUBLE,"
            + "total_sell_vat DOUBLE,"
            + "unit_included_vat DOUBLE,"
            + "total_included_vat DOUBLE,"
            + "discount DOUBLE,"
            + "total_discount DOUBLE,"
            + "unit_final_price DOUBLE,"
            + "total_final_price DOUBLE,"
            + "measure_unit VARCHAR"
            + ")";

    /**
     * Same shape as the other carts, with product_url added and VAT held as the amounts unit_vat
     * and total_vat rather than a percentage. product_id is again not unique.
     */
    public String indent_cart = "CREATE TABLE IF NOT EXISTS indent_cart("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "product_id INTEGER,"
            + "product_code VARCHAR,"
            + "product_name VARCHAR,"
            + "product_url VARCHAR,"
            + "quantity DOUBLE,"
            + "unit_price DOUBLE,"
            + "total_price DOUBLE,"
            + "unit_vat DOUBLE,"
            + "total_vat DOUBLE,"
            + "unit_discount DOUBLE,"
            + "total_discount DOUBLE,"
            + "unit_final_price DOUBLE,"
            + "total_final_price DOUBLE,"
            + "measure_unit VARCHAR"
            + ")";

    /**
     * supplier_id is UNIQUE. due is REAL with no CHECK on its sign, so both negative and positive
     * balances can be stored.
     */
    public String supplier = "CREATE TABLE  IF NOT EXISTS supplier("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "supplier_id INTEGER UNIQUE,"
            + "supplier_name VARCHAR,"
            + "phone_number VARCHAR,"
            + "email VARCHAR,"
            + "address VARCHAR,"
            + "due DOUBLE,"
            + "source_type VARCHAR,"
            + "sync_status INTEGER,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

    /**
     * product_id is VARCHAR here, so with TEXT affinity a numeric id such as 42 is stored as the
     * text 42. This differs from the INTEGER product_id columns of the other carts.
     */
    public String cart_digital_order = "CREATE TABLE IF NOT EXISTS cart_digital_order("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "product_id VARCHAR,"
            + "product_name VARCHAR,"
            + "unit_price DOUBLE,"
            + "quantity DOUBLE"
            + ")";

    /**
     * invoice_number is not UNIQUE here, unlike in indent_entry and sell_entry, so two stock
     * entries may share one. Money columns are REAL, and cheque_date is text like the other dates.
     */
    public String stock_entry = "CREATE TABLE  IF NOT EXISTS stock_entry("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "invoice_number VARCHAR,"
            + "invoice_date VARCHAR,"
            + "supplier_id INTEGER,"
            + "comment VARCHAR,"
            + "total_amount DOUBLE,"
            + "total_vat DOUBLE,"
            + "net_amount DOUBLE,"
            + "total_discount DOUBLE,"
            + "net_pay_amount DOUBLE,"
            + "previous_due_amount DOUBLE,"
            + "supplier_pay_amount DOUBLE,"
            + "paid_amount DOUBLE,"
            + "change_amount DOUBLE,"
            + "due_amount DOUBLE,"
            + "advance_amount DOUBLE,"
            + "entry_type VARCHAR,"
            + "purchase_type VARCHAR,"
            + "cheque_date VARCHAR,"
            + "payment_type VARCHAR,"
            + "payment_account_id INTEGER,"
            + "account_number VARCHAR,"
            + "previous_payable DOUBLE,"
            + "transaction_number VARCHAR,"
            + "sync_status INTEGER,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "company_id INTEGER,"
            + "business_id INTEGER,"
            + "warehouse_id INTEGER,"
            + "active_status INTEGER,"
            + "date_created VARCHAR,"
            + "created_by VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

    /**
     * stock_entry_id is VARCHAR, so a numeric value stored there is kept as text. Unlike
     * stock_entry, this table has no sync_status column.
     */
    public String stock_detail = "CREATE TABLE  IF NOT EXISTS stock_detail("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "product_id INTEGER,"
            + "stock_entry_id VARCHAR,"
            + "quantity DOUBLE,"
            + "unit_price DOUBLE,"
            + "serial_number VARCHAR,"
            + "entry_type VARCHAR,"
            + "discount_per_unit DOUBLE,"
            + "total_packet DOUBLE,"
            + "unit_quantity DOUBLE,"
            + "free_quantity DOUBLE,"
            + "packet_quantity DOUBLE,"
            + "reason VARCHAR,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "company_id INTEGER,"
            + "business_id INTEGER,"
            + "warehouse_id INTEGER,"
            + "active_status INTEGER,"
            + "date_created VARCHAR,"
            + "created_by VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

    /**
     * invoice_number is UNIQUE, so saving a second indent with an existing number fails with a
     * constraint error unless the insert names a conflict policy. Unlike sell_entry, this table
     * keeps previous_advance beside previous_due and holds the dealer as dealer_name text rather
     * than an id.
     */
    public String indent_entry = "CREATE TABLE IF NOT EXISTS indent_entry("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "invoice_number VARCHAR UNIQUE,"
            + "date VARCHAR,"
            + "dealer_name VARCHAR,"
            + "total_amount DOUBLE,"
            + "total_vat DOUBLE,"
            + "total_included_vat DOUBLE,"
            + "net_amount DOUBLE,"
            + "discount DOUBLE,"
            + "net_pay_amount DOUBLE,"
            + "previous_due DOUBLE,"
            + "previous_advance DOUBLE,"
            + "dealer_payable_amount DOUBLE,"
            + "paid_amount DOUBLE,"
            + "change_amount DOUBLE,"
            + "due_amount DOUBLE,"
            + "advance_amount DOUBLE,"
            + "payment_type VARCHAR,"
            + "sync_status INTEGER,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "company_id INTEGER,"
            + "business_id INTEGER,"
            + "warehouse_id INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by  VARCHAR"
            + ")";

    /**
     * indent_entry_id is VARCHAR, so a numeric value stored there is kept as text. is_vat_included
     * is text, like the VAT flag in product.
     */
    public String indent_detail = "CREATE TABLE IF NOT EXISTS indent_detail("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "indent_entry_id VARCHAR,"
            + "product_id INTEGER,"
            + "quantity DOUBLE,"
            + "unit_price DOUBLE,"
            + "unit_buy_price DOUBLE,"
            + "unit_discount DOUBLE,"
            + "unit_vat_percentage DOUBLE,"
            + "is_vat_included VARCHAR,"
            + "served_by INTEGER,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "company_id INTEGER,"
            + "business_id INTEGER,"
            + "warehouse_id INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

    /**
     * invoice_number is UNIQUE, as in indent_entry. customer_id is a plain INTEGER with no
     * REFERENCES clause, so a row may name a customer absent from the customer table.
     */
    public String sell_entry = "CREATE TABLE IF NOT EXISTS sell_entry("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "invoice_number VARCHAR UNIQUE,"
            + "date VARCHAR,"
            + "customer_id INTEGER,"
            + "total_amount DOUBLE,"
            + "total_vat DOUBLE,"
            + "total_included_vat DOUBLE,"
            + "net_amount DOUBLE,"
            + "discount DOUBLE,"
            + "net_pay_amount DOUBLE,"
            + "previous_due DOUBLE,"
            + "customer_pay_amount DOUBLE,"
            + "paid_amount DOUBLE,"
            + "due_amount DOUBLE,"
            + "change_amount DOUBLE,"
            + "advance_amount DOUBLE,"
            + "payment_type VARCHAR,"
            + "sync_status INTEGER,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "company_id INTEGER,"
            + "business_id INTEGER,"
            + "warehouse_id INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by  VARCHAR"
            + ")";

    /**
     * sell_entry_id is VARCHAR, so a numeric value stored there is kept as text. Each line holds
     * unit_buy_price beside unit_sell_price, and, like the other detail tables, it has no
     * sync_status column.
     */
    public String sell_detail = "CREATE TABLE IF NOT EXISTS sell_detail("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "sell_entry_id VARCHAR,"
            + "product_id INTEGER,"
            + "quantity DOUBLE,"
            + "unit_sell_price DOUBLE,"
            + "unit_buy_price DOUBLE,"
            + "discount_per_unit DOUBLE,"
            + "unit_sell_vat_percentage DOUBLE,"
            + "is_sell_vat_included VARCHAR,"
            + "served_by INTEGER,"
            + "user_id INTEGER,"
            + "branch_id INTEGER,"
            + "company_id INTEGER,"
            + "business_id INTEGER,"
            + "warehouse_id INTEGER,"
            + "active_status INTEGER,"
            + "created_by VARCHAR,"
            + "date_created VARCHAR,"
            + "last_updated VARCHAR,"
            + "updated_by VARCHAR"
            + ")";

}
