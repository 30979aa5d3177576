/*
 * Lists the sales entries of one customer in the current branch that still carry an unpaid
 * balance. The customer comes from the customer_id intent extra, read once in onCreate. load_data
 * then queries sell_entry, rebuilds the list from the cursor and attaches the adapter, and it runs
 * again on every resume. The toolbar search box passes each query to the adapter's filter.
 */
package com.nornetix.app.android.captain.sales.list;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.sales.adapter.AdapterSalesEntryDue;
import com.nornetix.app.android.captain.sales.model.SalesEntry;

import java.util.ArrayList;

public class ListTotalCustomerDueActivity extends AppCompatActivity implements View.OnClickListener, AdapterSalesEntryDue.AdapterListener {
    /**
     * Assigned only in onCreateOptionsMenu, once the menu is built.
     */
    private SearchView searchView;

    private ArrayList<SalesEntry> mArrayList;
    private AdapterSalesEntryDue mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mImgViewNoDateFound;

    /**
     * Stays 0 when the launching intent has no customer_id extra, and load_data then filters on
     * customer id 0.
     */
    private int mIntCustomerId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_total_sales);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mIntCustomerId = getIntent().getIntExtra("customer_id", 0);

        mArrayList = new ArrayList<>();
        mAdapter = new AdapterSalesEntryDue(mArrayList, getApplicationContext(), this, this);

        mImgViewNoDateFound=(ImageView)findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // onResume repeats this first load right away, which does no harm because load_data clears
        // the list first.
        load_data();

    }

    @Override
    public void onClick(View v) {

    }

    public void load_data() {
        // Only active rows with due_amount above 0 are returned, so an entry whose due is 0 drops
        // out. The branch and customer ids are spliced into the SQL as quoted values. SELECT *
        // makes the getters below depend on the table's column order, 0 through 27.
        Cursor c = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM sell_entry WHERE active_status = "+1+" AND branch_id='"+GlobalData.getBranchId()+"' AND customer_id='"+mIntCustomerId+"' AND due_amount>"+0);
        // Clearing before reading keeps the repeated loads from onCreate and onResume from
        // stacking rows.
        mArrayList.clear();

        // With no rows only the no-data image changes; setAdapter runs in the other branch, so the
        // list is bound once some due entry exists.
        if (c.getCount() <= 0) {
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            c.close();
        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (c.moveToNext()) {
                //Declaring and fetching from DB
                int id = c.getInt(0);
                String invoice_number = c.getString(1);
                String date = c.getString(2);
                int customer_id = c.getInt(3);
                double total_amount = c.getDouble(4);
                double total_vat = c.getDouble(5);
                double total_included_vat = c.getDouble(6);
                double net_amount = c.getDouble(7);
                double discount = c.getDouble(8);
                double net_pay_amount = c.getDouble(9);
                double previous_due = c.getDouble(10);
                double customer_pay_amount = c.getDouble(11);
                double paid_amount = c.getDouble(12);
                double due_amount = c.getDouble(13);
                double change_amount = c.getDouble(14);
                double advance_amount = c.getDouble(15);
                String payment_type = c.getString(16);
                int sync_status = c.getInt(17);
                int user_id = c.getInt(18);
                int branch_id = c.getInt(19);
                int company_id = c.getInt(20);
                int business_id = c.getInt(21);
                int warehouse_id = c.getInt(22);
                int active_status = c.getInt(23);
                String created_by = c.getString(24);
                String date_created = c.getString(25);
                String last_updated = c.getString(26);
                String updated_by = c.getString(27);

                // Arguments follow the column order read above and must match the SalesEntry
                // constructor, since many neighbouring parameters share a type.
                mArrayList.add(new SalesEntry(id, invoice_number, date, customer_id,
                        total_amount, total_vat, total_included_vat, net_amount, discount, net_pay_amount, previous_due,
                        customer_pay_amount, paid_amount, due_amount, change_amount, advance_amount, payment_type,
                        sync_status, user_id, branch_id, company_id, business_id, warehouse_id, active_status,
                        created_by, date_created, last_updated, updated_by));

                mAdapter.notifyDataSetChanged();
            }
            c.close();
            // Binding after the loop lets the RecyclerView draw the whole refreshed list at once.
            mRecyclerView.setAdapter(mAdapter);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here reflects any change to due amounts made while another screen was on top;
        // an entry whose due reaches 0 disappears.
        load_data();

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView =
                (SearchView) menu.findItem(R.id.action_search)
                        .getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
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
                // Every keystroke refilters, so the list narrows as the user types.
                return false;
            }
        });
        return true;
    }


    public void searchQuery(String newText) {
        // Android's Filter runs the match off the main thread and publishes the result back on it.
        mAdapter.getFilter().filter(newText);
    }

    @Override
    public void onContactSelected(SalesEntry contact) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
