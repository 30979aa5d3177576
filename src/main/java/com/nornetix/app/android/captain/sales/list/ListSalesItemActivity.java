/*
 * Shows the active products of the current branch, with a horizontal strip of category names, a
 * search box, a barcode-scan entry and a footer showing the cart total and item count. onCreate
 * opens captain.db, assigns the shared SQLiteHelper.sqLiteHelper that the cart and due screens
 * call, and builds adapters around two lists. Each refresh runs in a fixed order: query_lists
 * opens fresh cursors, update_list drains them into the lists and closes them, and
 * update_total_amount_and_quantity reads the cart sums. Tapping the footer opens
 * ListSalesCartActivity only when the count is above zero, and backing out deletes the cart.
 */
package com.nornetix.app.android.captain.sales.list;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Product;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.core.util.ScanBarcodeActivity;
import com.nornetix.app.android.captain.sales.adapter.AdapterSalesItem;
import com.nornetix.app.android.captain.sales.adapter.AdapterSalesItemProductCategoryFilter;
import com.nornetix.app.android.captain.sales.model.SalesItemProductCategory;

import java.util.ArrayList;

public class ListSalesItemActivity extends AppCompatActivity implements AdapterSalesItem.AdapterListener {

    //For Database
    SQLiteDatabase SQLITEDATABASE;

    private LinearLayout mLinearLayout;

    private TextView mTextViewTotalAmount;
    private TextView mTextViewNumberOfTypesOfItem;
    private ImageView mImgViewNoDateFound;

    //Creating ArrayList
    private ArrayList<Product> mArrayListItem;              //Array List for Sales Item
    private ArrayList<SalesItemProductCategory> mArrayListCategory; //Array List for Sales Item Category

    //Declarations for RecyclerView
    private RecyclerView mRecyclerViewItem;
    private RecyclerView mRecyclerViewCategory;
    private AdapterSalesItem mAdapterItem;
    private AdapterSalesItemProductCategoryFilter mAdapterCategory;

    //Declaring Cursor For Database
    private Cursor mCursorItem;
    /**
     * Both cursors live only between query_lists and the load method that reads them, which also
     * closes them.
     */
    private Cursor mCursorCategory;

