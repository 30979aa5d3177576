/*
 * Shows the current branch's active sales as a list that reloads from SQLite each time the screen
 * resumes and narrows as the user types in the search box. onCreate builds the views, the list and
 * the adapter once. load_data later refills that same list in place and notifies the adapter, so
 * the adapter and the activity must keep sharing one list object. The search menu passes each
 * query to the adapter's filter, and an image takes the list's place when the query returns no
 * rows.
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
import com.nornetix.app.android.captain.sales.adapter.AdapterSalesEntryTotal;
import com.nornetix.app.android.captain.sales.model.SalesEntry;

import java.util.ArrayList;

/**
 * Lists the active sell_entry rows of the current branch, newest invoice first, and lets the user
 * filter them through the search menu.
 */
public class ListTotalSaleActivity extends AppCompatActivity implements AdapterSalesEntryTotal.AdapterListener {

    /**
     * Visible only after a load that returned no rows, and gone otherwise.
     */
    private ImageView mImgViewNoDateFound;
    private RecyclerView mRecyclerView;
    private AdapterSalesEntryTotal mAdapter;
    /**
     * The list object handed to the adapter in onCreate. load_data clears and refills it rather
     * than assigning a new list, which is what lets the adapter see the new rows.
     */
    private ArrayList<SalesEntry> mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_total_sales);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = findViewById(R.id.recyclerView);
        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mArrayList = new ArrayList<>();
        mAdapter = new AdapterSalesEntryTotal(mArrayList, getApplicationContext(), this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reloads every row on each resume, to pick up sales made elsewhere.
     */
    public void load_data() {
        // The branch id is bound as a query argument. Rows of other branches, or with
        // active_status other than 1, never reach the list.
        Cursor c = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT * FROM sell_entry WHERE active_status = 1 AND branch_id = ? ORDER BY invoice_number DESC",
                new String[]{String.valueOf(GlobalData.getBranchId())});
        // Clearing first keeps a second resume from adding the same sales again below the ones
        // already shown.
        mArrayList.clear();
        // Columns are read by position in sell_entry column order, as SalesEntry takes them.
        while (c.moveToNext()) {
            mArrayList.add(new SalesEntry(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3),
                    c.getDouble(4), c.getDouble(5), c.getDouble(6), c.getDouble(7), c.getDouble(8), c.getDouble(9),
                    c.getDouble(10), c.getDouble(11), c.getDouble(12), c.getDouble(13), c.getDouble(14), c.getDouble(15),
                    c.getString(16), c.getInt(17), c.getInt(18), c.getInt(19), c.getInt(20), c.getInt(21), c.getInt(22),
                    c.getInt(23), c.getString(24), c.getString(25), c.getString(26), c.getString(27)));
        }
        c.close();
        // The check runs after the cursor is drained, so an empty table or an empty branch shows
        // the image instead of a blank list.
        mImgViewNoDateFound.setVisibility(mArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        // A full refresh, since any row may have changed, been added or gone away since the last
        // load.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers both the first display and every return from
        // another screen.
        load_data();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled as a back
        // press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this the SearchView keeps its default narrow width in the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Both submitting and each single keystroke filter, so the list narrows as the user types.
        // Returning false lets SearchView carry on with its own handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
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

    public void searchQuery(String query) {
        // The matching happens in the adapter's Filter. The activity keeps no query of its own.
        mAdapter.getFilter().filter(query);
    }

    /**
     * Required by AdapterSalesEntryTotal.AdapterListener. Selecting a row here does nothing.
     */
    @Override
    public void onContactSelected(SalesEntry salesEntry) {
    }
}
