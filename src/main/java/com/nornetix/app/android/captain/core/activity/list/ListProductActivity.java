/*
 * Shows the current branch's active items of type 'product' as a list sorted by name, with a
 * placeholder image when there are none. onCreate sets up the views and an AdapterProduct built
 * around one ArrayList, then calls load_data. load_data queries the local SQLite product table,
 * rebuilds that list from the cursor and attaches the adapter; onResume repeats the load so the
 * list is fresh whenever the screen returns. Text typed in the action-bar SearchView passes
 * through searchQuery to the adapter's filter. The add button opens AddProductActivityNew, and the
 * help button opens a fixed web address.
 */
package com.nornetix.app.android.captain.core.activity.list;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivityNew;
import com.nornetix.app.android.captain.core.adapter.AdapterProduct;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Product;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class ListProductActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterProduct.AdapterListener {

    /**
     * Assigned only when the options menu is built; its text changes feed searchQuery.
     */
    private SearchView searchView;
    private Button mButtonHelp;
    private Button mButtonAdd;
    private ImageView mImgViewNoDateFound;
    private RecyclerView mRecyclerView;
    private AdapterProduct mAdapter;
    /**
     * The same list object is handed to the adapter in onCreate; load_data empties and refills it
     * in place, then notifies the adapter, so the adapter must exist before the first load.
     */
    private ArrayList<Product> mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        // Stores "product" as the current item type through GlobalData before any data is loaded;
        // ListServiceActivity passes "service" at the same point.
        GlobalData.setType("product");

        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.product));

        mArrayList = new ArrayList<>();
        mAdapter = new AdapterProduct(mArrayList, getApplicationContext(), this, this);
        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonHelp = findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);
        mButtonAdd = findViewById(R.id.floatingActionButtonAdd);
        mButtonAdd.setText(getString(R.string.add_new_product));
        mButtonAdd.setOnClickListener(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on each change.
        mRecyclerView.setHasFixedSize(true);

        load_data();
    }

    /**
     * Turns each matching row into one Product, in product_name order, keeping only active rows of
     * type 'product' for the branch GlobalData reports. The query names its 25 columns explicitly,
     * so cursor index 0 is p.id and index 24 is p.discount; adding or reordering a column in the
     * select list shifts every index below.
     */
    public void load_data() {
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT p.id, p.product_id, p.product_code, p.product_name, p.product_brand_name, " +
                "p.product_description, p.product_variant, \n" +
                "p.buy_price, p.sell_price, p.sell_vat_percentage, p.category, p.company, p.source_type, p.sync_status, p.active_status, " +
                "p.created_by, p.date_created,\n" +
                "p.last_updated, p.updated_by, p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount\n" +
                "FROM product p\n" +
                "WHERE p.active_status = 1 AND p.branch_id="+GlobalData.getBranchId()+" AND p.item_type='product' " +
                "ORDER BY p.product_name ASC");
        // Cleared first so that repeated calls, such as the one from onResume, replace the rows
        // instead of appending duplicates.
        mArrayList.clear();
        // With zero rows the placeholder is shown and the adapter is notified, so rows from an
        // earlier load disappear; the adapter is not attached on this path.
        if (cursor.getCount() <= 0) {
            cursor.close();
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            // Example: three matching rows named Bolt, Nut and Washer produce three Products in
            // that order, and the placeholder stays hidden.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int product_id = cursor.getInt(1);
                String product_code = cursor.getString(2);
                String product_name = cursor.getString(3);
                String product_brand_name = cursor.getString(4);
                String product_description = cursor.getString(5);
                String product_variant = cursor.getString(6);
                double buy_price = cursor.getDouble(7);
                double sell_price = cursor.getDouble(8);
                double sell_vat_percentage = cursor.getDouble(9);
                String category = cursor.getString(10);
                String company = cursor.getString(11);
                String source_type = cursor.getString(12);
                int sync_status = cursor.getInt(13);
                int active_status = cursor.getInt(14);
                String created_by = cursor.getString(15);
                String date_created = cursor.getString(16);
                String last_updated = cursor.getString(17);
                String updated_by = cursor.getString(18);
                String item_type = cursor.getString(19);
                String is_not_for_sale = cursor.getString(20);
                String is_sell_vat_included = cursor.getString(21);
                String measure_unit = cursor.getString(22);
                String barcode = cursor.getString(23);
                double discount = cursor.getDouble(24);

                // Arguments must follow the Product constructor's parameter order; swapping two
                // neighbouring strings such as product_code and product_name would still compile
                // but would store each value in the other field.
                mArrayList.add(new Product(id, product_id, product_code, product_name, product_brand_name, product_description, product_variant,
                        buy_price, sell_price, sell_vat_percentage, category, company, source_type, sync_status, active_status, created_by,
                        date_created, last_updated, updated_by, item_type, is_not_for_sale, is_sell_vat_included, measure_unit, barcode, discount));
                mAdapter.notifyDataSetChanged();
            }
            // On both paths the cursor is closed once all rows are copied, and here the adapter is
            // attached only after the list is filled.
            cursor.close();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume after onCreate as well, so the first display runs the query
        // twice; later calls refresh the list when the user returns from the add screen or another
        // app.
        load_data();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the up arrow is handled here; every other item, including the search item, goes to
        // the default handling.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonHelp) {
            // Hands a fixed web address to whichever app handles ACTION_VIEW for it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=fPnfrOP1bBM&feature=youtu.be")));
        }
        if (view == mButtonAdd) {
            // When the add screen finishes, onResume reloads the list, so any product it saved
            // appears.
            startActivity(new Intent(ListProductActivity.this, AddProductActivityNew.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // The SearchView comes from the action_search item of menu_search and gets this activity's
        // searchable configuration; the unlimited maximum width lets it stretch across the action
        // bar.
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Submit and every keystroke both go to searchQuery, so the list narrows while the user
        // types; returning false leaves SearchView's own default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery(newText);
                return false;
            }
        });
        return true;
    }

    public void searchQuery(String searchQuery) {
        // Delegates to the adapter's Filter, which filters off the UI thread and posts its results
        // back to it, so the list changes shortly after this returns; AdapterProduct decides what
        // matches.
        mAdapter.getFilter().filter(searchQuery);
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes this activity; the up arrow also ends up here.
        super.onBackPressed();
    }

    @Override
    public void onContactSelected(Product contact) {

    }
}
