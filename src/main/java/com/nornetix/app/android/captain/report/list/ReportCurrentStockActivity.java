/*
 * Shows a current-stock report pulled from the server and lets the user run a two-way sync of the
 * local SQLite data. onCreate copies settings from GlobalData, reads the last sync time from
 * default SharedPreferences and, when a network is present, calls getCurrentStockList, which fills
 * the list, the two totals and the RecyclerView. The sync button starts syncAllData, which chains
 * eleven uploads and then five downloads as 500 ms timer steps. Uploads mark local rows synced
 * when the server answers success; downloads upsert server rows and share a counter, through
 * isLastDownloadSynced, that saves the new sync time only after all five succeed.
 */
package com.nornetix.app.android.captain.report.list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.report.adapter.AdapterReportCurrentStock;
import com.nornetix.app.android.captain.report.model.ReportCurrentStock;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is registered as the click listener of the sync and help buttons and passed twice
 * to the adapter, once as context and once as its AdapterListener, so onClick and
 * onContactSelected are where user taps arrive. All network work goes through the RequestQueue
 * that GlobalData hands out, and all local reads and writes go through the shared
 * SQLiteHelper.sqLiteHelper instance.
 */
public class ReportCurrentStockActivity extends AppCompatActivity implements View.OnClickListener, AdapterReportCurrentStock.AdapterListener{

    /**
     * Backing list for the report rows. getCurrentStockList clears and refills it on every
     * request, and it is the list object handed to the adapter's constructor, so its changes reach
     * the screen through the adapter's notifyDataSetChanged calls rather than by replacing the
     * list.
     */
    private ArrayList<ReportCurrentStock> mArrayList;
    /**
     * Built once in onCreate over mArrayList but attached to the RecyclerView only after the first
     * reply that contains rows; searchQuery uses its filter, so search works on whatever rows the
     * last reply left in the list.
     */
    private AdapterReportCurrentStock mAdapter;

    /**
     * Gets its layout manager and fixed-size flag in onCreate; the adapter is set later, from
     * inside the stock request's success path.
     */
    private RecyclerView mRecyclerView;

    /**
     * This container, the spinner and the loading label are always toggled together: all three
     * become visible when a stock request starts, and every outcome hides all three again, whether
     * rows arrive, the list is empty, success is not true, the body fails to parse, Volley reports
     * an error or building the request throws.
     */
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;

    /**
     * Shown only when the stock request ends without rows to display: an empty array, a success
     * value other than true, a JSON error, a Volley error or an exception while building the
     * request. It is hidden at the start of each request and again when rows arrive.
     */
    private ImageView mImgViewNoDateFound;

    /**
     * onClick compares the tapped view with this field and mBtnHelp by reference, so both must be
     * assigned before the first tap; onCreate sets them before any request is started.
     */
    private Button mBtnSyncData;
    /**
     * Written only when a reply contains rows, each formatted to two decimals; an empty or failed
     * reply leaves whatever text the views held before.
     */
    private TextView mTextViewTotalStockQuantity, mTextViewTotalAmount;
    private Button mBtnHelp;

    /**
     * Raw text of the lastSyncDateAndTime preference, read once in onCreate. Every download sends
     * it unchanged as the lastUpdated query value, so a time saved by a sync is first used after
     * the activity is created again; it is the empty string when nothing has been saved yet.
     */
    private String mStrLastSyncDateAndTimeInMilliSecond;
    /**
     * Number of download replies with success true in the current sync. syncAllData resets it to 0
     * and only isLastDownloadSynced increments it, treating exactly 5 as all downloads done.
     */
    private int mIntDownloadsSynced;
    /**
     * First lastSyncTime reported by a successful download in the current sync. syncAllData sets
     * it back to null, the first isLastDownloadSynced call fills it, and it is written to the
     * preference when the count reaches 5.
     */
    private String mStrDownloadedSyncTime;
    /**
     * Numeric form of the stored sync time, used only for the label in onCreate; it keeps its
     * default 0 when the preference is missing or not a whole number because the parse exception
     * is caught.
     */
    private long longLastSyncDateAndTimeInMilliSecond;


    //[2] Global Data
    private String mStrBaseUrl;
    /**
     * The base URL, sub URL and three ids are copied from GlobalData once by getGlobalData. The
     * five download methods build their URLs from these copies, while getCurrentStockList and
     * every upload method call the GlobalData getters directly at send time.
     */
    private String mStrSubUrl;
    private int mIntBranchId;
    private int mIntBusinessId;
    private int mIntCompanyId;


