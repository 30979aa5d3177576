/*
 * Shows the current branch's active purchase records from the stock_entry table as a scrolling
 * list that can be searched. onCreate wires up the views and builds the adapter around mArrayList.
 * load_data then queries the database, turns each row into a PurchaseEntry by column position,
 * refills that shared list and notifies the adapter. onResume repeats the load, so the list is
 * rebuilt whenever the screen returns to the front. Every change in the toolbar search box goes to
 * the adapter's filter, and the floating button opens ListStockItemActivity.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.purchase.adapter.AdapterPurchaseEntryTotal;
import com.nornetix.app.android.captain.purchase.model.PurchaseEntry;

import java.util.ArrayList;

public class ListTotalPurchaseActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterPurchaseEntryTotal.AdapterListener {

    /**
     * load_data makes this placeholder visible when the query returns no rows and hides it when
     * the query returns any.
     */
    private ImageView mImgViewNoDateFound;
    private RecyclerView mRecyclerView;
    private FloatingActionButton mFloatingActionButton;
    private AdapterPurchaseEntryTotal mAdapter;
    /**
     * This list is handed to the adapter when the adapter is built. load_data clears and refills
     * this same instance instead of replacing it, then notifies the adapter.
     */
    private ArrayList<PurchaseEntry> mArrayList;
    /**
     * It is assigned only in onCreateOptionsMenu, so it stays null until the toolbar menu has been
     * created.
     */
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_purchase_entry);

        // getSupportActionBar returns null when the theme gives the activity no action bar, so
        // this line needs a theme that has one. The up arrow it enables arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = findViewById(R.id.recyclerView);
        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mFloatingActionButton = findViewById(R.id.floatingActionButtonGoToSalesItem);
        mFloatingActionButton.setOnClickListener(this);
        mArrayList = new ArrayList<>();
        // The adapter is not attached here; setAdapter is called only in load_data's non-empty
        // branch.
        mAdapter = new AdapterPurchaseEntryTotal(mArrayList, getApplicationContext(), this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // it can skip re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        // onResume runs right after onCreate and loads again, so on launch the query runs twice.
        // The list still ends up with one copy of each row because load_data clears it first.
        load_data();

    }

    /**
     * Reads every stock_entry row with active_status 1 for GlobalData's branch and rebuilds
     * mArrayList from them. It changes view visibility, so it has to be called on the UI thread,
     * as the lifecycle callbacks here are.
     */
    public void load_data() {
        // Only rows for the branch id placed inside the quotes are read. The sort puts the largest
        // invoice_number at the top of the list.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM stock_entry WHERE active_status = 1 AND branch_id='" + GlobalData.getBranchId() + "' ORDER BY invoice_number DESC");
        // The list must be cleared before either branch runs; otherwise each onResume would append
        // another copy of every row.
        mArrayList.clear();
        // With an empty result, the adapter is still notified, so rows left over from an earlier
        // load disappear from the screen.
        if (cursor.getCount() <= 0) {
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursor.close();

        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (cursor.moveToNext()) {
                // Columns are read by index, so indices 0 to 34 depend on the column order that
                // SELECT * returns for stock_entry. Adding, removing or reordering a table column
                // shifts every value that comes after it.
                int id = cursor.getInt(0);
                String invoice_number = cursor.getString(1);
                String invoice_date = cursor.getString(2);
                int supplier_id = cursor.getInt(3);
                String comment = cursor.getString(4);
                double total_amount = cursor.getDouble(5);
                double total_vat = cursor.getDouble(6);
                double net_amount = cursor.getDouble(7);
                double total_discount = cursor.getDouble(8);
                double net_pay_amount = cursor.getDouble(9);
                double previous_due_amount = cursor.getDouble(10);
                double supplier_pay_amount = cursor.getDouble(11);
                double paid_amount = cursor.getDouble(12);
                double change_amount = cursor.getDouble(13);
                double due_amount = cursor.getDouble(14);
                double advance_amount = cursor.getDouble(15);
                String entry_type = cursor.getString(16);
                String purchase_type = cursor.getString(17);
                String cheque_date = cursor.getString(18);
                String payment_type = cursor.getString(19);
                int payment_account_id = cursor.getInt(20);
                String account_number = cursor.getString(21);
                double previous_payable = cursor.getDouble(22);
                String transaction_number = cursor.getString(23);
                int sync_status = cursor.getInt(24);
                int user_id = cursor.getInt(25);
                int branch_id = cursor.getInt(26);
                int company_id = cursor.getInt(27);
                int business_id = cursor.getInt(28);
                int warehouse_id = cursor.getInt(29);
                int active_status = cursor.getInt(30);
                String date_created = cursor.getString(31);
                String created_by = cursor.getString(32);
                String last_updated = cursor.getString(33);
                String updated_by = cursor.getString(34);

                // Arguments are matched to the constructor by position only. Because many
                // neighbouring parameters share a type, a reordered pair still compiles, and each
                // value lands in whichever PurchaseEntry field sits at that position.
                mArrayList.add(new PurchaseEntry(id,
                        invoice_number,
                        invoice_date,
                        supplier_id,
                        comment,
                        total_amount,
                        total_vat,
                        net_amount,
                        total_discount,
                        net_pay_amount,
                        previous_due_amount,
                        supplier_pay_amount,
                        paid_amount,
                        change_amount,
                        due_amount,
                        advance_amount,
                        entry_type,
                        purchase_type,
                        cheque_date,
                        payment_type,
                        payment_account_id,
                        account_number,
                        previous_payable,
                        transaction_number,
                        sync_status,
                        user_id,
                        branch_id ,
                        company_id,
                        business_id,
                        warehouse_id,
                        active_status,
                        date_created,
                        created_by,
                        last_updated,
                        updated_by));

                // This runs once per row added, so 50 rows produce 50 notifications before the
                // loop ends.
                mAdapter.notifyDataSetChanged();
            }

            cursor.close();
            // Rows first appear on screen when the filled adapter is attached here. Later loads
            // call setAdapter again with the same adapter.
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every return to the foreground, for example when coming back from
        // ListStockItemActivity, keeps the list in step with the table's current rows.
        load_data();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is treated as a back press, so it returns to the previous activity in the
        // back stack.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The comparison is by reference, so only the floating button itself starts navigation.
        if (view == mFloatingActionButton) {
            startActivity(new Intent(this, ListStockItemActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_search);

        searchView =  (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE removes the SearchView's width limit, so the expanded field can
        // stretch across the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both submitted text and every keystroke go to searchQuery, so filtering follows
                // typing as it happens. Returning false leaves the SearchView's own default
                // handling in place.
                searchQuery(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchQuery(s);
                return false;
            }
        });

        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Passes the raw query to the adapter's filter. What counts as a match, including what an
     * empty query shows, is decided inside the adapter.
     */
    public void searchQuery(String query) {
        mAdapter.getFilter().filter(query);
    }

    @Override
    public void onContactSelected(PurchaseEntry contact) {

    }
}
