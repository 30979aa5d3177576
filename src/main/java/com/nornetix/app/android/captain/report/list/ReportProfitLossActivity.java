/*
 * Shows a profit and loss report for a chosen date range, and runs a full two-way data sync from
 * the same screen. On open it reads the last sync time from default shared preferences, fills both
 * date fields with today's date and requests today's report. Report rows are parsed into the
 * adapter's list and summed into a total. The sync button starts a chain of timer tasks, 500 ms
 * apart, that uploads eleven groups of unsynced local SQLite rows and then downloads five groups
 * of server records into SQLite. The five download responses share a counter and a captured server
 * time, and the stored sync time changes only after all five succeed.
 */
package com.nornetix.app.android.captain.report.list;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.nornetix.app.android.captain.report.adapter.AdapterReportProfitLoss;
import com.nornetix.app.android.captain.report.model.ReportProfitLoss;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the sync button, the submit image and the help button share
 * one onClick. The two date fields are first given this listener in onCreate and then get their
 * own listeners, so their taps never reach onClick(View).
 */
public class ReportProfitLossActivity extends AppCompatActivity implements View.OnClickListener {
    private Button mBtnSyncData, mBtnHelp;
    /**
     * Row list for the report. getProfitLossList clears and refills it and then notifies the
     * adapter that was built from it, so the list and the adapter must stay paired for the screen
     * to match the data.
     */
    private ArrayList<ReportProfitLoss> mArrayList;
    /**
     * Built once in onCreate but attached to the RecyclerView only after the first non-empty
     * report. Until then the clear and notify calls act on an adapter that is not yet on screen,
     * so the list area shows nothing.
     */
    private AdapterReportProfitLoss mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Both fields hold yyyy-MM-dd text, from either the default in onCreate or a picker, and that
     * text is sent to the report request as it stands, after trimming.
     */
    private EditText mEditTextFromDate, mEditTextToDate;
    /**
     * The no-data image is shown for an empty result, a reply whose success flag is not true, a
     * parse failure, a network error, or an exception while the request is being built.
     */
    private ImageView mImgViewSubmit, mImgViewNoDateFound;
    /**
     * The total is cleared at the start of each load and set with two decimals only when at least
     * one row arrives, so an empty or failed load leaves it blank.
     */
    private TextView mTextViewLoading, mTextViewTotalProfitLossAmount;
    private ProgressBar mProgressBar;
    /**
     * The loading container, progress bar and loading text are shown together when a request
     * starts and hidden together on every outcome of that request.
     */
    private LinearLayout mLinearLayoutProgressBar;
    /**
     * day, month and year hold today's date, captured once in onCreate with a zero-based month.
     * Both date pickers always open on this date, not on the date already shown in the field.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Millisecond form of the stored sync time. It stays 0 when the preference is missing or not a
     * number, because Long.valueOf throws and the catch in onCreate leaves the field at its
     * default.
     */
    private long longLastSyncDateAndTimeInMilliSecond;
    /**
     * The raw preference string is sent unchanged as lastUpdated by every download. It is assigned
     * before parsing, so on a first run it is the empty string. The base and sub URL are copied
     * from GlobalData by getGlobalData.
     */
    private String mStrLastSyncDateAndTimeInMilliSecond, mStrBaseUrl, mStrSubUrl;
    /**
     * Number of download responses in the current sync that have reached isLastDownloadSynced.
     * syncAllData resets it to 0, and only a count of exactly 5 lets the sync time be saved.
     */
    private int mIntDownloadsSynced;
    /**
     * The first lastSyncTime received during the current sync. It is null until the first
     * successful download reply arrives, and syncAllData sets it back to null at the start of each
     * run.
     */
    private String mStrDownloadedSyncTime;
    /**
     * Ids copied once in onCreate and used only in the download URLs. Uploads and the report
     * request read GlobalData directly at call time instead.
     */
    private int mIntBranchId, mIntBusinessId, mIntCompanyId;

    /**
     * Sets up the screen in a fixed order: global values, action bar, stored sync time, date
     * fields, list widgets, and finally today's report if a network is reported. The list and
     * adapter are created before that first request, because getProfitLossList clears and notifies
     * them at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_report_profit_loss);
        // Runs first so the URL and id fields are filled before any request can start. The
        // download methods read these fields rather than GlobalData.
        getGlobalData();
        // Needs a theme that supplies an action bar, since the result is used without a null
        // check. Enabling the up arrow pairs with the home case in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.report_profit_loss));

        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this);
            // The string field is set before parsing. On a first run the default "" is kept here,
            // and the parse below then throws and is caught.
            mStrLastSyncDateAndTimeInMilliSecond = prefs.getString("lastSyncDateAndTime", "");
            // A NumberFormatException from an empty or non-numeric value lands in the catch, which
            // leaves the long at 0 while the string field keeps the text that was read.
            longLastSyncDateAndTimeInMilliSecond = Long.valueOf(mStrLastSyncDateAndTimeInMilliSecond);
        }catch (Exception e){
            e.printStackTrace();
        }

        TextView tvLastSyncDateAndTime = (TextView)findViewById(R.id.textViewLastSyncDateAndTime);
        // Receives 0 when no sync time is stored or the stored text does not parse. The formatted
        // text is shown once and is not refreshed after a sync in this activity.
        String  strLastSyncDateAndTime = DateAndTime.getLastSyncDateAndTime(longLastSyncDateAndTimeInMilliSecond);
        tvLastSyncDateAndTime.setText(strLastSyncDateAndTime);

        mBtnSyncData = (Button) findViewById(R.id.btnSyncData);
        mBtnSyncData.setOnClickListener(this);

        mEditTextFromDate = (EditText) findViewById(R.id.editTextReportProfitLossFromDate);
        mEditTextToDate = (EditText) findViewById(R.id.editTextReportProfitLossToDate);
        mImgViewSubmit = (ImageView) findViewById(R.id.imgViewReportProfitLossSubmit);
        mTextViewTotalProfitLossAmount = (TextView) findViewById(R.id.textViewReportProfitLossTotal);

        // These listeners are replaced further down for both date fields, because a View keeps
        // only one click listener. From this point only the submit image keeps this activity as
        // its listener.
        mEditTextFromDate.setOnClickListener(this);
        mEditTextToDate.setOnClickListener(this);
        mImgViewSubmit.setOnClickListener(this);

        // Captures today for the pickers only. The fields are not updated when a date is picked,
        // so every picker opens on this date.
        Calendar cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        // Uses the same yyyy-MM-dd pattern the pickers write, so default text and picked text
        // reach the request in one format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = sdf.format(new Date());

        // Both fields start at today, so the first report covers the single current day.
        mEditTextFromDate.setText(todayDate);
        mEditTextToDate.setText(todayDate);

        // Replaces the listener set above. A tap on the from field now opens its picker directly.
        mEditTextFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialogFromDate();
            }
        });
        // Replaces the listener set above. A tap on the to field opens its own picker, which
        // differs from the from picker only in the field it writes.
        mEditTextToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialogToDate();
            }
        });

        // Created before the first getProfitLossList call, which clears this list and notifies the
        // adapter straight away.
        mArrayList = new ArrayList<>();
        mAdapter = new AdapterReportProfitLoss(mArrayList, getApplicationContext());
        mImgViewNoDateFound = (ImageView)findViewById(R.id.imageViewReportProfitLossNoDataFound);
        // The status views start hidden. getProfitLossList shows the progress views when a request
        // starts and shows the no-data image on an empty or failed result.
        mImgViewNoDateFound.setVisibility(View.GONE);
        mLinearLayoutProgressBar = (LinearLayout)findViewById(R.id.linearLayoutReportProfitLossProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBarReportProfitLoss);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = (TextView)findViewById(R.id.textViewReportProfitLossLoading);
        mTextViewLoading.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerViewReportProfitLoss);
        mBtnHelp = (Button)findViewById(R.id.buttonHelp);
        mBtnHelp.setOnClickListener(this);

        // A vertical linear layout. setHasFixedSize tells the RecyclerView that its own size does
        // not depend on adapter changes, so item updates skip a full relayout of the view.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Today's report is requested only when a network is reported. Otherwise a dialog with one
        // OK button is shown, and the list stays empty until the user taps submit.
        boolean Status = isNetworkConnected();
        if (Status == true) {
            getProfitLossList(todayDate, todayDate);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("No Internet Connection");
            // set dialog message
            alertDialogBuilder
                    .setMessage("It looks like your internet connection is off. Please turn it on and try again.")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        // cancel closes the dialog with nothing else to do; the user can retry
                        // later with the submit image.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Copies the URLs and ids once. Later changes to GlobalData do not reach these fields until
     * the activity is created again, which affects only the download URLs.
     */
    private void getGlobalData() {
        mStrBaseUrl = GlobalData.getBase_url();
        mStrSubUrl = GlobalData.getSub_url();
        mIntBranchId = GlobalData.getBranchId();
        mIntBusinessId = GlobalData.getBusinessId();
        mIntCompanyId = GlobalData.getCompanyId();
    }

