/*
 * Shows the active customers of the current branch, ordered by customer name, in a searchable
 * list. load_data refills the one list from the customer table, notifies the adapter and toggles a
 * no-data image. It runs in onCreate and again in every onResume, so customers added on the add
 * screen appear on return. The action-bar search view forwards each query change and submit to the
 * adapter's filter, and the help and add buttons start other activities.
 */
package com.nornetix.app.android.captain.core.activity.list;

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
import com.nornetix.app.android.captain.core.activity.add.AddCustomerActivity;
import com.nornetix.app.android.captain.core.adapter.AdapterCustomer;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.model.Customer;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

/**
 * Lists the active customers of the current branch, ordered by name; a row opens its edit dialog,
 * the add button the add screen.
 */
public class ListCustomerActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterCustomer.AdapterListener {

    private Button mButtonHelp;
    private Button mButtonAdd;
    private ImageView mImgViewNoDateFound;
    private RecyclerView mRecyclerView;
    private AdapterCustomer mAdapter;
    private ArrayList<Customer> mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.customer));

        mArrayList = new ArrayList<>();
        mAdapter = new AdapterCustomer(mArrayList, getApplicationContext(), this, this);
        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonHelp = findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);
        mButtonAdd = findViewById(R.id.floatingActionButtonAdd);
        mButtonAdd.setText(getString(R.string.add_new_customer));
        mButtonAdd.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size lets RecyclerView avoid a full relayout of itself when only item data
        // changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        load_data();
    }

    public void load_data() {
        // SELECT * in the customer table's column order, as the Customer model takes it.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM customer WHERE active_status=1 AND branch_id=? ORDER BY customer_name ASC", new String[]{String.valueOf(GlobalData.getBranchId())});
        // The list is emptied before refilling, so each reload shows the table's current rows
        // without duplicates.
        mArrayList.clear();
        while (cursor.moveToNext()) {
            // The sixteen columns, 0 to 15, are passed by position in the Customer constructor's
            // order, with column 6 read as a double. Any change to the customer table's column
            // order must be mirrored here.
            mArrayList.add(new Customer(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getDouble(6), cursor.getInt(7), cursor.getInt(8),
                    cursor.getString(9), cursor.getInt(10), cursor.getInt(11), cursor.getString(12),
                    cursor.getString(13), cursor.getString(14), cursor.getString(15)));
        }
        // The image shows only for an empty result. The count is read while the cursor is still
        // open.
        mImgViewNoDateFound.setVisibility(cursor.getCount() <= 0 ? View.VISIBLE : View.GONE);
        cursor.close();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this follows onCreate directly, so the table is read twice. On every
        // later resume it reloads customers added or changed elsewhere.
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
    public void onClick(View view) {
        if (view == mButtonHelp) {
            // Sends a fixed help web address to the system through ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=fPnfrOP1bBM&feature=youtu.be")));
        }
        if (view == mButtonAdd) {
            startActivity(new Intent(ListCustomerActivity.this, AddCustomerActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Integer.MAX_VALUE removes the width cap, so the search field can take the whole action
        // bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery(query);
                // Returning false lets the SearchView keep its default handling once the text has
                // gone to the filter.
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
        // Both submitted and changing text reach here; the matching itself is the adapter's, over
        // the rows that load_data loaded.
        mAdapter.getFilter().filter(searchQuery);
    }

    @Override
    public void onContactSelected(Customer customer) {

    }
}
