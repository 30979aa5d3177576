/*
 * Lists the current branch's active suppliers whose due is below zero, sorted by supplier name,
 * and lets the user narrow the list by typing in the toolbar search. load_data queries the
 * supplier table, rebuilds the activity's list in place and attaches the adapter. It runs from
 * onCreate and again from every onResume, so coming back to the screen shows fresh rows. Search
 * text goes only to the adapter's filter and does not query the database again. The adapter's
 * selection callback is left empty.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddCustomerActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.purchase.adapter.AdapterSupplierDue;
import com.nornetix.app.android.captain.purchase.model.SupplierDue;

import java.util.ArrayList;

public class ListPurchaseDueActivity
        extends AppCompatActivity
        implements View.OnClickListener, AdapterSupplierDue.AdapterListener {

    private RecyclerView mRecyclerView;
    private AdapterSupplierDue mAdapter;
    private View mFloatingActionButton;
    private ImageView mImgViewNoDateFound;
    /**
     * Created once in onCreate and handed to the adapter; load_data clears and refills this same
     * object rather than assigning a new list.
     */
    private ArrayList<SupplierDue> mArrayList;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        final ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mArrayList = new ArrayList<SupplierDue>();
        mAdapter = new AdapterSupplierDue(mArrayList, getApplicationContext(), this, this);

        mImgViewNoDateFound = (ImageView) findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mFloatingActionButton = findViewById(R.id.floatingActionButtonAdd);

        // The button starts hidden, so the launch in onClick is reached only if something makes it
        // visible again.
        mFloatingActionButton.setVisibility(View.GONE);
        mFloatingActionButton.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        load_data();
    }

    public void load_data() {
        SupplierDue supplier;
        // Columns are read by position, starting at index 1 for supplier_id, so this relies on the
        // supplier table's column order under SELECT *.
        Cursor mCursor = SQLiteHelper.sqLiteHelper.getData(
                "SELECT * FROM supplier WHERE active_status = 1 AND branch_id='" + GlobalData.getBranchId() + "' AND due < 0 ORDER BY supplier_name");
        mArrayList.clear();
        // With no matching suppliers the list is emptied and the no-data image is shown; notifying
        // the adapter drops any rows left from an earlier load.
        if (mCursor.getCount() <= 0) {
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            mCursor.close();
        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (mCursor.moveToNext()) {
                int supplier_id = mCursor.getInt(1);
                String supplier_name = mCursor.getString(2);
                String phone = mCursor.getString(3);
                String email = mCursor.getString(4);
                String address = mCursor.getString(5);
                // The query keeps only rows with due < 0, so values read here are below zero, e.g.
                // -250.0.
                Double due = mCursor.getDouble(6);

                supplier = new SupplierDue(supplier_id,
                        supplier_name,
                        phone,
                        email,
                        address,
                        due
                );
                mArrayList.add(supplier);
                mAdapter.notifyDataSetChanged();
            }
            mCursor.close();
            // The adapter is attached only in this branch, after the rows have been added; the
            // empty branch above does not call setAdapter.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume right after onCreate on first launch, so load_data runs twice
        // then; the clear() at its start keeps rows from doubling.
        load_data();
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
    public void onClick(View v) {
        if (v == mFloatingActionButton) {
            startActivity(new Intent(ListPurchaseDueActivity.this,
                    com.nornetix.app.android.captain.core.activity.add.AddCustomerActivity.class));
        }
    }

    /**
     * Adapter callback for a chosen supplier; left empty, so choosing a row starts nothing from
     * this activity.
     */
    @Override
    public void onContactSelected(SupplierDue mSupplierDue) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(mSearchManager.getSearchableInfo(getComponentName()));
        // Lifts the default width cap so the expanded SearchView can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery(query);
                // Returning false leaves the SearchView's own submit handling in place; the filter
                // has already been applied by then.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchQuery(query);
                return false;
            }
        });
        return true;
    }

    public void searchQuery(String query) {
        // Matching is done by the adapter's filter over the rows from the last load_data; the
        // database is not queried again, so search can only narrow what was loaded.
        mAdapter.getFilter().filter(query);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
