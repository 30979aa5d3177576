/*
 * Lets the user pick products for a purchase from the current branch's active products, with a
 * horizontal category strip, a search box and a footer showing the pending stock cart's total
 * amount and item count. Each refresh runs in a fixed order: query_lists clears both lists and
 * opens the product and category cursors, update_list drains and closes them into the adapters,
 * and update_total_amount_and_quantity reads the totals from SQLiteHelper. onCreate and onResume
 * both run that sequence. The add-to-cart footer opens ListStockCartActivity only when the
 * displayed count is above zero. Pressing back deletes every stock_cart row.
 */
package com.nornetix.app.android.captain.purchase.list;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddProductFromPurchaseActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Product;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.core.util.ScanBarcodeActivity;
import com.nornetix.app.android.captain.purchase.adapter.AdapterStockItem;
import com.nornetix.app.android.captain.purchase.adapter.AdapterStockItemProductCategoryFilter;
import com.nornetix.app.android.captain.purchase.model.StockItemProductCategory;

import java.util.ArrayList;

public class ListStockItemActivity
        extends
        AppCompatActivity
        implements
        AdapterStockItem.AdapterListener {

    private LinearLayout mLinearLayout;
    private RecyclerView mRecyclerViewItem, mRecyclerViewCategory;
    private AdapterStockItem mAdapterItem;
    private AdapterStockItemProductCategoryFilter mAdapterCategory;
    private TextView mTextViewTotalAmount, mTextViewNumberOfTypesOfItem;
    /**
     * Both lists are cleared by query_lists and appended to by the load methods; they are handed
     * to their adapters once in onCreate and never reassigned.
     */
    private ArrayList<Product> mArrayListItem;
    private ArrayList<StockItemProductCategory> mArrayListCategory;
    /**
     * Both cursors are queried by query_lists and closed after the first read, so each
     * update_list call needs a query_lists call before it.
     */
    private Cursor mCursorItem, mCursorCategory;
    /**
     * Set only when the add-to-cart footer is tapped, from the count text on screen.
     */
    private int mIntNumberOfItems;
    private ImageView mImgViewNoDateFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_stock_item);

        final ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.purchase));

        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayoutStockItem);
        LinearLayout mLinearLayoutAddToStockCart = (LinearLayout) findViewById(R.id.btnAddToStock);
        mImgViewNoDateFound = (ImageView) findViewById(R.id.imageViewNoDataFound);

        mArrayListItem = new ArrayList<Product>();
        mArrayListCategory = new ArrayList<StockItemProductCategory>();

        mAdapterItem = new AdapterStockItem(mArrayListItem, getApplicationContext(), this, this);
        mAdapterCategory = new AdapterStockItemProductCategoryFilter(mArrayListCategory, getApplicationContext(), this);

        mRecyclerViewItem = (RecyclerView) findViewById(R.id.recyclerViewItem);
        mRecyclerViewCategory = (RecyclerView) findViewById(R.id.recyclerViewCategory);

        mTextViewTotalAmount = (TextView) findViewById(R.id.textViewStockTotalAmount);
        mTextViewNumberOfTypesOfItem = (TextView) findViewById(R.id.textViewStockNoOfItem);

        LinearLayoutManager mLayoutManagerItem = new LinearLayoutManager(this);
        mRecyclerViewItem.setLayoutManager(mLayoutManagerItem);
        mRecyclerViewItem.setHasFixedSize(true);

        mAdapterItem.notifyDataSetChanged();

        LinearLayoutManager mLayoutManagerCategory = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewCategory.setLayoutManager(mLayoutManagerCategory);
        mRecyclerViewCategory.setHasFixedSize(true);

        mAdapterCategory.notifyDataSetChanged();

        // Query
        query_lists();

        // Display
        update_list();
        // The count text written here is what the footer's click handler parses, so the totals
        // must be set before that handler can run meaningfully.
        update_total_amount_and_quantity();

        mLinearLayoutAddToStockCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text comes from update_total_amount_and_quantity, either total_stock_item's
                // value or 0 from its catch; for example 3 opens the cart, while 0 shows the
                // no-item snackbar.
                mIntNumberOfItems = Integer.parseInt(mTextViewNumberOfTypesOfItem.getText().toString());

                if (mIntNumberOfItems > 0) {
                    Intent iCart = new Intent(ListStockItemActivity.this,
                            ListStockCartActivity.class);
                    startActivity(iCart);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    showSnackBar(getString(R.string.no_item_selected));
                }
            }
        });
    }

    private void query_lists() {
        mArrayListItem.clear();
        mArrayListCategory.clear();

        // Columns are listed explicitly and read back by position 0 to 24 in
        // loadProductAndServiceList, so adding or reordering a column here means shifting every
        // later index there.
        mCursorItem = SQLiteHelper.sqLiteHelper.getData(
                "SELECT\n" +
                        " p.id, p.product_id, p.product_code, p.product_name, p.product_brand_name, p.product_description, p.product_variant,\n" +
                        " p.buy_price, p.sell_price, p.sell_vat_percentage, p.category, p.company,\n" +
                        " p.source_type, p.sync_status,\n" +
                        " p.active_status, p.created_by, p.date_created, p.last_updated, p.updated_by,\n" +
                        " p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount\n" +
                        " FROM product p\n" +
                        " WHERE p.active_status=1 AND p.branch_id=" + GlobalData.getBranchId() + " ORDER BY p.product_name ASC");

        // The UNION adds a literal All row and drops duplicates, so a stored category named All
        // appears once; ORDER BY sorts the combined rows, e.g. Accessories, All, Drinks.
        mCursorCategory = SQLiteHelper.sqLiteHelper.getData(
                "SELECT name FROM settings WHERE active_status=1 AND key_type='category' AND branch_id=" + GlobalData.getBranchId() +
                        " UNION SELECT 'All' AS name ORDER BY name ASC");
    }

    /**
     * Categories are loaded before products; neither load clears its list, which is left to
     * query_lists.
     */
    public void update_list() {
        loadProductCategoryList();
        loadProductAndServiceList();
    }

    private void loadProductCategoryList() {
        // The union in query_lists always adds the All row, so this cursor has at least one row.
        if (mCursorCategory.getCount() <= 0) {
            mAdapterCategory.notifyDataSetChanged();
            mCursorCategory.close();
        } else {
            // Rows are appended without clearing; query_lists empties mArrayListCategory before
            // each run, which keeps categories from repeating across refreshes.
            while (mCursorCategory.moveToNext()) {
                String name = mCursorCategory.getString(0);
                mArrayListCategory.add(new StockItemProductCategory(name));
                mAdapterCategory.notifyDataSetChanged();
            }
        }
        mAdapterCategory.notifyDataSetChanged();
        mCursorCategory.close();
        // Runs on every refresh, binding the category strip to the same adapter again after its
        // list was rebuilt.
        mRecyclerViewCategory.setAdapter(mAdapterCategory);
    }

    private void loadProductAndServiceList() {
        // With no active products the placeholder image shows, yet the adapter is still attached
        // below, over an empty list.
        if (mCursorItem.getCount() <= 0) {
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapterItem.notifyDataSetChanged();
            mCursorItem.close();
        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (mCursorItem.moveToNext()) {

                int id = mCursorItem.getInt(0);
                int product_id = mCursorItem.getInt(1);
                String product_code = mCursorItem.getString(2);
                String product_name = mCursorItem.getString(3);
                String product_brand_name = mCursorItem.getString(4);
                String product_description = mCursorItem.getString(5);
                String product_variant = mCursorItem.getString(6);
                double buy_price = mCursorItem.getDouble(7);
                double sell_price = mCursorItem.getDouble(8);
                double sell_vat_percentage = mCursorItem.getDouble(9);
                String category = mCursorItem.getString(10);
                String company = mCursorItem.getString(11);
                String source_type = mCursorItem.getString(12);
                int sync_status = mCursorItem.getInt(13);
                int active_status = mCursorItem.getInt(14);
                String created_by = mCursorItem.getString(15);
                String date_created = mCursorItem.getString(16);
                String last_updated = mCursorItem.getString(17);
                String updated_by = mCursorItem.getString(18);
                String item_type = mCursorItem.getString(19);
                String is_not_for_sale = mCursorItem.getString(20);
                String is_sell_vat_included = mCursorItem.getString(21);
                String measure_unit = mCursorItem.getString(22);
                String barcode = mCursorItem.getString(23);
                double discount = mCursorItem.getDouble(24);

                Product objectProduct = new Product(id, product_id, product_code, product_name, product_brand_name,  product_description, product_variant, buy_price, sell_price, sell_vat_percentage,
                        category, company, source_type, sync_status, active_status, created_by, date_created, last_updated, updated_by, item_type, is_not_for_sale, is_sell_vat_included, measure_unit, barcode, discount);
                mArrayListItem.add(objectProduct);
            }
        }
        // Unlike the category loop, the product adapter is notified once after all rows are added,
        // not per row.
        mAdapterItem.notifyDataSetChanged();
        mCursorItem.close();
        mRecyclerViewItem.setAdapter(mAdapterItem);
    }

    public void update_total_amount_and_quantity() {
        try {
            // Formats to two decimals using the default locale, e.g. 1234.5 shows as 1234.50 where
            // the dot is the decimal separator.
            mTextViewTotalAmount.setText(String.format("%.2f",
                    SQLiteHelper.sqLiteHelper.final_stock_price()));
            mTextViewNumberOfTypesOfItem.setText(String.valueOf(SQLiteHelper.sqLiteHelper.total_stock_item()));
        } catch (Exception e) {
            mTextViewTotalAmount.setText("0.0");
            mTextViewNumberOfTypesOfItem.setText("0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onResume follows onCreate, so this repeats the same query-and-display
        // sequence; query_lists clears both lists first, so rows do not double. Returning from the
        // cart or the scanner also refreshes the lists and totals here.
        query_lists();
        update_list();
        update_total_amount_and_quantity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_stock_item, menu);
        SearchManager mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) item.getActionView();
        mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(getComponentName()));
        mSearchView.setMaxWidth(Integer.MAX_VALUE);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchQuery(query);
                return false;
            }
        });

        // Add product
        MenuItem item_add = menu.findItem(R.id.action_add);
        item_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent mIntentAddProductFromPurchase = new Intent(ListStockItemActivity.this, AddProductFromPurchaseActivity.class);
                startActivity(mIntentAddProductFromPurchase);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // finish() does not go through onBackPressed, so the stock cart is kept while this
                // screen leaves the back stack for the add-product form.
                finish();
                return false;
            }
        });

        // Scan
        MenuItem item_barcode = menu.findItem(R.id.action_scan);
        item_barcode.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent mIntentScanBarcode = new Intent(ListStockItemActivity.this, ScanBarcodeActivity.class);
                mIntentScanBarcode.putExtra("activity", "stock");
                // Unlike adding a product, this screen is not finished, so it resumes after the
                // scanner and onResume reloads the lists and totals.
                startActivity(mIntentScanBarcode);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onContactSelected(Product channel) {

    }

    public void searchQuery(String query) {
        // Only the product list is filtered; the category strip stays as last loaded.
        mAdapterItem.getFilter().filter(query);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving through back discards the whole pending cart; the clear-cart dialog in
        // ListStockCartActivity calls the same delete_stock_cart.
        SQLiteHelper.sqLiteHelper.delete_stock_cart();
    }

    public void showSnackBar(String message) {
        // Anchored to the main layout found in onCreate; LENGTH_LONG keeps the message up for the
        // longer standard duration.
        Snackbar snackbar = Snackbar.make(mLinearLayout, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }
}
