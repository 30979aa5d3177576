/*
 * Shows the current branch's active suppliers, sorted by name, with a placeholder image when there
 * are none. onCreate sets up the views and an AdapterSupplier built around one ArrayList, then
 * calls load_data. load_data reads the supplier table, rebuilds that list from the cursor and
 * attaches the adapter; onResume reloads it whenever the screen returns. Search text goes to the
 * adapter's filter, and the add button opens AddSupplierActivity. Unlike the product and service
 * lists, this screen stores no type in GlobalData.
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
import com.nornetix.app.android.captain.core.activity.add.AddSupplierActivity;
import com.nornetix.app.android.captain.core.adapter.AdapterSupplier;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Supplier;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class ListSupplierActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterSupplier.AdapterListener {

    private Button mButtonHelp;
    private Button mButtonAdd;
    private ImageView mImgViewNoDateFound;
    private RecyclerView mRecyclerView;
    private AdapterSupplier mAdapter;
    /**
     * Passed to the adapter in onCreate; load_data clears and refills this same object, then
     * notifies the adapter.
     */
    private ArrayList<Supplier> mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.supplier));

        mArrayList = new ArrayList<>();
        // Built before load_data runs, since loading notifies it and, when rows exist, attaches
        // it.
        mAdapter = new AdapterSupplier(mArrayList, getApplicationContext(), this, this);
        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonHelp = findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);
        mButtonAdd = findViewById(R.id.floatingActionButtonAdd);
        mButtonAdd.setText(getString(R.string.add_new_supplier));
        mButtonAdd.setOnClickListener(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        load_data();
    }

    public void load_data() {
        // SELECT * yields the supplier table's columns in declared order, so the indices 0 to 15
        // read below follow that schema; reordering or inserting table columns would shift them.
        // Only active suppliers of the current branch are returned, sorted by supplier_name.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM supplier WHERE active_status=1 AND branch_id='"+ GlobalData.getBranchId() +"' ORDER BY supplier_name ASC");

        // Cleared first so that the reload from onResume replaces rows instead of adding
        // duplicates.
        mArrayList.clear();
        // No rows: the placeholder is shown and the adapter is notified so earlier rows vanish;
        // the adapter is not attached on this path.
        if (cursor.getCount() <= 0) {
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursor.close();
        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            // Example: two matching suppliers produce two Supplier objects in name order, each
            // built from 16 columns.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                int supplier_id = cursor.getInt(1);
                String supplier_name = cursor.getString(2);
                String phone_number = cursor.getString(3);
                String email = cursor.getString(4);
                String address = cursor.getString(5);
                double due = cursor.getDouble(6);
                String source_type = cursor.getString(7);
                int sync_status = cursor.getInt(8);
                int user_id = cursor.getInt(9);
                int branch_id = cursor.getInt(10);
                int active_status = cursor.getInt(11);
                String created_by = cursor.getString(12);
                String date_created = cursor.getString(13);
                String last_updated = cursor.getString(14);
                String updated_by = cursor.getString(15);

                // Values must follow the Supplier constructor's parameter order, including the int
                // fields user_id, branch_id and active_status, which would still compile if
                // swapped.
                mArrayList.add(new Supplier(id, supplier_id, supplier_name, phone_number,
                        email, address, due,
                        source_type, sync_status, user_id, branch_id, active_status,
                        created_by, date_created, last_updated, updated_by));
                mAdapter.notifyDataSetChanged();
            }
            // The cursor is closed once every row is copied, and the filled list's adapter is
            // attached.
            cursor.close();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first display queries twice; later calls show
        // suppliers saved on the add screen.
        load_data();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow, enabled in onCreate, goes back; other items get the default handling.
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
            // Opens the same fixed web address as the other list screens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=fPnfrOP1bBM&feature=youtu.be")));
        }
        if (view == mButtonAdd){
            // On return from the add screen, onResume refreshes the list.
            startActivity(new Intent(ListSupplierActivity.this, AddSupplierActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // A local variable rather than a field; once set up it is reached only through its
        // listener, which calls searchQuery.
        final SearchView searchView;
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Submit and each text change both filter the list; returning false keeps SearchView's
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

    public void searchQuery(String searchQuery){
        // AdapterSupplier's Filter runs asynchronously and decides which suppliers match; the list
        // updates after this returns.
        mAdapter.getFilter().filter(searchQuery);
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    public void onContactSelected(Supplier contact) {

    }
}
