/*
 * Stores and reads the app's local SQLite data: products, customers, suppliers, settings, the
 * sales, stock, indent and digital-order carts, sell and stock entries with their detail lines,
 * the cash register, due book, account heads, account balance and the user record. Most methods
 * open the database through the inherited SQLiteOpenHelper calls, compile one statement, bind
 * arguments by position and run it. The inserts list no column names, so their bind order must
 * match each table's column order. Cart and report figures come back through SUM, MAX, MIN and
 * count queries. The *_sync_status queries look for rows with a negative id, source_type 'app' and
 * sync_status 1, and the three-argument update_*_by_id methods write a new id and sync_status onto
 * a row found by its local id.
 */
package com.nornetix.app.android.captain.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.nornetix.app.android.captain.core.util.GlobalData;

/**
 * Extends SQLiteOpenHelper. The name and version given to the constructor select the database
 * file, and the inherited getWritableDatabase and getReadableDatabase open that file on first use
 * and hand back the same handle while it stays open.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Shared instance that sync_status reads when it calls the four per-table checks; it uses this
     * field rather than this. It must be assigned before sync_status runs, or that call throws
     * NullPointerException.
     */
    public static SQLiteHelper sqLiteHelper;

    /**
     * Only hands the arguments to SQLiteOpenHelper. No file is opened or created until the first
     * getWritableDatabase or getReadableDatabase call, and that is also when onCreate or onUpgrade
     * would run.
     */
    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Adds one product row with 26 bound values. Values are positional, so their order must match
     * the product table's columns exactly: product_id at index 1, discount at index 26. Every
     * String argument goes through bindString, which throws IllegalArgumentException on null, so
     * unknown text fields must be passed as empty strings. No existing row is looked up, so a
     * second call with the same product_id adds a second row, and the product updates below then
     * rewrite both.
     */
    public void insert_product(int product_id, String product_code, String product_name, String product_brand_name, String product_description, String product_variant,
                               double buy_price, double sell_price, double sell_vat_percentage, String category, String company, int user_id, int branch_id, String source_type,
                               int sync_status, int active_status, String created_by, String date_created, String last_updated, String updated_by, String item_type, String is_not_for_sale, String is_sell_vat_included, String measure_unit, String barcode, double discount) {

        SQLiteDatabase db = getWritableDatabase();
        // The leading NULL fills the first column, and the 26 placeholders after it take the
        // remaining columns in table order. Adding a column to the table means adding a
        // placeholder here and a bind at the matching index.
        String sql = "INSERT INTO  product VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, product_id);
        statement.bindString(2, product_code);
        statement.bindString(3, product_name);
        statement.bindString(4, product_brand_name);
        statement.bindString(5, product_description);
        statement.bindString(6, product_variant);
        statement.bindDouble(7, buy_price);
        statement.bindDouble(8, sell_price);
        statement.bindDouble(9, sell_vat_percentage);
        statement.bindString(10, category);
        statement.bindString(11, company);
        statement.bindLong(12, user_id);
        statement.bindLong(13, branch_id);
        statement.bindString(14, source_type);
        statement.bindLong(15, sync_status);
        statement.bindLong(16, active_status);
        statement.bindString(17, created_by);
        statement.bindString(18, date_created);
        statement.bindString(19, last_updated);
        statement.bindString(20, updated_by);
        statement.bindString(21, item_type);
        statement.bindString(22, is_not_for_sale);
        statement.bindString(23, is_sell_vat_included);
        statement.bindString(24, measure_unit);
        statement.bindString(25, barcode);
        statement.bindDouble(26, discount);

        statement.executeInsert();

    }

    /**
     * Matches the local row id and writes the server product_id and sync_status onto it.
     */
    public void update_product_by_id(int id, int product_id, int sync_status) {

        SQLiteDatabase db = getWritableDatabase();
        // The local id is an int joined into the text, so id 12 gives "WHERE id =12". Only the new
        // product_id and sync_status are bound, as parameters 1 and 2.
        String sql = "UPDATE product SET product_id = ?, sync_status= ? WHERE id =" + id;

        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.clearBindings();
        sqLiteStatement.bindLong(1, product_id);
        sqLiteStatement.bindLong(2, sync_status);

        sqLiteStatement.execute();
        // Closing ends the helper's current handle. The next getWritableDatabase call in any
        // method opens a new one, so later calls still work.
        db.close();

    }

    /**
     * Matches on product_id and rewrites every listed column, including product_id itself, which
     * is set to the same value. created_by and date_created are not touched.
     */
    public void update_product_by_id(int product_id, String product_code, String product_name, String product_brand_name, String product_description, String product_variant,
                                     double buy_price, double sell_price, double sell_vat_percentage, String category, String company, int user_id, int branch_id, String source_type,
                                     int sync_status, int active_status, String last_updated, String updated_by, String item_type, String is_not_for_sale, String is_sell_vat_included, String measure_unit, String barcode, double discount) {

        SQLiteDatabase db = getWritableDatabase();
        // The WHERE value is inlined with quotes, so product_id 42 yields WHERE product_id = '42',
        // and every row holding that product_id receives the same 24 values. The last SET piece
        // ends in a placeholder and is joined to WHERE with no space. SQLite still splits "?WHERE"
        // into two tokens, but a literal in that last position would need a trailing space.
        String sql = "UPDATE product SET product_id = ?," +
                "product_code = ?," +
                "product_name = ?," +
                "product_brand_name = ?," +
                "product_description = ?," +
                "product_variant = ?," +
                "buy_price = ?," +
                "sell_price = ?," +
                "sell_vat_percentage = ?," +
                "category = ?," +
                "company = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "active_status = ?," +
                "last_updated = ?," +
                "updated_by = ?," +
                "item_type = ?," +
                "is_not_for_sale = ?," +
                "is_sell_vat_included = ?," +
                "measure_unit = ?," +
                "barcode = ?," +
                "discount = ?" +
                "WHERE  product_id =  '" + product_id + "' ";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        // Bind indices follow the SET list above: 1 is product_id, 17 is last_updated, 24 is
        // discount. Inserting a column into the middle of the SET list shifts every later index by
        // one.
        statement.bindLong(1, product_id);
        statement.bindString(2, product_code);
        statement.bindString(3, product_name);
        statement.bindString(4, product_brand_name);
        statement.bindString(5, product_description);
        statement.bindString(6, product_variant);
        statement.bindDouble(7, buy_price);
        statement.bindDouble(8, sell_price);
        statement.bindDouble(9, sell_vat_percentage);
        statement.bindString(10, category);
        statement.bindString(11, company);
        statement.bindLong(12, user_id);
        statement.bindLong(13, branch_id);
        statement.bindString(14, source_type);
        statement.bindLong(15, sync_status);
        statement.bindLong(16, active_status);
        statement.bindString(17, last_updated);
        statement.bindString(18, updated_by);
        statement.bindString(19, item_type);
        statement.bindString(20, is_not_for_sale);
        statement.bindString(21, is_sell_vat_included);
        statement.bindString(22, measure_unit);
        statement.bindString(23, barcode);
        statement.bindDouble(24, discount);

        statement.execute();
        db.close();

    }

    /**
     * Finds rows by product_name, bound as parameter 24, and rewrites the other 23 listed columns,
     * product_id among them, while the name stays as it was. If several rows share the name, all
     * of them are rewritten and all receive the same product_id. String.valueOf turns a null name
     * into the text "null", so a null name matches only a product literally named that instead of
     * throwing.
     */
    public void update_product_by_name(int product_id, String product_code, String product_name, String product_brand_name, String product_description, String product_variant,
                                       double buy_price, double sell_price, double sell_vat_percentage, String category, String company, int user_id, int branch_id, String source_type,
                                       int sync_status, int active_status, String last_updated, String updated_by, String item_type, String is_not_for_sale, String is_sell_vat_included, String measure_unit, String barcode, double discount) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE product SET product_id = ?," +
                "product_code = ?," +
                "product_brand_name = ?," +
                "product_description = ?," +
                "product_variant = ?," +
                "buy_price = ?," +
                "sell_price = ?," +
                "sell_vat_percentage = ?," +
                "category = ?," +
                "company = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "active_status = ?," +
                "last_updated = ?," +
                "updated_by = ?," +
                "item_type = ?," +
                "is_not_for_sale = ?," +
                "is_sell_vat_included = ?," +
                "measure_unit = ?," +
                "barcode = ?," +
                "discount = ?" +
                "WHERE  product_name =  ?";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, product_id);
        statement.bindString(2, product_code);
        statement.bindString(3, product_brand_name);
        statement.bindString(4, product_description);
        statement.bindString(5, product_variant);
        statement.bindDouble(6, buy_price);
        statement.bindDouble(7, sell_price);
        statement.bindDouble(8, sell_vat_percentage);
        statement.bindString(9, category);
        statement.bindString(10, company);
        statement.bindLong(11, user_id);
        statement.bindLong(12, branch_id);
        statement.bindString(13, source_type);
        statement.bindLong(14, sync_status);
        statement.bindLong(15, active_status);
        statement.bindString(16, last_updated);
        statement.bindString(17, updated_by);
        statement.bindString(18, item_type);
        statement.bindString(19, is_not_for_sale);
        statement.bindString(20, is_sell_vat_included);
        statement.bindString(21, measure_unit);
        statement.bindString(22, barcode);
        statement.bindDouble(23, discount);
        statement.bindString(24, String.valueOf(product_name));

        statement.execute();
        db.close();

    }

    /**
     * Needs both the inlined product_id and the bound product_name to match, so a row whose name
     * has changed elsewhere is left untouched. Neither key column is written, which leaves 22 SET
     * columns at indices 1 to 22 and the name at 23. For example, product_id 42 and name Tea give
     * WHERE product_id = '42'AND product_name='Tea'; the quote before AND still ends the literal.
     */
    public void update_product_by_id_and_name(int product_id, String product_code, String product_name, String product_brand_name, String product_description, String product_variant,
                                              double buy_price, double sell_price, double sell_vat_percentage, String category, String company, int user_id, int branch_id, String source_type,
                                              int sync_status, int active_status, String last_updated, String updated_by, String item_type, String is_not_for_sale, String is_sell_vat_included, String measure_unit, String barcode, double discount) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE product SET product_code = ?," +
                "product_brand_name = ?," +
                "product_description = ?," +
                "product_variant = ?," +
                "buy_price = ?," +
                "sell_price = ?," +
                "sell_vat_percentage = ?," +
                "category = ?," +
                "company = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "active_status = ?," +
                "last_updated = ?," +
                "updated_by = ?," +
                "item_type = ?," +
                "is_not_for_sale = ?," +
                "is_sell_vat_included = ?," +
                "measure_unit = ?," +
                "barcode = ?," +
                "discount = ?" +
                "WHERE  product_id =  '" + product_id + "'AND product_name=?";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindString(1, product_code);
        statement.bindString(2, product_brand_name);
        statement.bindString(3, product_description);
        statement.bindString(4, product_variant);
        statement.bindDouble(5, buy_price);
        statement.bindDouble(6, sell_price);
        statement.bindDouble(7, sell_vat_percentage);
        statement.bindString(8, category);
        statement.bindString(9, company);
        statement.bindLong(10, user_id);
        statement.bindLong(11, branch_id);
        statement.bindString(12, source_type);
        statement.bindLong(13, sync_status);
        statement.bindLong(14, active_status);
        statement.bindString(15, last_updated);
        statement.bindString(16, updated_by);
        statement.bindString(17, item_type);
        statement.bindString(18, is_not_for_sale);
        statement.bindString(19, is_sell_vat_included);
        statement.bindString(20, measure_unit);
        statement.bindString(21, barcode);
        statement.bindDouble(22, discount);
        statement.bindString(23, String.valueOf(product_name));

        statement.execute();
        db.close();

    }

    /**
     * Marks the product hidden by setting active_status to 2 on every row with that product_id.
     * The rows stay in the table, while queries that require active_status = 1 stop seeing them.
     * The status value is bound and the id is inlined.
     */
    public void hide_product(int hide_product_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE product SET active_status  = ? WHERE  product_id =  '" + hide_product_id + "' ";

        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.bindLong(1, 2);
        sqLiteStatement.execute();
        db.close();

    }

    /**
     * Removes every row with that product_id outright, unlike hide_product. Cart rows for the same
     * product_id are separate and are cleared only by the cart delete methods.
     */
    public void delete_product(int delete_product_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM product WHERE  product_id =  '" + delete_product_id + "' ";

        SQLiteStatement sqLiteStatement = db.compileStatement(sql);
        sqLiteStatement.execute();
        db.close();

    }

    /**
     * Inserts 15 values in customer column order, with user_id and branch_id placed before
     * source_type and sync_status. The due is stored as passed. Elsewhere in this class a negative
     * due is summed by get_amount_from_customer and a positive one by give_amount_to_customer.
     */
    public void insert_customer(int customer_id, String customer_name, String phone_number, String email, String address, double due, int user_id, int branch_id,
                                String source_type, int sync_status, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "INSERT INTO  customer VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, customer_id);
        statement.bindString(2, customer_name);
        statement.bindString(3, phone_number);
        statement.bindString(4, email);
        statement.bindString(5, address);
        statement.bindDouble(6, due);
        statement.bindLong(7, user_id);
        statement.bindLong(8, branch_id);
        statement.bindString(9, source_type);
        statement.bindLong(10, sync_status);
        statement.bindLong(11, active_status);
        statement.bindString(12, created_by);
        statement.bindString(13, date_created);
        statement.bindString(14, last_updated);
        statement.bindString(15, updated_by);

        statement.executeInsert();

    }

    /**
     * Argument order follows the supplier column order, so sync_status is the eighth parameter
     * here but the tenth in insert_customer. A call written for one does not fit the other, since
     * the seventh parameter is an int there and a String here.
     */
    public void insert_supplier(int supplier_id, String supplier_name, String phone_number, String email, String address, double due, String source_type,
                                int sync_status, int user_id, int branch_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        // Supplier columns are in a different order from customer's. Here source_type and
        // sync_status come before user_id and branch_id.
        String sql = "INSERT INTO supplier VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, supplier_id);
        statement.bindString(2, supplier_name);
        statement.bindString(3, phone_number);
        statement.bindString(4, email);
        statement.bindString(5, address);
        statement.bindDouble(6, due);
        statement.bindString(7, source_type);
        statement.bindLong(8, sync_status);
        statement.bindLong(9, user_id);
        statement.bindLong(10, branch_id);
        statement.bindLong(11, active_status);
        statement.bindString(12, created_by);
        statement.bindString(13, date_created);
        statement.bindString(14, last_updated);
        statement.bindString(15, updated_by);
        statement.executeInsert();

    }

    /**
     * Finds the row by its local id, inlined into the SQL, and writes the given customer_id and
     * sync_status. Other tables that hold the old customer_id are not changed here, unlike
     * update_account_head_by_id, which also moves the cash_register references.
     */
    public void update_customer_by_id(int id, int customer_id, int sync_status) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE customer SET customer_id = ?, sync_status= ? WHERE id =" + id;

        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.clearBindings();
        sqLiteStatement.bindLong(1, customer_id);
        sqLiteStatement.bindLong(2, sync_status);

        sqLiteStatement.execute();
        db.close();

    }

    /**
     * Matches on customer_id and rewrites all 14 other listed columns, customer_name included.
     * Unlike the full product update, it also overwrites created_by and date_created.
     */
    public void update_customer_by_id(int customer_id, String customer_name, String phone_number, String email, String address, double due, int user_id, int branch_id,
                                      String source_type, int sync_status, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        // customer_id 9 gives WHERE customer_id = '9'. The 14 values are bound in SET order, from
        // customer_name at 1 to updated_by at 14.
        String sql = "UPDATE customer SET customer_name = ?," +
                "phone_number = ?," +
                "email = ?," +
                "address = ?," +
                "due = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "active_status = ?," +
                "created_by = ?," +
                "date_created = ?," +
                "last_updated = ?," +
                "updated_by = ?" +
                "WHERE  customer_id =  '" + customer_id + "'";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindString(1, customer_name);
        statement.bindString(2, phone_number);
        statement.bindString(3, email);
        statement.bindString(4, address);
        statement.bindDouble(5, due);
        statement.bindLong(6, user_id);
        statement.bindLong(7, branch_id);
        statement.bindString(8, source_type);
        statement.bindLong(9, sync_status);
        statement.bindLong(10, active_status);
        statement.bindString(11, created_by);
        statement.bindString(12, date_created);
        statement.bindString(13, last_updated);
        statement.bindString(14, updated_by);

        statement.execute();
        db.close();

    }

    /**
     * Same pattern as the customer version: the inlined local id picks the row, and supplier_id
     * and sync_status are bound as 1 and 2.
     */
    public void update_supplier_by_id(int id, int supplier_id, int sync_status) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE supplier SET supplier_id = ?, sync_status= ? WHERE id =" + id;

        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.clearBindings();
        sqLiteStatement.bindLong(1, supplier_id);
        sqLiteStatement.bindLong(2, sync_status);

        sqLiteStatement.execute();
        db.close();

    }

    /**
     * Matches on supplier_id.
     */
    public void update_supplier_by_id(int supplier_id, String supplier_name, String phone_number, String email, String address, double due, String source_type, int sync_status, int user_id,
                                      int branch_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        // Binds 14 values in SET order, with source_type and sync_status ahead of user_id and
        // branch_id as in the supplier table. supplier_id 9 gives WHERE supplier_id = '9'.
        String sql = "UPDATE supplier SET supplier_name = ?," +
                "phone_number = ?," +
                "email = ?," +
                "address = ?," +
                "due = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "active_status = ?," +
                "created_by = ?," +
                "date_created = ?," +
                "last_updated = ?," +
                "updated_by = ?" +
                "WHERE  supplier_id =  '" + supplier_id + "'";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindString(1, supplier_name);
        statement.bindString(2, phone_number);
        statement.bindString(3, email);
        statement.bindString(4, address);
        statement.bindDouble(5, due);
        statement.bindString(6, source_type);
        statement.bindLong(7, sync_status);
        statement.bindLong(8, user_id);
        statement.bindLong(9, branch_id);
        statement.bindLong(10, active_status);
        statement.bindString(11, created_by);
        statement.bindString(12, date_created);
        statement.bindString(13, last_updated);
        statement.bindString(14, updated_by);

        statement.execute();
        db.close();

    }

    /**
     * Finds rows by the bound customer_name and writes customer_id together with the other 13
     * listed columns, keeping the name. If two customers share a name, both take the same
     * customer_id and the same values. The name is bound last, at index 15.
     */
    public void update_customer_by_name(int customer_id, String customer_name, String phone_number, String email, String address, double due, int user_id, int branch_id,
                                        String source_type, int sync_status, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE customer SET customer_id = ?," +
                "phone_number = ?," +
                "email = ?," +
                "address = ?," +
                "due = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "active_status = ?," +
                "created_by = ?," +
                "date_created = ?," +
                "last_updated = ?," +
                "updated_by = ?" +
                "WHERE  customer_name =  ?";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, customer_id);
        statement.bindString(2, phone_number);
        statement.bindString(3, email);
        statement.bindString(4, address);
        statement.bindDouble(5, due);
        statement.bindLong(6, user_id);
        statement.bindLong(7, branch_id);
        statement.bindString(8, source_type);
        statement.bindLong(9, sync_status);
        statement.bindLong(10, active_status);
        statement.bindString(11, created_by);
        statement.bindString(12, date_created);
        statement.bindString(13, last_updated);
        statement.bindString(14, updated_by);
        statement.bindString(15, String.valueOf(customer_name));

        statement.execute();
        db.close();

    }

    /**
     * Mirrors update_customer_by_name for suppliers: the name at index 15 selects the rows,
     * supplier_id is overwritten, and source_type and sync_status sit at 6 and 7 before user_id
     * and branch_id.
     */
    public void update_supplier_by_name(int supplier_id, String supplier_name, String phone_number, String email, String address, double due, String source_type,
                                        int sync_status, int user_id, int branch_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE supplier SET supplier_id = ?," +
                "phone_number = ?," +
                "email = ?," +
                "address = ?," +
                "due = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "active_status = ?," +
                "created_by = ?," +
                "date_created = ?," +
                "last_updated = ?," +
                "updated_by = ?" +
                "WHERE  supplier_name =  ?";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, supplier_id);
        statement.bindString(2, phone_number);
        statement.bindString(3, email);
        statement.bindString(4, address);
        statement.bindDouble(5, due);
        statement.bindString(6, source_type);
        statement.bindLong(7, sync_status);
        statement.bindLong(8, user_id);
        statement.bindLong(9, branch_id);
        statement.bindLong(10, active_status);
        statement.bindString(11, created_by);
        statement.bindString(12, date_created);
        statement.bindString(13, last_updated);
        statement.bindString(14, updated_by);
        statement.bindString(15, String.valueOf(supplier_name));

        statement.execute();
        db.close();

    }

    /**
     * Both keys must match and neither is written. Thirteen values are bound in SET order, and the
     * name is bound at index 14.
     */
    public void update_customer_by_id_and_name(int customer_id, String customer_name, String phone_number, String email, String address, Double due, int user_id, int branch_id,
                                               String source_type, int sync_status, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE customer SET phone_number = ?," +
                "email = ?," +
                "address = ?," +
                "due = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "active_status = ?," +
                "created_by = ?," +
                "date_created = ?," +
                "last_updated = ?," +
                "updated_by = ?" +
                "WHERE  customer_id =  '" + customer_id + "'AND customer_name=?";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindString(1, phone_number);
        statement.bindString(2, email);
        statement.bindString(3, address);
        // Here due is a boxed Double, unlike the other customer methods. bindDouble unboxes it, so
        // a null due throws NullPointerException before the update runs.
        statement.bindDouble(4, due);
        statement.bindLong(5, user_id);
        statement.bindLong(6, branch_id);
        statement.bindString(7, source_type);
        statement.bindLong(8, sync_status);
        statement.bindLong(9, active_status);
        statement.bindString(10, created_by);
        statement.bindString(11, date_created);
        statement.bindString(12, last_updated);
        statement.bindString(13, updated_by);
        statement.bindString(14, String.valueOf(customer_name));

        statement.execute();
        db.close();

    }

    /**
     * Supplier counterpart of update_customer_by_id_and_name: the inlined supplier_id and the
     * bound name must both match. Thirteen columns are written, with the name bound at 14.
     */
    public void update_supplier_by_id_and_name(int supplier_id, String supplier_name, String phone_number, String email, String address, double due, String source_type,
                                               int sync_status, int user_id, int branch_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE supplier SET phone_number = ?," +
                "email = ?," +
                "address = ?," +
                "due = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "active_status = ?," +
                "created_by = ?," +
                "date_created = ?," +
                "last_updated = ?," +
                "updated_by = ?" +
                "WHERE  supplier_id =  '" + supplier_id + "'AND supplier_name=?";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.clearBindings();
        statement.bindString(1, phone_number);
        statement.bindString(2, email);
        statement.bindString(3, address);
        statement.bindDouble(4, due);
        statement.bindString(5, source_type);
        statement.bindLong(6, sync_status);
        statement.bindLong(7, user_id);
        statement.bindLong(8, branch_id);
        statement.bindLong(9, active_status);
        statement.bindString(10, created_by);
        statement.bindString(11, date_created);
        statement.bindString(12, last_updated);
        statement.bindString(13, updated_by);
        statement.bindString(14, String.valueOf(supplier_name));

        statement.execute();
        db.close();

    }

    /**
     * Unlike hide_product, this matches the local id, not customer_id. Setting active_status to 2
     * removes the customer from get_customer_due, total_customer_due and the other due totals
     * here, all of which require active_status = 1.
     */
    public void hide_customer(int id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE customer SET active_status  = ? WHERE  id =  '" + id + "'";

        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.bindLong(1, 2);
        sqLiteStatement.execute();
        db.close();

    }

    /**
     * Deletes every customer row with that customer_id. Due book and cash register rows that name
     * the customer are kept.
     */
    public void delete_customer(int delete_customer_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM customer WHERE  customer_id =  '" + delete_customer_id + "' ";

        SQLiteStatement sqLiteStatement = db.compileStatement(sql);
        sqLiteStatement.execute();
        db.close();

    }

    /**
     * Deletes every supplier row with that supplier_id. Due book and cash register rows that name
     * the supplier are kept.
     */
    public void delete_supplier(int delete_supplier_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM supplier WHERE  supplier_id =  '" + delete_supplier_id + "' ";

        SQLiteStatement sqLiteStatement = db.compileStatement(sql);
        sqLiteStatement.execute();
        db.close();

    }

    /** Deletes the settings row (category, company or measure unit) of this name in a branch. */
    public void delete_settings(String key_type, String name, int branch_id) {
        SQLiteDatabase db = getWritableDatabase();
        // All three keys are bound. A name shared by a category and a measure unit is therefore
        // removed only under the key_type given, and only in that branch.
        SQLiteStatement statement = db.compileStatement("DELETE FROM settings WHERE key_type = ? AND name = ? AND branch_id = ?");
        statement.bindString(1, key_type);
        statement.bindString(2, name);
        statement.bindLong(3, branch_id);
        statement.execute();
        db.close();
    }

    /**
     * Overwrites due with the value passed rather than adding to it, so the caller supplies the
     * new balance. For example, a stored due of 100 changed by -40 must be passed as 60. The row
     * is found by its local id, and sync_status, last_updated and updated_by change in the same
     * statement.
     */
    public void update_customer_due(int id, double due, int sync_status, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE customer SET due  = ?, sync_status  = ?, last_updated = ?, updated_by = ? WHERE id =" + id;
        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindDouble(1, due);
        statement.bindLong(2, sync_status);
        statement.bindString(3, last_updated);
        statement.bindString(4, updated_by);
        statement.execute();
        db.close();

    }

    /**
     * Supplier version of update_customer_due. The row is matched by local id, and due is
     * replaced, not adjusted.
     */
    public void update_supplier_due(int id, double due, int sync_status, String last_updated, String updated_by) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE supplier SET due  = ?, sync_status  = ?, last_updated = ?, updated_by = ? WHERE  id =" + id;
        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindDouble(1, due);
        statement.bindLong(2, sync_status);
        statement.bindString(3, last_updated);
        statement.bindString(4, updated_by);
        statement.execute();
        db.close();

    }

    /**
     * Adds one cart line with 17 bound values and does not check for an existing line with that
     * product_id. Keeping one line per product is up to the caller, which would use update_cart
     * for a product already present. Both update_cart overloads and delete_product_from_cart act
     * on every line with the product_id.
     */
    public void insert_cart(int product_id, String product_code, String product_name, double quantity, double unit_sell_price, double total_sell_price,
                            double unit_sell_vat_percent, String is_sell_vat_included, double unit_sell_vat, double total_sell_vat, double unit_include_vat,
                            double total_include_vat, double unit_discount, double total_discount, double unit_final_price, double total_final_price, String measure_unit) {

        SQLiteDatabase db = getWritableDatabase();
        // SQLite ignores the extra space in "? ,?". What matters is the count of placeholders, 17
        // after the NULL, which must equal the number of cart columns after the first.
        String sql = "INSERT INTO cart VALUES (NULL, ?, ? ,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.clearBindings();
        sqLiteStatement.bindLong(1, product_id);
        sqLiteStatement.bindString(2, product_code);
        sqLiteStatement.bindString(3, product_name);
        sqLiteStatement.bindDouble(4, quantity);
        sqLiteStatement.bindDouble(5, unit_sell_price);
        sqLiteStatement.bindDouble(6, total_sell_price);
        sqLiteStatement.bindDouble(7, unit_sell_vat_percent);
        sqLiteStatement.bindString(8, is_sell_vat_included);
        sqLiteStatement.bindDouble(9, unit_sell_vat);
        sqLiteStatement.bindDouble(10, total_sell_vat);
        sqLiteStatement.bindDouble(11, unit_include_vat);
        sqLiteStatement.bindDouble(12, total_include_vat);
        sqLiteStatement.bindDouble(13, unit_discount);
        sqLiteStatement.bindDouble(14, total_discount);
        sqLiteStatement.bindDouble(15, unit_final_price);
        sqLiteStatement.bindDouble(16, total_final_price);
        sqLiteStatement.bindString(17, measure_unit);

        sqLiteStatement.executeInsert();

    }

    /**
     * Adds one indent cart line with 14 values, including the product_url text. The final_indent_*
     * methods sum its total columns and final_indent_item counts its lines.
     */
    public void insert_indent_cart(int product_id, String product_code, String product_name, String product_url, double quantity, double unit_price, double total_price,
                                   double unit_vat, double total_vat, double unit_discount, double total_discount, double unit_final_price, double total_final_price, String measure_unit) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "INSERT INTO indent_cart VALUES (NULL, ?, ? ,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.clearBindings();
        sqLiteStatement.bindLong(1, product_id);
        sqLiteStatement.bindString(2, product_code);
        sqLiteStatement.bindString(3, product_name);
        sqLiteStatement.bindString(4, product_url);
        sqLiteStatement.bindDouble(5, quantity);
        sqLiteStatement.bindDouble(6, unit_price);
        sqLiteStatement.bindDouble(7, total_price);
        sqLiteStatement.bindDouble(8, unit_vat);
        sqLiteStatement.bindDouble(9, total_vat);
        sqLiteStatement.bindDouble(10, unit_discount);
        sqLiteStatement.bindDouble(11, total_discount);
        sqLiteStatement.bindDouble(12, unit_final_price);
        sqLiteStatement.bindDouble(13, total_final_price);
        sqLiteStatement.bindString(14, measure_unit);

        sqLiteStatement.executeInsert();

    }

    /**
     * Adds one stock cart line with 7 values, keyed by product_id. total_amount_stock and
     * final_stock_price sum its total_buy_price, and total_stock_item counts lines.
     */
    public void insert_stock_cart(int product_id, String product_code, String product_name, double quantity, double unit_buy_price, double total_buy_price, String measure_unit) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "INSERT INTO stock_cart VALUES (NULL, ? ,?, ?, ?, ?, ?, ?)";
        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.clearBindings();
        sqLiteStatement.bindLong(1, product_id);
        sqLiteStatement.bindString(2, product_code);
        sqLiteStatement.bindString(3, product_name);
        sqLiteStatement.bindDouble(4, quantity);
        sqLiteStatement.bindDouble(5, unit_buy_price);
        sqLiteStatement.bindDouble(6, total_buy_price);
        sqLiteStatement.bindString(7, measure_unit);

        sqLiteStatement.executeInsert();

    }

    /**
     * Rewrites all data columns of every cart line with this product_id. Parameter and column
     * names differ in four places: unit_sell_vat_percent goes to unit_sell_vat_percentage,
     * unit_include_vat and total_include_vat go to unit_included_vat and total_included_vat, and
     * unit_discount goes to the discount column that total_discount() multiplies by quantity.
     */
    public void update_cart(int product_id, String product_code, String product_name, double quantity, double unit_sell_price, double total_sell_price,
                            double unit_sell_vat_percent, String is_sell_vat_included, double unit_sell_vat, double total_sell_vat, double unit_include_vat,
                            double total_include_vat, double unit_discount, double total_discount, double unit_final_price, double total_final_price, String measure_unit) {

        SQLiteDatabase db = getWritableDatabase();
        // The product_id is inlined with quotes and is not itself rewritten. Binds 1 to 16 follow
        // this SET list.
        String sql = "UPDATE cart SET product_code = ? ," +
                "product_name = ? ," +
                "quantity = ? ," +
                "unit_sell_price = ? ," +
                "total_sell_price = ? ," +
                "unit_sell_vat_percentage = ? ," +
                "is_sell_vat_included = ? ," +
                "unit_sell_vat = ? ," +
                "total_sell_vat = ? ," +
                "unit_included_vat = ? ," +
                "total_included_vat = ? ," +
                "discount = ? ," +
                "total_discount = ? ," +
                "unit_final_price = ? ," +
                "total_final_price = ? ," +
                "measure_unit = ?" +
                "WHERE  product_id =  '" + product_id + "'";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindString(1, product_code);
        statement.bindString(2, product_name);
        statement.bindDouble(3, quantity);
        statement.bindDouble(4, unit_sell_price);
        statement.bindDouble(5, total_sell_price);
        statement.bindDouble(6, unit_sell_vat_percent);
        statement.bindString(7, is_sell_vat_included);
        statement.bindDouble(8, unit_sell_vat);
        statement.bindDouble(9, total_sell_vat);
        statement.bindDouble(10, unit_include_vat);
        statement.bindDouble(11, total_include_vat);
        statement.bindDouble(12, unit_discount);
        statement.bindDouble(13, total_discount);
        statement.bindDouble(14, unit_final_price);
        statement.bindDouble(15, total_final_price);
        statement.bindString(16, measure_unit);
        statement.execute();
        db.close();

    }

    /**
     * Rewrites code, name, quantity, both buy prices and measure unit for every stock cart line
     * with this product_id, which is inlined as a quoted literal.
     */
    public void update_stock_cart(int product_id, String product_code, String product_name, double quantity, double unit_buy_price, double total_buy_price, String measure_unit) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE stock_cart SET product_code = ? ," +
                "product_name = ? ," +
                "quantity = ? ," +
                "unit_buy_price = ? ," +
                "total_buy_price = ? ," +
                "measure_unit = ?" +
                "WHERE  product_id =  '" + product_id + "'";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindString(1, product_code);
        statement.bindString(2, product_name);
        statement.bindDouble(3, quantity);
        statement.bindDouble(4, unit_buy_price);
        statement.bindDouble(5, total_buy_price);
        statement.bindString(6, measure_unit);
        statement.execute();
        db.close();

    }

    /**
     * Changes only quantity and the five totals; the unit columns, discount included, keep their
     * values. Because total_discount() sums quantity*discount rather than the total_discount
     * column, the new quantity alone drives that figure. Quantity 3 with a stored discount of 2.5
     * gives 7.5, whatever total_discount is passed here.
     */
    public void update_cart(int product_id, double quantity, double total_sell_price, double total_sell_vat, double total_include_vat, double total_discount, double total_final_price) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE cart SET quantity = ? ," +
                "total_sell_price = ? ," +
                "total_sell_vat = ? ," +
                "total_included_vat = ? ," +
                "total_discount = ? ," +
                "total_final_price = ?" +
                "WHERE  product_id =  '" + product_id + "'";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindDouble(1, quantity);
        statement.bindDouble(2, total_sell_price);
        statement.bindDouble(3, total_sell_vat);
        statement.bindDouble(4, total_include_vat);
        statement.bindDouble(5, total_discount);
        statement.bindDouble(6, total_final_price);
        statement.execute();
        db.close();

    }

    /**
     * Writes quantity and the four totals of every indent cart line with this product_id. Unit
     * price, VAT, discount and product_url keep their inserted values, and the totals are stored
     * exactly as passed.
     */
    public void update_indent_cart(int product_id, double quantity, double total_price, double total_vat, double total_discount, double total_final_price) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE indent_cart SET quantity = ? ," +
                "total_price = ? ," +
                "total_vat = ? ," +
                "total_discount = ? ," +
                "total_final_price = ?" +
                "WHERE  product_id =  '" + product_id + "'";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindDouble(1, quantity);
        statement.bindDouble(2, total_price);
        statement.bindDouble(3, total_vat);
        statement.bindDouble(4, total_discount);
        statement.bindDouble(5, total_final_price);
        statement.execute();
        db.close();

    }

    /**
     * Only quantity and total_buy_price change. unit_buy_price keeps its inserted value, and
     * nothing here recomputes the total from it.
     */
    public void update_stock_cart(int product_id, double quantity, double total_buy_price) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE stock_cart SET quantity = ? ,total_buy_price = ?" +
                "WHERE product_id =  '" + product_id + "'";

        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindDouble(1, quantity);
        statement.bindDouble(2, total_buy_price);

        statement.execute();
        db.close();

    }

    /**
     * Counts cart rows by stepping the cursor to the end. The result is the number of lines, not
     * units, so lines with quantities 2, 1 and 5 give 3.
     */
    public int total_sale_item() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT product_name FROM cart";
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;

        if (cursor != null) {

            while (cursor.moveToNext()) {
                count++;
            }

        }

        cursor.close();
        return count;

    }

    /**
     * Counts stock cart lines the same way: one per row, whatever each row's quantity.
     */
    public int total_stock_item() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT product_name FROM stock_cart";
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;

        if (cursor != null) {

            while (cursor.moveToNext()) {
                count++;
            }

        }

        cursor.close();
        return count;

    }

    /**
     * Counts indent cart lines; an empty indent cart gives 0 because the loop never runs.
     */
    public int final_indent_item() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT product_name FROM indent_cart";
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;

        if (cursor != null) {

            while (cursor.moveToNext()) {
                count++;
            }

        }

        cursor.close();
        return count;

    }

    /**
     * Sums total_amount of active 'sell' register rows for one date in the current branch. The
     * date is bound and must equal the stored text exactly, so it has to use the same format that
     * insert_cash_register stored. The branch comes from GlobalData at call time. SUM over no rows
     * yields NULL, which getDouble reads as 0, so a day with no sales returns 0.
     */
    public double total_cash_register_amount(String date) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_amount) FROM cash_register WHERE transaction_type='sell' AND active_status=1 AND date=? AND branch_id=" + GlobalData.getBranchId();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(date)});
        double total_amount = 0;

        // An aggregate query with no GROUP BY returns exactly one row, so this loop body runs
        // once.
        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Same filter as total_cash_register_amount, summing paid_amount instead. A date with no
     * matching rows returns 0.
     */
    public double paid_cash_register_amount(String date) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(paid_amount) FROM cash_register WHERE transaction_type='sell' AND active_status=1 AND date=? AND branch_id=" + GlobalData.getBranchId();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(date)});
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Same filter again, summing due_amount for the date and the GlobalData branch.
     */
    public double due_cash_register_amount(String date) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(due_amount) FROM cash_register WHERE transaction_type='sell' AND active_status=1 AND date=? AND branch_id=" + GlobalData.getBranchId();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(date)});
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Sum of total_sell_price over all cart lines. final_sales_price sums total_final_price
     * instead, and an empty cart gives 0 for both.
     */
    public double total_amount() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_sell_price) FROM cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Runs the same query as final_stock_price: both return the stock cart's total_buy_price sum,
     * 0 when empty.
     */
    public double total_amount_stock() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_buy_price) FROM stock_cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Sum of total_final_price over the cart, the figure after the per-line VAT and discount
     * columns that update_cart stores.
     */
    public double final_sales_price() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_final_price) FROM cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Identical to total_amount_stock. Lines of 120 and 80 give 200.
     */
    public double final_stock_price() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_buy_price) FROM stock_cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Sum of total_price across indent cart lines, 0 for an empty indent cart.
     */
    public double final_indent_total_price() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_price) FROM indent_cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Sum of total_vat across indent cart lines.
     */
    public double final_indent_total_vat() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_vat) FROM indent_cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Reads the stored total_discount column of the indent cart. This differs from the sales
     * cart's total_discount(), which multiplies quantity by discount.
     */
    public double final_indent_total_discount() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_discount) FROM indent_cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Sum of total_final_price across indent cart lines.
     */
    public double final_indent_total_final_price() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_final_price) FROM indent_cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Sum of the cart's total_sell_vat column, 0 when the cart is empty.
     */
    public double total_vat() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_sell_vat) FROM cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_amount = 0;

        while (cursor.moveToNext()) {

            total_amount = cursor.getDouble(0);
            cursor.close();

        }

        return total_amount;

    }

    /**
     * Sum of the cart's total_included_vat column, which update_cart fills from its
     * total_include_vat argument.
     */
    public double total_included_vat() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(total_included_vat) FROM cart";
        Cursor cursor = db.rawQuery(sql, null);
        double included_vat = 0;

        while (cursor.moveToNext()) {

            included_vat = cursor.getDouble(0);
            cursor.close();

        }

        return included_vat;

    }

    public double total_discount() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(quantity*discount) FROM cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_discount = 0;

        while (cursor.moveToNext()) {

            total_discount = cursor.getDouble(0);
            cursor.close();

        }

        return total_discount;

    }

    /**
     * Returns 0 for any stock cart, empty or not. SUM(0) is 0 over rows and NULL over none, and
     * getDouble reads NULL as 0.
     */
    public double total_discount_stock() {

        SQLiteDatabase db = getWritableDatabase();
        // stock_cart has no discount column, so its lines carry no discount and the sum is 0,
        // matching final_stock_price being equal to total_amount_stock.
        String sql = "SELECT SUM(0) FROM stock_cart";
        Cursor cursor = db.rawQuery(sql, null);
        double total_discount = 0;

        while (cursor.moveToNext()) {

            total_discount = cursor.getDouble(0);
            cursor.close();

        }

        return total_discount;

    }

    /**
     * Reads one customer's due by local id, limited to active rows in the GlobalData branch. A
     * hidden customer (active_status 2), another branch or an unknown id all yield no row and so
     * 0, the same value as a real zero balance.
     */
    public double get_customer_due(int id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT due FROM customer WHERE active_status=1 AND branch_id='" + GlobalData.getBranchId() + "' AND id ='" + id + "'";
        Cursor cursor = db.rawQuery(sql, null);
        double customer_due = 0;

        while (cursor.moveToNext()) {

            customer_due = cursor.getDouble(0);
            cursor.close();

        }

        return customer_due;

    }

    /**
     * Supplier version of get_customer_due. The id and branch are inlined as quoted literals, and
     * the result is 0 when no active row matches.
     */
    public double get_supplier_due(int id) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT due FROM supplier WHERE active_status=1 AND branch_id='" + GlobalData.getBranchId() + "' AND id ='" + id + "'";
        Cursor cursor = database.rawQuery(sql, null);
        double supplier_due = 0;

        while (cursor.moveToNext()) {

            supplier_due = cursor.getDouble(0);
            cursor.close();

        }

        return supplier_due;

    }

    /**
     * Runs the DELETE through rawQuery, which only prepares it. moveToFirst makes the cursor step
     * the statement, and that is when the rows are removed; without that call the delete would not
     * take effect. Every cart line with that product_id goes.
     */
    public void delete_product_from_cart(int product_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM cart WHERE product_id  = '" + product_id + "' ";
        Cursor cursor = db.rawQuery(sql, null);

        // This forces the prepared DELETE to execute. The cursor has no rows to read.
        cursor.moveToFirst();
        cursor.close();

    }

    /**
     * Same rawQuery and moveToFirst route as delete_product_from_cart, applied to stock cart lines
     * with that product_id.
     */
    public void delete_product_from_stock_cart(int product_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM stock_cart WHERE product_id  = '" + product_id + "' ";
        Cursor cursor = db.rawQuery(sql, null);

        cursor.moveToFirst();
        cursor.close();

    }

    /**
     * Removes every indent cart line with that product_id, again executed by the moveToFirst call.
     */
    public void delete_product_from_indent_cart(int product_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM indent_cart WHERE product_id  = '" + product_id + "' ";
        Cursor cursor = db.rawQuery(sql, null);

        cursor.moveToFirst();
        cursor.close();

    }

    /**
     * Empties the whole sales cart. Afterwards total_sale_item is 0 and every cart SUM reads 0.
     */
    public void delete_cart() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM cart";
        Cursor cursor = db.rawQuery(sql, null);

        cursor.moveToFirst();
        cursor.close();

    }

    /**
     * Empties the stock cart the same way, so total_stock_item and total_amount_stock drop to 0.
     */
    public void delete_stock_cart() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM stock_cart";
        Cursor cursor = db.rawQuery(sql, null);

        cursor.moveToFirst();
        cursor.close();

    }

    /**
     * Empties the indent cart, which resets final_indent_item and the final_indent_* sums to 0.
     */
    public void delete_indent_cart() {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM indent_cart";
        Cursor cursor = db.rawQuery(sql, null);

        cursor.moveToFirst();
        cursor.close();

    }

    /**
     * Sums net_amount of active sell entries in the given branch whose sync_status is 0. Rows set
     * to another status, for example by update_sell_entry_sync_status, drop out of the total.
     */
    public double total_sale(int branch_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(net_amount) FROM sell_entry WHERE active_status = 1 AND sync_status=0 AND branch_id=" + branch_id;
        Cursor cursor = db.rawQuery(sql, null);
        double result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getDouble(0);
            cursor.close();

        }

        return result;

    }

    /**
     * Stock entry version of total_sale: active rows in the branch with sync_status 0, summing
     * net_amount.
     */
    public double total_purchase(int branch_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(net_amount) FROM stock_entry WHERE active_status = 1 AND sync_status=0 AND branch_id=" + branch_id;
        Cursor cursor = db.rawQuery(sql, null);
        double result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getDouble(0);
            cursor.close();

        }

        return result;

    }

    /**
     * Adds up only negative dues of active customers in the branch and returns their size as a
     * positive number.
     */
    public double total_customer_due(int branch_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(due) FROM customer WHERE due < 0 AND active_status = 1 AND branch_id=" + branch_id;
        Cursor cursor = db.rawQuery(sql, null);
        double result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getDouble(0);
            cursor.close();

        }

        // The filter makes the sum zero or negative, so this branch flips its sign. Dues of -100,
        // -50 and 30 give a SUM of -150 and a result of 150. No qualifying rows give 0, which the
        // else returns.
        if (result < 0) {
            return result * -1;
        } else {
            return result;
        }

    }

    /**
     * Sums positive supplier dues. Since that sum is never negative, the sign check leaves it as
     * it is, so dues of 200, 50 and -30 give 250.
     */
    public double total_supplier_due(int branch_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(due) FROM supplier WHERE due > 0 AND active_status = 1 AND branch_id=" + branch_id;
        Cursor cursor = db.rawQuery(sql, null);
        double result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getDouble(0);
            cursor.close();

        }

        if (result < 0) {
            return result * -1;
        } else {
            return result;
        }

    }

    /**
     * Same query and result as total_customer_due: the size of all negative active customer dues
     * in the branch. Dues of -40 and -60 give 100.
     */
    public double get_amount_from_customer(int branch_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(due) FROM customer WHERE due < 0 AND active_status = 1 AND branch_id=" + branch_id;
        Cursor cursor = db.rawQuery(sql, null);
        double result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getDouble(0);
            cursor.close();

        }

        if (result < 0) {
            return result * -1;
        } else {
            return result;
        }

    }

    /**
     * Sums positive dues of active customers in the branch. Dues of 30, 20 and -10 give 50, and
     * the sign check never applies.
     */
    public double give_amount_to_customer(int branch_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(due) FROM customer WHERE due > 0 AND active_status = 1 AND branch_id=" + branch_id;
        Cursor cursor = db.rawQuery(sql, null);
        double result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getDouble(0);
            cursor.close();

        }

        if (result < 0) {
            return result * -1;
        } else {
            return result;
        }

    }

    /**
     * Takes negative supplier dues and returns their size, so -30 and -20 give 50.
     */
    public double get_amount_from_supplier(int branch_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(due) FROM supplier WHERE due < 0 AND active_status = 1 AND branch_id=" + branch_id;
        Cursor cursor = db.rawQuery(sql, null);
        double result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getDouble(0);
            cursor.close();

        }

        if (result < 0) {
            return result * -1;
        } else {
            return result;
        }

    }

    /**
     * Same query as total_supplier_due: positive active supplier dues in the branch, for example
     * 200 and 50 give 250.
     */
    public double give_amount_to_supplier(int branch_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT SUM(due) FROM supplier WHERE due > 0 AND active_status = 1 AND branch_id=" + branch_id;
        Cursor cursor = db.rawQuery(sql, null);
        double result = 0;

        while (cursor.moveToNext()) {

            result = cursor.getDouble(0);
            cursor.close();

        }

        if (result < 0) {
            return result * -1;
        } else {
            return result;
        }

    }

    /**
     * Runs the text through execSQL, which takes one statement that returns no rows and gives
     * nothing back. The text is executed exactly as passed.
     */
    public void queryData(String sql) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
    }

    /**
     * Returns the open cursor to the caller, who must close it. The query runs lazily on the
     * cursor's first move or count, as in the rawQuery delete helpers.
     */
    public Cursor getData(String sql) {
        SQLiteDatabase database = getReadableDatabase();
        return database.rawQuery(sql, null);
    }

    /**
     * Adds a settings row without checking whether the name exists. A repeated name creates a
     * second row, and update_settings_by_name would then rewrite both.
     */
    public void insert_settings_by_name(String key_type, String name, int user_id, int branch_id, int business_id, String source_type, int sync_status, int active_status,
                                        String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        // A positional insert with 12 values, in settings column order.
        String sql = "INSERT INTO settings VALUES(NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindString(1, key_type);
        statement.bindString(2, name);
        statement.bindLong(3, user_id);
        statement.bindLong(4, branch_id);
        statement.bindLong(5, business_id);
        statement.bindString(6, source_type);
        statement.bindLong(7, sync_status);
        statement.bindLong(8, active_status);
        statement.bindString(9, created_by);
        statement.bindString(10, date_created);
        statement.bindString(11, last_updated);
        statement.bindString(12, updated_by);

        statement.executeInsert();

    }

    /**
     * Matches on name alone, so rows with that name under any key_type or branch all take the
     * key_type, branch_id and other values given. For example, a category and a measure unit both
     * called Box would both end up with the key_type passed.
     */
    public void update_settings_by_name(String key_type, String name, int user_id, int branch_id, int business_id, String source_type, int sync_status, int active_status,
                                        String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE settings SET key_type = ?," +
                "user_id = ?," +
                "branch_id = ?," +
                "business_id = ?," +
                "source_type = ?," +
                "sync_status = ?," +
                "active_status = ?," +
                "created_by = ?," +
                "date_created = ?," +
                "last_updated = ?," +
                "updated_by = ?" +
                "WHERE name =?";

        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindString(1, key_type);
        statement.bindLong(2, user_id);
        statement.bindLong(3, branch_id);
        statement.bindLong(4, business_id);
        statement.bindString(5, source_type);
        statement.bindLong(6, sync_status);
        statement.bindLong(7, active_status);
        statement.bindString(8, created_by);
        statement.bindString(9, date_created);
        statement.bindString(10, last_updated);
        statement.bindString(11, updated_by);
        // The name is bound last, at 12, after the 11 SET values. A null name becomes the text
        // "null" through String.valueOf.
        statement.bindString(12, String.valueOf(name));

        statement.execute();
        database.close();

    }

    /** Renames one settings row, so that update_settings_by_name finds it under its new name. */
    public void rename_settings(int id, String name) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE settings SET name = ? WHERE id = ?");
        statement.bindString(1, name);
        statement.bindLong(2, id);
        statement.execute();
        database.close();
    }

    /**
     * There is no WHERE, so every settings row in every branch gets this sync_status.
     */
    public void update_settings_sync_status(int sync_status) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE settings SET sync_status= ?";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindLong(1, sync_status);

        statement.execute();
        database.close();

    }

    /**
     * Binds 27 values after the leading NULL, in sell_entry column order. total_sale later sums
     * net_amount of rows with active_status 1 and sync_status 0, so the sync_status stored here
     * decides whether the entry counts there.
     */
    public void insert_sell_entry(String invoice_no, String invoice_date, int customer_id, double total_amount, double total_vat, double total_included_vat, double net_amount, double discount, double net_pay_amount, double previous_due,
                                  double customer_pay_amount, double paid_amount, double due_amount, double change_amount, double advance_amount, String payment_type, int sync_status, int user_id, int branch_id, int company_id,
                                  int business_id, int warehouse_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO sell_entry VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindString(1, invoice_no);
        statement.bindString(2, invoice_date);
        statement.bindLong(3, customer_id);
        statement.bindDouble(4, total_amount);
        statement.bindDouble(5, total_vat);
        statement.bindDouble(6, total_included_vat);
        statement.bindDouble(7, net_amount);
        statement.bindDouble(8, discount);
        statement.bindDouble(9, net_pay_amount);
        statement.bindDouble(10, previous_due);
        statement.bindDouble(11, customer_pay_amount);
        statement.bindDouble(12, paid_amount);
        statement.bindDouble(13, due_amount);
        statement.bindDouble(14, change_amount);
        statement.bindDouble(15, advance_amount);
        statement.bindString(16, payment_type);
        statement.bindLong(17, sync_status);
        statement.bindLong(18, user_id);
        statement.bindLong(19, branch_id);
        statement.bindLong(20, company_id);
        statement.bindLong(21, business_id);
        statement.bindLong(22, warehouse_id);
        statement.bindLong(23, active_status);
        statement.bindString(24, created_by);
        statement.bindString(25, date_created);
        statement.bindString(26, last_updated);
        statement.bindString(27, updated_by);

        statement.executeInsert();

    }

    /**
     * A positional insert of 34 values. Their order must match the stock_entry columns.
     */
    public void insert_stock_entry(String invoice_no, String invoice_date, int supplier_id, String comment, double total_amount, double total_vat, double net_amount, double total_discount, double net_pay_amount, double previous_due_amount, double supplier_pay_amount, double paid_amount, double change_amount, double due_amount, double advance_amount, String entry_type, String purchase_type, String cheque_date, String payment_type, int payment_account_id, String account_number, double previous_payable, String transaction_number,
                                   int sync_status, int user_id, int branch_id, int company_id, int business_id, int warehouse_id, int active_status, String date_created, String created_by, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO stock_entry VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindString(1, invoice_no);
        statement.bindString(2, invoice_date);
        statement.bindLong(3, supplier_id);
        statement.bindString(4, comment);
        statement.bindDouble(5, total_amount);
        statement.bindDouble(6, total_vat);
        statement.bindDouble(7, net_amount);
        statement.bindDouble(8, total_discount);
        statement.bindDouble(9, net_pay_amount);
        statement.bindDouble(10, previous_due_amount);
        statement.bindDouble(11, supplier_pay_amount);
        statement.bindDouble(12, paid_amount);
        statement.bindDouble(13, change_amount);
        statement.bindDouble(14, due_amount);
        statement.bindDouble(15, advance_amount);
        statement.bindString(16, entry_type);
        statement.bindString(17, purchase_type);
        statement.bindString(18, cheque_date);
        statement.bindString(19, payment_type);
        statement.bindLong(20, payment_account_id);
        statement.bindString(21, account_number);
        statement.bindDouble(22, previous_payable);
        statement.bindString(23, transaction_number);
        statement.bindLong(24, sync_status);
        statement.bindLong(25, user_id);
        statement.bindLong(26, branch_id);
        statement.bindLong(27, company_id);
        statement.bindLong(28, business_id);
        statement.bindLong(29, warehouse_id);
        statement.bindLong(30, active_status);
        // Here date_created comes before created_by, the reverse of insert_sell_entry and
        // insert_sell_detail, matching the parameter order of this method.
        statement.bindString(31, date_created);
        statement.bindString(32, created_by);
        statement.bindString(33, last_updated);
        statement.bindString(34, updated_by);

        statement.executeInsert();

    }

    /**
     * A positional insert of 19 values. Their order must match the sell_detail columns.
     */
    public void insert_sell_detail(String sell_entry_id, int product_id, double quantity, double unit_sell_price, double unit_buy_price, double discount_per_unit, double unit_sell_vat_percentage, String is_sell_vat_included, int served_by, int user_id, int branch_id, int company_id, int business_id, int warehouse_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO sell_detail VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        // The link to the sell entry is taken as a String and bound as text, while product_id and
        // the other ids are bound as integers.
        statement.bindString(1, sell_entry_id);
        statement.bindLong(2, product_id);
        statement.bindDouble(3, quantity);
        statement.bindDouble(4, unit_sell_price);
        statement.bindDouble(5, unit_buy_price);
        statement.bindDouble(6, discount_per_unit);
        statement.bindDouble(7, unit_sell_vat_percentage);
        statement.bindString(8, is_sell_vat_included);
        statement.bindLong(9, served_by);
        statement.bindLong(10, user_id);
        statement.bindLong(11, branch_id);
        statement.bindLong(12, company_id);
        statement.bindLong(13, business_id);
        statement.bindLong(14, warehouse_id);
        statement.bindLong(15, active_status);
        statement.bindString(16, created_by);
        statement.bindString(17, date_created);
        statement.bindString(18, last_updated);
        statement.bindString(19, updated_by);

        statement.executeInsert();

    }

    /**
     * A positional insert of 22 values. Their order must match the stock_detail columns.
     */
    public void insert_stock_detail(int product_id, String stock_entry_id, double quantity, double unit_price, String serial_number, String entry_type, double discount_per_unit, double total_packet, double unit_quantity, double free_quantity, double packet_quantity, String reason, int user_id, int branch_id, int company_id, int business_id, int warehouse_id, int active_status, String date_created, String created_by, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO stock_detail VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, product_id);
        statement.bindString(2, stock_entry_id);
        statement.bindDouble(3, quantity);
        statement.bindDouble(4, unit_price);
        statement.bindString(5, serial_number);
        statement.bindString(6, entry_type);
        statement.bindDouble(7, discount_per_unit);
        statement.bindDouble(8, total_packet);
        statement.bindDouble(9, unit_quantity);
        statement.bindDouble(10, free_quantity);
        statement.bindDouble(11, packet_quantity);
        statement.bindString(12, reason);
        statement.bindLong(13, user_id);
        statement.bindLong(14, branch_id);
        statement.bindLong(15, company_id);
        statement.bindLong(16, business_id);
        statement.bindLong(17, warehouse_id);
        statement.bindLong(18, active_status);
        // As in insert_stock_entry, date_created is bound before created_by, at 19 and 20.
        statement.bindString(19, date_created);
        statement.bindString(20, created_by);
        statement.bindString(21, last_updated);
        statement.bindString(22, updated_by);

        statement.executeInsert();

    }

    /**
     * MAX over an empty table still returns one row holding NULL, and getInt reads NULL as 0. An
     * empty sell_entry therefore gives 0, and ids 1 to 7 give 7. For this query the getCount check
     * is always passed.
     */
    public int max_id() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MAX(id) FROM sell_entry";
        Cursor cursor = database.rawQuery(sql, null);

        int last_id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    last_id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return last_id;

    }

    /**
     * Largest local id in customer, 0 when the table is empty.
     */
    public int max_customer_id() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MAX(id) FROM customer";
        Cursor cursor = database.rawQuery(sql, null);

        int max_id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    max_id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return max_id;

    }

    /**
     * Largest local id in supplier, 0 when the table is empty.
     */
    public int max_supplier_id() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MAX(id) FROM supplier";
        Cursor cursor = database.rawQuery(sql, null);

        int max_id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    max_id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return max_id;

    }

    /**
     * Largest ref_id in account_balance, not its row id. delete_account_balance brings this back
     * to 0.
     */
    public int max_ref_id() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MAX(ref_id) FROM account_balance";
        Cursor cursor = database.rawQuery(sql, null);

        int max_id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    max_id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return max_id;

    }

    /**
     * Largest local id in stock_entry, 0 when empty.
     */
    public int max_stock_id() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MAX(id) FROM stock_entry";
        Cursor cursor = database.rawQuery(sql, null);

        int max_id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    max_id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return max_id;

    }

    /**
     * Largest local id of cash_register. max_cash_register_id reads the cash_register_id column
     * instead.
     */
    public int cash_register_max_id() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MAX(id) FROM cash_register";
        Cursor cursor = database.rawQuery(sql, null);

        int max_id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    max_id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return max_id;

    }

    /**
     * A positional insert of 29 values. Their order must match the user columns.
     */
    public void insert_user(int user_id, String user_name, String pin, String full_name, String phone, String email, String address, String gender, String date_of_birth, String vat_reg_no, int company_id, String company_name, String company_address, int business_id, String business_type, String business_name, String business_address, int branch_id, String branch_name, String branch_address, int warehouse_id, String warehouse_name, String warehouse_address, String retailer_code, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        // There are 29 placeholders after the NULL. Each String field, pin included, must be
        // non-null because bindString rejects null.
        String sql = "INSERT INTO  user VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, user_id);
        statement.bindString(2, user_name);
        statement.bindString(3, pin);
        statement.bindString(4, full_name);
        statement.bindString(5, phone);
        statement.bindString(6, email);
        statement.bindString(7, address);
        statement.bindString(8, gender);
        statement.bindString(9, date_of_birth);
        statement.bindString(10, vat_reg_no);
        statement.bindLong(11, company_id);
        statement.bindString(12, company_name);
        statement.bindString(13, company_address);
        statement.bindLong(14, business_id);
        statement.bindString(15, business_type);
        statement.bindString(16, business_name);
        statement.bindString(17, business_address);
        statement.bindLong(18, branch_id);
        statement.bindString(19, branch_name);
        statement.bindString(20, branch_address);
        statement.bindLong(21, warehouse_id);
        statement.bindString(22, warehouse_name);
        statement.bindString(23, warehouse_address);
        statement.bindString(24, retailer_code);
        statement.bindLong(25, active_status);
        statement.bindString(26, created_by);
        statement.bindString(27, date_created);
        statement.bindString(28, last_updated);
        statement.bindString(29, updated_by);

        statement.executeInsert();

    }

    /**
     * Finds the row by the bound user_name and writes 14 columns, user_id among them. Columns
     * outside the SET list, such as pin, address, company_address and the warehouse fields, keep
     * their stored values.
     */
    public void update_user(int user_id, String user_name, String full_name, String phone, String email, int company_id, String company_name, int business_id,
                            String business_type, String business_name, String business_address, int branch_id, String branch_name, String branch_address, String country_name, String last_updated) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE user SET user_id = ?," +
                "full_name = ?," +
                "phone = ?," +
                "email = ?," +
                "company_id = ?," +
                "company_name = ?," +
                "business_id = ?," +
                "business_type = ?," +
                "business_name = ?," +
                "business_address = ?," +
                "branch_id = ?," +
                "branch_name = ?," +
                "branch_address = ?," +
                "last_updated = ?" +
                "WHERE  user_name =  ? ";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindLong(1, user_id);
        statement.bindString(2, full_name);
        statement.bindString(3, phone);
        statement.bindString(4, email);
        statement.bindLong(5, company_id);
        statement.bindString(6, company_name);
        statement.bindLong(7, business_id);
        statement.bindString(8, business_type);
        statement.bindString(9, business_name);
        statement.bindString(10, business_address);
        statement.bindLong(11, branch_id);
        statement.bindString(12, branch_name);
        statement.bindString(13, branch_address);
        statement.bindString(14, last_updated);
        statement.bindString(15, String.valueOf(user_name));

        statement.execute();
        database.close();

    }

    /**
     * Unlike total_cash_register_amount, there is no date or branch filter: this is the sum of
     * total_amount over every active 'sell' row in the table.
     */
    public double total_cash_register_sell_amount() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT sum(total_amount) FROM cash_register WHERE transaction_type='sell' AND active_status=1";
        Cursor cursor = database.rawQuery(sql, null);
        double amount = 0;

        while (cursor.moveToNext()) {

            amount = cursor.getDouble(0);
            cursor.close();

        }

        return amount;

    }

    /**
     * Same as the sell version for rows whose transaction_type is 'buy', over all dates and
     * branches.
     */
    public double total_cash_register_buy_amount() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT sum(total_amount) FROM cash_register WHERE transaction_type='buy' AND active_status=1";
        Cursor cursor = database.rawQuery(sql, null);
        double amount = 0;

        while (cursor.moveToNext()) {

            amount = cursor.getDouble(0);
            cursor.close();

        }

        return amount;

    }

    /**
     * Matches the local id, inlined as a quoted literal, and rewrites the 39 named columns.
     * previousPayable and activeStatus arrive as Strings and are bound as text. Adding a column
     * means adding both a SET entry and a bind at the matching index.
     */
    public void update_stock_entry(int id, int sourceId, String comment, double discount, String invoiceNo, double vatAmount, String invoiceDate, String referenceId,
                                   double netAmount, double dueAmount, String sourceType, double paidAmount, double totalAmount, String invoiceNotes, double netPayAmount,
                                   double totalDiscount, String acceptedNotes, double totalIncludedVat, double totalOverheadCost, String entryType, String chequeDate,
                                   String paymentType, int paymentAccountId, String discountType, String accountNumber, String previousPayable, String transactionNumber,
                                   int dayCloseId, int warehouseId, int stockEntryId, int companyId, int branchId, int businessId, String postStatus, int userId,
                                   String activeStatus, String dateCreated, String createdBy, String lastUpdated, String updatedBy) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE stock_entry " +
                "SET sourceId = ?," +
                "comment = ?," +
                "discount = ?," +
                "invoiceNo = ?," +
                "vatAmount = ?," +
                "invoiceDate = ?," +
                "referenceId = ?," +
                "netAmount = ?," +
                "dueAmount = ?," +
                "sourceType = ?," +
                "paidAmount = ?," +
                "totalAmount = ?," +
                "invoiceNotes = ?," +
                "netPayAmount = ?," +
                "totalDiscount = ?," +
                "acceptedNotes = ?," +
                "totalIncludedVat = ?," +
                "totalOverheadCost = ?," +
                "entryType = ?," +
                "chequeDate = ?," +
                "paymentType = ?," +
                "paymentAccountId = ?," +
                "discountType = ?," +
                "accountNumber = ?," +
                "previousPayable = ?," +
                "transactionNumber = ?," +
                "dayCloseId = ?," +
                "warehouseId = ?," +
                "stock_entry_id = ?," +
                "companyId = ?," +
                "branchId = ?," +
                "businessId = ?," +
                "postStatus = ?," +
                "user_id = ?," +
                "activeStatus = ?," +
                "dateCreated = ?," +
                "createdBy = ?," +
                "lastUpdated = ?," +
                "updatedBy = ?" +
                "WHERE  id =  '" + id + "' ";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        // Bind n goes to the nth SET column: 29 is stock_entry_id, 34 is user_id, 39 is updatedBy.
        statement.bindLong(1, sourceId);
        statement.bindString(2, comment);
        statement.bindDouble(3, discount);
        statement.bindString(4, invoiceNo);
        statement.bindDouble(5, vatAmount);
        statement.bindString(6, invoiceDate);
        statement.bindString(7, referenceId);
        statement.bindDouble(8, netAmount);
        statement.bindDouble(9, dueAmount);
        statement.bindString(10, sourceType);
        statement.bindDouble(11, paidAmount);
        statement.bindDouble(12, totalAmount);
        statement.bindString(13, invoiceNotes);
        statement.bindDouble(14, netPayAmount);
        statement.bindDouble(15, totalDiscount);
        statement.bindString(16, acceptedNotes);
        statement.bindDouble(17, totalIncludedVat);
        statement.bindDouble(18, totalOverheadCost);
        statement.bindString(19, entryType);
        statement.bindString(20, chequeDate);
        statement.bindString(21, paymentType);
        statement.bindLong(22, paymentAccountId);
        statement.bindString(23, discountType);
        statement.bindString(24, accountNumber);
        statement.bindString(25, previousPayable);
        statement.bindString(26, transactionNumber);
        statement.bindLong(27, dayCloseId);
        statement.bindLong(28, warehouseId);
        statement.bindLong(29, stockEntryId);
        statement.bindLong(30, companyId);
        statement.bindLong(31, branchId);
        statement.bindLong(32, businessId);
        statement.bindString(33, postStatus);
        statement.bindLong(34, userId);
        statement.bindString(35, activeStatus);
        statement.bindString(36, dateCreated);
        statement.bindString(37, createdBy);
        statement.bindString(38, lastUpdated);
        statement.bindString(39, updatedBy);

        statement.execute();
        database.close();

    }

    /**
     * Lowest account_head_id, so ids -2, -1 and 5 give -2. An empty table gives 0, the same result
     * as a real id of 0.
     */
    public int min_id_account_head() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MIN(account_head_id) FROM account_head";
        Cursor cursor = database.rawQuery(sql, null);
        int id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return id;

    }

    /**
     * Lowest customer_id across all customers, hidden ones included, and 0 when the table is
     * empty.
     */
    public int min_id_customer() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MIN(customer_id) FROM customer";
        Cursor cursor = database.rawQuery(sql, null);
        int id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return id;

    }

    /**
     * Lowest supplier_id across all supplier rows, and 0 for an empty table.
     */
    public int min_id_supplier() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MIN(supplier_id) FROM supplier";
        Cursor cursor = database.rawQuery(sql, null);
        int id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return id;

    }

    /**
     * Lowest product_id across all product rows, hidden or not, and 0 when empty.
     */
    public int min_id_product() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MIN(product_id) FROM product";
        Cursor cursor = database.rawQuery(sql, null);
        int id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return id;

    }

    /**
     * Largest cash_register_id, the column written by insert_cash_register's first argument,
     * rather than the local id.
     */
    public int max_cash_register_id() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MAX(cash_register_id) FROM cash_register";
        Cursor cursor = database.rawQuery(sql, null);
        int id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return id;

    }

    /**
     * Largest due_book_id, taken from insert_due_book's first argument. An empty due book gives 0.
     */
    public int max_due_book_id() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT MAX(due_book_id) FROM due_book";
        Cursor cursor = database.rawQuery(sql, null);
        int id = 0;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    id = cursor.getInt(0);
                    cursor.close();

                }

            }

        }

        return id;

    }

    /**
     * Sets sync_status on every sell_entry row, whatever its branch or active_status. Any value
     * other than 0 removes all of them from total_sale.
     */
    public void update_sell_entry_sync_status(int status) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE sell_entry SET sync_status = ?";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindLong(1, status);

        statement.execute();
        database.close();

    }

    /**
     * Same for stock_entry. A non-zero value takes every row out of total_purchase.
     */
    public void update_stock_entry_sync_status(int status) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE stock_entry SET sync_status = ?";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindLong(1, status);

        statement.execute();
        database.close();

    }

    /**
     * Returns 1 when at least one customer row has a negative customer_id, source_type 'app' and
     * sync_status 1, and 0 otherwise. getCount runs the query, and the cursor is closed on both
     * paths.
     */
    public int customer_sync_status() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT customer_id FROM customer WHERE customer_id<0 AND source_type='app' AND sync_status=1";
        Cursor cursor = database.rawQuery(sql, null);

        int result;

        if (cursor.getCount() > 0) {

            result = 1;
            cursor.close();

        } else {

            result = 0;
            cursor.close();

        }

        return result;

    }

    /**
     * Same test on the category table's category_id.
     */
    public int category_sync_status() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT category_id FROM category WHERE category_id<0 AND source_type='app' AND sync_status=1";
        Cursor cursor = database.rawQuery(sql, null);

        int result;

        if (cursor.getCount() > 0) {

            result = 1;
            cursor.close();

        } else {

            result = 0;
            cursor.close();

        }

        return result;

    }

    /**
     * Same test on the company table's company_id.
     */
    public int company_sync_status() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT company_id FROM company WHERE company_id<0 AND source_type='app' AND sync_status=1";
        Cursor cursor = database.rawQuery(sql, null);

        int result;

        if (cursor.getCount() > 0) {

            result = 1;
            cursor.close();

        } else {

            result = 0;
            cursor.close();

        }

        return result;

    }

    /**
     * Same test on product: a negative product_id with source_type 'app' and sync_status 1 gives
     * 1.
     */
    public int product_sync_status() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "SELECT product_id FROM product WHERE product_id<0 AND source_type='app' AND sync_status=1";
        Cursor cursor = database.rawQuery(sql, null);

        int result;

        if (cursor.getCount() > 0) {

            result = 1;
            cursor.close();

        } else {

            result = 0;
            cursor.close();

        }

        return result;

    }

    /**
     * Changes only active 'sell' rows, across all dates and branches. Hidden rows and 'buy' rows
     * keep their status.
     */
    public void update_cash_register_sync_status_for_sell(int status) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE cash_register SET sync_status = ? WHERE active_status=1 AND transaction_type='sell'";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindLong(1, status);

        statement.execute();
        database.close();

    }

    /**
     * Changes only active 'buy' rows. 'sell' rows and rows with another active_status are left as
     * they are.
     */
    public void update_cash_register_sync_status_for_buy(int status) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE cash_register SET sync_status = ? WHERE active_status=1 AND transaction_type='buy'";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindLong(1, status);

        statement.execute();
        database.close();

    }

    /**
     * Targets due_book rows whose source_type is 'customer', the text insert_due_book stores from
     * its source_type argument.
     */
    public void update_customer_due_book_sync_status(int sync_status) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE due_book SET sync_status = ? WHERE source_type='customer'";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindLong(1, sync_status);

        statement.execute();
        database.close();

    }

    /**
     * Targets due_book rows whose source_type is 'supplier'. Customer entries keep their status.
     */
    public void update_supplier_due_book_sync_status(int sync_status) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "UPDATE due_book SET sync_status = ? WHERE source_type='supplier'";

        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindLong(1, sync_status);

        statement.execute();
        database.close();

    }

    /**
     * Returns 1 as soon as one of the four checks finds such a row, testing customers first, then
     * categories, companies and products, so later checks are skipped once one succeeds. A result
     * of 0 means none of the four tables has such a row.
     */
    public int sync_status() {

        if (sqLiteHelper.customer_sync_status() == 1) {

            return 1;

        } else if (sqLiteHelper.category_sync_status() == 1) {

            return 1;

        } else if (sqLiteHelper.company_sync_status() == 1) {

            return 1;

        } else if (sqLiteHelper.product_sync_status() == 1) {

            return 1;

        }

        return 0;

    }

    /**
     * A positional insert of 23 values. Their order must match the cash_register columns.
     */
    public void insert_cash_register(int cash_register_id, String date, int account_head_id, String transaction_type, double total_amount, double paid_amount, double due_amount, int source_id, String source_type, String note,String file_name, int is_send_sms, int sync_status, int user_id, int branch_id, int business_id, int warehouse_id, int company_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO  cash_register VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, cash_register_id);
        // The date is the text that total_cash_register_amount and its paid and due variants later
        // compare for equality, so it must be written in the format they are queried with.
        statement.bindString(2, date);
        statement.bindLong(3, account_head_id);
        // transaction_type is later compared with the literals 'sell' and 'buy'. Any other value
        // is left out of every register total here.
        statement.bindString(4, transaction_type);
        statement.bindDouble(5, total_amount);
        statement.bindDouble(6, paid_amount);
        statement.bindDouble(7, due_amount);
        statement.bindLong(8, source_id);
        statement.bindString(9, source_type);
        statement.bindString(10, note);
        statement.bindString(11, file_name);
        statement.bindLong(12, is_send_sms);
        statement.bindLong(13, sync_status);
        statement.bindLong(14, user_id);
        statement.bindLong(15, branch_id);
        statement.bindLong(16, business_id);
        statement.bindLong(17, warehouse_id);
        statement.bindLong(18, company_id);
        statement.bindLong(19, active_status);
        statement.bindString(20, created_by);
        statement.bindString(21, date_created);
        statement.bindString(22, last_updated);
        statement.bindString(23, updated_by);

        statement.executeInsert();

    }

    /**
     * Binds 19 values after the leading NULL. Whether source_type is 'customer' or 'supplier'
     * decides which of the two due_book sync updates reaches the row.
     */
    public void insert_due_book(int due_book_id, String date, String transaction_type, double amount, int source_id, String source_type, String note, int is_send_sms, int sync_status, int user_id, int branch_id, int business_id,
                                int warehouse_id, int company_id, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO due_book VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, due_book_id);
        statement.bindString(2, date);
        statement.bindString(3, transaction_type);
        statement.bindDouble(4, amount);
        statement.bindLong(5, source_id);
        statement.bindString(6, source_type);
        statement.bindString(7, note);
        statement.bindLong(8, is_send_sms);
        statement.bindLong(9, sync_status);
        statement.bindLong(10, user_id);
        statement.bindLong(11, branch_id);
        statement.bindLong(12, business_id);
        statement.bindLong(13, warehouse_id);
        statement.bindLong(14, company_id);
        statement.bindLong(15, active_status);
        statement.bindString(16, created_by);
        statement.bindString(17, date_created);
        statement.bindString(18, last_updated);
        statement.bindString(19, updated_by);

        statement.executeInsert();

    }

    /**
     * Binds 13 values after the leading NULL. The first, account_head_id, is what the update,
     * delete and MIN queries below match on.
     */
    public void insert_account_head(int account_head_id, int code, String name, String type, int user_id, int branch_id, String source_type, int sync_status, int active_status, String created_by, String date_created, String last_updated, String updated_by) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO  account_head VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, account_head_id);
        statement.bindLong(2, code);
        statement.bindString(3, name);
        statement.bindString(4, type);
        statement.bindLong(5, user_id);
        statement.bindLong(6, branch_id);
        statement.bindString(7, source_type);
        statement.bindLong(8, sync_status);
        statement.bindLong(9, active_status);
        statement.bindString(10, created_by);
        statement.bindString(11, date_created);
        statement.bindString(12, last_updated);
        statement.bindString(13, updated_by);

        statement.executeInsert();

    }

    /**
     * Matches the local id and writes the server account_head_id plus sync_status; the register
     * entries that hold the head's old number take the new one.
     */
    public void update_account_head_by_id(int id, int account_head_id, int sync_status) {

        SQLiteDatabase database = getWritableDatabase();
        // This must run before the account_head update. The subquery reads the head's current
        // account_head_id, and once the head holds the new number the subquery would return that
        // number and no register row would change. For example, local id 7 holding -2 with new
        // number 15: register rows with -2 become 15, and then the head does.
        database.execSQL("UPDATE cash_register SET account_head_id = ? WHERE account_head_id = (SELECT account_head_id FROM account_head WHERE id = ?)", new Object[]{account_head_id, id});
        String sql = "UPDATE account_head SET account_head_id = ?, sync_status= ? WHERE id =" + id;
        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, account_head_id);
        statement.bindLong(2, sync_status);

        statement.execute();
        database.close();

    }

    /**
     * Matches on account_head_id, which is kept.
     */
    public void update_account_head_by_id(int account_head_id, int code, String name, String type, int sync_status) {

        SQLiteDatabase database = getWritableDatabase();
        // The inlined account_head_id selects the rows. code, name, type and sync_status are bound
        // at 1 to 4, and cash_register rows are not touched.
        String sql = "UPDATE account_head SET code = ?," +
                "name = ?," +
                "type = ?," +
                "sync_status = ?" +
                "WHERE  account_head_id =  '" + account_head_id + "'";

        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, code);
        statement.bindString(2, name);
        statement.bindString(3, type);
        statement.bindLong(4, sync_status);

        statement.execute();
        database.close();

    }

    /**
     * Matches on name, which is kept. account_head_id is overwritten.
     */
    public void update_account_head_by_name(int account_head_id, int code, String name, String type, int sync_status) {

        SQLiteDatabase database = getWritableDatabase();
        // Unlike the update by local id, cash_register rows keep their old account_head_id here
        // even though the head's number changes.
        String sql = "UPDATE account_head SET account_head_id = ?," +
                "code = ?," +
                "type = ?," +
                "sync_status = ?" +
                "WHERE name = ?";

        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, account_head_id);
        statement.bindLong(2, code);
        statement.bindString(3, type);
        statement.bindLong(4, sync_status);
        statement.bindString(5, String.valueOf(name));

        statement.execute();
        database.close();

    }

    /**
     * Both account_head_id and name must match. Neither is changed.
     */
    public void update_account_head_by_id_and_name(int account_head_id, int code, String name, String type, int sync_status) {

        SQLiteDatabase database = getWritableDatabase();
        // For example, id 4 and name Rent give WHERE account_head_id = '4'AND name ='Rent'. The
        // three SET values come first and the name is bound at 4.
        String sql = "UPDATE account_head SET code = ?," +
                "type = ?," +
                "sync_status = ?" +
                "WHERE  account_head_id = '" + account_head_id + "'AND name =?";

        SQLiteStatement statement = database.compileStatement(sql);

        statement.clearBindings();
        statement.bindLong(1, code);
        statement.bindString(2, type);
        statement.bindLong(3, sync_status);
        statement.bindString(4, String.valueOf(name));

        statement.execute();
        database.close();

    }

    /**
     * Removes the head by account_head_id. cash_register rows that refer to that number are left
     * as they are.
     */
    public void delete_account_head(int delete_account_head_id) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "DELETE FROM account_head WHERE account_head_id = '" + delete_account_head_id + "'";
        SQLiteStatement statement = database.compileStatement(sql);

        statement.execute();
        database.close();

    }

    /**
     * Unlike the other carts, product_id is taken and bound as text. Four values follow the NULL,
     * with no check for a line already holding the product.
     */
    public void insert_cart_digital_order(String product_id, String product_name, double unit_price, double quantity) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "INSERT INTO cart_digital_order VALUES (NULL, ?, ? ,?, ?)";
        SQLiteStatement sqLiteStatement = db.compileStatement(sql);

        sqLiteStatement.clearBindings();
        sqLiteStatement.bindString(1, product_id);
        sqLiteStatement.bindString(2, product_name);
        sqLiteStatement.bindDouble(3, unit_price);
        sqLiteStatement.bindDouble(4, quantity);

        sqLiteStatement.executeInsert();

    }

    /**
     * Only quantity changes; unit_price and product_name stay as inserted. Every line with the
     * bound product_id is updated.
     */
    public void update_cart_digital_order(String product_id, double quantity) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE cart_digital_order SET quantity = ? WHERE product_id =?";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindDouble(1, quantity);
        statement.bindString(2, String.valueOf(product_id));

        statement.execute();
        db.close();

    }

    /**
     * The product_id is bound rather than inlined. As in the other cart deletes, moveToFirst is
     * what executes the DELETE.
     */
    public void delete_product_from_cart_digital_order(String product_id) {

        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM cart_digital_order WHERE product_id  = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(product_id)});

        cursor.moveToFirst();
        cursor.close();

    }

    /**
     * A positional insert of 7 values. Their order must match the account_balance columns.
     */
    public void insert_account_balance(String date, String ref_type, int ref_id, String source_type, int source_id, String note, double amount) {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "INSERT INTO account_balance VALUES(NULL, ?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statement = database.compileStatement(sql);
        statement.clearBindings();

        statement.bindString(1, date);
        statement.bindString(2, ref_type);
        // ref_id is the column whose largest value max_ref_id returns.
        statement.bindLong(3, ref_id);
        statement.bindString(4, source_type);
        statement.bindLong(5, source_id);
        statement.bindString(6, note);
        statement.bindDouble(7, amount);

        statement.executeInsert();

    }

    /**
     * Empties account_balance, so max_ref_id returns 0 afterwards.
     */
    public void delete_account_balance() {

        SQLiteDatabase database = getWritableDatabase();
        String sql = "DELETE FROM account_balance";
        SQLiteStatement sqLiteStatement = database.compileStatement(sql);
        sqLiteStatement.execute();
        database.close();

    }

    /**
     * The body is empty, so opening a new database file creates no tables. Every table this class
     * reads or writes must already exist, or be made through queryData, before use.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

    }

    /**
     * Also empty, so raising the version given to the constructor alters no table.
     * SQLiteOpenHelper only records the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