    /**
     * Sets up the screen in a fixed order: cached GlobalData fields first, then the action bar and
     * last-sync label, then every view the stock request touches, and only at the end the network
     * check that may start that request. Starting the request earlier would hit views that
     * findViewById has not yet assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; each lookup searches this content
        // view and would return null without it.
        setContentView(R.layout.list_report_current_stock);

        //[1] Get GlobalData
        getGlobalData();


        //[2] Action Bar Include
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar is used without a null check, so the activity needs a theme that provides
        // one; the up arrow enabled on the line before is handled in onOptionsItemSelected.
        getSupportActionBar().setTitle(getString(R.string.report_current_stock));


        //[3] Get Last Sync Date And Time(In MilliSecond)
        try {
            // This is the same default preference store that the download reply handlers write
            // lastSyncDateAndTime to, so the value read here is the time saved by the most recent
            // sync in which all five downloads succeeded.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // A missing key gives the empty-string default, which the parse on the next line
            // cannot turn into a number; the catch then leaves the long at 0 while this string
            // field keeps the empty text for the download URLs.
            mStrLastSyncDateAndTimeInMilliSecond = sp.getString("lastSyncDateAndTime", "");
            // Long.valueOf throws NumberFormatException for text that is not a whole number, for
            // example a decimal or empty string; the exception is only printed and onCreate
            // carries on with the long still at 0.
            longLastSyncDateAndTimeInMilliSecond = Long.valueOf(mStrLastSyncDateAndTimeInMilliSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //[5] Show Last Sync Date And Time
        TextView textViewLastSyncDateAndTime = (TextView) findViewById(R.id.textViewLastSyncDateAndTime);
        // Receives the parsed milliseconds, or 0 when parsing failed; the label's wording for
        // either case is decided inside DateAndTime.getLastSyncDateAndTime.
        textViewLastSyncDateAndTime.setText(DateAndTime.getLastSyncDateAndTime(longLastSyncDateAndTimeInMilliSecond));


        //[4] Sync Data
        mBtnSyncData = findViewById(R.id.btnSyncData);
        // Taps on this button reach onClick, which checks the network before starting syncAllData.
        mBtnSyncData.setOnClickListener(this);


        mTextViewTotalStockQuantity = findViewById(R.id.textViewTotalStockQuantity);
        mTextViewTotalAmount = findViewById(R.id.textViewTotalAmount);


        //[3] Get Current Stock List
        mArrayList = new ArrayList<>();
        // The list passed here is the one getCurrentStockList clears and refills. Both listener
        // arguments are this activity, while the context given is the application context.
        mAdapter = new AdapterReportCurrentStock(mArrayList, getApplicationContext(), this, this);


        //[2.1] Show/Hide No Data Found
        mImgViewNoDateFound = (ImageView) findViewById(R.id.imageViewNoDataFound);
        // Starts hidden; only the stock request's empty or failure paths make it visible, so the
        // screen does not show the no-data state before a reply.
        mImgViewNoDateFound.setVisibility(View.GONE);


        //[2.2] Loading
        mLinearLayoutProgressBar = (LinearLayout) findViewById(R.id.linearLayoutProgressBar);
        // The loading widgets start hidden and getCurrentStockList makes them visible, so they
        // must be looked up here, before the request at the end of onCreate, or its setVisibility
        // calls would fail on unassigned fields.
        mLinearLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = (TextView) findViewById(R.id.textViewLoading);
        mTextViewLoading.setVisibility(View.GONE);


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        //[8] Help
        mBtnHelp = (Button) findViewById(R.id.buttonHelp);
        mBtnHelp.setOnClickListener(this);


        //[6] Layout Manager
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        // RecyclerView lays out nothing without a layout manager, so this must be in place before
        // the adapter is attached in the stock reply; the default LinearLayoutManager stacks rows
        // vertically.
        mRecyclerView.setLayoutManager(llManager);
        // setHasFixedSize tells RecyclerView that content changes never change its own size, so it
        // can skip re-measuring itself each time the adapter reports a change.
        mRecyclerView.setHasFixedSize(true); // Fix a size of the layout


        //[3.2] Get current stock list
        if (isNetworkConnected()) {
            getCurrentStockList();
        }
        else {
            // The dialog's single button only cancels it; dismissing it neither retries the
            // request nor closes the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    // [1] Global Data
    private void getGlobalData() {
        // Runs first in onCreate so these fields are filled before any download can build its URL.
        // They are snapshots of what GlobalData returned at that moment; code that calls the
        // getters directly, such as the uploads and getCurrentStockList, sees the current values
        // instead.
        mStrBaseUrl = GlobalData.getBase_url();
        mStrSubUrl = GlobalData.getSub_url();
        mIntBranchId = GlobalData.getBranchId();
        mIntBusinessId = GlobalData.getBusinessId();
        mIntCompanyId = GlobalData.getCompanyId();
    }


    //[3.2] Get Current Stock List
    private void getCurrentStockList() {
        // Requests the warehouse stock list with a GET, then fills mArrayList, sums quantity and
        // sell value, writes the totals and attaches the adapter. The loading widgets go visible
        // first and every path, success or failure, hides them again; each failure path also shows
        // the no-data image, so the screen never stays on the spinner once the request has ended.
        try {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);

            //[2.1] Show/Hide No Data Found
            mImgViewNoDateFound.setVisibility(View.GONE);

            // Clearing before the request means old rows disappear at once, even if this request
            // then fails; the notify right after keeps the adapter from reporting positions beyond
            // the now empty list.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            // The queue comes from GlobalData, shared with every other request in this activity;
            // the request is only added at the end of this try, after its retry policy is set.
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // The query carries branchId, businessId and warehouseId as their decimal text, so
            // with ids 3, 7 and 2 the URL ends in ?branchId=3&businessId=7&warehouseId=2. The ids
            // are read from GlobalData at call time rather than from the cached fields.
            String url = GlobalData.getBase_url()+GlobalData.getSub_url()+ GlobalData.getMethod_report_current_stock()+"?branchId="+GlobalData.getBranchId()+"&businessId="+GlobalData.getBusinessId()+"&warehouseId="+GlobalData.getWarehouseId();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The body must be a JSON object holding a success value and, when
                        // successful, model.listOfStock; any missing key throws JSONException,
                        // which the catch below turns into the no-data state.
                        JSONObject rootObj = new JSONObject(response);
                        // getString also accepts a JSON boolean and returns its text, so both true
                        // and "true" reach the comparison below, which ignores case.
                        String strSuccess = rootObj.getString("success");

                        if (strSuccess.equalsIgnoreCase("true")) {


                            JSONObject jsonObjModel = rootObj.getJSONObject("model");
                            // A missing model object or listOfStock array throws here and ends in
                            // the JSONException handler, which shows the no-data image.
                            JSONArray jsonArray = jsonObjModel.getJSONArray("listOfStock");

                            // An empty array is treated like a failure for display: the spinner
                            // hides and the no-data image shows, while the totals keep their
                            // previous text and the adapter is not attached.
                            if (jsonArray != null && jsonArray.length() > 0) {

                                //[8.1] Show/Hide No Data Found
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);

                                //[8.2] Show/Hide No Data Found
                                mImgViewNoDateFound.setVisibility(View.GONE);

                                // Quantity sums current_stock over all rows, and amount sums
                                // sell_price times current_stock. For rows with stock 3 at price
                                // 10 and stock 2.5 at price 4, the totals are 5.5 and 40, shown as
                                // 5.50 and 40.00.
                                double dblTotalStockQuantity = 0, dblTotalAmount = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    // optString yields an empty string for a missing key and the
                                    // text null for a JSON null; replace then removes each
                                    // occurrence of that text, so a null name shows as blank.
                                    String strProductName = object.optString("product_name").replace("null", "");
                                    // Missing or non-numeric values fall back to 0, so a bad row
                                    // still appears in the list but adds nothing to either total.
                                    double dblCurrentStock = object.optDouble("current_stock", 0);
                                    String strMeasureUnit = object.optString("measure_unit").replace("null", "");
                                    double dblBuyPrice = object.optDouble("buy_price", 0);
                                    double dblSellPrice = object.optDouble("sell_price", 0);
                                    // The line value is read from the same two keys with the same
                                    // 0 defaults as dblSellPrice and dblCurrentStock, so it equals
                                    // their product; buy_price is kept for display only and never
                                    // enters the amount total.
                                    double dblTotalSellPrice = object.optDouble("sell_price", 0) * object.optDouble("current_stock", 0);

                                    // Rows keep the order of the server's array; each holds the
                                    // line value computed above, which is also what the amount
                                    // total adds.
                                    mArrayList.add(new ReportCurrentStock(strProductName, dblCurrentStock, strMeasureUnit, dblBuyPrice, dblSellPrice, dblTotalSellPrice));


                                    dblTotalStockQuantity = dblTotalStockQuantity + dblCurrentStock;
                                    dblTotalAmount = dblTotalAmount + dblTotalSellPrice;

                                    // Notify adapter
                                    mAdapter.notifyDataSetChanged();


                                }


                                // String.format without a locale uses the device's default, so the
                                // decimal separator follows the device settings, for example 40,00
                                // instead of 40.00 on some locales.
                                mTextViewTotalStockQuantity.setText(String.format("%.2f", dblTotalStockQuantity));
                                mTextViewTotalAmount.setText(String.format("%.2f", dblTotalAmount));

                                // The adapter is attached only here, once the loop has filled the
                                // list, so the RecyclerView has no adapter until the first reply
                                // that contains rows; later replies attach the same adapter again.
                                mRecyclerView.setAdapter(mAdapter);
                            } else {

                                //[4.1] Show/Hide No Data Found
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);

                                //[4.2] Show/Hide No Data Found
                                mImgViewNoDateFound.setVisibility(View.VISIBLE);
                            }

                        } else {
                            //[2.1] Show/Hide No Data Found
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            // A success value other than true, compared ignoring case, is
                            // displayed the same way as an empty list; the reply's other fields
                            // are not read.
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewLoading.setVisibility(View.GONE);

                            //[2.2] Show/Hide No Data Found
                            mImgViewNoDateFound.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // A malformed body or a missing key lands here; after the stack trace the
                        // screen switches to the no-data state so the spinner does not stay up.
                        e.printStackTrace();

                        //[2.1] Show/Hide No Data Found
                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        mTextViewLoading.setVisibility(View.GONE);

                        //[2.2] Show/Hide No Data Found
                        mImgViewNoDateFound.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                // Timeouts, connection failures and error HTTP statuses arrive here; the error is
                // neither shown nor logged, only the no-data state is set.
                @Override
                public void onErrorResponse(VolleyError error) {
                    //[2.1] Show/Hide No Data Found
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewLoading.setVisibility(View.GONE);

                    //[2.2] Show/Hide No Data Found
                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                }
            });

            // Volley asks this policy for the per-attempt timeout, 50000 ms or 50 seconds, and
            // calls retry after a failed attempt. Because retry rethrows the error it is given, no
            // second attempt is made and the error listener runs after the first failure or
            // timeout.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // Adding to the queue only schedules the request; this method returns at once and the
            // listeners above run later when the reply or error arrives.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Reached only when building or enqueuing the request throws on the spot, for example
            // from GlobalData; the view is put into the same no-data state as for a failed reply.
            e.printStackTrace();
            //[2.1] Show/Hide No Data Found
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);

            //[2.2] Show/Hide No Data Found
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //[3.2] Action Bar Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate and is treated exactly like the
        // back key; every other item, including the search action, goes to the default handling.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // [4] Check Internet Connection
    private boolean isNetworkConnected() {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission; the manager is fetched
        // fresh on each call.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that some network is reported as active, not that it is connected or can
        // reach the server; requests made anyway end in their error listeners if the server cannot
        // be reached.
        return cm.getActiveNetworkInfo() != null;
    }

    //[3.4.3] Back Press
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //[3.5] Search Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource must contain an item with id action_search whose action view is the
        // AppCompat SearchView, since the cast below relies on it.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Links the view to the searchable configuration the system holds for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field use the full toolbar width instead of
        // its default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                searchQuery(query);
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


    //[3.5.2] Search Query
    public void searchQuery(String query) {
        // Filter.filter does its work asynchronously and publishes the result later, so the list
        // changes shortly after this call returns rather than during it.
        mAdapter.getFilter().filter(query);
    }


    @Override
    public void onContactSelected(ReportCurrentStock contact) {

    }


    //[4] Button Click Listener
    @Override
    public void onClick(View view) {

        // Views are compared by reference with the two stored buttons; the checks are separate
        // ifs, but a single view can match only one of them.
        if (view == mBtnSyncData) {
            // A sync uses the same network check as the first load; with no active network the
            // same dialog appears and nothing is uploaded, downloaded or marked.
            if (isNetworkConnected()) {
                syncAllData();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("No Internet Connection");
                builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

        if (view == mBtnHelp) {
            String url = "https://www.youtube.com/watch?v=43WrSzwtTkE&feature=youtu.be";
            // ACTION_VIEW with the parsed address lets the system choose an app that can open it;
            // if no installed app can, startActivity throws ActivityNotFoundException.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Runs the whole sync as a chain of one-shot Timer tasks: product category, account head,
     * customer, supplier, product, cash register, expense, customer due book, supplier due book,
     * stock entries and sales entries are uploaded, then product category, account head, customer,
     * supplier and product are downloaded. Each step calls GlobalData.awaitReplies() and then its
     * method, which only enqueues a request, and schedules its successor 500 ms later. Progress
     * text is posted to the main thread, and the dialog closes after the last step whatever the
     * replies said.
     */
    private void syncAllData() {
        // Resetting here makes each sync need its own five successful downloads before the time is
        // saved. A finished sync leaves the counter at 5, so without this reset the next sync
        // would count 6 to 10, never hit exactly 5, and never save.
        mIntDownloadsSynced = 0;
        // null means no download of this sync has replied yet; isLastDownloadSynced keeps the
        // first lastSyncTime it sees only while this is null.
        mStrDownloadedSyncTime = null;

        // The dialog cannot be cancelled by the user, so it stays until the final step dismisses
        // it; its message is changed from timer threads through runOnUiThread.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Sync Data...");
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        pd.show();

        //[2.1] Upload Product Category
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Every step, including this first one, calls GlobalData.awaitReplies() before
                // doing its own work; the next step is only scheduled after that call and the
                // step's method have returned.
                GlobalData.awaitReplies();
                // uploadProductCategory only builds and enqueues its POST, so its reply may still
                // be pending when this task goes on to post the message and schedule the next
                // step.
                uploadProductCategory();

                // Views may only be changed on the main thread, so the message is posted there;
                // the text names the step whose request was just enqueued.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage("Product Category uploading...");
                    }
                });

                //[2.2] Upload Account Head
                new Timer().schedule(new TimerTask() {
                    @Override

                    public void run() {
                        // The cash register and expense uploads later join account_head on
                        // account_head_id, a column that this step's reply handler fills from the
                        // server's AccountHeadId.
                        GlobalData.awaitReplies();
                        uploadAccountHead();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.setMessage("Account Head uploading...");
                            }
                        });

                        //[2.3] Upload Customer
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                GlobalData.awaitReplies();
                                // The cash register, customer due book and sales uploads join
                                // customer to send customer_id, which this step's reply handler
                                // writes from the server's customerId.
                                uploadCustomer();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.setMessage("Customer uploading...");
                                    }
                                });


                                //[2.4] Upload Supplier
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        GlobalData.awaitReplies();
                                        // The supplier due book and stock entry uploads join
                                        // supplier to send supplier_id, which this step's reply
                                        // handler writes from the server's supplierId.
                                        uploadSupplier();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pd.setMessage("Supplier uploading...");
                                            }
                                        });

                                        //[2.5] Upload Product Or Service
                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                GlobalData.awaitReplies();
                                                // The stock and sales detail queries join product
                                                // for product_id, which this step's reply handler
                                                // writes from the server's productId.
                                                uploadProductService();

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Up to this step the next Timer is scheduled
                                                        // straight from the background task; from here on it
                                                        // is scheduled inside the main-thread runnable, so
                                                        // each later step starts 500 ms after its message
                                                        // has been applied.
                                                        pd.setMessage("Product uploading...");

                                                        //[2.6] Upload Cash Register
                                                        new Timer().schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                GlobalData.awaitReplies();
                                                                // Sell-type cash register rows go up here; buy-type
                                                                // rows follow in the next step through the same
                                                                // endpoint, each marked by its own status update.
                                                                uploadCashRegister();

                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        pd.setMessage("Cash Register uploading...");


                                                                        //[2.7] Upload Expense
                                                                        new Timer().schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                GlobalData.awaitReplies();
                                                                                // Expense rows are the buy-type cash register rows;
                                                                                // uploading them separately lets the sell and buy
                                                                                // batches succeed or fail on their own.
                                                                                uploadExpense();

                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        pd.setMessage("Expense uploading...");


                                                                                        //[2.8] Upload Customer Due Book
                                                                                        new Timer().schedule(new TimerTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                GlobalData.awaitReplies();
                                                                                                // Customer and supplier due books are separate steps
                                                                                                // because each filters due_book by its own
                                                                                                // source_type and posts to its own endpoint with
                                                                                                // opposite sign rules.
                                                                                                uploadCustomerDueBook();

                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                    pd.setMessage("Customer DueBook uploading...");


                                                                                                    //[2.9] Upload Supplier Due Book
                                                                                                    new Timer().schedule(new TimerTask() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        GlobalData.awaitReplies();
                                                                                                    // Supplier due book rows join supplier for
                                                                                                    // supplier_id, which the supplier step earlier in
                                                                                                    // the chain wrote back.
                                                                                                    uploadSupplierDueBook();

                                                                                                    runOnUiThread(new Runnable() {
                                                                                                                        @Override
                                                                                                                        public void run() {
                                                                                                                        pd.setMessage("Supplier DueBook uploading...");


                                                                                                                        //[2.10] Upload Stock Entry & Its Details
                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                            @Override
                                                                                                                            public void run() {
                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                // Stock entries go up with each entry's detail lines
                                                                                                                                // nested inside it, so one request carries every
                                                                                                                                // unsynced entry and its lines.
                                                                                                                                uploadStockEntryAndDetails();

                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                    @Override
                                                                                                                                    public void run() {
                                                                                                                                        pd.setMessage("Stock uploading...");

                                                                                                                                        //[2.11] Upload Sales Entry & Its Details
                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                            @Override
                                                                                                                                            public void run() {
                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                // Last upload step; delete_account_balance runs on
                                                                                                                                                // this same timer thread as soon as the sales
                                                                                                                                                // request has been enqueued, before the main-thread
                                                                                                                                                // message below is shown.
                                                                                                                                                uploadSalesEntryAndDetails();

                                                                                                                                                //Delete account Balance
                                                                                                                                                SQLiteHelper.sqLiteHelper.delete_account_balance();


                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                    @Override
                                                                                                                                                    public void run() {
                                                                                                                                                        pd.setMessage("Sales uploading...");


                                                                                                                                                        //[3.1] Download Product Category
                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                            @Override
                                                                                                                                                            public void run() {
                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                // Downloads begin only after all eleven upload steps
                                                                                                                                                                // have run, so server ids written back by upload
                                                                                                                                                                // replies can already be in the local rows that the
                                                                                                                                                                // downloads match by id and name.
                                                                                                                                                                downloadProductCategory();

                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public void run() {
                                                                                                                                                                        pd.setMessage("Product Category downloading...");


                                                                                                                                                                        //[3.2] Download Account Head
                                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                                            @Override
                                                                                                                                                                            public void run() {
                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                // The account head download sends only businessId
                                                                                                                                                                                // and lastUpdated, unlike the other four downloads,
                                                                                                                                                                                // which also send branch and company.
                                                                                                                                                                                downloadAccountHead();

                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public void run() {
                                                                                                                                                                                        pd.setMessage("Account Head downloading...");


                                                                                                                                                                                        //[3.3] Download Customer
                                                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                                                            @Override
                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                // Customers are matched by server id and name; a
                                                                                                                                                                                                // local customer uploaded earlier in this sync
                                                                                                                                                                                                // already holds the server id if its upload reply
                                                                                                                                                                                                // has been handled.
                                                                                                                                                                                                downloadCustomer();

                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                    @Override
                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                        pd.setMessage("Customer downloading...");


                                                                                                                                                                                                        //[3.4] Download Supplier
                                                                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                                                                            @Override
                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                // Suppliers follow the same three-way match on
                                                                                                                                                                                                                // server id and name as customers.
                                                                                                                                                                                                                downloadSupplier();

                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                        pd.setMessage("Supplier downloading...");


                                                                                                                                                                                                                        //[3.5] Download Product Service
                                                                                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                                                                                            @Override
                                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                                // The product download is the only step that calls
                                                                                                                                                                                                                                // awaitReplies twice: once before it starts and once
                                                                                                                                                                                                                                // after its request is enqueued, before the final
                                                                                                                                                                                                                                // message and dismissal are posted.
                                                                                                                                                                                                                                downloadProductService();
                                                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                                        // The dialog is dismissed in the same runnable that
                                                                                                                                                                                                                                        // sets this message, so the text is barely visible;
                                                                                                                                                                                                                                        // dismissal does not depend on any reply's outcome,
                                                                                                                                                                                                                                        // and a failed download only affects whether the
                                                                                                                                                                                                                                        // sync time is saved.
                                                                                                                                                                                                                                        pd.setMessage("Product downloading...");

                                                                                                                                                                                                                                        // The dialog closes once the last download's reply
                                                                                                                                                                                                                                        // has been handled.
                                                                                                                                                                                                                                        pd.dismiss();
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                });
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }, 500);

                                                                                                                                                                                                                    }
                                                                                                                                                                                                                });
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }, 500);

                                                                                                                                                                                                    }
                                                                                                                                                                                                });
                                                                                                                                                                                            }
                                                                                                                                                                                        }, 500);

                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                            }
                                                                                                                                                                        }, 500);

                                                                                                                                                                    }
                                                                                                                                                                });
                                                                                                                                                            }
                                                                                                                                                        }, 500);

                                                                                                                                                    }
                                                                                                                                                });
                                                                                                                                            }
                                                                                                                                        }, 500);

                                                                                                                                    }
                                                                                                                                });
                                                                                                                            }
                                                                                                                        }, 500);

                                                                                                                    }
                                                                                                                });
                                                                                                    }
                                                                                                    }, 500);


                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        }, 500);

                                                                                    }
                                                                                });
                                                                            }
                                                                        }, 500);

                                                                    }
                                                                });
                                                            }
                                                        }, 500);
                                                    }
                                                });
                                            }
                                        }, 500);

                                    }
                                }, 500);

                            }
                        }, 500);
                    }
                }, 500);

            }
        }, 500);
    }

    /**
     * Sends every active, unsynced row of the settings table in one POST under listProductKey,
     * with the user name and business id, and calls update_settings_sync_status(1) when the server
     * answers success true. With no such rows no request is made. The status call names no rows,
     * so which rows it changes is decided in SQLiteHelper.
     */
    private void uploadProductCategory() {
        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);
        try {
            // productCategory
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT key_type, name, active_status FROM settings WHERE active_status=1 AND sync_status=0");

            // An empty result closes the cursor and skips the request entirely; getCount never
            // goes below 0, so the <= 0 test is a test for no rows.
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    String keyType = cursor.getString(0);
                    String name = cursor.getString(1);
                    int activeStatus = cursor.getInt(2);

                    // The name column goes out under keyName, and activeStatus is always 1 here
                    // because of the WHERE filter.
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("keyType", keyType);
                    jsonObject3.put("keyName", name);
                    jsonObject3.put("activeStatus", activeStatus);
                    jsonArray.put(jsonObject3);
                }
                cursor.close();


                JSONObject jsonMainObj = new JSONObject();
                // createdBy is the signed-in user name from GlobalData, not the creator stored in
                // each row.
                jsonMainObj.put("createdBy", GlobalData.getUserName());
                jsonMainObj.put("businessId", GlobalData.getBusinessId());


                jsonMainObj.put("listProductKey", jsonArray);

                Log.d("jsonCategoryObj", jsonMainObj.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_product_category();
                // Spaces in the URL become %20; no other characters are escaped. JsonObjectRequest
                // sends jsonMainObj as the JSON body and parses the reply as a JSON object, so a
                // reply that is not JSON goes to the error listener instead.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonMainObj, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without success throws here; the exception is only printed,
                            // so no status update runs and the rows keep sync_status 0.
                            String success = response.getString("success");

                            if (success.equalsIgnoreCase("true")) {

                                // This is the only place in this method that changes sync status;
                                // after success false or a network error the rows remain at
                                // sync_status 0 and match the query on the next sync.
                                SQLiteHelper.sqLiteHelper.update_settings_sync_status(1);

                            } else {
                                // Failures are only logged; the timer chain in syncAllData does
                                // not read these results, so later steps run regardless.
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });


                // Same single-attempt policy as the other requests: a 50 second timeout per
                // attempt, and retry logs the error and rethrows it, so Volley gives up after one
                // attempt.
                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }
                });
                requestQueue.add(jsonObjectRequest);

            }
        } catch (JSONException e) {
            // JSONException can only come from building the payload; if it happens during the
            // loop, no request is sent for this step.
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }


    /**
     * Posts active, unsynced account heads with user, business and company context, and on success
     * writes each server id returned in items back onto the local row with the matching local id.
     * Entries are handled one by one, so rows the server leaves out of items get no update call.
     */
    private void uploadAccountHead() {
        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);
        try {
            // SELECT * means the reads below take columns 0 to 4 in the account_head table's
            // declared order; changing that table's column order would shift every value sent.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM account_head WHERE active_status=1 AND sync_status=0");

            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    int id = cursor.getInt(0);
                    int accHeadId = cursor.getInt(1);
                    String code = cursor.getString(2);
                    String name = cursor.getString(3);
                    String type = cursor.getString(4);


                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("accountId", accHeadId);
                    // The code is read as text but sent as a number, so 1001 stored as text goes
                    // out as 1001; text that is not a whole number makes parseInt throw
                    // NumberFormatException, which the JSONException catch below does not handle.
                    jsonObject.put("code", Integer.parseInt(code));
                    jsonObject.put("name", name);
                    jsonObject.put("accType", type);
                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonMainObj = new JSONObject();
                jsonMainObj.put("createdBy", GlobalData.getUserName());
                jsonMainObj.put("businessId", GlobalData.getBusinessId());
                // Account heads also carry companyId, which the category upload does not send.
                jsonMainObj.put("companyId", GlobalData.getCompanyId());


                jsonMainObj.put("listAccountHead", jsonArray);

                Log.d("jsonAccountHeadObj", jsonMainObj.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_account_head();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonMainObj, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");

                            if (success.equalsIgnoreCase("true")) {

                                // A success reply must carry an items array; getJSONArray throws
                                // if it is missing, and the exception is only printed.
                                JSONArray jsonArray = response.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject object = jsonArray.getJSONObject(i);

                                        int id = object.optInt("id", 0);
                                        // The reply key is AccountHeadId with a capital A while
                                        // the request sent accountId; optInt matches keys exactly,
                                        // and either key missing gives 0.
                                        int accHeadId = object.optInt("AccountHeadId", 0);

                                        // This three-argument update_account_head_by_id receives
                                        // the local id, the server id and 1; downloadAccountHead
                                        // uses a different five-argument overload of the same
                                        // name.
                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id(id, accHeadId, 1);
                                    }

                                }

                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                requestQueue.add(jsonObjectRequest);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Posts active, unsynced customers with user, warehouse, branch, business and company context,
     * and on success writes each server customerId returned in items against the local id it is
     * paired with.
     */
    private void uploadCustomer() {
        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);
        try {
            // SELECT * with positional reads: columns 0 to 15 are taken in the customer table's
            // declared order, so the reads must be kept in step with that layout.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM customer WHERE active_status=1 AND sync_status=0");

            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    int id = cursor.getInt(0);
                    int customerId = cursor.getInt(1);
                    String customerName = cursor.getString(2);
                    String customerPhone = cursor.getString(3);
                    String customerEmail = cursor.getString(4);
                    String customerAddress = cursor.getString(5);
                    Double customerDue = cursor.getDouble(6);
                    int userId = cursor.getInt(7);
                    int branchId = cursor.getInt(8);
                    String sourceType = cursor.getString(9);
                    int syncStatus = cursor.getInt(10);
                    int activeStatus = cursor.getInt(11);
                    String createdBy = cursor.getString(12);
                    String dateCreated = cursor.getString(13);
                    String lastUpdated = cursor.getString(14);
                    String updatedBy = cursor.getString(15);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("customerId", customerId);
                    jsonObject.put("customerName", customerName);
                    jsonObject.put("phoneNumber", customerPhone);
                    jsonObject.put("email", customerEmail);
                    jsonObject.put("address", customerAddress);
                    jsonObject.put("due", customerDue);
                    jsonObject.put("userId", userId);
                    jsonObject.put("branchId", branchId);
                    // The key SourceType keeps its capital S while the other keys are
                    // lowerCamelCase; JSON keys are case-sensitive, so the spelling is part of the
                    // payload.
                    jsonObject.put("SourceType", sourceType);
                    // syncStatus is always 0 and activeStatus always 1 here, because the WHERE
                    // clause admits only such rows.
                    jsonObject.put("syncStatus", syncStatus);
                    jsonObject.put("activeStatus", activeStatus);
                    jsonObject.put("createdBy", createdBy);
                    jsonObject.put("dateCreated", dateCreated);
                    jsonObject.put("lastUpdated", lastUpdated);
                    jsonObject.put("updatedBy", updatedBy);
                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonMainObj = new JSONObject();
                // createdBy and userName both carry the GlobalData user name at send time, while
                // each row also carries its own stored createdBy.
                jsonMainObj.put("createdBy", GlobalData.getUserName());
                jsonMainObj.put("userName", GlobalData.getUserName());
                jsonMainObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonMainObj.put("branchId", GlobalData.getBranchId());
                jsonMainObj.put("businessId", GlobalData.getBusinessId());
                jsonMainObj.put("companyId", GlobalData.getCompanyId());


                jsonMainObj.put("listCustomer", jsonArray);

                Log.d("jsonCustomerObj", jsonMainObj.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_customer();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonMainObj, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");

                            if (success.equalsIgnoreCase("true")) {

                                JSONArray jsonArray = response.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject object = jsonArray.getJSONObject(i);

                                        int id = object.optInt("id", 0);
                                        int cusId = object.optInt("customerId", 0);

                                        // This three-argument update_customer_by_id takes local
                                        // id, server id and 1; downloadCustomer calls a longer
                                        // overload with the full record.
                                        SQLiteHelper.sqLiteHelper.update_customer_by_id(id, cusId, 1);
                                    }

                                }

                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;

                    }
                });
                requestQueue.add(jsonObjectRequest);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Mirrors uploadCustomer for the supplier table under listSupplier, with the same context
     * fields and the same write-back of server ids from items.
     */
    private void uploadSupplier() {
        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);
        try {
            // Positional reads follow the supplier table's column order, which differs from
            // customer's: source type, sync status, user and branch sit at 7 to 10 here rather
            // than at 9, 10, 7 and 8.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM supplier WHERE active_status=1 AND sync_status=0");

            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    int supId = cursor.getInt(0);
                    int supplierId = cursor.getInt(1);
                    String supplierName = cursor.getString(2);
                    String supplierPhone = cursor.getString(3);
                    String supplierEmail = cursor.getString(4);
                    String supplierAddress = cursor.getString(5);
                    Double supplierDue = cursor.getDouble(6);
                    String sourceType = cursor.getString(7);
                    int syncStatus = cursor.getInt(8);
                    int userId = cursor.getInt(9);
                    int branchId = cursor.getInt(10);
                    int activeStatus = cursor.getInt(11);
                    String createdBy = cursor.getString(12);
                    String dateCreated = cursor.getString(13);
                    String lastUpdated = cursor.getString(14);
                    String updatedBy = cursor.getString(15);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", supId);
                    jsonObject.put("supplierId", supplierId);
                    jsonObject.put("supplierName", supplierName);
                    jsonObject.put("phoneNumber", supplierPhone);
                    jsonObject.put("email", supplierEmail);
                    jsonObject.put("address", supplierAddress);
                    jsonObject.put("due", supplierDue);
                    jsonObject.put("SourceType", sourceType);
                    jsonObject.put("syncStatus", syncStatus);
                    jsonObject.put("userId", userId);
                    jsonObject.put("branchId", branchId);
                    jsonObject.put("activeStatus", activeStatus);
                    jsonObject.put("createdBy", createdBy);
                    jsonObject.put("dateCreated", dateCreated);
                    jsonObject.put("lastUpdated", lastUpdated);
                    jsonObject.put("updatedBy", updatedBy);

                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonMainObj = new JSONObject();
                jsonMainObj.put("createdBy", GlobalData.getUserName());
                jsonMainObj.put("userName", GlobalData.getUserName());
                jsonMainObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonMainObj.put("branchId", GlobalData.getBranchId());
                jsonMainObj.put("businessId", GlobalData.getBusinessId());
                jsonMainObj.put("companyId", GlobalData.getCompanyId());


                jsonMainObj.put("listSupplier", jsonArray);

                Log.d("jsonSupplierObj", jsonMainObj.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_supplier();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonMainObj, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");

                            if (success.equalsIgnoreCase("true")) {

                                JSONArray jsonArray = response.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject object = jsonArray.getJSONObject(i);

                                        int id = object.optInt("id", 0);
                                        int supId = object.optInt("supplierId", 0);

                                        // Same overload pattern as customers: three arguments
                                        // here, and a full-record overload of the same name in
                                        // downloadSupplier.
                                        SQLiteHelper.sqLiteHelper.update_supplier_by_id(id, supId, 1);
                                    }

                                }

                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;

                    }
                });
                requestQueue.add(jsonObjectRequest);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Posts active, unsynced products with 27 named columns each and, on success, writes each
     * server productId returned in items onto the local row with the matching id.
     */
    private void uploadProductService() {

        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);
        try {
            // Columns are named in the SELECT, so indexes 0 to 26 below are fixed by this
            // statement rather than by the product table's layout.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT p.id, p.product_id," +
                    " p.product_code, p.product_name, p.product_brand_name, p.product_description, p.product_variant," +
                    " p.buy_price, p.sell_price, p.sell_vat_percentage," +
                    " p.category," +
                    " p.company," +
                    " p.user_id, p.branch_id," +
                    " p.source_type, p.sync_status," +
                    " p.active_status, p.created_by, p.date_created, p.last_updated, p.updated_by," +
                    " p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount" +
                    " FROM product p" +
                    " WHERE p.active_status=1 AND p.sync_status=0");

            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    int id = cursor.getInt(0);
                    int fixedId = cursor.getInt(1);
                    String code = cursor.getString(2);
                    String productName = cursor.getString(3);
                    String brandName = cursor.getString(4);
                    String description = cursor.getString(5);
                    String variant = cursor.getString(6);
                    double buyPrice = cursor.getDouble(7);
                    double sellPrice = cursor.getDouble(8);
                    double sellVatPercentage = cursor.getDouble(9);
                    String category = cursor.getString(10);
                    String company = cursor.getString(11);
                    int userId = cursor.getInt(12);
                    int branchId = cursor.getInt(13);
                    String sourceType = cursor.getString(14);
                    int syncStatus = cursor.getInt(15);
                    int activeStatus = cursor.getInt(16);
                    String createdBy = cursor.getString(17);
                    String dateCreated = cursor.getString(18);
                    String lastUpdated = cursor.getString(19);
                    String updatedBy = cursor.getString(20);
                    String itemType = cursor.getString(21);
                    String isNotForSale = cursor.getString(22);
                    String isSellVatIncluded = cursor.getString(23);
                    String measureUnit = cursor.getString(24);
                    String barCode = cursor.getString(25);
                    double discount = cursor.getDouble(26);


                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("fixedId", fixedId);
                    jsonObject.put("code", code);
                    // Keys cross column names: product_brand_name goes out as name and
                    // product_name as productName; downloadProductService reads the same two keys
                    // back into those two fields.
                    jsonObject.put("name", brandName);
                    jsonObject.put("description", description);
                    jsonObject.put("variant", variant);
                    jsonObject.put("productName", productName);
                    jsonObject.put("buyPrice", buyPrice);
                    jsonObject.put("sellPrice", sellPrice);
                    jsonObject.put("sellVat", sellVatPercentage);
                    jsonObject.put("prodCategoryName", category);
                    jsonObject.put("prodCompanyName", company);
                    jsonObject.put("userId", userId);
                    jsonObject.put("branchId", branchId);
                    // businessType comes from GlobalData at send time, not from the row.
                    jsonObject.put("businessType", GlobalData.getBusinessType());
                    jsonObject.put("sourceType", sourceType);
                    jsonObject.put("syncStatus", syncStatus);
                    jsonObject.put("activeStatus", activeStatus);
                    jsonObject.put("createdBy", createdBy);
                    jsonObject.put("dateCreated", dateCreated);
                    jsonObject.put("lastUpdated", lastUpdated);
                    jsonObject.put("updatedBy", updatedBy);
                    jsonObject.put("itemType", itemType);
                    // is_not_for_sale and is_sell_vat_included are read as text, so they go up as
                    // the stored strings, for example 1 or 0, not as JSON booleans; the product
                    // download turns a server true into 1.
                    jsonObject.put("isNotForSale", isNotForSale);
                    jsonObject.put("saleVatIncluded", isSellVatIncluded);
                    jsonObject.put("measureUnit", measureUnit);
                    jsonObject.put("barcode", barCode);
                    jsonObject.put("discount", discount);

                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonMainObj = new JSONObject();
                jsonMainObj.put("createdBy", GlobalData.getUserName());
                jsonMainObj.put("userName", GlobalData.getUserName());
                jsonMainObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonMainObj.put("branchId", GlobalData.getBranchId());
                jsonMainObj.put("businessId", GlobalData.getBusinessId());
                jsonMainObj.put("companyId", GlobalData.getCompanyId());


                jsonMainObj.put("listProduct", jsonArray);

                Log.d("jsonProductOrServiceObj", jsonMainObj.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_product();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonMainObj, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // message is fetched only so that its absence throws: a reply without
                            // it skips the success branch and leaves every product unsynced.
                            response.getString("message");

                            if (success.equalsIgnoreCase("true")) {

                                JSONArray jsonArray = response.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject object = jsonArray.getJSONObject(i);

                                        int id = object.optInt("id", 0);
                                        int productId = object.optInt("productId", 0);

                                        // Writes the server productId onto the local row with this
                                        // id, with 1 as the third argument; an item missing either
                                        // key passes 0 for it.
                                        SQLiteHelper.sqLiteHelper.update_product_by_id(id, productId, 1);
                                    }

                                }

                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;

                    }
                });
                requestQueue.add(jsonObjectRequest);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }


    }

    /**
     * Posts unsynced sell-type cash register rows as one voucher dated today and, on success,
     * calls update_cash_register_sync_status_for_sell(1). Account head name and code come from
     * account_head by account_head_id, and sourceId is the joined customer's customer_id rather
     * than the row's local source_id.
     */
    private void uploadCashRegister() {

        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {
            // Both joins are LEFT joins, so a row whose account head or customer is not found is
            // still sent; its joined columns are null in the result.
            Cursor cursor = SQLiteHelper.sqLiteHelper
                    .getData("SELECT cr.cash_register_id, cr.account_head_id, a.name, a.code, cr.total_amount, cr.paid_amount, cr.due_amount, c.customer_id, cr.source_type, cr.note" +
                            "\n FROM cash_register cr" +
                            "\n LEFT JOIN account_head a on cr.account_head_id=a.account_head_id" +
                            "\n LEFT JOIN customer c on cr.source_id=c.id" +
                            "\n WHERE cr.active_status=1 AND cr.sync_status=0 AND cr.transaction_type='sell'");

            if (cursor.getCount() <= 0) {
                cursor.close();

            } else {

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int accountHeadId = cursor.getInt(1);
                    String accountHeadName = cursor.getString(2);
                    // Unlike uploadAccountHead, which parses the code from text, this code is read
                    // straight as an int from the cursor.
                    int code = cursor.getInt(3);
                    double total_amount = cursor.getDouble(4);
                    double paid_amount = cursor.getDouble(5);
                    double due_amount = cursor.getDouble(6);
                    int source_id = cursor.getInt(7);
                    String source_type = cursor.getString(8);
                    String note = cursor.getString(9);


                    JSONObject job = new JSONObject();
                    job.put("id", id);
                    job.put("accountHeadId", accountHeadId);
                    job.put("accountHeadName", accountHeadName);
                    job.put("code", code);
                    job.put("totalAmount", total_amount);
                    job.put("paidAmount", paid_amount);
                    job.put("dueAmount", due_amount);
                    job.put("sourceId", source_id);
                    job.put("sourceType", source_type);
                    job.put("note", note);
                    jsonArray.put(job);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                // voucherDate is the device's current date as DateAndTime.getCurrentDate formats
                // it at send time, not each row's own date.
                jsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                // transactionType sell matches the WHERE filter; uploadExpense sends buy rows to
                // the same endpoint with buy here.
                jsonObject.put("transactionType", "sell");


                jsonObject.put("listCashRegister", jsonArray);
                Log.d("CashRegisterObj", jsonObject.toString());


                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_cash_register();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // As in the product upload, a reply without message throws here and
                            // skips the sell status update.
                            response.getString("message");

                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_sell(1);

                            } else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;

                    }
                });

                requestQueue.add(jsonObjectRequest);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }

    }

    /**
     * Same shape as uploadCashRegister for buy-type rows, with two differences: there is no
     * customer join, so sourceId is the row's own source_id, and the account head id sent is the
     * one read from the joined account_head row.
     */
    private void uploadExpense() {
        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {
            // account_head_id is taken from the joined table, so a row whose head is not found
            // sends whatever the cursor gives for that null column rather than the cash register's
            // own value.
            Cursor cursor = SQLiteHelper.sqLiteHelper
                    .getData("SELECT c.cash_register_id, a.account_head_id, a.name, a.code, c.total_amount, c.paid_amount, c.due_amount, c.source_id, c.source_type, c.note" +
                            "\n FROM cash_register c" +
                            "\n LEFT JOIN account_head a on c.account_head_id=a.account_head_id" +
                            "\n WHERE c.active_status=1 AND c.sync_status=0 AND c.transaction_type='buy'");

            if (cursor.getCount() <= 0) {
                cursor.close();

            } else {

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int accountHeadId = cursor.getInt(1);
                    String accountHeadName = cursor.getString(2);
                    int code = cursor.getInt(3);
                    double total_amount = cursor.getDouble(4);
                    double paid_amount = cursor.getDouble(5);
                    double due_amount = cursor.getDouble(6);
                    int source_id = cursor.getInt(7);
                    String source_type = cursor.getString(8);
                    String note = cursor.getString(9);


                    JSONObject job = new JSONObject();
                    job.put("id", id);
                    job.put("accountHeadId", accountHeadId);
                    job.put("accountHeadName", accountHeadName);
                    job.put("code", code);
                    job.put("totalAmount", total_amount);
                    job.put("paidAmount", paid_amount);
                    job.put("dueAmount", due_amount);
                    job.put("sourceId", source_id);
                    job.put("sourceType", source_type);
                    job.put("note", note);
                    jsonArray.put(job);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                jsonObject.put("transactionType", "buy");


                jsonObject.put("listCashRegister", jsonArray);
                Log.d("CashRegisterObj", jsonObject.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_cash_register();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            response.getString("message");

                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // The buy-side status update mirrors the sell one, so a failure in
                                // one of the two steps leaves the other's rows unaffected.
                                SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_buy(1);

                            } else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;

                    }
                });

                requestQueue.add(jsonObjectRequest);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Posts unsynced customer due book entries as signed amounts and, on success, calls
     * update_customer_due_book_sync_status(1). Each entry is sent with due_book_id as id, its
     * type, the signed amount, the joined customer_id and the note.
     */
    private void uploadCustomerDueBook() {
        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // The LEFT JOIN maps the local source_id to the customer's customer_id; source_type
            // customer restricts the rows to this side of the due book.
            Cursor cursor = SQLiteHelper.sqLiteHelper
                    .getData("SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, c.customer_id, d.note, d.is_send_sms, d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id, d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by" +
                            "\n FROM due_book d" +
                            "\n LEFT JOIN customer c on c.id=d.source_id" +
                            "\n WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='customer'");

            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    // Column 1, due_book_id, is what goes out as id, not the local id at column 0.
                    int id = cursor.getInt(1);
                    String transactionType = cursor.getString(3);
                    double amount = cursor.getDouble(4);
                    // receive entries are negated: a receive of 250 goes out as -250 and every
                    // other type keeps its sign. The type is compared by calling equalsIgnoreCase
                    // on the stored value, so the column must hold text.
                    if (transactionType.equalsIgnoreCase("receive")) {
                        amount = amount * -1.0;
                    }
                    int cusId = cursor.getInt(5);
                    String note = cursor.getString(6);

                    JSONObject job = new JSONObject();
                    job.put("id", id);
                    job.put("transactionType", transactionType);
                    job.put("amount", amount);
                    job.put("sourceId", cusId);
                    job.put("note", note);
                    jsonArray.put(job);
                }
                cursor.close();

                JSONObject rootJson = new JSONObject();
                rootJson.put("branchId", GlobalData.getBranchId());
                rootJson.put("businessId", GlobalData.getBusinessId());
                rootJson.put("companyId", GlobalData.getCompanyId());
                rootJson.put("createdBy", GlobalData.getUserName());
                rootJson.put("voucherDate", DateAndTime.getCurrentDate());
                // sourceType customer and the customer due book endpoint set this batch apart from
                // the supplier one, which has the same payload shape.
                rootJson.put("sourceType", "customer");
                rootJson.put("listDueBook", jsonArray);
                Log.d("CustomerDueBookObj", rootJson.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_customer_due_book();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), rootJson, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            response.getString("message");

                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                SQLiteHelper.sqLiteHelper.update_customer_due_book_sync_status(1);

                            } else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;

                    }
                });

                requestQueue.add(jsonObjectRequest);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Posts unsynced supplier due book entries with the same payload shape as the customer side
     * and calls update_supplier_due_book_sync_status(1) on success; this reply handler does not
     * read message.
     */
    private void uploadSupplierDueBook() {
        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            Cursor cursor = SQLiteHelper.sqLiteHelper
                    .getData("SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, s.supplier_id, d.note, d.is_send_sms, d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id, d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by" +
                            "\n FROM due_book d" +
                            "\n LEFT JOIN supplier s on s.id=d.source_id" +
                            "\n WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='supplier'");

            if (cursor.getCount() <= 0) {
                cursor.close();

            } else {

                while (cursor.moveToNext()) {
                    // As on the customer side, due_book_id at column 1 goes out as id and the
                    // joined supplier_id as sourceId.
                    int id = cursor.getInt(1);
                    String transactionType = cursor.getString(3);
                    double amount = cursor.getDouble(4);
                    // On this side payment is the negated type: a payment of 80 goes out as -80,
                    // while the customer side negates receive instead.
                    if (transactionType.equalsIgnoreCase("payment")) {
                        amount = amount * -1.0;
                    }
                    int sourceId = cursor.getInt(5);
                    String note = cursor.getString(6);


                    JSONObject job = new JSONObject();
                    job.put("id", id);
                    job.put("transactionType", transactionType);
                    job.put("amount", amount);
                    job.put("sourceId", sourceId);
                    job.put("note", note);
                    jsonArray.put(job);
                }
                cursor.close();

                JSONObject rootJson = new JSONObject();
                rootJson.put("branchId", GlobalData.getBranchId());
                rootJson.put("businessId", GlobalData.getBusinessId());
                rootJson.put("companyId", GlobalData.getCompanyId());
                rootJson.put("createdBy", GlobalData.getUserName());
                rootJson.put("voucherDate", DateAndTime.getCurrentDate());
                rootJson.put("sourceType", "supplier");
                rootJson.put("listDueBook", jsonArray);
                Log.d("SupplierDueBookObj", rootJson.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_supplier_due_book();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), rootJson, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");

                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                SQLiteHelper.sqLiteHelper.update_supplier_due_book_sync_status(1);

                            } else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;

                    }
                });

                requestQueue.add(jsonObjectRequest);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Posts every active, unsynced stock entry with its detail lines nested inside, using one
     * query for the entries and one more per entry for its lines, and on success calls
     * update_stock_entry_sync_status(1). An entry without lines is still sent, with an empty
     * listStockDetail.
     */
    private void uploadStockEntryAndDetails() {

        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // The LEFT JOIN to supplier supplies the server-side supplier_id, name and phone for
            // each entry.
            Cursor cursor = SQLiteHelper.sqLiteHelper
                    .getData("SELECT se.id, se.invoice_number, se.invoice_date," +
                            " s.supplier_id, s.supplier_name, s.phone_number," +
                            " se.total_amount, se.total_vat, se.net_amount," +
                            " se.total_discount, se.net_pay_amount," +
                            " se.previous_due_amount, se.supplier_pay_amount," +
                            " se.paid_amount, se.due_amount, se.change_amount, se.advance_amount," +
                            " se.payment_type," +
                            " se.sync_status," +
                            " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id," +
                            " se.active_status, se.created_by, se.date_created," +
                            " se.last_updated, se.updated_by" +
                            "\n FROM stock_entry se" +
                            "\n LEFT JOIN supplier s on se.supplier_id=s.id" +
                            "\n WHERE se.active_status=1 AND se.sync_status=0");

            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    int id = cursor.getInt(0);
                    String invoiceNum = cursor.getString(1);
                    String invoiceDate = cursor.getString(2);
                    int supplierId = cursor.getInt(3);
                    String supplierName = cursor.getString(4);
                    String supplierPhone = cursor.getString(5);

                    // A supplier id reading 0 blanks the name and phone, so entries without a
                    // linked supplier send empty strings.
                    if (supplierId == 0) {
                        supplierName = "";

                        supplierPhone = "";
                    }

                    double totalAmount = cursor.getDouble(6);
                    double totalVat = cursor.getDouble(7);

                    double netAmount = cursor.getDouble(8);
                    double totalDiscount = cursor.getDouble(9);
                    double netPayAmount = cursor.getDouble(10);
                    double prevDue = cursor.getDouble(11);
                    double payAmount = cursor.getDouble(12);
                    double paidAmount = cursor.getDouble(13);
                    double dueAmount = cursor.getDouble(14);
                    double changeAmount = cursor.getDouble(15);
                    double advAmount = cursor.getDouble(16);
                    String paymentType = cursor.getString(17);

                    int syncStatus = cursor.getInt(18);
                    int userId = cursor.getInt(19);
                    int branchId = cursor.getInt(20);
                    int companyId = cursor.getInt(21);
                    int businessId = cursor.getInt(22);
                    int warehouseId = cursor.getInt(23);
                    int activeStatus = cursor.getInt(24);
                    String createdBy = cursor.getString(25);
                    String dateCreated = cursor.getString(26);
                    String lastUpdated = cursor.getString(27);
                    String updatedBy = cursor.getString(28);

                    JSONArray jsonArrayDetails = new JSONArray();

                    // Lines link to their entry by invoice number: stock_detail.stock_entry_id is
                    // compared with this entry's invoice_number, quoted by sqlEscapeString. For
                    // invoice A-12 the clause ends with sd.stock_entry_id='A-12', and a single
                    // quote inside the number is doubled.
                    String selectQuery = "SELECT sd.id, p.product_id, p.product_name, p.item_type," +
                            " sd.stock_entry_id," +
                            " sd.quantity, sd.unit_price, sd.serial_number, sd.entry_type, sd.discount_per_unit," +
                            " sd.total_packet, sd.unit_quantity, sd.free_quantity, sd.packet_quantity, sd.reason," +
                            " sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id," +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by" +
                            "\n FROM stock_detail sd" +
                            "\n LEFT JOIN product p on sd.product_id=p.id" +
                            "\n WHERE sd.active_status=1 AND sd.stock_entry_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(invoiceNum));

                    // Each entry opens its own detail cursor, closed after its rows are read, so N
                    // entries mean N extra queries.
                    Cursor cDetails = SQLiteHelper.sqLiteHelper.getData(selectQuery);
                    if (cDetails.getCount() <= 0) {
                        cDetails.close();
                    } else {
                        while (cDetails.moveToNext()) {

                            int det_id = cDetails.getInt(0);
                            int productId = cDetails.getInt(1);
                            String productName = cDetails.getString(2);

                            // Same blanking for a line whose joined product id reads 0: its
                            // product name goes out empty.
                            if (productId == 0) {
                                productName = "";
                            }

                            String itemType = cDetails.getString(3);
                            String stockEntryId = cDetails.getString(4);
                            double quantity = cDetails.getDouble(5);
                            double unitPrice = cDetails.getDouble(6);
                            String serialNo = cDetails.getString(7);
                            String entryType = cDetails.getString(8);
                            double discountPerUnit = cDetails.getDouble(9);
                            double packet = cDetails.getDouble(10);
                            double unitQuantity = cDetails.getDouble(11);
                            double freeQuantity = cDetails.getDouble(12);
                            double packetQuantity = cDetails.getDouble(13);
                            String reason = cDetails.getString(14);
                            int det_userId = cDetails.getInt(15);
                            int det_branchId = cDetails.getInt(16);
                            int det_companyId = cDetails.getInt(17);
                            int det_businessId = cDetails.getInt(18);
                            int det_warehouseId = cDetails.getInt(19);
                            int det_activeStatus = cDetails.getInt(20);
                            String det_createdBy = cDetails.getString(21);
                            String det_dateCreated = cDetails.getString(22);
                            String det_lastUpdated = cDetails.getString(23);
                            String det_updatedBy = cDetails.getString(24);

                            JSONObject job = new JSONObject();
                            job.put("id", det_id);
                            job.put("productId", productId);
                            job.put("productName", productName);
                            job.put("itemType", itemType);
                            job.put("stockEntryId", stockEntryId);
                            job.put("quantity", quantity);
                            job.put("unitPrice", unitPrice);
                            job.put("serialNumber", serialNo);
                            job.put("entryType", entryType);
                            job.put("discountPerUnit", discountPerUnit);
                            job.put("totalPacket", packet);
                            job.put("unitQuantity", unitQuantity);
                            job.put("freeQuantity", freeQuantity);
                            job.put("packetQuantity", packetQuantity);
                            job.put("reason", reason);
                            job.put("userId", det_userId);
                            job.put("branchId", det_branchId);
                            job.put("companyId", det_companyId);
                            job.put("businessId", det_businessId);
                            job.put("warehouseId", det_warehouseId);
                            job.put("activeStatus", det_activeStatus);
                            job.put("createdBy", det_createdBy);
                            job.put("dateCreated", det_dateCreated);
                            job.put("lastUpdated", det_lastUpdated);
                            job.put("updatedBy", det_updatedBy);

                            jsonArrayDetails.put(job);
                        }
                        cDetails.close();
                    }


                    JSONObject jo = new JSONObject();
                    jo.put("id", id);
                    jo.put("invoiceNo", invoiceNum);
                    jo.put("invoiceDate", invoiceDate);
                    jo.put("supplierId", supplierId);
                    jo.put("supplierName", supplierName);
                    jo.put("supplierPhone", supplierPhone);
                    jo.put("totalAmount", totalAmount);
                    // Several keys differ from their columns: total_vat goes out as vatAmount,
                    // total_discount as discount, previous_due_amount as previousPayable and
                    // supplier_pay_amount as supplierPayAmount.
                    jo.put("vatAmount", totalVat);
                    jo.put("netAmount", netAmount);
                    jo.put("discount", totalDiscount);
                    jo.put("netPayAmount", netPayAmount);
                    jo.put("previousPayable", prevDue);
                    jo.put("supplierPayAmount", payAmount);
                    jo.put("paidAmount", paidAmount);
                    jo.put("dueAmount", dueAmount);
                    jo.put("changeAmount", changeAmount);
                    jo.put("advanceAmount", advAmount);
                    jo.put("paymentType", paymentType);

                    jo.put("syncStatus", syncStatus);
                    jo.put("userId", userId);
                    jo.put("branchId", branchId);
                    jo.put("companyId", companyId);
                    jo.put("businessId", businessId);
                    jo.put("warehouseId", warehouseId);
                    jo.put("activeStatus", activeStatus);
                    jo.put("createdBy", createdBy);
                    jo.put("dateCreated", dateCreated);
                    jo.put("lastUpdated", lastUpdated);
                    jo.put("updatedBy", updatedBy);

                    // Lines are nested per entry, so the server receives one object per invoice
                    // with its lines inside it.
                    jo.put("listStockDetail", jsonArrayDetails);

                    jsonArray.put(jo);
                }
                cursor.close();

                JSONObject jsonMainObj = new JSONObject();
                jsonMainObj.put("createdBy", GlobalData.getUserName());
                jsonMainObj.put("userName", GlobalData.getUserName());
                jsonMainObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonMainObj.put("branchId", GlobalData.getBranchId());
                jsonMainObj.put("businessId", GlobalData.getBusinessId());
                jsonMainObj.put("companyId", GlobalData.getCompanyId());


                jsonMainObj.put("listStockEntry", jsonArray);

                Log.d("jsonEntryDetailsObj", jsonMainObj.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_stock_entry_and_details();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonMainObj, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");

                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // The status update is one call for the whole batch; if the server
                                // answers success false, no entry changes locally and all are sent
                                // again next time.
                                SQLiteHelper.sqLiteHelper.update_stock_entry_sync_status(1);

                            } else {
                                Log.e("Success", response.toString());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                requestQueue.add(jsonObjectRequest);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }


    }

    /**
     * Posts every active, unsynced sell entry with its detail lines nested under listSalesDetail
     * and, on success, calls update_sell_entry_sync_status(1), following the same two-level
     * pattern as the stock entry upload.
     */
    private void uploadSalesEntryAndDetails() {
        JSONArray jsonArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);
        try {

            // The LEFT JOIN to customer supplies the server-side customer_id, name and phone for
            // each sale.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT se.id, se.invoice_number, se.date," +
                    " c.customer_id, c.customer_name, c.phone_number," +
                    " se.total_amount, se.total_vat, se.total_included_vat," +
                    " se.net_amount, se.discount, se.net_pay_amount," +
                    " se.previous_due, se.customer_pay_amount," +
                    " se.paid_amount, se.due_amount, se.change_amount,se.advance_amount," +
                    " se.payment_type," +
                    " se.sync_status," +
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id," +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by" +
                    "\n FROM sell_entry se" +
                    "\n LEFT JOIN customer c on se.customer_id=c.id" +
                    "\n WHERE se.active_status=1 AND se.sync_status=0");


            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {

                while (cursor.moveToNext()) {

                    int id = cursor.getInt(0);
                    String invoiceNumber = cursor.getString(1);
                    String date = cursor.getString(2);
                    int customerId = cursor.getInt(3);
                    String customerName = cursor.getString(4);
                    String customerPhone = cursor.getString(5);

                    // A customer id reading 0 blanks the name and phone, so walk-in sales without
                    // a linked customer send empty strings.
                    if (customerId == 0) {
                        customerName = "";
                        customerPhone = "";
                    }

                    double totalAmount = cursor.getDouble(6);
                    double totalVat = cursor.getDouble(7);

                    double totalIncludedVat = cursor.getDouble(8);
                    double netAmount = cursor.getDouble(9);
                    double discount = cursor.getDouble(10);
                    double netPayAmount = cursor.getDouble(11);
                    double previousDue = cursor.getDouble(12);
                    double paidAmount = cursor.getDouble(14);
                    double dueAmount = cursor.getDouble(15);
                    double changeAmount = cursor.getDouble(16);

                    String paymentType = cursor.getString(18);
                    int syncStatus = cursor.getInt(19);
                    int userId = cursor.getInt(20);
                    int branchId = cursor.getInt(21);
                    int companyId = cursor.getInt(22);
                    int businessId = cursor.getInt(23);
                    int warehouseId = cursor.getInt(24);
                    int activeStatus = cursor.getInt(25);
                    String createdBy = cursor.getString(26);
                    String dateCreated = cursor.getString(27);
                    String lastUpdated = cursor.getString(28);
                    String updatedBy = cursor.getString(29);

                    JSONArray jsonArrayDetails = new JSONArray();
                    // Sales lines link to their entry by invoice number through sd.sell_entry_id,
                    // quoted with sqlEscapeString just as stock lines are.
                    String query = "SELECT sd.id," +
                            " sd.sell_entry_id," +
                            " p.product_id," +
                            " p.product_name," +
                            " p.item_type," +
                            " sd.quantity," +
                            " sd.unit_sell_price," +
                            " sd.unit_buy_price," +
                            " sd.discount_per_unit," +
                            " sd.unit_sell_vat_percentage," +
                            " sd.is_sell_vat_included," +
                            " sd.served_by," +
                            " sd.user_id," +
                            " sd.branch_id," +
                            " sd.company_id," +
                            " sd.business_id," +
                            " sd.warehouse_id," +
                            " sd.active_status," +
                            " sd.created_by," +
                            " sd.date_created," +
                            " sd.last_updated," +
                            " sd.updated_by" +
                            "\n FROM sell_detail sd" +
                            "\n LEFT JOIN product p on sd.product_id=p.id" +
                            "\n WHERE sd.active_status=1 AND sd.sell_entry_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(invoiceNumber));

                    Cursor cDetails = SQLiteHelper.sqLiteHelper.getData(query);

                    if (cDetails.getCount() <= 0) {
                        cDetails.close();

                    } else {
                        while (cDetails.moveToNext()) {
                            int det_id = cDetails.getInt(0);
                            String sellEntryId = cDetails.getString(1);
                            int det_productId = cDetails.getInt(2);
                            String productName = cDetails.getString(3);

                            if (det_productId == 0) {
                                productName = "";
                            }

                            String itemType = cDetails.getString(4);
                            double quantity = cDetails.getDouble(5);
                            double unitSellPrice = cDetails.getDouble(6);
                            double unitBuyPrice = cDetails.getDouble(7);
                            double disPerUnit = cDetails.getDouble(8);
                            double unitSellVatPercentage = cDetails.getDouble(9);
                            // is_sell_vat_included text 1 becomes the string true and anything
                            // else false; the value stays a string in the JSON rather than a
                            // boolean. equalsIgnoreCase is called on the column's text, so the
                            // column must hold a value.
                            String strVat = cDetails.getString(10).equalsIgnoreCase("1") ? "true" : "false";
                            int servedBy = cDetails.getInt(11);
                            int det_userId = cDetails.getInt(12);
                            int det_branchId = cDetails.getInt(13);
                            int det_companyId = cDetails.getInt(14);
                            int det_businessId = cDetails.getInt(15);
                            int det_warehouseId = cDetails.getInt(16);
                            int det_activeStatus = cDetails.getInt(17);
                            String det_createdBy = cDetails.getString(18);
                            String det_dateCreated = cDetails.getString(19);
                            String det_lastUpdated = cDetails.getString(20);
                            String det_updatedBy = cDetails.getString(21);

                            JSONObject j = new JSONObject();
                            j.put("id", det_id);
                            j.put("salesEntryId", sellEntryId);
                            j.put("productId", det_productId);
                            j.put("productName", productName);
                            j.put("itemType", itemType);
                            j.put("quantity", quantity);
                            j.put("unitSellPrice", unitSellPrice);
                            j.put("unitBuyPrice", unitBuyPrice);
                            j.put("discountPerUnit", disPerUnit);
                            j.put("sellVatPercentage", unitSellVatPercentage);
                            j.put("isSellVatIncluded", strVat);
                            j.put("servedBy", servedBy);
                            j.put("userId", det_userId);
                            j.put("companyId", det_companyId);
                            j.put("businessId", det_businessId);
                            j.put("warehouseId", det_warehouseId);
                            j.put("branchId", det_branchId);
                            j.put("activeStatus", det_activeStatus);
                            j.put("createdBy", det_createdBy);
                            j.put("dateCreated", det_dateCreated);
                            j.put("lastUpdated", det_lastUpdated);
                            j.put("updatedBy", det_updatedBy);

                            jsonArrayDetails.put(j);
                        }
                        cDetails.close();
                    }
                    JSONObject jo = new JSONObject();

                    jo.put("id", id);
                    jo.put("invoiceNo", invoiceNumber);
                    jo.put("date", date);
                    jo.put("customerId", customerId);
                    jo.put("customerName", customerName);
                    jo.put("customerPhone", customerPhone);
                    jo.put("totalAmount", totalAmount);
                    jo.put("totalVat", totalVat);
                    // Sales carry both totalVat and totalIncludedVat from their own columns, while
                    // stock entries send a single vatAmount.
                    jo.put("totalIncludedVat", totalIncludedVat);
                    jo.put("netAmount", netAmount);
                    jo.put("discount", discount);
                    jo.put("netPayAmount", netPayAmount);
                    jo.put("previousDue", previousDue);
                    jo.put("paidAmount", paidAmount);
                    jo.put("dueAmount", dueAmount);
                    jo.put("changeAmount", changeAmount);
                    jo.put("paymentType", paymentType);

                    jo.put("syncStatus", syncStatus);
                    jo.put("userId", userId);
                    jo.put("branchId", branchId);
                    jo.put("companyId", companyId);
                    jo.put("businessId", businessId);
                    jo.put("warehouseId", warehouseId);
                    jo.put("activeStatus", activeStatus);
                    jo.put("createdBy", createdBy);
                    jo.put("dateCreated", dateCreated);
                    jo.put("lastUpdated", lastUpdated);
                    jo.put("updatedBy", updatedBy);

                    jo.put("listSalesDetail", jsonArrayDetails);

                    jsonArray.put(jo);
                }
                cursor.close();

                JSONObject jsonMainObj = new JSONObject();
                jsonMainObj.put("createdBy", GlobalData.getUserName());
                jsonMainObj.put("userName", GlobalData.getUserName());
                jsonMainObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonMainObj.put("branchId", GlobalData.getBranchId());
                jsonMainObj.put("businessId", GlobalData.getBusinessId());
                jsonMainObj.put("companyId", GlobalData.getCompanyId());


                jsonMainObj.put("listSalesEntry", jsonArray);

                Log.d("jsonEntryDetailsObj", jsonMainObj.toString());

                String url = GlobalData.getBase_url()+ GlobalData.getSub_url()+ GlobalData.getMethod_upload_sales_entry_and_details();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonMainObj, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");

                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Like the stock upload, one call marks the batch after success
                                // true; on any other outcome every sale stays unsynced.
                                SQLiteHelper.sqLiteHelper.update_sell_entry_sync_status(1);

                            } else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                requestQueue.add(jsonObjectRequest);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }

    }

    /**
     * Fetches product categories changed since the stored time and upserts them into settings by
     * name. Only items with activeStatus 1 are stored; inactive ones are skipped, not removed. A
     * reply with success true, with or without items, counts toward the five downloads through
     * isLastDownloadSynced; any other reply, an error or a JSON problem does not.
     */
    private void downloadProductCategory() {
        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // lastUpdated carries the raw stored text read in onCreate, which is empty when no
            // sync time has been saved; spaces in the final URL become %20.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product_category()+"?branchId="+mIntBranchId+"&businessId="+mIntBusinessId+"&companyId="+mIntCompanyId+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // lastSyncTime and success are both read with getString before
                                // success is checked, so a reply missing either throws, is printed
                                // and is not counted, which keeps this sync's time from being
                                // saved.
                                JSONObject jsonObject2 = new JSONObject(response);

                                // [2] Get last sync time
                                String lastSyncTime = jsonObject2.getString("lastSyncTime");

                                //[3] Get success value
                                String success = jsonObject2.getString("success");

                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject2.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject object = jsonArray.getJSONObject(i);
                                            int activeStatus = object.optInt("activeStatus", 0);
                                            // Names are normalised before lookup and storage: a
                                            // double quote becomes " inch" and single quotes are
                                            // dropped, so a name like 3/4" Pipe's is stored as 3/4
                                            // inch Pipes.
                                            String strName = object.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            String strKeyType = object.optString("keyType").replace("null", "");

                                            // [4] Insert Into Product Category table

                                            //[4.1] Check already exist or not
                                            if (activeStatus == 1) {
                                                // The lookup matches on name only, so the key type
                                                // plays no part in choosing between insert and
                                                // update.
                                                Cursor cCategory = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM settings WHERE name =" + DatabaseUtils.sqlEscapeString(strName));
                                                if (cCategory.getCount() <= 0) {
                                                    cCategory.close();

                                                    // Every row written by the downloads gets the
                                                    // literal web and a 1 beside the active status,
                                                    // which is always 1 on this path.
                                                    SQLiteHelper.sqLiteHelper.insert_settings_by_name(strKeyType, strName, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus,"","","","");
                                                } else {
                                                    cCategory.close();

                                                    SQLiteHelper.sqLiteHelper.update_settings_by_name(strKeyType, strName, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus,"","","","");
                                                }
                                            }
                                        }

                                        // [5] Update last sync time.
                                        try {
                                            // The preference is written through apply, which saves
                                            // asynchronously; nothing is put when the count has
                                            // not reached 5, so the previous time remains.
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            // The stored sync time is saved once all five
                                            // download steps of this sync succeeded, with the
                                            // first time received. It counts only when "success"
                                            // is "true", so a failed download leaves the previous
                                            // value in place.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //[5] No product category received, still update last sync time.
                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            // An empty model array still counts toward the five,
                                            // so a category set with no changes does not hold back
                                            // the saved time; nothing is written to settings in
                                            // this branch.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                // Errors are dropped without logging; since isLastDownloadSynced is not called,
                // the count for this sync stays below 5 and no new time is saved.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            // Single-attempt policy again: a 50 second timeout, and retry rethrows so the error
            // listener runs after the first failure.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // The request is added to the app's one queue.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches account heads for the business since the stored time and upserts each by a three-way
     * match on server id and name. Every item is stored, since this download has no active-status
     * filter, and the reply is counted toward the five only when success is true.
     */
    private void downloadAccountHead() {

        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Only businessId and lastUpdated are sent; branch and company ids are not part of
            // this request.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_sync_data_from_cloud_account_head()+"?businessId="+GlobalData.getBusinessId()+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject2 = new JSONObject(response);

                                // [2] Get last sync time
                                String lastSyncTime = jsonObject2.getString("lastSyncTime");

                                //[3] Get success value
                                String success = jsonObject2.getString("success");

                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject2.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject object = jsonArray.getJSONObject(i);
                                            // accountId from the server becomes the local
                                            // account_head_id used in both lookups below; a
                                            // missing key gives 0.
                                            int accHeadId = object.optInt("accountId", 0);
                                            String name = object.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            int code = object.optInt("code", 0);
                                            String type = object.optString("accType").replace("null", "");

                                            // [4] Insert Into Account head table

                                            //[4.1] Check already exist or not
                                            Cursor cCategory = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id, name FROM account_head WHERE account_head_id =" + accHeadId + " AND name=" + DatabaseUtils.sqlEscapeString(name));
                                            if (cCategory.getCount() <= 0) {
                                                cCategory.close();

                                                Cursor cAccHead = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM account_head WHERE name=" + DatabaseUtils.sqlEscapeString(name));
                                                if (cAccHead.getCount() <= 0) {
                                                    cAccHead.close();

                                                    Cursor cAccHeadId = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id FROM account_head WHERE account_head_id =" + accHeadId);
                                                    if (cAccHeadId.getCount() <= 0) {
                                                        cAccHeadId.close();

                                                        // Inserted heads get the GlobalData user and branch
                                                        // ids, the literal web, two 1 values and four empty
                                                        // strings for the remaining parameters.
                                                        SQLiteHelper.sqLiteHelper.insert_account_head(accHeadId, code, name, type, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, 1, "", "", "", "");

                                                    } else {
                                                        cAccHeadId.close();

                                                        // This five-argument update_account_head_by_id is a
                                                        // different overload from the three-argument one
                                                        // called in uploadAccountHead's reply handler.
                                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id(accHeadId, code, name, type, 1);

                                                    }
                                                } else {
                                                    cAccHead.close();

                                                    // A name match with a different id calls the by-name
                                                    // update, which receives the server id, code and
                                                    // type for that row.
                                                    SQLiteHelper.sqLiteHelper.update_account_head_by_name(accHeadId, code, name, type, 1);

                                                }


                                            } else {
                                                cCategory.close();

                                                SQLiteHelper.sqLiteHelper.update_account_head_by_id_and_name(accHeadId, code, name, type, 1);

                                            }

                                        }

                                        // [5] Update last sync time.
                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //[5] No account head received, still update last sync time.
                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches customers for the branch, business and company since the stored time and upserts
     * active ones by the same three-way id and name match as account heads; inactive customers are
     * skipped.
     */
    private void downloadCustomer() {

        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_customer()+"?branchId="+mIntBranchId+"&businessId="+mIntBusinessId+"&companyId="+mIntCompanyId+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject2 = new JSONObject(response);

                                // [2] Get last sync time
                                String lastSyncTime = jsonObject2.getString("lastSyncTime");

                                //[3] Get success value
                                String success = jsonObject2.getString("success");

                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject2.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject object = jsonArray.getJSONObject(i);
                                            // The server's id becomes the local customer_id in the
                                            // lookups below, and dueBalance defaults to 0 when
                                            // missing.
                                            int id = object.optInt("id", 0);
                                            int activeStatus = object.optInt("activeStatus", 0);
                                            double dueBalance = object.optDouble("dueBalance", 0);
                                            // Customer names get the same quote handling as
                                            // categories before they are compared, so the stored
                                            // name is the normalised one.
                                            String name = object.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            String mobile = object.optString("mobile").replace("null", "");
                                            String email = object.optString("email").replace("null", "");
                                            String address = object.optString("address").replace("null", "");
                                            String createdBy = object.optString("createdBy").replace("null", "");
                                            String createdDate = object.optString("dateCreated").replace("null", "");
                                            String updatedBy = object.optString("updatedBy").replace("null", "");
                                            String lastUpdated = object.optString("lastUpdated").replace("null", "");


                                            // [4] Insert Into Customer table

                                            //[4.1] Check already exist or not
                                            if (activeStatus == 1) {
                                                // For item 40 named Shop A with a local Shop A whose
                                                // customer_id is 0, the first lookup misses and the
                                                // name lookup hits, so update_customer_by_name
                                                // writes id 40 with the other fields.
                                                Cursor cCustomer = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id, customer_name FROM customer WHERE customer_id =" + id + " AND customer_name=" + DatabaseUtils.sqlEscapeString(name));
                                                if (cCustomer.getCount() <= 0) {
                                                    cCustomer.close();

                                                    Cursor cCustomer2 = SQLiteHelper.sqLiteHelper.getData("SELECT customer_name FROM customer WHERE customer_name=" + DatabaseUtils.sqlEscapeString(name));
                                                    if (cCustomer2.getCount() <= 0) {
                                                        cCustomer2.close();

                                                        Cursor cCustomerId = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id FROM customer WHERE customer_id =" + id);
                                                        if (cCustomerId.getCount() <= 0) {
                                                            cCustomerId.close();

                                                            // User and branch ids stored are this device's
                                                            // GlobalData values, not fields from the item, while
                                                            // createdBy, dates and updatedBy come from the
                                                            // server.
                                                            SQLiteHelper.sqLiteHelper.insert_customer(id, name, mobile, email, address, dueBalance, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, createdDate, lastUpdated, updatedBy);

                                                        } else {
                                                            cCustomerId.close();

                                                            SQLiteHelper.sqLiteHelper.update_customer_by_id(id, name, mobile, email, address, dueBalance, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, createdDate, lastUpdated, updatedBy);

                                                        }
                                                    } else {
                                                        cCustomer2.close();

                                                        SQLiteHelper.sqLiteHelper.update_customer_by_name(id, name, mobile, email, address, dueBalance, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, createdDate, lastUpdated, updatedBy);

                                                    }


                                                } else {
                                                    cCustomer.close();

                                                    SQLiteHelper.sqLiteHelper.update_customer_by_id_and_name(id, name, mobile, email, address, dueBalance, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, createdDate, lastUpdated, updatedBy);

                                                }
                                            }


                                        }

                                        // [5] Update last sync time.
                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //[5] No customer received, still update last sync time.
                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches suppliers for the branch, business and company since the stored time and upserts
     * active ones with the same three-way id and name match as customers.
     */
    private void downloadSupplier() {
        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_supplier()+"?branchId="+mIntBranchId+"&businessId="+mIntBusinessId+"&companyId="+mIntCompanyId+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject2 = new JSONObject(response);

                                // [2] Get last sync time
                                String lastSyncTime = jsonObject2.getString("lastSyncTime");

                                //[3] Get success value
                                String success = jsonObject2.getString("success");
                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject2.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject object = jsonArray.getJSONObject(i);
                                            int id = object.optInt("id", 0);
                                            String createdDate = object.optString("dateCreated").replace("null", "");
                                            int activeStatus = object.optInt("activeStatus", 0);
                                            double dueBalance = object.optDouble("dueBalance", 0);
                                            String lastUpdated = object.optString("lastUpdated").replace("null", "");
                                            String updatedBy = object.optString("updatedBy").replace("null", "");
                                            String mobile = object.optString("mobile").replace("null", "");
                                            String address = object.optString("address").replace("null", "");
                                            String name = object.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            String createdBy = object.optString("createdBy").replace("null", "");
                                            String email = object.optString("email").replace("null", "");


                                            // [4] Insert Into Supplier table

                                            //[4.1] Check already exist or not
                                            if (activeStatus == 1) {
                                                // Lookup order matches the customer download: id and
                                                // name, then name, then id, else insert.
                                                Cursor cSupplier = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id, supplier_name FROM supplier WHERE supplier_id =" + id + " AND supplier_name=" + DatabaseUtils.sqlEscapeString(name));
                                                if (cSupplier.getCount() <= 0) {
                                                    cSupplier.close();

                                                    Cursor cSupplier2 = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_name=" + DatabaseUtils.sqlEscapeString(name));
                                                    if (cSupplier2.getCount() <= 0) {
                                                        cSupplier2.close();

                                                        Cursor cSupplierId = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_id =" + id);
                                                        if (cSupplierId.getCount() <= 0) {
                                                            cSupplierId.close();

                                                            // The supplier helpers take the literal web and 1
                                                            // before the user and branch ids, a different
                                                            // argument order from the customer helpers.
                                                            SQLiteHelper.sqLiteHelper.insert_supplier(id, name, mobile, email, address, dueBalance, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createdDate, lastUpdated, updatedBy);

                                                        } else {

                                                            cSupplierId.close();

                                                            SQLiteHelper.sqLiteHelper.update_supplier_by_id(id, name, mobile, email, address, dueBalance, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createdDate, lastUpdated, updatedBy);

                                                        }


                                                    } else {
                                                        cSupplier2.close();

                                                        SQLiteHelper.sqLiteHelper.update_supplier_by_name(id, name, mobile, email, address, dueBalance, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createdDate, lastUpdated, updatedBy);

                                                    }
                                                } else {
                                                    cSupplier.close();

                                                    SQLiteHelper.sqLiteHelper.update_supplier_by_id_and_name(id, name, mobile, email, address, dueBalance, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createdDate, lastUpdated, updatedBy);

                                                }
                                            }


                                        }

                                        // [5] Update last sync time.
                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //[5] No supplier received, still update last sync time.

                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches products and services since the stored time and upserts active ones by fixedId and
     * productName with the same three-way match, turning server booleans into 1 or 0 text and
     * zeroing the buy price for anything not typed product.
     */
    private void downloadProductService() {

        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product()+"?branchId="+mIntBranchId+"&businessId="+mIntBusinessId+"&companyId="+mIntCompanyId+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject2 = new JSONObject(response);

                                // [2] Get last sync time
                                String lastSyncTime = jsonObject2.getString("lastSyncTime");

                                //[3] Get success value
                                String success = jsonObject2.getString("success");
                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject2.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject object = jsonArray.getJSONObject(i);
                                            String itemType = object.optString("itemType").replace("null", "");
                                            double buyPrice = 0;

                                            // Buy price is kept only for itemType product; service
                                            // and any other type store 0, so a service listed with
                                            // buyPrice 50 is stored with 0.
                                            if (itemType.equalsIgnoreCase("product")) {
                                                buyPrice = object.optDouble("buyPrice", 0);
                                            } else if (itemType.equalsIgnoreCase("service")) {
                                                buyPrice = 0;
                                            }

                                            int fixedId = object.optInt("fixedId", 0);
                                            int activeStatus = object.optInt("activeStatus", 0);
                                            double sellPrice = object.optDouble("sellPrice", 0);
                                            double sellVatPercentage = object.optDouble("sellVatPercentage", 0);
                                            // The server's sellDisPercentage is stored as the
                                            // discount that uploadProductService later sends as
                                            // discount.
                                            double discount = object.optDouble("sellDisPercentage", 0);
                                            String name = object.optString("name").replace("null", "");
                                            String code = object.optString("productCode").replace("null", "");
                                            String description = object.optString("description").replace("null", "");
                                            // The server key is varient and its value goes into
                                            // the variant field; keys are matched exactly.
                                            String variant = object.optString("varient").replace("null", "");
                                            String productName = object.optString("productName").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            String strIsSellVatIncluded = object.optString("sellVatIncluded").replace("null", "");
                                            String isSellVatIncluded = "0";
                                            // sellVatIncluded true in any case becomes 1, and
                                            // false, missing or null becomes 0; optString turns a
                                            // JSON boolean into its text, so true and "true" both
                                            // count.
                                            if (strIsSellVatIncluded.equalsIgnoreCase("true")) {
                                                isSellVatIncluded = "1";
                                            } else {
                                                isSellVatIncluded = "0";
                                            }
                                            String category = object.optString("categoryName").replace("null", "");
                                            String company = object.optString("companyName").replace("null", "");
                                            String meaUnitSell = object.optString("measureUnit").replace("null", "");
                                            String barcode = object.optString("barCode").replace("null", "");

                                            String notForSale = object.optString("isNotForSale").replace("null", "");
                                            String isNotForSale = "0";
                                            if (notForSale.equalsIgnoreCase("true")) {
                                                isNotForSale = "1";
                                            } else {
                                                isNotForSale = "0";
                                            }
                                            String createdBy = object.optString("createdBy").replace("null", "");
                                            String createdDate = object.optString("dateCreated").replace("null", "");
                                            String lastUpdated = object.optString("lastUpdated").replace("null", "");
                                            String updatedBy = object.optString("updatedBy").replace("null", "");


                                            // [4] Insert Into Product table

                                            //[4.1] Check already exist or not
                                            if (activeStatus == 1) {
                                                // fixedId is the server id compared with the local
                                                // product_id, and productName is the normalised name
                                                // compared with product_name.
                                                Cursor cProductCategory = SQLiteHelper.sqLiteHelper.getData("SELECT product_id, product_name FROM product WHERE product_id =" + fixedId + " AND product_name=" + DatabaseUtils.sqlEscapeString(productName));
                                                if (cProductCategory.getCount() <= 0) {
                                                    cProductCategory.close();

                                                    Cursor cProductCategory2 = SQLiteHelper.sqLiteHelper.getData("SELECT product_name FROM product WHERE product_name =" + DatabaseUtils.sqlEscapeString(productName));
                                                    if (cProductCategory2.getCount() <= 0) {
                                                        cProductCategory2.close();

                                                        Cursor cProductCategoryId = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product WHERE product_id =" + fixedId);
                                                        if (cProductCategoryId.getCount() <= 0) {
                                                            cProductCategoryId.close();

                                                            // Only the insert passes createdBy and createdDate;
                                                            // the three update forms leave those out and pass
                                                            // lastUpdated and updatedBy instead.
                                                            SQLiteHelper.sqLiteHelper.insert_product(fixedId, code, productName, name, description, variant, buyPrice, sellPrice, sellVatPercentage, category, company, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, createdDate, lastUpdated, updatedBy, itemType, isNotForSale, isSellVatIncluded, meaUnitSell, barcode, discount);
                                                        } else {
                                                            cProductCategoryId.close();

                                                            SQLiteHelper.sqLiteHelper.update_product_by_id(fixedId, code, productName, name, description, variant, buyPrice, sellPrice, sellVatPercentage, category, company, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updatedBy, itemType, isNotForSale, isSellVatIncluded, meaUnitSell, barcode, discount);

                                                        }

                                                    } else {
                                                        cProductCategory2.close();

                                                        SQLiteHelper.sqLiteHelper.update_product_by_name(fixedId, code, productName, name, description, variant, buyPrice, sellPrice, sellVatPercentage, category, company, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updatedBy, itemType, isNotForSale, isSellVatIncluded, meaUnitSell, barcode, discount);

                                                    }

                                                } else {
                                                    cProductCategory.close();

                                                    SQLiteHelper.sqLiteHelper.update_product_by_id_and_name(fixedId, code, productName, name, description, variant, buyPrice, sellPrice, sellVatPercentage, category, company, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updatedBy,itemType, isNotForSale, isSellVatIncluded, meaUnitSell, barcode, discount);

                                                }
                                            }


                                        }

                                        // [5] Update last sync time.
                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //[5] No product received, still update last sync time.

                                        try {
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportCurrentStockActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called once by each download whose reply has success true. Example: successful replies
     * arrive carrying times T1 to T5; the first call stores T1, calls one to four return false,
     * the fifth returns true and T1 is saved. If any download fails, only four calls happen and
     * nothing is saved for this sync. The kept time is from the first reply to arrive, not
     * necessarily the first request sent.
     */
    private boolean isLastDownloadSynced(String lastSyncTime) {
        // Keeps the first time received; true once all five downloads of this sync succeeded.
        if (mStrDownloadedSyncTime == null) {
            mStrDownloadedSyncTime = lastSyncTime;
        }
        mIntDownloadsSynced++;
        // Equality rather than >= means only the fifth call returns true; any further call before
        // syncAllData resets the counter returns false.
        return mIntDownloadsSynced == 5;
    }
}
