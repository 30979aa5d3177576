/*
 * Lists each active EXPENSE account head with the summed amount of its active cash register
 * entries in the current branch, above an overall buy total from SQLiteHelper. load_data refills
 * mArrayList, which the adapter keeps by reference, so refilling it here changes what the adapter
 * shows. The search menu drives the adapter's filter over that same list. load_data runs in
 * onCreate and again in every onResume, so changes made in the screens opened from here appear on
 * return. Row taps are handled inside the adapter.
 */
package com.nornetix.app.android.captain.expense.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddAccountHeadActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.expense.adapter.AdapterAddExpenseRegister;
import com.nornetix.app.android.captain.expense.model.AddExpenseRegister;

import java.util.ArrayList;

public class AddExpenseRegisterActivity extends AppCompatActivity implements View.OnClickListener, AdapterAddExpenseRegister.AdapterListener {
    private Button mButtonHelp, mButtonAddAccountHead;
    private TextView mTextViewTotalBuyAmount;
    private LinearLayout mLinearLayoutViewList;
    /**
     * Shared by reference with mAdapter, so each change here must be followed by a notify call
     * before the RecyclerView lays out again.
     */
    private ArrayList<AddExpenseRegister> mArrayList;
    private AdapterAddExpenseRegister mAdapter;
    private RecyclerView mRecyclerView;
    private String mStrMyLanguage;
    private ImageView mImgViewNoDateFound;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_expense_register);
        // The up arrow enabled here is handled in onOptionsItemSelected by acting like the back
        // key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.expense));

        loadLocale();

        // The total is shown as String.valueOf renders it, not in the two-decimal format the
        // adapter uses for rows.
        String strTotalBuyAmount = String.valueOf(SQLiteHelper.sqLiteHelper.total_cash_register_buy_amount());
        if(strTotalBuyAmount == null) {
            strTotalBuyAmount = "0.0";
        } else {
            strTotalBuyAmount = String.valueOf(SQLiteHelper.sqLiteHelper.total_cash_register_buy_amount());
        }

        mLinearLayoutViewList = findViewById(R.id.linearLayoutExpenseRegisterViewList);
        mLinearLayoutViewList.setOnClickListener(this);
        mTextViewTotalBuyAmount = findViewById(R.id.textViewExpenseTotalBuyAmount);
        mTextViewTotalBuyAmount.setText(strTotalBuyAmount);

        mArrayList = new ArrayList<>();
        // The activity is passed twice: once as the row listener and once so the adapter can
        // finish it after opening the posting screen.
        mAdapter = new AdapterAddExpenseRegister(mArrayList, getApplicationContext(), this, this);
        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonHelp = findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);

        mButtonAddAccountHead = findViewById(R.id.floatingActionButtonAdd);
        mButtonAddAccountHead.setOnClickListener(this);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        load_data();
    }

    /**
     * Reads the "my_language" preference, or an empty string if it was never set; an exception is
     * only printed and leaves mStrMyLanguage null.
     */
    public void loadLocale() {
        try {
            mStrMyLanguage = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("my_language", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A correlated subquery sums total_amount over active cash_register rows for the current
     * branch id and each head's account_head_id. IFNULL makes a missing amount count as 0, so
     * entries of 200 and NULL give 200. Rows are ordered by name, and the select order must match
     * cursor indexes 0 to 5 below.
     */
    public void load_data() {
        final String strQuery = "SELECT a.id, a.account_head_id, a.code, a.name, a.type, " +
                "(SELECT SUM(IFNULL(total_amount,0)) FROM " +
                "cash_register" +
                " WHERE active_status = 1" +
                " AND branch_id='" + GlobalData.getBranchId() + "'" +
                " AND " +
                "account_head_id" + " = a.account_head_id) as total_amount\n" +
                " FROM account_head a \n " +
                "WHERE a.type='EXPENSE'\n" +
                " AND a.active_status = 1\n " +
                "ORDER BY" +
                " a.name" +
                " ASC;";


        @SuppressLint("Recycle")
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData(strQuery);
        // Clearing first keeps the repeated loads from onResume from duplicating rows.
        mArrayList.clear();
        // With no matching heads, the empty-state image is shown and the adapter is notified so it
        // drops rows left from an earlier load.
        if(cursor.getCount() <= 0) {
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursor.close();
        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (cursor.moveToNext()) {

                // Indexes follow the SELECT list: id, account_head_id, code, name, type, then the
                // summed total_amount.
                int id = cursor.getInt(0);
                int account_head_id = cursor.getInt(1);
                int accountHeadCode = cursor.getInt(2);
                String accountHeadName = cursor.getString(3);
                String accountHeadType = cursor.getString(4);
                double totalAmount = cursor.getDouble(5);
                //add the values which are extracted from db to the array
                mArrayList.add(new AddExpenseRegister(id,
                        account_head_id,
                        accountHeadCode,
                        accountHeadName,
                        accountHeadType,
                        totalAmount));

                mAdapter.notifyDataSetChanged();
            }
            // The adapter is attached only after a non-empty load; later loads set the same
            // instance again.
            cursor.close();
            //load the array to the adapter to show them to ui
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads so heads and totals changed in the activities opened from here show when the
        // user comes back.
        load_data();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Handle other menu items
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {

        // Opens an external web page through ACTION_VIEW and lets the system pick the handler.
        if(view == mButtonHelp) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=QOF8t0fYBGg&feature=youtu.be"));
            startActivity(i);
        }

        if(view == mLinearLayoutViewList) {
            Intent intent = new Intent(this, ExpenseRegisterActivity.class);
            startActivity(intent);
        }

        if(view == mButtonAddAccountHead) {
            Intent intent = new Intent(this, AddAccountHeadActivity.class);
            // Passes "EXPENSE", the same type value load_data selects on.
            intent.putExtra("account_head_type", "EXPENSE");
            startActivity(intent);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Links the SearchView to this activity's searchable configuration; Integer.MAX_VALUE lets
        // it take the full toolbar width.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Both submit and every keystroke filter the list; returning false keeps the
                // SearchView's default handling.
                AddExpenseRegisterActivity.this.searchQuery(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                AddExpenseRegisterActivity.this.searchQuery(query);
                return false;
            }
        });

        return true;
    }

    public void searchQuery(String query) {

        // The adapter's Filter runs the match off the main thread, and an empty query restores the
        // full list.
        mAdapter.getFilter().filter(query);

    }

    @Override
    public void onContactSelected(AddExpenseRegister contact) {


    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

    }
}