    //Initialising Integer
    private int mIntNumberOfItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_sales_item);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.sell_from_stock));

        //Declaring Database
        SQLITEDATABASE = openOrCreateDatabase("captain.db", Context.MODE_PRIVATE, null);

        // Replaces the static helper on every onCreate, pointing at the same captain.db file
        // opened above, with version 1. The cart and due screens call methods on this field.
        SQLiteHelper.sqLiteHelper = new SQLiteHelper(this, "captain.db", null, 1);

        //Initialising TextView, LinearLayout
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayoutSalesItem);
        LinearLayout layout = (LinearLayout) findViewById(R.id.btnPlaceOrder);
        mImgViewNoDateFound=(ImageView)findViewById(R.id.imageViewNoDataFound);

        //Initialising Array Lists
        mArrayListItem = new ArrayList<>();
        mArrayListCategory=new ArrayList<>();

        //Initialising Adapters
        mAdapterItem = new AdapterSalesItem(mArrayListItem, getApplicationContext(), this,  this);
        mAdapterCategory = new AdapterSalesItemProductCategoryFilter(mArrayListCategory, getApplicationContext(), this);

        //Initialising RecyclerViews
        mRecyclerViewItem = (RecyclerView) findViewById(R.id.recyclerViewItem);
        mRecyclerViewCategory = (RecyclerView) findViewById(R.id.recyclerViewCategory);

        //Initialising TextViews
        mTextViewTotalAmount = (TextView) findViewById(R.id.textViewSalesTotalAmount);
        mTextViewNumberOfTypesOfItem = (TextView) findViewById(R.id.textViewSalesNoOfItem);

        //Initialising LayoutManagers
        LinearLayoutManager linearLayoutManagerItem = new LinearLayoutManager(this);
        mRecyclerViewItem.setLayoutManager(linearLayoutManagerItem);
        mRecyclerViewItem.setHasFixedSize(true);
        mAdapterItem.notifyDataSetChanged();

        // HORIZONTAL with reverseLayout false lays the category names out left to right in query
        // order.
        LinearLayoutManager linearLayoutManagerCategory = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewCategory.setLayoutManager(linearLayoutManagerCategory);
        mRecyclerViewCategory.setHasFixedSize(true);
        mAdapterCategory.notifyDataSetChanged();


        // This load runs once here and again in onResume, which always follows. query_lists clears
        // both lists first, so the second load replaces the rows rather than doubling them.
        query_lists();

        //Calling methods
        update_list();
        update_total_amount_and_quantity();

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read back from the footer text that
                // update_total_amount_and_quantity wrote, so it reflects the cart as of the last
                // resume. For example, text 3 opens the cart and text 0 shows the snackbar.
                mIntNumberOfItems = Integer.parseInt(mTextViewNumberOfTypesOfItem.getText().toString());
                if (mIntNumberOfItems>0){
                    Intent intent = new Intent(ListSalesItemActivity.this, ListSalesCartActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                else {
                    showSnackBar(getString(R.string.no_item_selected));
                }
            }
        });




    }


    private void query_lists() {
        //Clear all data from Array List
        mArrayListItem.clear();
        mArrayListCategory.clear();


        // Columns are named in the exact order loadProductAndServiceList reads them, indexes 0 to
        // 24. Only active products of the branch given by GlobalData are listed, sorted by name.
        mCursorItem = SQLiteHelper.sqLiteHelper.getData("SELECT\n" +
                "                     p.id, p.product_id, p.product_code, p.product_name, p.product_brand_name, p.product_description, p.product_variant,\n" +
                "                     p.buy_price, p.sell_price, p.sell_vat_percentage, p.category, p.company,\n" +
                "                     p.source_type, p.sync_status,\n" +
                "                     p.active_status, p.created_by, p.date_created, p.last_updated, p.updated_by,\n" +
                "                     p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount\n" +
                "                     FROM product p\n" +
                "                     WHERE p.active_status=" + 1  + " AND p.branch_id=" + GlobalData.getBranchId() +
                "                     ORDER BY p.product_name ASC");

        // The UNION adds a synthetic All row and also drops a duplicate if a category is itself
        // named All. ORDER BY applies to the whole union, so All is sorted among the names, for
        // example Accessories, All, Bread, Drinks.
        mCursorCategory = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM settings WHERE active_status=" + 1 + " AND key_type='category' AND branch_id=" + GlobalData.getBranchId() + " UNION SELECT 'All' AS name ORDER BY name ASC");
    }

    //Sales Item List
    public void update_list() {

        //load list
        loadProductCategoryList();
        // Each cursor is opened by query_lists and closed after its first load, so each call
        // needs a query_lists call before it.
        loadProductAndServiceList();

    }

    //Loading Product Category List
    private void loadProductCategoryList()
    {
        //Checking if the query returned no rows
        if (mCursorCategory.getCount() <= 0) {
            mAdapterCategory.notifyDataSetChanged();
            mCursorCategory.close();
        } else {//if query returned rows

            //Adding each category name to the list
            while (mCursorCategory.moveToNext()) {
                String sales_item_category_name = mCursorCategory.getString(0);
                mArrayListCategory.add(new SalesItemProductCategory(sales_item_category_name));
                mAdapterCategory.notifyDataSetChanged();
            }
        }

        //Setting adapter to Category RecyclerView
        mAdapterCategory.notifyDataSetChanged();
        mCursorCategory.close();
        // The adapter is set after each load, so the category strip rebinds from the refreshed
        // list on every resume.
        mRecyclerViewCategory.setAdapter(mAdapterCategory);
    }

    //Loading Product and service list
    private void loadProductAndServiceList()
    {
        //Checking if the query returned no rows
        if (mCursorItem.getCount() <= 0) {
            // The row count decides between the no-data image and the list; both paths still close
            // the cursor and attach the adapter below.
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapterItem.notifyDataSetChanged();
            mCursorItem.close();
        } else {//if query returned rows
            mImgViewNoDateFound.setVisibility(View.GONE);

            //Adding each product to the list
            while (mCursorItem.moveToNext()) {
                //Declaring and fetching from DB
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

                // Arguments must follow the Product constructor's order. Many neighbours share the
                // String or double type, so a swap would still compile but would put values into
                // the wrong fields.
                mArrayListItem.add(new Product(id, product_id, product_code, product_name, product_brand_name, product_description,
                        product_variant, buy_price, sell_price, sell_vat_percentage, category, company, source_type,
                        sync_status, active_status, created_by, date_created, last_updated, updated_by, item_type, is_not_for_sale,
                        is_sell_vat_included, measure_unit, barcode, discount));


            }

        }

        //Setting Adapter to Item RecyclerView
        mAdapterItem.notifyDataSetChanged();
        mCursorItem.close();
        mRecyclerViewItem.setAdapter(mAdapterItem);


    }


    //Display Total Amount And Quantity
    public void update_total_amount_and_quantity() {
        //Display Total Amount
        try {
            // Two decimals via String.format, so 1234.5 shows as 1234.50, using the device's
            // default locale. If either sum throws, both labels fall back, the amount to 0.0 and
            // the count to 0.
            double total_amount = SQLiteHelper.sqLiteHelper.final_sales_price();
            mTextViewTotalAmount.setText(String.format("%.2f", total_amount));
            // This text feeds the cart gate: the footer click handler parses it back with
            // Integer.parseInt.
            mTextViewNumberOfTypesOfItem.setText(String.valueOf(SQLiteHelper.sqLiteHelper.total_sale_item()));
        } catch (Exception ex) {
            mTextViewTotalAmount.setText("0.0");
            mTextViewNumberOfTypesOfItem.setText("0");
        }
    }

    //Lifecycle
    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on each resume picks up changes made while another screen was on top. It is
        // required because the cursors from the last load are already closed.
        query_lists();
        update_list();
        update_total_amount_and_quantity();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //SHOW MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sales_item, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search)
                        .getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // MAX_VALUE lets the expanded search field take the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                searchQuery(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                searchQuery(query);
                return false;
            }
        });

        //scan barcode
        MenuItem scanMenuItem = menu.findItem(R.id.action_scan);
        scanMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This screen stays on the back stack while the scanner runs, and onResume reloads
                // the lists and totals when the user returns.
                Intent intent = new Intent(ListSalesItemActivity.this, ScanBarcodeActivity.class);
                intent.putExtra("activity", "sales");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return false;
            }
        });

        return true;
    }


    public void searchQuery(String newText) {
               // Matching is delegated to the adapter's Filter, which in Android runs the match
               // off the main thread and publishes the result back on it.
               mAdapterItem.getFilter().filter(newText);
    }



    @Override
    public void onContactSelected(Product contact) {
    }


    @Override
    public void onBackPressed() {
        // The cart lives in the database, not in this activity, so deleting it here is what makes
        // the next visit start empty. Going forward to the cart screen does not pass through this
        // method.
        super.onBackPressed();
        //Clear the cart when leaving with the back button
        SQLiteHelper.sqLiteHelper.delete_cart();

    }

    //method for snack bar
    public void showSnackBar(String message){
        // mLinearLayout is the anchor view; Snackbar walks up from it to find a parent to attach
        // to.
        Snackbar snackbar = Snackbar.make(mLinearLayout, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

}