    /**
     * Opens a date picker on the date captured in onCreate. The chosen date is written into the
     * from field as yyyy-MM-dd text, and that text is used only when submit is tapped.
     */
    public void datePickerDialogFromDate() {
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // The picker's month is zero-based, so 2 becomes 3. Month and day below 10 get a
                // leading zero, so month 2 and day 5 give the text "-03-05" after the year.
                int m = selectedMonth + 1;
                String month = m < 10 ? "0"+m : ""+m;
                String day = selectedDay < 10 ? "0"+selectedDay : ""+selectedDay;
                String date = selectedYear + "-" + month + "-" + day;
                mEditTextFromDate.setText(date);
            }
        };
        // Starts from the day, month and year fields. They still hold the onCreate date, not the
        // date chosen last time.
        Dialog dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
        dialog.show();
    }

    /**
     * Same as the from picker, but writes into the to field. The padding of month and day works
     * the same way.
     */
    public void datePickerDialogToDate() {
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // The zero-based month is shifted and both parts are zero-padded, so the result
                // matches the SimpleDateFormat pattern used for the default text.
                int m = selectedMonth + 1;
                String month = m < 10 ? "0"+m : ""+m;
                String day = selectedDay < 10 ? "0"+selectedDay : ""+selectedDay;
                String date = selectedYear + "-" + month + "-" + day;
                mEditTextToDate.setText(date);
            }
        };
        // Opens on the onCreate date, like the from picker.
        Dialog dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
        dialog.show();
    }

    /**
     * Fetches the report for the given dates and fills the list. Each row's profit is sell price
     * minus the sum of buy price and discount, and the rows are summed into the total label. Every
     * failure path ends with the progress views hidden and the no-data image shown, so the screen
     * never stays in the loading state once the request ends.
     */
    private void getProfitLossList(String fromDate, String toDate) {
        try {
            // Shows the loading state and clears the old rows and total first, so a slow or failed
            // request never leaves the previous range's figures beside the spinner.
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mImgViewNoDateFound.setVisibility(View.GONE);
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            mTextViewTotalProfitLossAmount.setText("");
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Reads GlobalData at call time and puts each date in single quotes, so a field
            // holding yyyy-MM-dd reaches the server as fromDate='yyyy-MM-dd'. Only branchId is
            // sent as an id.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_report_profit_loss() + "?branchId=" + GlobalData.getBranchId() + "&fromDate='" + fromDate + "'&toDate='" + toDate + "'";

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The body must be a JSON object. Any parse failure, or a missing success
                        // key, goes to the JSONException catch and shows the no-data image.
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        // The flag is compared as text without case, so "true" and "TRUE" both
                        // count, and anything else shows the no-data image.
                        if (success.equalsIgnoreCase("true")) {
                            JSONObject objModel = jsonObject.getJSONObject("model");
                            // The rows sit at model.profitLoss. If either key is absent,
                            // getJSONObject or getJSONArray throws and the catch below handles it.
                            JSONArray jsonArray = objModel.getJSONArray("profitLoss");
                            if (jsonArray != null && jsonArray.length()>0) {
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.GONE);
                                // The running total starts at zero for each response, so it covers
                                // only the rows of this reply.
                                double totalProfitLossAmount = 0.0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // optString gives the text "null" for a JSON null, and replace
                                    // turns that into an empty name. A missing key gives ""
                                    // directly.
                                    String strProductName = jsonObject1.optString("product_name").replace("null", "");
                                    // Missing numeric fields default to 0, so a row without prices
                                    // still appears and adds 0 to the total.
                                    double dblQuantity = jsonObject1.optDouble("quantity", 0.0);
                                    double dblBuyPrice = jsonObject1.optDouble("buy_price", 0.0);
                                    double dblSellPrice = jsonObject1.optDouble("sell_price", 0.0);
                                    double dblDiscount = jsonObject1.optDouble("sell_discount", 0.0);
                                    // Profit is sell minus buy plus discount. For example, sell
                                    // 120, buy 90 and discount 5 give 25, while a discount of 40
                                    // gives -10, which counts as a loss in the total.
                                    double dblProfitLoss = dblSellPrice - (dblBuyPrice + dblDiscount);
                                    // The id is always 0 because the reply carries none. Note the
                                    // argument order: sell price comes before buy price here.
                                    mArrayList.add(new ReportProfitLoss(0, strProductName, dblQuantity, dblSellPrice, dblBuyPrice, dblDiscount, dblProfitLoss));
                                    totalProfitLossAmount = totalProfitLossAmount + dblProfitLoss;
                                    // Called after every row. The adapter is attached only after
                                    // the loop, so these calls matter only once it is on the
                                    // RecyclerView from an earlier load.
                                    mAdapter.notifyDataSetChanged();
                                }
                                // Formats with two decimals. Rows of 25 and -7.5 sum to 17.5,
                                // which is shown as 17.50.
                                mTextViewTotalProfitLossAmount.setText(String.format("%.2f",totalProfitLossAmount));
                                // Attaching the adapter here, and only for a non-empty result, is
                                // what first puts rows on screen. Later loads set the same adapter
                                // again.
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                // success was true but the array is empty, so the screen shows the
                                // no-data image rather than a zero total.
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A reply whose success flag is not true is shown the same way as an
                            // empty result.
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewLoading.setVisibility(View.GONE);
                            mImgViewNoDateFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // Covers malformed JSON, missing keys and non-object array items, with the
                        // same outcome as an empty result.
                        e.printStackTrace();
                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        mTextViewLoading.setVisibility(View.GONE);
                        mImgViewNoDateFound.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls this for network failures, timeouts and error status codes. The
                    // rows stay cleared and the total stays blank.
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewLoading.setVisibility(View.GONE);
                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                }
            });
            // Volley uses getCurrentTimeout as the socket timeout in milliseconds, so each attempt
            // may take up to 50 seconds. On a failure Volley calls retry(), which rethrows at
            // once, so the first failure is final and goes to the error listener.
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
            // Only queues the request. The method returns at once, and the listeners above run
            // when Volley delivers the result.
            requestQueue.add(stringRequest);
        }catch (Exception e){
            e.printStackTrace();
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the clicked view by identity with three stored views. The ifs are independent, but
     * a view can match at most one of them.
     */
    public void onClick(View view) {
        if(view == mBtnSyncData){
            // Sync runs only when a network is reported. Otherwise the same one-button dialog as
            // in onCreate is shown.
            boolean Status = isNetworkConnected();
            if(Status == true){
                syncAllData();
            }else{
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // set title
                alertDialogBuilder.setTitle("No Internet Connection");
                // set dialog message
                alertDialogBuilder
                        .setMessage("It looks like your internet connection is off. Please turn it on and try again.")
                        .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }

        if(view == mImgViewSubmit){
            // The field text is trimmed and passed on with no reformatting, so a picker value such
            // as year-03-05 is sent as it stands.
            String strFromDate = mEditTextFromDate.getText().toString().trim();
            String strToDate = mEditTextToDate.getText().toString().trim();
            getProfitLossList(strFromDate, strToDate);
        }

        if(view == mBtnHelp){
            // Opens a fixed video page through an ACTION_VIEW intent, leaving the choice of app to
            // the platform.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=eLMU9pD2Qjs&feature=youtu.be")));
        }
    }
    /**
     * Runs the whole sync as a chain of Timer tasks, each scheduled 500 ms after the previous one
     * is set up. The chain holds eleven uploads, a call to delete_account_balance, and five
     * downloads, in a fixed order. Each task calls GlobalData.awaitReplies() and then starts its
     * request, and the dialog message names the step just started. The chain ends by dismissing
     * the dialog, which is the only dismiss call.
     */
    private void syncAllData() {
        // Resets the state shared by the five downloads, so counts and times from an earlier run
        // in this activity do not carry over.
        mIntDownloadsSynced = 0;
        mStrDownloadedSyncTime = null;
        final ProgressDialog progressDialog = new ProgressDialog(ReportProfitLossActivity.this);
        progressDialog.setTitle("Sync Data...");
        progressDialog.setMessage("Please wait...");
        // A non-cancelable dialog cannot be closed with the back button, so it stays up until the
        // last step of the chain dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Each step uses its own new Timer, so the chain runs on a series of timer threads rather
        // than on the main thread.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Every step makes this call before its own upload or download. The steps differ
                // only in what they start and in the message they show.
                GlobalData.awaitReplies();
                uploadProductCategory();
                // Views can only be changed on the main thread, so each message update goes
                // through runOnUiThread. Because it is posted after the step starts, the text lags
                // behind the work it names.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage("Product Category uploading...");
                    }
                });


                // For the first four uploads the next timer is scheduled straight from the timer
                // thread, so the next step is set up about 500 ms after this one, whether or not
                // the message update has run.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        GlobalData.awaitReplies();
                        uploadAccountHead();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setMessage("Account Head uploading...");
                            }
                        });


                        final Timer t = new Timer();
                        t.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                GlobalData.awaitReplies();
                                // Third upload: active, unsynced customers. The supplier upload
                                // follows 500 ms later.
                                uploadCustomer();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setMessage("Customer uploading...");
                                    }
                                });

                                final Timer t = new Timer();
                                t.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        GlobalData.awaitReplies();
                                        uploadSupplier();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.setMessage("Supplier uploading...");
                                            }
                                        });

                                        final Timer t = new Timer();
                                        t.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                GlobalData.awaitReplies();
                                                // Fifth upload: products. From here on, the next
                                                // timer is scheduled inside the main-thread
                                                // runnable, after the message is set.
                                                uploadProductService();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.setMessage("Product uploading...");

                                                        // Being scheduled inside the runnable means each
                                                        // later step waits for this message update to run on
                                                        // the main thread, and then 500 ms more.
                                                        final Timer t = new Timer();
                                                        t.schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                GlobalData.awaitReplies();
                                                                // Sell-type cash register entries. The expense step
                                                                // that follows sends buy-type entries to the same
                                                                // endpoint.
                                                                uploadCashRegister();
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        progressDialog.setMessage("Cash Register uploading...");

                                                                        final Timer t = new Timer();
                                                                        t.schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                GlobalData.awaitReplies();
                                                                                uploadExpense();
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        progressDialog.setMessage("Expense uploading...");

                                                                                        final Timer t = new Timer();
                                                                                        t.schedule(new TimerTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                GlobalData.awaitReplies();
                                                                                                // The customer due book goes up before the supplier
                                                                                                // due book, each with its own sign rule for amounts.
                                                                                                uploadCustomerDueBook();
                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        progressDialog.setMessage("Customer DueBook uploading...");

                                                                                                        final Timer t = new Timer();
                                                                                                        t.schedule(new TimerTask() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                GlobalData.awaitReplies();
                                                                                                                uploadSupplierDueBook();
                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        progressDialog.setMessage("Supplier DueBook uploading...");

                                                                                                                        final Timer t = new Timer();
                                                                                                                        t.schedule(new TimerTask() {
                                                                                                                            @Override
                                                                                                                            public void run() {
                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                // Stock entries, each with its nested detail lines.
                                                                                                                                uploadStockEntryAndDetails();
                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                    @Override
                                                                                                                                    public void run() {
                                                                                                                                        progressDialog.setMessage("Stock uploading...");

                                                                                                                                        final Timer t = new Timer();
                                                                                                                                        t.schedule(new TimerTask() {
                                                                                                                                            @Override
                                                                                                                                            public void run() {
                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                // The last upload: sales entries, each with its
                                                                                                                                                // nested detail lines.
                                                                                                                                                uploadSalesEntryAndDetails();

                                                                                                                                                // Runs on the timer thread right after the sales
                                                                                                                                                // upload is queued, and before any download starts.
                                                                                                                                                SQLiteHelper.sqLiteHelper.delete_account_balance();

                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                    @Override
                                                                                                                                                    public void run() {
                                                                                                                                                        progressDialog.setMessage("Sales uploading...");


                                                                                                                                                        final Timer t = new Timer();
                                                                                                                                                        t.schedule(new TimerTask() {
                                                                                                                                                            @Override
                                                                                                                                                            public void run() {
                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                // The first of the five downloads that share the
                                                                                                                                                                // counter in isLastDownloadSynced. All five send the
                                                                                                                                                                // same lastUpdated value read in onCreate.
                                                                                                                                                                downloadProductCategory();
                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public void run() {
                                                                                                                                                                        progressDialog.setMessage("Product Category downloading...");


                                                                                                                                                                        final Timer t = new Timer();
                                                                                                                                                                        t.schedule(new TimerTask() {
                                                                                                                                                                            @Override
                                                                                                                                                                            public void run() {
                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                // The second download. Its URL carries only
                                                                                                                                                                                // businessId besides lastUpdated.
                                                                                                                                                                                downloadAccountHead();
                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public void run() {
                                                                                                                                                                                        progressDialog.setMessage("Account Head downloading...");

                                                                                                                                                                                        final Timer t = new Timer();
                                                                                                                                                                                        t.schedule(new TimerTask() {
                                                                                                                                                                                            @Override
                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                // The third download. Inactive customers in the
                                                                                                                                                                                                // reply are skipped.
                                                                                                                                                                                                downloadCustomer();
                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                    @Override
                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                        progressDialog.setMessage("Customer downloading...");

                                                                                                                                                                                                        final Timer t = new Timer();
                                                                                                                                                                                                        t.schedule(new TimerTask() {
                                                                                                                                                                                                            @Override
                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                // The fourth download, with the same active-only
                                                                                                                                                                                                                // rule as customers.
                                                                                                                                                                                                                downloadSupplier();
                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                        progressDialog.setMessage("Supplier downloading...");

                                                                                                                                                                                                                        final Timer t = new Timer();
                                                                                                                                                                                                                        t.schedule(new TimerTask() {
                                                                                                                                                                                                                            @Override
                                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                                // The fifth download. awaitReplies is called both
                                                                                                                                                                                                                                // before and after it, and only then is the dialog
                                                                                                                                                                                                                                // closed.
                                                                                                                                                                                                                                downloadProductService();
                                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                                        progressDialog.setMessage("Product downloading...");
                                                                                                                                                                                                                                        // Sets the final message and dismisses at once. This
                                                                                                                                                                                                                                        // is the only dismiss call, so the dialog stays
                                                                                                                                                                                                                                        // until the chain reaches this runnable.
                                                                                                                                                                                                                                        progressDialog.dismiss();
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
     * Sends every active, unsynced settings row to the category upload endpoint in one POST. When
     * the reply's success flag is true it calls SQLiteHelper to set the settings sync status to 1.
     * Each later upload method follows the same shape: query, build a JSON array, wrap it with
     * user and business values, POST with the same retry policy, and mark rows only on success.
     */
    private void uploadProductCategory() {
        try {
            JSONArray jsonArray = new JSONArray();
            // Gets the request queue from GlobalData with this activity as the context. All
            // requests in this class go through a queue obtained this way.
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Reads only rows with active_status=1 and sync_status=0. The three columns are read
            // by position 0 to 2, so the SELECT list and the cursor indices must change together.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT key_type, name, active_status FROM settings WHERE active_status=1 AND sync_status=0");
            // With no pending rows the cursor is closed and no request is made, so nothing goes to
            // the server and the sync status is left as it is.
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    String keyType = cursor.getString(0);
                    String keyName = cursor.getString(1);
                    int activeStatus = cursor.getInt(2);

                    // One object per row, with keyType, keyName and activeStatus. Two pending rows
                    // give a listProductKey array of two.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("keyType", keyType);
                    jsonObject.put("keyName", keyName);
                    jsonObject.put("activeStatus", activeStatus);
                    jsonArray.put(jsonObject);
                }
                // The cursor is closed after the loop, before any network work, so it is not held
                // while the request is pending.
                cursor.close();

                // The wrapper carries the user name as createdBy, the business id, and the row
                // array.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("listProductKey", jsonArray);
                Log.d("jsonCategoryObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product_category();
                // Spaces anywhere in the assembled URL become %20. No other characters are
                // changed.
                String uploadurl = url.replaceAll(" ", "%20");
                // POSTs the wrapper as the JSON body and expects a JSON object back.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // Only a success flag of "true", ignoring case, marks rows. Any other
                            // value, or a missing key that throws, leaves them at sync_status 0,
                            // so the next sync sends them again.
                            if (success.equalsIgnoreCase("true")) {

                                // Passes only the status value 1, with no row ids, so which rows
                                // are marked is decided inside the helper.
                                SQLiteHelper.sqLiteHelper.update_settings_sync_status(1);

                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged. Rows stay unsynced and are picked up
                        // again by the next sync.
                        Log.e("Fail", error.toString());
                    }
                });
                // The same policy as the report request: a 50 000 ms timeout per attempt, and a
                // retry() that rethrows, so the first failure goes straight to the error listener.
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
                        // Logs the error before rethrowing. The rethrow is what ends the request
                        // without another attempt.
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
     * Uploads active, unsynced account heads. It then uses the reply's items list to write each
     * server id back onto the matching local row, one update per item.
     */
    private void uploadAccountHead() {
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // SELECT * is read by position: 0 local id, 1 account_head_id, 2 code, 3 name, 4 type.
            // These indices follow the table's column order, so adding or reordering columns
            // shifts them.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM account_head WHERE active_status=1 AND sync_status=0");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int sqliteId = cursor.getInt(0);
                    int accountHeadId = cursor.getInt(1);
                    String code = cursor.getString(2);
                    String accountHeadName = cursor.getString(3);
                    String accType = cursor.getString(4);

                    JSONObject jsonObject = new JSONObject();
                    // Sends the local row id as id so the reply can point back to the same row.
                    // The code column text is sent as a number, so "101" becomes 101.
                    jsonObject.put("id", sqliteId);
                    jsonObject.put("accountId", accountHeadId);
                    jsonObject.put("code", Integer.parseInt(code));
                    jsonObject.put("name", accountHeadName);
                    jsonObject.put("accType", accType);
                    jsonArray.put(jsonObject);
                }
                cursor.close();

                // Unlike the category upload, the wrapper also carries companyId.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("listAccountHead", jsonArray);
                Log.d("jsonAccountHeadObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_account_head();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                // The reply must hold an items array. If it is absent,
                                // getJSONArray throws and nothing is marked.
                                JSONArray jsonArray = response.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Each item pairs the local id with the server's
                                        // AccountHeadId, and a missing value becomes 0. For
                                        // example {id:7, AccountHeadId:42} calls
                                        // update_account_head_by_id(7, 42, 1).
                                        int localDbId = jsonObject.optInt("id", 0);
                                        // Keys are case-sensitive, so the capitalised
                                        // AccountHeadId must match the reply exactly.
                                        int cloudDbId = jsonObject.optInt("AccountHeadId", 0);
                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id(localDbId, cloudDbId, 1);
                                    }
                                }
                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
     * Uploads active, unsynced customers with every stored column. It maps each reply item back to
     * its local row through the customerId the server returns.
     */
    private void uploadCustomer() {
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Read by position 0 to 15 in the customer table's column order. The supplier table
            // puts the same kinds of fields in a different order, so the two loops are not
            // interchangeable.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM customer WHERE active_status=1 AND sync_status=0");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int sqliteId = cursor.getInt(0);
                    int customerId = cursor.getInt(1);
                    String customerName = cursor.getString(2);
                    String phoneNumber = cursor.getString(3);
                    String email = cursor.getString(4);
                    String address = cursor.getString(5);
                    // Boxed Double. The value is put into the JSON as a number.
                    Double due = cursor.getDouble(6);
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
                    jsonObject.put("id", sqliteId);
                    jsonObject.put("customerId", customerId);
                    jsonObject.put("customerName", customerName);
                    jsonObject.put("phoneNumber", phoneNumber);
                    jsonObject.put("email", email);
                    jsonObject.put("address", address);
                    jsonObject.put("due", due);
                    jsonObject.put("userId", userId);
                    jsonObject.put("branchId", branchId);
                    // JSON keys are case-sensitive, so SourceType is sent with a capital S while
                    // syncStatus and the others start lower-case.
                    jsonObject.put("SourceType", sourceType);
                    jsonObject.put("syncStatus", syncStatus);
                    jsonObject.put("activeStatus", activeStatus);
                    jsonObject.put("createdBy", createdBy);
                    jsonObject.put("dateCreated", dateCreated);
                    jsonObject.put("lastUpdated", lastUpdated);
                    jsonObject.put("updatedBy", updatedBy);
                    jsonArray.put(jsonObject);
                }
                cursor.close();

                // The wrapper carries user name, warehouse, branch, business and company values
                // from GlobalData, read at call time.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("userName", GlobalData.getUserName());
                jsonObject.put("warehouseId", GlobalData.getWarehouseId());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("listCustomer", jsonArray);
                Log.d("jsonCustomerObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                // The reply's items hold the local id and the server customerId.
                                // Each item updates one local row with sync status 1.
                                JSONArray jsonArray = response.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        int localDbId = jsonObject.optInt("id", 0);
                                        // A missing customerId becomes 0, and that 0 is still
                                        // written to the row as its server id.
                                        int cloudDbId = jsonObject.optInt("customerId", 0);
                                        SQLiteHelper.sqLiteHelper.update_customer_by_id(localDbId, cloudDbId, 1);
                                    }
                                }
                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
     * Uploads active, unsynced suppliers with every stored column, then maps the reply's
     * supplierId values back onto local rows.
     */
    private void uploadSupplier() {
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Read by position in the supplier table's order, where source_type sits at 7 and
            // sync_status, user_id and branch_id follow it. This differs from the customer table.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM supplier WHERE active_status=1 AND sync_status=0");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int sqliteId = cursor.getInt(0);
                    int supplierId = cursor.getInt(1);
                    String supplierName = cursor.getString(2);
                    String phoneNumber = cursor.getString(3);
                    String email = cursor.getString(4);
                    String address = cursor.getString(5);
                    Double due = cursor.getDouble(6);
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
                    jsonObject.put("id", sqliteId);
                    jsonObject.put("supplierId", supplierId);
                    jsonObject.put("supplierName", supplierName);
                    jsonObject.put("phoneNumber", phoneNumber);
                    jsonObject.put("email", email);
                    jsonObject.put("address", address);
                    jsonObject.put("due", due);
                    // The capital S in SourceType matches the customer upload.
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

                // The wrapper has the same shape as the customer upload, with the rows under
                // listSupplier.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("userName", GlobalData.getUserName());
                jsonObject.put("warehouseId", GlobalData.getWarehouseId());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("listSupplier", jsonArray);
                Log.d("jsonSupplierObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                JSONArray jsonArray = response.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        int localDbId = jsonObject.optInt("id", 0);
                                        // A missing supplierId becomes 0 and is written as the
                                        // server id.
                                        int cloudDbId = jsonObject.optInt("supplierId", 0);
                                        SQLiteHelper.sqLiteHelper.update_supplier_by_id(localDbId, cloudDbId, 1);
                                    }
                                }
                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
     * Uploads active, unsynced products and services, then writes the server productId back onto
     * each local row. Its field names mirror what downloadProductService reads, so a product
     * survives a round trip.
     */
    private void uploadProductService() {
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // An explicit list of 27 columns, read by positions 0 to 26. Unlike SELECT *, this
            // keeps the indices stable if the table gains columns, but the list and the reads must
            // still change together.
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
            }else {
                while (cursor.moveToNext()) {
                    int sqliteId = cursor.getInt(0);
                    int cloudDbId = cursor.getInt(1);
                    String pCode = cursor.getString(2);
                    String pName = cursor.getString(3);
                    String pBrandName = cursor.getString(4);
                    String pDescription = cursor.getString(5);
                    String pVariant = cursor.getString(6);
                    double buyPrice = cursor.getDouble(7);
                    double sellPrice = cursor.getDouble(8);
                    double sellVatPercentage = cursor.getDouble(9);
                    String categoryName = cursor.getString(10);
                    String companyName = cursor.getString(11);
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
                    String barcode = cursor.getString(25);
                    double mDiscount = cursor.getDouble(26);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", sqliteId);
                    // The stored server id is sent as fixedId, the key downloadProductService
                    // reads back as the product id.
                    jsonObject.put("fixedId", cloudDbId);
                    jsonObject.put("code", pCode);
                    // The brand name goes out as name and the product name as productName, the
                    // same pairing the download reads in reverse.
                    jsonObject.put("name", pBrandName);
                    jsonObject.put("description", pDescription);
                    jsonObject.put("variant", pVariant);
                    jsonObject.put("productName", pName);
                    jsonObject.put("buyPrice", buyPrice);
                    jsonObject.put("sellPrice", sellPrice);
                    jsonObject.put("sellVat", sellVatPercentage);
                    jsonObject.put("prodCategoryName", categoryName);
                    jsonObject.put("prodCompanyName", companyName);
                    jsonObject.put("userId", userId);
                    jsonObject.put("branchId", branchId);
                    // businessType comes from GlobalData and is repeated in every item rather than
                    // placed on the wrapper.
                    jsonObject.put("businessType", GlobalData.getBusinessType());
                    jsonObject.put("sourceType", sourceType);
                    jsonObject.put("syncStatus", syncStatus);
                    jsonObject.put("activeStatus", activeStatus);
                    jsonObject.put("createdBy", createdBy);
                    jsonObject.put("dateCreated", dateCreated);
                    jsonObject.put("lastUpdated", lastUpdated);
                    jsonObject.put("updatedBy", updatedBy);
                    jsonObject.put("itemType", itemType);
                    // The flags are sent as the stored text. downloadProductService passes these
                    // columns to the helper as "1" or "0".
                    jsonObject.put("isNotForSale", isNotForSale);
                    jsonObject.put("saleVatIncluded", isSellVatIncluded);
                    jsonObject.put("measureUnit", measureUnit);
                    jsonObject.put("barcode", barcode);
                    // The discount column is sent as discount, and the download fills it from
                    // sellDisPercentage.
                    jsonObject.put("discount", mDiscount);
                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("userName", GlobalData.getUserName());
                jsonObject.put("warehouseId", GlobalData.getWarehouseId());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("listProduct", jsonArray);
                Log.d("jsonProductOrServiceObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // The reply must carry a message key too, because getString throws
                            // without it, and then no rows are marked.
                            String message = response.getString("message");
                            if (success.equalsIgnoreCase("true")) {
                                JSONArray jsonArray = response.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        int localDbId = jsonObject.optInt("id", 0);
                                        // The server id comes back as productId, while the upload
                                        // sent it as fixedId.
                                        int cloudDbId = jsonObject.optInt("productId", 0);
                                        SQLiteHelper.sqLiteHelper.update_product_by_id(localDbId, cloudDbId, 1);
                                    }
                                }
                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
     * Uploads sell-type cash register entries, joined to their account head and customer. On
     * success it asks the helper to mark sell entries synced.
     */
    private void uploadCashRegister(){
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);

            // The LEFT JOINs keep entries with no matching account head or customer. Null join
            // columns then read as 0 or null.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT cr.cash_register_id, cr.account_head_id, a.name, a.code, cr.total_amount, cr.paid_amount, cr.due_amount, c.customer_id, cr.source_type, cr.note" +
                    " FROM cash_register cr" +
                    " LEFT JOIN account_head a on cr.account_head_id=a.account_head_id" +
                    " LEFT JOIN customer c on cr.source_id=c.id" +
                    " WHERE cr.active_status=1 AND cr.sync_status=0 AND cr.transaction_type='sell'");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int cashRegisterId = cursor.getInt(0);
                    int accountHeadId = cursor.getInt(1);
                    String accountHeadName = cursor.getString(2);
                    int code = cursor.getInt(3);
                    double totalAmount = cursor.getDouble(4);
                    double paidAmount = cursor.getDouble(5);
                    double dueAmount = cursor.getDouble(6);
                    // sourceId is the customer's server id from the join, not the local source_id,
                    // and it is 0 when no customer matches.
                    int sourceId = cursor.getInt(7);
                    String sourceType = cursor.getString(8);
                    String note = cursor.getString(9);

                    JSONObject jsonObject = new JSONObject();
                    // id is the cash_register_id column, not the local row id, since the success
                    // reply is not matched back row by row.
                    jsonObject.put("id", cashRegisterId);
                    jsonObject.put("accountHeadId", accountHeadId);
                    jsonObject.put("accountHeadName", accountHeadName);
                    jsonObject.put("code", code);
                    jsonObject.put("totalAmount", totalAmount);
                    jsonObject.put("paidAmount", paidAmount);
                    jsonObject.put("dueAmount", dueAmount);
                    jsonObject.put("sourceId", sourceId);
                    jsonObject.put("sourceType", sourceType);
                    jsonObject.put("note", note);

                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                // voucherDate is the current date at sync time, not the date of each entry.
                jsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                // transactionType on the wrapper tells the shared cash register endpoint that
                // these are sell entries.
                jsonObject.put("transactionType", "sell");
                jsonObject.put("listCashRegister", jsonArray);
                Log.d("CashRegisterObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // As with products, the reply needs a message key, or getString throws
                            // and nothing is marked.
                            String message = response.getString("message");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Marks by transaction type, so the buy entries from uploadExpense
                                // are not affected.
                                SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_sell(1);
                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
     * Sends buy-type cash register entries to the same endpoint as uploadCashRegister, with
     * transactionType "buy" on the wrapper.
     */
    private void uploadExpense() {
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // There is no customer join here, so sourceId is the raw source_id stored on the
            // entry.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT c.cash_register_id, a.account_head_id, a.name, a.code, c.total_amount, c.paid_amount, c.due_amount, c.source_id, c.source_type, c.note" +
                    " FROM cash_register c" +
                    " LEFT JOIN account_head a on c.account_head_id=a.account_head_id" +
                    " WHERE c.active_status=1 AND c.sync_status=0 AND c.transaction_type='buy'");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int cashRegisterId = cursor.getInt(0);
                    int accountHeadId = cursor.getInt(1);
                    String accountHeadName = cursor.getString(2);
                    int code = cursor.getInt(3);
                    double totalAmount = cursor.getDouble(4);
                    double paidAmount = cursor.getDouble(5);
                    double dueAmount = cursor.getDouble(6);
                    int sourceId = cursor.getInt(7);
                    String sourceType = cursor.getString(8);
                    String note = cursor.getString(9);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", cashRegisterId);
                    jsonObject.put("accountHeadId", accountHeadId);
                    jsonObject.put("accountHeadName", accountHeadName);
                    jsonObject.put("code", code);
                    jsonObject.put("totalAmount", totalAmount);
                    jsonObject.put("paidAmount", paidAmount);
                    jsonObject.put("dueAmount", dueAmount);
                    jsonObject.put("sourceId", sourceId);
                    jsonObject.put("sourceType", sourceType);
                    jsonObject.put("note", note);
                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                // Again stamped with the current date at sync time.
                jsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                jsonObject.put("transactionType", "buy");
                jsonObject.put("listCashRegister", jsonArray);
                Log.d("CashRegisterObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            String message = response.getString("message");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Marks only the buy side, leaving the sell side to
                                // uploadCashRegister.
                                SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_buy(1);
                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
     * Uploads active, unsynced customer due book rows. Each amount is signed by its transaction
     * type, and on success the helper marks the customer due book synced.
     */
    private void uploadCustomerDueBook() {
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Many columns are selected, but only positions 1 and 3 to 6 are read.
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, c.customer_id, d.note, d.is_send_sms, d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id, d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by" +
                    " FROM due_book d" +
                    " LEFT JOIN customer c on c.id=d.source_id" +
                    " WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='customer'");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int dueBookId = cursor.getInt(1);
                    String transactionType = cursor.getString(3);
                    double amount = cursor.getDouble(4);
                    // A "receive" row is sent negative, so receiving 500 sends -500. Every other
                    // type keeps its sign. The check ignores case.
                    if (transactionType.equalsIgnoreCase("receive"))amount=amount*(-1);
                    int sourceId = cursor.getInt(5);
                    String note = cursor.getString(6);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", dueBookId);
                    jsonObject.put("transactionType", transactionType);
                    jsonObject.put("amount", amount);
                    // sourceId is the customer's server id through the join, and 0 when the local
                    // customer is missing.
                    jsonObject.put("sourceId", sourceId);
                    jsonObject.put("note", note);
                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                // sourceType on the wrapper tells the server that these rows belong to customers.
                jsonObject.put("sourceType", "customer");
                jsonObject.put("listDueBook", jsonArray);
                Log.d("CustomerDueBookObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer_due_book();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // Needs a message key in the reply, like the product and cash register
                            // uploads.
                            String message = response.getString("message");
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
                }, new Response.ErrorListener() {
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
     * Uploads active, unsynced supplier due book rows, with payments signed negative. On success
     * the helper marks the supplier due book synced.
     */
    private void uploadSupplierDueBook() {
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, s.supplier_id, d.note, d.is_send_sms, d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id, d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by" +
                    " FROM due_book d" +
                    " LEFT JOIN supplier s on s.id=d.source_id" +
                    " WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='supplier'");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int dueBookId = cursor.getInt(1);
                    String transactionType = cursor.getString(3);
                    double amount = cursor.getDouble(4);
                    // Here "payment" is the type that is negated, so paying 300 sends -300,
                    // mirroring "receive" on the customer side.
                    if (transactionType.equalsIgnoreCase("payment"))amount=amount*(-1);
                    // The supplier's server id through the join, 0 when no supplier matches.
                    int sourceId = cursor.getInt(5);
                    String note = cursor.getString(6);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", dueBookId);
                    jsonObject.put("transactionType", transactionType);
                    jsonObject.put("amount", amount);
                    jsonObject.put("sourceId", sourceId);
                    jsonObject.put("note", note);

                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                jsonObject.put("sourceType", "supplier");
                jsonObject.put("listDueBook", jsonArray);
                Log.d("SupplierDueBookObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier_due_book();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // Unlike the customer due book, this reply needs no message key.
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
                }, new Response.ErrorListener() {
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
     * Uploads active, unsynced stock entries. Each entry carries a nested array of its active
     * detail lines, found with a second query per entry, and on success the helper marks stock
     * entries synced.
     */
    private void uploadStockEntryAndDetails(){
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // A local alias for the shared helper instance, used for both the entry query and the
            // per-entry detail queries.
            SQLiteHelper sqLiteHelper = SQLiteHelper.sqLiteHelper;
            // 29 columns, read by positions 0 to 28. The supplier columns come from a LEFT JOIN on
            // the local supplier id.
            Cursor cursor = sqLiteHelper.getData("SELECT se.id, se.invoice_number, se.invoice_date," +
                    " s.supplier_id, s.supplier_name, s.phone_number," +
                    " se.total_amount, se.total_vat, se.net_amount, se.total_discount, se.net_pay_amount, se.previous_due_amount, se.supplier_pay_amount, se.paid_amount, se.due_amount, se.change_amount, se.advance_amount, se.payment_type," +
                    " se.sync_status," +
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id," +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by" +
                    " FROM stock_entry se" +
                    " LEFT JOIN supplier s on se.supplier_id=s.id" +
                    " WHERE se.active_status=1 AND se.sync_status=0");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int sqliteId = cursor.getInt(0);
                    String invoiceNo = cursor.getString(1);
                    String invoiceDate = cursor.getString(2);
                    int supplierId = cursor.getInt(3);
                    String supplierName = cursor.getString(4);
                    String supplierPhone = cursor.getString(5);
                    // With no matching supplier the joined id reads as 0 and the name and phone as
                    // null, so both are blanked to send empty text instead.
                    if (supplierId==0){
                        supplierName = "";
                        supplierPhone = "";
                    }
                    double totalAmount = cursor.getDouble(6);
                    double vatAmount = cursor.getDouble(7);
                    double netAmount = cursor.getDouble(8);
                    double discount = cursor.getDouble(9);
                    double netPayAmount = cursor.getDouble(10);
                    double previousDueAmount = cursor.getDouble(11);
                    double supplierPayAmount = cursor.getDouble(12);
                    double paidAmount = cursor.getDouble(13);
                    double dueAmount = cursor.getDouble(14);
                    double changeAmount = cursor.getDouble(15);
                    double advanceAmount = cursor.getDouble(16);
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
                    // Detail lines are linked by stock_entry_id equal to the entry's invoice
                    // number text, and one query runs per entry.
                    String detailsUrl = "SELECT sd.id, p.product_id, p.product_name, p.item_type," +
                            " sd.stock_entry_id," +
                            " sd.quantity, sd.unit_price, sd.serial_number, sd.entry_type, sd.discount_per_unit," +
                            " sd.total_packet, sd.unit_quantity, sd.free_quantity, sd.packet_quantity, sd.reason," +
                            " sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id," +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by" +
                            " FROM stock_detail sd" +
                            " LEFT JOIN product p on sd.product_id=p.id" +
                            " WHERE sd.active_status=1 AND sd.stock_entry_id='" + invoiceNo + "'";
                    Cursor cd = sqLiteHelper.getData(detailsUrl);
                    // An entry with no active details is still sent, with an empty
                    // listStockDetail.
                    if (cd.getCount() <= 0) {
                        cd.close();
                    }else {
                        while (cd.moveToNext()) {
                            int details_sqliteId = cd.getInt(0);
                            int productId = cd.getInt(1);
                            String productName = cd.getString(2);
                            // A detail whose product no longer matches gets an empty product name
                            // alongside productId 0.
                            if (productId==0)productName="";
                            String itemType = cd.getString(3);

                            String stockEntryId = cd.getString(4);
                            double quantity = cd.getDouble(5);
                            double unitPrice = cd.getDouble(6);
                            String serialNumber = cd.getString(7);
                            String entryType = cd.getString(8);
                            double discountPerUnit = cd.getDouble(9);
                            double totalPacket = cd.getDouble(10);
                            double unitQuantity = cd.getDouble(11);
                            double freeQuantity = cd.getDouble(12);
                            double packetQuantity = cd.getDouble(13);
                            String reason = cd.getString(14);
                            int details_userId = cd.getInt(15);
                            int details_branchId = cd.getInt(16);
                            int details_companyId = cd.getInt(17);
                            int details_businessId = cd.getInt(18);
                            int details_warehouseId= cd.getInt(19);
                            int details_activeStatus = cd.getInt(20);
                            String details_createdBy = cd.getString(21);
                            String details_dateCreated = cd.getString(22);
                            String details_lastUpdated = cd.getString(23);
                            String details_updatedBy = cd.getString(24);

                            JSONObject jsonObjectDetails = new JSONObject();
                            jsonObjectDetails.put("id", details_sqliteId);
                            jsonObjectDetails.put("productId", productId);
                            jsonObjectDetails.put("productName", productName);
                            jsonObjectDetails.put("itemType", itemType);
                            jsonObjectDetails.put("stockEntryId", stockEntryId);
                            jsonObjectDetails.put("quantity", quantity);
                            jsonObjectDetails.put("unitPrice", unitPrice);
                            jsonObjectDetails.put("serialNumber", serialNumber);
                            jsonObjectDetails.put("entryType", entryType);
                            jsonObjectDetails.put("discountPerUnit", discountPerUnit);
                            jsonObjectDetails.put("totalPacket", totalPacket);
                            jsonObjectDetails.put("unitQuantity", unitQuantity);
                            jsonObjectDetails.put("freeQuantity", freeQuantity);
                            jsonObjectDetails.put("packetQuantity", packetQuantity);
                            jsonObjectDetails.put("reason", reason);
                            jsonObjectDetails.put("userId", details_userId);
                            jsonObjectDetails.put("branchId", details_branchId);
                            jsonObjectDetails.put("companyId", details_companyId);
                            jsonObjectDetails.put("businessId", details_businessId);
                            jsonObjectDetails.put("warehouseId", details_warehouseId);
                            jsonObjectDetails.put("activeStatus", details_activeStatus);
                            jsonObjectDetails.put("createdBy", details_createdBy);
                            jsonObjectDetails.put("dateCreated", details_dateCreated);
                            jsonObjectDetails.put("lastUpdated", details_lastUpdated);
                            jsonObjectDetails.put("updatedBy", details_updatedBy);

                            jsonArrayDetails.put(jsonObjectDetails);
                        }
                        cd.close();
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", sqliteId);
                    jsonObject.put("invoiceNo", invoiceNo);
                    jsonObject.put("invoiceDate", invoiceDate);
                    jsonObject.put("supplierId", supplierId);
                    jsonObject.put("supplierName", supplierName);
                    jsonObject.put("supplierPhone", supplierPhone);
                    jsonObject.put("totalAmount", totalAmount);
                    jsonObject.put("vatAmount", vatAmount);
                    jsonObject.put("netAmount", netAmount);
                    jsonObject.put("discount", discount);
                    jsonObject.put("netPayAmount", netPayAmount);
                    // The previous due column is sent under the key previousPayable.
                    jsonObject.put("previousPayable", previousDueAmount);
                    jsonObject.put("supplierPayAmount", supplierPayAmount);
                    jsonObject.put("paidAmount", paidAmount);
                    jsonObject.put("dueAmount", dueAmount);
                    jsonObject.put("changeAmount", changeAmount);
                    jsonObject.put("advanceAmount", advanceAmount);
                    jsonObject.put("paymentType", paymentType);
                    jsonObject.put("syncStatus", syncStatus);
                    jsonObject.put("userId", userId);
                    jsonObject.put("branchId", branchId);
                    jsonObject.put("companyId", companyId);
                    jsonObject.put("businessId", businessId);
                    jsonObject.put("warehouseId", warehouseId);
                    jsonObject.put("activeStatus", activeStatus);
                    jsonObject.put("createdBy", createdBy);
                    jsonObject.put("dateCreated", dateCreated);
                    jsonObject.put("lastUpdated", lastUpdated);
                    jsonObject.put("updatedBy", updatedBy);
                    // The details array is nested inside its entry, so one POST carries the
                    // entries and all their lines.
                    jsonObject.put("listStockDetail", jsonArrayDetails);

                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("userName", GlobalData.getUserName());
                jsonObject.put("warehouseId", GlobalData.getWarehouseId());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("listStockEntry", jsonArray);
                Log.d("jsonEntryDetailsObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_stock_entry_and_details();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());

                                // Marking needs only the success flag; the reply is not checked
                                // entry by entry.
                                SQLiteHelper.sqLiteHelper.update_stock_entry_sync_status(1);

                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
     * Uploads active, unsynced sales entries, each with its active detail lines, then asks the
     * helper to mark sell entries synced on success.
     */
    private void uploadSalesEntryAndDetails() {
        try {
            JSONArray jsonArray = new JSONArray();
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            SQLiteHelper sqLiteHelper = SQLiteHelper.sqLiteHelper;
            // 30 columns, read by positions 0 to 29, with customer fields from a LEFT JOIN on the
            // local customer id.
            Cursor cursor = sqLiteHelper.getData("SELECT se.id, se.invoice_number, se.date," +
                    " c.customer_id, c.customer_name, c.phone_number," +
                    " se.total_amount, se.total_vat, se.total_included_vat," +
                    " se.net_amount, se.discount, se.net_pay_amount, se.previous_due, se.customer_pay_amount, se.paid_amount, se.due_amount, se.change_amount,se.advance_amount, se.payment_type," +
                    " se.sync_status," +
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id," +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by" +
                    " FROM sell_entry se" +
                    " LEFT JOIN customer c on se.customer_id=c.id" +
                    " WHERE se.active_status=1 AND se.sync_status=0");
            if (cursor.getCount() <= 0) {
                cursor.close();
            }else {
                while (cursor.moveToNext()) {
                    int sqliteId = cursor.getInt(0);
                    String invoiceNo = cursor.getString(1);
                    String date = cursor.getString(2);
                    int customerId = cursor.getInt(3);
                    String customerName = cursor.getString(4);
                    String customerPhone = cursor.getString(5);
                    // A missing customer reads as id 0, and the name and phone are blanked to
                    // empty text.
                    if (customerId==0){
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
                    // Detail lines are linked by sell_entry_id equal to the invoice number text,
                    // with one query per entry.
                    String detailsUrl = "SELECT sd.id, sd.sell_entry_id, p.product_id, p.product_name, p.item_type," +
                            " sd.quantity, sd.unit_sell_price, sd.unit_buy_price, sd.discount_per_unit," +
                            " sd.unit_sell_vat_percentage, sd.is_sell_vat_included," +
                            " sd.served_by, sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id," +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by" +
                            " FROM sell_detail sd" +
                            " LEFT JOIN product p on sd.product_id=p.id" +
                            " WHERE sd.active_status=1 AND sd.sell_entry_id='" + invoiceNo + "'";
                    Cursor cd = sqLiteHelper.getData(detailsUrl);
                    if (cd.getCount() <= 0) {
                        cd.close();
                    }else {
                        while (cd.moveToNext()) {
                            int details_sqliteId = cd.getInt(0);
                            String sellEntryId = cd.getString(1);

                            int productId = cd.getInt(2);
                            String productName = cd.getString(3);
                            if (productId==0)productName="";
                            String itemType = cd.getString(4);

                            double quantity = cd.getDouble(5);
                            double unitSellPrice = cd.getDouble(6);
                            double unitBuyPrice = cd.getDouble(7);
                            double discountPerUnit = cd.getDouble(8);
                            double unitSellVatPercentage = cd.getDouble(9);

                            String isSellVatIncluded = cd.getString(10);
                            // The stored flag becomes text: "1" becomes "true" and any other
                            // value, such as "0", becomes "false".
                            if (isSellVatIncluded.equalsIgnoreCase("1"))isSellVatIncluded = "true";
                            else isSellVatIncluded = "false";

                            int servedBy = cd.getInt(11);

                            int details_userId = cd.getInt(12);
                            int details_branchId = cd.getInt(13);
                            int details_companyId = cd.getInt(14);
                            int details_businessId = cd.getInt(15);
                            int details_warehouseId= cd.getInt(16);
                            int details_activeStatus = cd.getInt(17);
                            String details_createdBy = cd.getString(18);
                            String details_dateCreated = cd.getString(19);
                            String details_lastUpdated = cd.getString(20);
                            String details_updatedBy = cd.getString(21);

                            JSONObject jsonObjectDetails = new JSONObject();
                            jsonObjectDetails.put("id", details_sqliteId);
                            // The entry reference is sent as salesEntryId, while the local column
                            // is sell_entry_id.
                            jsonObjectDetails.put("salesEntryId", sellEntryId);
                            jsonObjectDetails.put("productId", productId);
                            jsonObjectDetails.put("productName", productName);
                            jsonObjectDetails.put("itemType", itemType);
                            jsonObjectDetails.put("quantity", quantity);
                            jsonObjectDetails.put("unitSellPrice", unitSellPrice);
                            jsonObjectDetails.put("unitBuyPrice", unitBuyPrice);
                            jsonObjectDetails.put("discountPerUnit", discountPerUnit);
                            jsonObjectDetails.put("sellVatPercentage", unitSellVatPercentage);
                            jsonObjectDetails.put("isSellVatIncluded", isSellVatIncluded);
                            jsonObjectDetails.put("servedBy", servedBy);

                            jsonObjectDetails.put("userId", details_userId);
                            jsonObjectDetails.put("companyId", details_companyId);
                            jsonObjectDetails.put("businessId", details_businessId);
                            jsonObjectDetails.put("warehouseId", details_warehouseId);
                            jsonObjectDetails.put("branchId", details_branchId);
                            jsonObjectDetails.put("activeStatus", details_activeStatus);
                            jsonObjectDetails.put("createdBy", details_createdBy);
                            jsonObjectDetails.put("dateCreated", details_dateCreated);
                            jsonObjectDetails.put("lastUpdated", details_lastUpdated);
                            jsonObjectDetails.put("updatedBy", details_updatedBy);

                            jsonArrayDetails.put(jsonObjectDetails);
                        }
                        cd.close();
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", sqliteId);
                    jsonObject.put("invoiceNo", invoiceNo);
                    jsonObject.put("date", date);
                    jsonObject.put("customerId", customerId);
                    jsonObject.put("customerName", customerName);
                    jsonObject.put("customerPhone", customerPhone);
                    jsonObject.put("totalAmount", totalAmount);
                    jsonObject.put("totalVat", totalVat);
                    jsonObject.put("totalIncludedVat", totalIncludedVat);
                    jsonObject.put("netAmount", netAmount);
                    jsonObject.put("discount", discount);
                    jsonObject.put("netPayAmount", netPayAmount);
                    jsonObject.put("previousDue", previousDue);
                    jsonObject.put("paidAmount", paidAmount);
                    jsonObject.put("dueAmount", dueAmount);
                    jsonObject.put("changeAmount", changeAmount);
                    jsonObject.put("paymentType", paymentType);
                    jsonObject.put("syncStatus", syncStatus);
                    jsonObject.put("userId", userId);
                    jsonObject.put("branchId", branchId);
                    jsonObject.put("companyId", companyId);
                    jsonObject.put("businessId", businessId);
                    jsonObject.put("warehouseId", warehouseId);
                    jsonObject.put("activeStatus", activeStatus);
                    jsonObject.put("createdBy", createdBy);
                    jsonObject.put("dateCreated", dateCreated);
                    jsonObject.put("lastUpdated", lastUpdated);
                    jsonObject.put("updatedBy", updatedBy);

                    // Nests the details inside the entry, like listStockDetail in the stock
                    // upload.
                    jsonObject.put("listSalesDetail", jsonArrayDetails);
                    jsonArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("createdBy", GlobalData.getUserName());
                jsonObject.put("userName", GlobalData.getUserName());
                jsonObject.put("warehouseId", GlobalData.getWarehouseId());
                jsonObject.put("branchId", GlobalData.getBranchId());
                jsonObject.put("businessId", GlobalData.getBusinessId());
                jsonObject.put("companyId", GlobalData.getCompanyId());
                jsonObject.put("listSalesEntry", jsonArray);
                Log.d("jsonEntryDetailsObj", jsonObject.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_sales_entry_and_details();
                String uploadurl = url.replaceAll(" ", "%20");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uploadurl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Marks only on a success flag of true. Other replies are logged
                                // and the entries stay pending.
                                SQLiteHelper.sqLiteHelper.update_sell_entry_sync_status(1);
                            } else {
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
     * Downloads settings changed since the stored sync time and writes each active one into the
     * settings table by name. Then it counts the reply toward saving a new sync time. A reply only
     * counts when its success flag is true, even if it holds no rows.
     */
    private void downloadProductCategory(){
        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // lastUpdated is the preference text read in onCreate, so all five downloads in a run
            // ask for changes since the same moment, and on a first run it is empty.
            String downloadUrl = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product_category()+ "?branchId="+mIntBranchId+"&businessId="+mIntBusinessId+"&companyId="+mIntCompanyId+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            downloadUrl = downloadUrl.replaceAll(" ", "%20");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, downloadUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Read before the success check. A reply without lastSyncTime throws,
                        // skips the counter, and so blocks saving a sync time for this run.
                        String lastSyncTime = jsonObject.getString("lastSyncTime");
                        String success= jsonObject.getString("success");
                        if (success.equalsIgnoreCase("true")){
                            JSONArray jsonArray = jsonObject.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() >0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    int activeStatus = jsonObject1.optInt("activeStatus", 0);
                                    // Each name is cleaned: a double quote becomes " inch", so 32"
                                    // becomes 32 inch, and single quotes are dropped, so Men's
                                    // becomes Mens. This lets the name sit between the single
                                    // quotes of the lookup below.
                                    String keyName = jsonObject1.optString("name").replace("null", "");
                                    keyName = keyName.replaceAll("\"", " inch");
                                    keyName = keyName.replaceAll("'", "");
                                    String keyType = jsonObject1.optString("keyType").replace("null", "");

                                    // Inactive entries are skipped, so an entry deactivated on the
                                    // server is neither inserted nor changed locally.
                                    if (activeStatus==1) {
                                        // Matches on name only. An existing row with the same name
                                        // is updated, otherwise a new row is inserted.
                                        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM settings WHERE name ='" + keyName + "'");
                                        if (cursor.getCount() <= 0) {
                                            cursor.close();
                                            SQLiteHelper.sqLiteHelper.insert_settings_by_name(keyType, keyName, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus, "", "", "", "");
                                        } else {
                                            cursor.close();
                                            SQLiteHelper.sqLiteHelper.update_settings_by_name(keyType, keyName, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus, "", "", "", "");
                                        }
                                    }
                                }
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    // isLastDownloadSynced is called once per successful reply.
                                    // Only the fifth call returns true, and then the first time
                                    // captured in this run is saved.
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                // An empty model still counts as a successful download, so a
                                // download with no changes does not block saving the time.
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // An empty error listener means a failed download never reaches the counter, so
                // the run ends with fewer than five counts and the stored time stays as it was.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // 50-second attempts with no retry, as in the uploads.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads account heads changed since the stored sync time and writes each one into the
     * account_head table. It picks between four update or insert paths by id and name. Unlike the
     * other downloads, there is no active status check, so every entry in the reply is written.
     */
    private void downloadAccountHead(){
        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Only businessId and lastUpdated are sent, and businessId is read from GlobalData at
            // call time rather than from the copied field.
            String downloadUrl = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_sync_data_from_cloud_account_head()+"?businessId="+GlobalData.getBusinessId()+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            downloadUrl = downloadUrl.replaceAll(" ", "%20");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, downloadUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String lastSyncTime = jsonObject.getString("lastSyncTime");
                        String success= jsonObject.getString("success");
                        if (success.equalsIgnoreCase("true")){
                            JSONArray jsonArray = jsonObject.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() >0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // The server id arrives as accountId, the same key the upload
                                    // sends. A missing id or code becomes 0.
                                    int accountHeadId = jsonObject1.optInt("accountId", 0);
                                    String accountHeadName = jsonObject1.optString("name").replace("null", "");
                                    // The same cleaning as category names, so the name fits inside
                                    // the single-quoted lookups that follow.
                                    accountHeadName = accountHeadName.replaceAll("\"", " inch");
                                    accountHeadName = accountHeadName.replaceAll("'", "");
                                    int code = jsonObject1.optInt("code", 0);
                                    String accType = jsonObject1.optString("accType").replace("null", "");

                                    // The paths are checked in this order. If both id and name
                                    // match, update by both. If not, and a row has the name,
                                    // update by name. If not, and a row has the id, update by id.
                                    // Otherwise insert. For example, id 42 named Rent with only a
                                    // local Rent row takes the name path.
                                    Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id, name FROM account_head WHERE account_head_id =" + accountHeadId + " AND name='"+accountHeadName+"'");
                                    if (cursor.getCount() <= 0) {
                                        cursor.close();
                                        Cursor cursor3 = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM account_head WHERE name='" + accountHeadName + "'");
                                        if (cursor3.getCount() <= 0) {
                                            cursor3.close();
                                            // Reached only when no row has the name. A local row
                                            // that already has this id then gets the new name
                                            // through update by id.
                                            Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id FROM account_head WHERE account_head_id =" + accountHeadId);
                                            if (cursor2.getCount() <= 0) {
                                                cursor2.close();
                                                // A new row is written with "web" and 1 and empty
                                                // audit fields, in the same positions as the other
                                                // download inserts.
                                                SQLiteHelper.sqLiteHelper.insert_account_head(accountHeadId, code, accountHeadName, accType, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, 1, "", "", "", "");
                                            } else {
                                                cursor2.close();
                                                SQLiteHelper.sqLiteHelper.update_account_head_by_id(accountHeadId, code, accountHeadName, accType, 1);
                                            }
                                        } else {
                                            cursor3.close();
                                            SQLiteHelper.sqLiteHelper.update_account_head_by_name(accountHeadId, code, accountHeadName, accType, 1);
                                        }
                                    } else {
                                        cursor.close();
                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id_and_name(accountHeadId, code, accountHeadName, accType, 1);
                                    }
                                }
                                // Counts this reply toward the five. The fifth successful reply
                                // saves the captured time.
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // A failure is silent and leaves the count short, so no sync time is saved for
                // this run.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads customers changed since the stored sync time and writes each active one with the
     * same four-way choice by id and name as account heads. Server audit fields are passed through
     * to the helper.
     */
    private void downloadCustomer() {
        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Sends branch, business and company ids from the fields copied in onCreate, plus the
            // stored lastUpdated text.
            String downloadUrl = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_customer()+"?branchId="+mIntBranchId+"&businessId="+mIntBusinessId+"&companyId="+mIntCompanyId+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            downloadUrl = downloadUrl.replaceAll(" ", "%20");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, downloadUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String lastSyncTime = jsonObject.getString("lastSyncTime");
                        String success= jsonObject.getString("success");
                        if (success.equalsIgnoreCase("true")){
                            JSONArray jsonArray = jsonObject.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() >0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // The server's id is the local customer_id. dueBalance becomes
                                    // due and mobile becomes the phone, with a missing due read as
                                    // 0.00.
                                    int customerId = jsonObject1.optInt("id", 0);
                                    int activeStatus = jsonObject1.optInt("activeStatus", 0);
                                    double due = jsonObject1.optDouble("dueBalance", 0.00);
                                    String customerName = jsonObject1.optString("name").replace("null", "");
                                    // Cleaned like the other names, so it fits inside the
                                    // single-quoted customer_name lookups.
                                    customerName = customerName.replaceAll("\"", " inch");
                                    customerName = customerName.replaceAll("'", "");
                                    String phone = jsonObject1.optString("mobile").replace("null", "");
                                    String email = jsonObject1.optString("email").replace("null", "");
                                    String address = jsonObject1.optString("address").replace("null", "");
                                    String createdBy = jsonObject1.optString("createdBy").replace("null", "");
                                    String dateCreated = jsonObject1.optString("dateCreated").replace("null", "");
                                    String updatedBy = jsonObject1.optString("updatedBy").replace("null", "");
                                    String lastUpdated = jsonObject1.optString("lastUpdated").replace("null", "");

                                    // Only active customers are written. An inactive one on the
                                    // server leaves any local copy as it is.
                                    if (activeStatus==1) {
                                        // The order is id and name together, then name alone, then
                                        // id alone, then insert, each calling the matching helper
                                        // method.
                                        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id, customer_name FROM customer WHERE customer_id =" + customerId + " AND customer_name='" + customerName + "'");
                                        if (cursor.getCount() <= 0) {
                                            cursor.close();
                                            Cursor cursor10 = SQLiteHelper.sqLiteHelper.getData("SELECT customer_name FROM customer WHERE customer_name='" + customerName + "'");
                                            if (cursor10.getCount() <= 0) {
                                                cursor10.close();
                                                Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id FROM customer WHERE customer_id =" + customerId);
                                                if (cursor2.getCount() <= 0) {
                                                    cursor2.close();
                                                    // Passes the server's createdBy, dateCreated,
                                                    // lastUpdated and updatedBy, unlike the account head
                                                    // insert, which passes empty strings.
                                                    SQLiteHelper.sqLiteHelper.insert_customer(customerId, customerName, phone, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);
                                                } else {
                                                    cursor2.close();
                                                    SQLiteHelper.sqLiteHelper.update_customer_by_id(customerId, customerName, phone, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);
                                                }
                                            } else {
                                                cursor10.close();
                                                SQLiteHelper.sqLiteHelper.update_customer_by_name(customerId, customerName, phone, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);
                                            }
                                        } else {
                                            cursor.close();
                                            SQLiteHelper.sqLiteHelper.update_customer_by_id_and_name(customerId, customerName, phone, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);
                                        }
                                    }
                                }
                                // The same count-and-save step as the other downloads, run once
                                // per successful reply.
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // A silent failure that keeps the run from reaching five counts.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads suppliers changed since the stored sync time and writes each active one through
     * lookups that choose an update or an insert. Server audit fields are passed through, as for
     * customers.
     */
    private void downloadSupplier() {
        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            String downloadUrl = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_supplier()+"?branchId="+mIntBranchId+"&businessId="+mIntBusinessId+"&companyId="+mIntCompanyId+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            downloadUrl = downloadUrl.replaceAll(" ", "%20");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, downloadUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String lastSyncTime = jsonObject.getString("lastSyncTime");
                        String success= jsonObject.getString("success");
                        if (success.equalsIgnoreCase("true")){
                            JSONArray jsonArray = jsonObject.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() >0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    // The server id becomes supplier_id, and dueBalance, mobile
                                    // and dateCreated map to due, phone and the creation date.
                                    int supplierId = jsonObject1.optInt("id", 0);
                                    String createDate = jsonObject1.optString("dateCreated").replace("null", "");
                                    int activeStatus = jsonObject1.optInt("activeStatus", 0);
                                    double due = jsonObject1.optDouble("dueBalance", 0.00);

                                    String last_update_date = jsonObject1.optString("lastUpdated").replace("null", "");
                                    String update_by = jsonObject1.optString("updatedBy").replace("null", "");
                                    String phone = jsonObject1.optString("mobile").replace("null", "");
                                    String address = jsonObject1.optString("address").replace("null", "");
                                    String supplierName = jsonObject1.optString("name").replace("null", "");
                                    // Double quotes become " inch" and single quotes are dropped,
                                    // so the name fits inside the single-quoted lookups that
                                    // follow.
                                    supplierName = supplierName.replaceAll("\"", " inch");
                                    supplierName = supplierName.replaceAll("'", "");
                                    String createdBy = jsonObject1.optString("createdBy").replace("null", "");
                                    String spouseName = jsonObject1.optString("spouseName").replace("null", "");
                                    String email = jsonObject1.optString("email").replace("null", "");

                                    // Only active suppliers are written.
                                    if (activeStatus==1) {
                                        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id, supplier_name FROM supplier WHERE supplier_id =" + supplierId + " AND supplier_name=" + DatabaseUtils.sqlEscapeString(spouseName));
                                        if (cursor.getCount() <= 0) {
                                            cursor.close();
                                            // When the first lookup finds no row, this name lookup
                                            // and then the id lookup choose between update by
                                            // name, update by id and insert, in that order. A hit
                                            // on the first lookup updates by id and name.
                                            Cursor cursor10 = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_name='" + supplierName + "'");
                                            if (cursor10.getCount() <= 0) {
                                                cursor10.close();
                                                Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_id =" + supplierId);
                                                if (cursor2.getCount() <= 0) {
                                                    cursor2.close();
                                                    // New rows get the server's audit fields, the same
                                                    // way new customers do.
                                                    SQLiteHelper.sqLiteHelper.insert_supplier(supplierId, supplierName, phone, email, address, due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createDate, last_update_date, update_by);
                                                } else {
                                                    cursor2.close();
                                                    SQLiteHelper.sqLiteHelper.update_supplier_by_id(supplierId, supplierName, phone, email, address, due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createDate, last_update_date, update_by);
                                                }
                                            } else {
                                                cursor10.close();
                                                SQLiteHelper.sqLiteHelper.update_supplier_by_name(supplierId, supplierName, phone, email, address, due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createDate, last_update_date, update_by);
                                            }
                                        } else {
                                            cursor.close();
                                            SQLiteHelper.sqLiteHelper.update_supplier_by_id_and_name(supplierId, supplierName, phone, email, address, due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createDate, last_update_date, update_by);
                                        }
                                    }
                                }
                                // The same count-and-save step as the other downloads.
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // A silent failure that leaves the stored sync time unchanged for this run.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads products and services changed since the stored sync time, turns the server fields
     * into the local shape, and writes each active item with the same four-way choice as
     * customers. It reads the keys that uploadProductService writes, so an item can go out and
     * come back.
     */
    private void downloadProductService(){
        try {
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            // Sends the copied branch, business and company ids plus the stored lastUpdated text,
            // with spaces encoded as %20.
            String downloadUrl = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product()+"?branchId="+mIntBranchId+"&businessId="+mIntBusinessId+"&companyId="+mIntCompanyId+"&lastUpdated="+mStrLastSyncDateAndTimeInMilliSecond;
            downloadUrl = downloadUrl.replaceAll(" ", "%20");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, downloadUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String lastSyncTime = jsonObject.getString("lastSyncTime");
                        String success= jsonObject.getString("success");
                        if (success.equalsIgnoreCase("true")){
                            JSONArray jsonArray = jsonObject.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() >0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    String itemType = jsonObject1.optString("itemType").replace("null", "");

                                    // Only a "product" item keeps its buyPrice. A "service", or
                                    // any other or missing type, gets 0.00, so a service bought at
                                    // 50 is stored with a buy price of 0.
                                    double buyPrice = 0.00;
                                    if (itemType.equalsIgnoreCase("product")) {
                                        buyPrice = jsonObject1.optDouble("buyPrice", 0.00);
                                    } else if (itemType.equalsIgnoreCase("service")) {
                                        buyPrice = 0.00;
                                    }

                                    // fixedId is the local product_id, matching the key the upload
                                    // sends it under.
                                    int productId = jsonObject1.optInt("fixedId", 0);
                                    int activeStatus = jsonObject1.optInt("activeStatus", 0);
                                    double sellPrice = jsonObject1.optDouble("sellPrice", 0.00);
                                    double sellVatPercentage = jsonObject1.optDouble("sellVatPercentage", 0.00);
                                    // The local discount is filled from sellDisPercentage, with
                                    // 0.00 when the field is missing.
                                    double discount = jsonObject1.optDouble("sellDisPercentage", 0.00);

                                    // name holds the brand and productName holds the product name,
                                    // the reverse of the upload's pairing.
                                    String productBrandName = jsonObject1.optString("name").replace("null", "");
                                    String productCode = jsonObject1.optString("productCode").replace("null", "");
                                    String productDescription = jsonObject1.optString("description").replace("null", "");
                                    String productVariant = jsonObject1.optString("varient").replace("null", "");
                                    String productName = jsonObject1.optString("productName").replace("null", "");
                                    // Cleaning matters here because the lookups below put the name
                                    // inside double quotes, so a raw double quote would end that
                                    // text.
                                    productName = productName.replaceAll("\"", " inch");
                                    productName = productName.replaceAll("'", "");

                                    String isSellVatIncluded = jsonObject1.optString("sellVatIncluded").replace("null", "");
                                    // Only "true", ignoring case, gives "1". false, null and a
                                    // missing key all give "0".
                                    if (isSellVatIncluded.equalsIgnoreCase("true")){
                                        isSellVatIncluded="1";
                                    }else {
                                        isSellVatIncluded="0";
                                    }

                                    String category = jsonObject1.optString("categoryName").replace("null", "");
                                    String company = jsonObject1.optString("companyName").replace("null", "");
                                    String measureUnit = jsonObject1.optString("measureUnit").replace("null", "");
                                    String barcode = jsonObject1.optString("barCode").replace("null", "");

                                    String isNotForSale = jsonObject1.optString("isNotForSale").replace("null", "");
                                    // The same "1" or "0" rule as the VAT flag.
                                    if (isNotForSale.equalsIgnoreCase("true")){
                                        isNotForSale="1";
                                    }else {
                                        isNotForSale="0";
                                    }

                                    String createdBy = jsonObject1.optString("createdBy").replace("null", "");
                                    String dateCreated = jsonObject1.optString("dateCreated").replace("null", "");
                                    String lastUpdated = jsonObject1.optString("lastUpdated").replace("null", "");
                                    String updatedBy = jsonObject1.optString("updatedBy").replace("null", "");

                                    if (activeStatus==1) {
                                        // The order is id and name together, then name alone, then
                                        // id alone, then insert. Here the name sits inside double
                                        // quotes rather than single quotes.
                                        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT product_id, product_name FROM product WHERE product_id =" + productId + " AND product_name=\"" + productName + "\"");
                                        if (cursor.getCount() <= 0) {
                                            cursor.close();
                                            Cursor cursor10 = SQLiteHelper.sqLiteHelper.getData("SELECT product_name FROM product WHERE product_name =\"" + productName + "\"");
                                            if (cursor10.getCount() <= 0) {
                                                cursor10.close();
                                                Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product WHERE product_id =" + productId);
                                                if (cursor2.getCount() <= 0) {
                                                    cursor2.close();
                                                    // Only the insert passes createdBy and dateCreated.
                                                    // The three update paths pass lastUpdated and
                                                    // updatedBy only.
                                                    SQLiteHelper.sqLiteHelper.insert_product(productId, productCode, productName, productBrandName, productDescription, productVariant, buyPrice, sellPrice, sellVatPercentage, category, company, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy, itemType, isNotForSale, isSellVatIncluded, measureUnit, barcode, discount);
                                                } else {
                                                    cursor2.close();
                                                    SQLiteHelper.sqLiteHelper.update_product_by_id(productId, productCode, productName, productBrandName, productDescription, productVariant, buyPrice, sellPrice, sellVatPercentage, category, company, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updatedBy, itemType, isNotForSale, isSellVatIncluded, measureUnit, barcode, discount);
                                                }
                                            } else {
                                                cursor10.close();
                                                SQLiteHelper.sqLiteHelper.update_product_by_name(productId,productCode, productName, productBrandName, productDescription, productVariant, buyPrice, sellPrice, sellVatPercentage, category, company, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updatedBy, itemType, isNotForSale, isSellVatIncluded, measureUnit, barcode, discount);
                                            }
                                        } else {
                                            cursor.close();
                                            SQLiteHelper.sqLiteHelper.update_product_by_id_and_name(productId,productCode,  productName, productBrandName, productDescription, productVariant, buyPrice, sellPrice, sellVatPercentage, category, company, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updatedBy, itemType, isNotForSale, isSellVatIncluded, measureUnit, barcode, discount);
                                        }
                                    }
                                }
                                // The same count-and-save step. As the last download in the chain,
                                // it is often, though not always, the fifth reply to arrive.
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ReportProfitLossActivity.this).edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // A silent failure that keeps the run from reaching five counts.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only calls super. The report is loaded in onCreate and on submit, not when the activity
     * resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The home id is the action bar's up arrow enabled in onCreate. It goes through onBackPressed,
     * so the up arrow and the back key act the same.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true whenever the platform reports any active network, without a request to the
     * server. A null reply means no network, and the callers then show the dialog.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called from every download reply whose success flag is true, whether or not it holds rows.
     * For example, if replies arrive carrying T1 to T5, T1 is kept, calls one to four return
     * false, and the fifth returns true, so T1 is saved. A failed download means no fifth call, so
     * nothing is saved in that run.
     */
    private boolean isLastDownloadSynced(String lastSyncTime) {
        // Keeps the first time received; true once all five downloads of this sync succeeded.
        if (mStrDownloadedSyncTime == null) {
            // The first successful reply to arrive sets the value, so arrival order decides which
            // time is kept, not the order of the chain.
            mStrDownloadedSyncTime = lastSyncTime;
        }
        mIntDownloadsSynced++;
        // Equality rather than at least five means only the fifth call returns true, so the time
        // is saved at most once per run.
        return mIntDownloadsSynced == 5;
    }
}
