/*
 * Lists every active INCOME account head with that head's summed cash register amount for the
 * current branch, under a header showing the total sell amount. onCreate wires the views and the
 * adapter, and onResume reloads the rows. Both refill the one mArrayList instance that the adapter
 * also holds. Taps open the cash register list, a help video, or the screen for adding an income
 * account head. Text typed in the action bar search box is passed to the adapter's filter.
 */
package com.nornetix.app.android.captain.cashregister.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.nornetix.app.android.captain.cashregister.adapter.AdapterAddCashRegister;
import com.nornetix.app.android.captain.cashregister.model.AddCashRegister;
import com.nornetix.app.android.captain.core.activity.add.AddAccountHeadActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

public class AddCashRegisterActivity extends AppCompatActivity implements View.OnClickListener, AdapterAddCashRegister.AdapterListener {

    private LinearLayout mLinearLayoutViewList;
    private TextView mTextViewTotalSellAmount;

    private ImageView mImgViewNoDateFound;
    private RecyclerView mRecyclerView;

    private AdapterAddCashRegister mAdapter;
    /**
     * The same list instance is handed to the adapter at creation, so load_data must clear and
     * refill it in place rather than replace it, or the adapter would keep showing the old rows.
     */
    private ArrayList<AddCashRegister> mArrayList;


    /**
     * Holds the "my_language" preference, or an empty string when it was never saved; it stays
     * null if reading preferences throws.
     */
    private String mStrMyLanguage;

    private Button mButtonAddAccountHead;
    private Button mButtonHelp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_cash_register);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setTitle(getString(R.string.sell_without_stock));
        loadLocale();

        // The header total is the helper's total_cash_register_sell_amount turned into text with
        // String.valueOf.
        String strTotalSellAmount = "";

        if(String.valueOf(SQLiteHelper.sqLiteHelper.total_cash_register_sell_amount())==null) {
            strTotalSellAmount = "0.0";
        }else{
            strTotalSellAmount = String.valueOf(SQLiteHelper.sqLiteHelper.total_cash_register_sell_amount());
        }



        mLinearLayoutViewList = findViewById(R.id.linearLayoutCashRegisterViewList);
        mLinearLayoutViewList.setOnClickListener(this);
        mTextViewTotalSellAmount = findViewById(R.id.textViewCashRegisterTotalSellAmount);
        mTextViewTotalSellAmount.setText(strTotalSellAmount);

        mArrayList = new ArrayList<>();
        // The adapter is built before the RecyclerView is looked up, but it is attached only at
        // the end of load_data, once rows have been read.
        mAdapter = new AdapterAddCashRegister(mArrayList, getApplicationContext(), this, this);


        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = findViewById(R.id.recyclerView);
        mButtonHelp = findViewById(R.id.buttonHelp);
        mButtonHelp.setOnClickListener(this);
        mButtonAddAccountHead = findViewById(R.id.floatingActionButtonAdd);
        mButtonAddAccountHead.setOnClickListener(this);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that content changes do not alter its own size, so item updates do
        // not force it to re-measure itself.
        mRecyclerView.setHasFixedSize(true);

        // First fill of the list; onResume runs load_data again, so on a normal start the query
        // runs twice.
        load_data();

    }

    /**
     * Any exception while reading preferences is printed and swallowed, so a failure never stops
     * onCreate.
     */
    public void loadLocale(){
        try{
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            mStrMyLanguage = prefs.getString("my_language", "");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The query returns one row per active INCOME head, ordered by name. A subquery sums
     * total_amount over active cash_register rows of the current branch that share the head's
     * account_head_id. IFNULL counts null amounts as 0, but a head with no matching rows gets a
     * SUM of null.
     */
    public void load_data(){

        Cursor cursorLoadData = SQLiteHelper.sqLiteHelper.getData("SELECT a.id, a.account_head_id, a.code, a.name, a.type, (SELECT SUM(IFNULL(total_amount,0)) FROM cash_register WHERE active_status = 1 AND branch_id='"+ GlobalData.getBranchId()+"' AND account_head_id = a.account_head_id) as total_amount\n" +
                        " FROM account_head a \n" +
                        " WHERE a.type='INCOME'\n" +
                        " AND a.active_status = 1\n" +
                        " ORDER BY a.name ASC;");

        // Clearing first keeps repeated calls, such as from onResume, from stacking duplicate
        // rows.
        mArrayList.clear();

        // With no rows, the no-data image is shown and the adapter is notified, so rows from an
        // earlier load disappear.
        if(cursorLoadData.getCount() <= 0){
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            cursorLoadData.close();
        }else{
            mImgViewNoDateFound.setVisibility(View.GONE);
            while (cursorLoadData.moveToNext()){

                // Column indexes follow the SELECT order: 0 id, 1 account_head_id, 2 code, 3 name,
                // 4 type, 5 total_amount.
                int intId = cursorLoadData.getInt(0);
                int intAccountHeadId = cursorLoadData.getInt(1);
                int intCode = cursorLoadData.getInt(2);
                String strName = cursorLoadData.getString(3);
                String strType = cursorLoadData.getString(4);
                double doubleTotalAmount= cursorLoadData.getDouble(5);

                mArrayList.add(new AddCashRegister(intId, intAccountHeadId, intCode, strName, strType, doubleTotalAmount));
                mAdapter.notifyDataSetChanged();
            }
            cursorLoadData.close();
            mRecyclerView.setAdapter(mAdapter);


        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes the list reflect data changed while another screen, such as the
        // add-head screen, was in front.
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

        // Clicks are told apart by comparing the view against the stored references, so each
        // listener registered in onCreate needs a matching check here.
        if(view == mLinearLayoutViewList){
            startActivity(new Intent(AddCashRegisterActivity.this, CashRegisterActivity.class));
        }

        if(view == mButtonHelp){
            // ACTION_VIEW lets the system pick an app to open the help video.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=NliijFWew-A&feature=youtu.be")));
        }

        if(view == mButtonAddAccountHead){
            Intent intent = new Intent(AddCashRegisterActivity.this, AddAccountHeadActivity.class);
            // The "INCOME" type matches the filter in load_data's query, so a head created there
            // shows up in this list on return.
            intent.putExtra("account_head_type","INCOME");
            startActivity(intent);

        }

    }

    /**
     * Row selections from the adapter are ignored here.
     */
    @Override
    public void onContactSelected(AddCashRegister addCashRegister) {

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);


            // Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();

            // Assumes current activity is the searchable activity
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Without this the SearchView keeps its default maximum width instead of spreading
            // across the action bar.
            searchView.setMaxWidth(Integer.MAX_VALUE);


            // listening to search query text change
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // filter recycler view when query submitted
                    searchQuery(query);
                    // Returning false leaves SearchView to apply its own default handling too.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // filter recycler view when text is changed
                    searchQuery(query);
                    return false;
                }
            });

            return true;

    }

    /**
     * Both typing and submitting come here, so the list narrows as the user types. Filter.filter
     * runs the filtering off the main thread and publishes the result afterwards.
     */
    public void searchQuery(String query){
        mAdapter.getFilter().filter(query);
    }

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which finishes this activity.
        super.onBackPressed();
    }




}
