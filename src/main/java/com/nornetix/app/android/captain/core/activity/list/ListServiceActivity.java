/*
 * Lists the current branch's active items of type 'service', sorted by name, using the same screen
 * layout and flow as ListProductActivity but with AdapterService. onCreate stores "service" in
 * GlobalData, sets up the views and an adapter built around one ArrayList, then calls load_data.
 * load_data refills that list from the product table and attaches the adapter; onResume reloads it
 * each time the screen returns. Search text is passed to the adapter's filter, and the add button
 * opens AddServiceActivityNew.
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
import com.nornetix.app.android.captain.core.activity.add.AddServiceActivityNew;
import com.nornetix.app.android.captain.core.adapter.AdapterService;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Product;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class ListServiceActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterService.AdapterListener {

    private SearchView searchView;
    private Button mButtonHelp;
    private Button mButtonAdd;
    private ImageView mImgViewNoDateFound;
    private RecyclerView mRecyclerView;
    private AdapterService mAdapter;
    /**
     * Shared with the adapter from onCreate onward; load_data rebuilds it in place rather than
     * replacing it.
     */
    private ArrayList<Product> mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the type is stored before the layout is set; ListProductActivity stores "product"
        // at the matching point.
        GlobalData.setType("service");
        setContentView(R.layout.list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.service));

        mArrayList = new ArrayList<>();
        mAdapter = new AdapterService(mArrayList, getApplicationContext(), this, this);
        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonHelp = findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);
        mButtonAdd = findViewById(R.id.floatingActionButtonAdd);
        mButtonAdd.setText(getString(R.string.add_new_service));
        mButtonAdd.setOnClickListener(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        load_data();
    }

    public void load_data() {
        // SELECT * returns the product table's columns in their declared order, so the indices
        // below depend on the table's schema rather than on a select list, and a column inserted
        // in the middle of the table would shift them. Rows are limited to active services of the
        // current branch and sorted by name.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM product WHERE active_status=1 AND item_type='service' AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY product_name ASC");

        // Emptied before reading, so the repeat load from onResume does not duplicate rows.
        mArrayList.clear();

        // With no rows the placeholder is shown and the adapter is told its list is now empty; the
        // adapter is not attached here.
        if (cursor.getCount() <= 0){
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursor.close();
        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (cursor.moveToNext()){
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
                // columns 12 and 13 are read but not used
                cursor.getInt(12);
                cursor.getInt(13);
                // From here on each index is two higher than in ListProductActivity's explicit
                // select list: for example, source_type is index 14 here and 12 there, and
                // discount is 26 here and 24 there.
                String source_type = cursor.getString(14);
                int sync_status = cursor.getInt(15);
                int active_status = cursor.getInt(16);
                String created_by = cursor.getString(17);
                String date_created = cursor.getString(18);
                String last_updated = cursor.getString(19);
                String updated_by = cursor.getString(20);
                String item_type = cursor.getString(21);
                String is_not_for_sale = cursor.getString(22);
                String is_sell_vat_included = cursor.getString(23);
                String measure_unit = cursor.getString(24);
                String barcode = cursor.getString(25);
                double discount = cursor.getDouble(26);

                // Argument order must match the Product constructor, the same model the product
                // list uses.
                mArrayList.add(new Product(id, product_id, product_code, product_name,
                        product_brand_name, product_description, product_variant, buy_price,
                        sell_price, sell_vat_percentage, category, company, source_type,
                        sync_status, active_status, created_by, date_created, last_updated,
                        updated_by, item_type, is_not_for_sale, is_sell_vat_included, measure_unit,
                        barcode, discount));
                mAdapter.notifyDataSetChanged();
            }
            // The cursor is closed after the last row, and the adapter is attached only after the
            // list is filled.
            cursor.close();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so opening the screen queries twice; on later returns, such as
        // from the add screen, it picks up new or changed services.
        load_data();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow maps to back; other items fall through to the default handling.
        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonHelp){
            // Opens the same fixed web address as the product list, in whatever app handles
            // ACTION_VIEW for it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=fPnfrOP1bBM&feature=youtu.be")));
        }
        if (view == mButtonAdd){
            // When the add screen returns, onResume reloads the list.
            startActivity(new Intent(ListServiceActivity.this, AddServiceActivityNew.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        // Taken from the action_search item and given this activity's searchable configuration,
        // with no width limit so it can fill the action bar.
        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Each keystroke and each submit filters the list; returning false keeps SearchView's
        // default handling.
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
        // The adapter's Filter works asynchronously, so the visible rows update after this call
        // returns; matching is decided by AdapterService.
        mAdapter.getFilter().filter(searchQuery);
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes this activity; the up arrow also comes here.
        super.onBackPressed();
    }

    @Override
    public void onContactSelected(Product contact) {

    }
}
