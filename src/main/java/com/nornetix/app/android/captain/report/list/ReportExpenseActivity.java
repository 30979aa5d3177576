/*
 * Shows the expenses recorded between two dates, as fetched from the server, together with their
 * total, and runs a two-way sync when the sync button is tapped. onCreate reads the stored
 * last-sync time and fills both date fields with today. If a network is active, it also loads
 * today's expenses through getExpenseList. syncAllData chains timed steps: eleven uploads of local
 * rows marked active and unsynced, each marking its rows synced on a successful reply, then five
 * downloads that insert or update server rows in SQLite. isLastDownloadSynced counts the download
 * replies and writes the server's sync time to the default preferences under the key read by
 * onCreate. All requests go through the request queue returned by GlobalData, and the download
 * URLs use the ids copied by getGlobalData.
 */
package com.nornetix.app.android.captain.report.list;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import com.nornetix.app.android.captain.report.adapter.AdapterReportExpense;
import com.nornetix.app.android.captain.report.model.ReportExpense;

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
 * A single activity instance is the click listener for the sync button, the submit image and the
 * help button, and onClick tells them apart by reference. The two date fields are given their own
 * listeners in onCreate, so their taps never reach onClick.
 */
public class ReportExpenseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both buttons are compared by identity in onClick: the sync button starts syncAllData when a
     * network is active, and the help button opens an external page.
     */
    private Button mBtnSyncData, mBtnHelp;
    /**
     * The last-sync string is read once in onCreate and appended unchanged as lastUpdated to all
     * five download URLs. A new value saved by a sync is therefore not used again until the
     * activity is created anew. The two URL parts are copied from GlobalData by getGlobalData.
     */
    private String mStrLastSyncDateAndTimeInMilliSecond, mStrSubUrl, mStrBaseUrl;
    /**
     * Holds the parsed last-sync value and stays 0 when the preference cannot be parsed. It is
     * only passed to DateAndTime to build the label shown at the top.
     */
    private long longLastSyncDateAndTimeInMilliSecond;
    /**
     * These ids are copied in getGlobalData and used in the download URLs. The uploads and
     * getExpenseList read the same ids straight from GlobalData instead.
     */
    private int mIntCompanyId, mIntBusinessId, mIntBranchId;

    private EditText mEditTextFromDate, mEditTextToDate;
    /**
     * These hold today's date as captured once in onCreate, with the month zero-based as Calendar
     * returns it. Both date pickers open on these values, so a picker does not reopen on a date
     * picked earlier.
     */
    private int day, month, year;
    private ImageView mImgViewSubmit;
    private RecyclerView mRecyclerView;
    private AdapterReportExpense mAdapter;
    /**
     * The adapter holds this list by reference, so getExpenseList clears and refills it in place
     * instead of creating a new list.
     */
    private ArrayList<ReportExpense> mArrayList;
    /**
     * This image is shown when a load returns an empty list, a reply that is not a success, an
     * unparseable body or a network error, and it is hidden while a load runs.
     */
    private ImageView mImgViewNoDateFound;
    /**
     * The container, the bar and the loading text are always shown and hidden together.
     */
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    /**
     * The total text shows the sum of the loaded amounts to two decimals and is blanked at the
     * start of each load.
     */
    private TextView mTextViewLoading, mTextViewTotalAmount;
    /**
     * Counts the download replies in the current sync that reached isLastDownloadSynced.
     * syncAllData resets it to 0 before the first step runs.
     */
    private int mIntDownloadsSynced;
    /**
     * Holds the lastSyncTime carried by the first counted download reply of the current sync, and
     * stays null until that reply arrives.
     */
    private String mStrDownloadedSyncTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, because each lookup searches
        // the view tree that setContentView builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_report_expenses);
        // Called first so that the base URL, sub URL and ids are in place before any download URL
        // is built from the fields.
        getGlobalData();
        // The up arrow shown here is handled in onOptionsItemSelected, which treats it like the
        // back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.report_expenses));

        try{
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // An absent preference gives the empty default, and a value that is not all digits
            // cannot be parsed by the next line.
            mStrLastSyncDateAndTimeInMilliSecond = sharedPreferences.getString("lastSyncDateAndTime", "");
            // Long.valueOf throws NumberFormatException for an empty or non-numeric string. The
            // catch below swallows it, so the long field keeps its default of 0 and the screen
            // still opens.
            longLastSyncDateAndTimeInMilliSecond = Long.valueOf(mStrLastSyncDateAndTimeInMilliSecond);
        }catch(Exception e){
            e.printStackTrace();

        }
        TextView txtviewLastSyncDateAndTime = (TextView) findViewById(R.id.textViewLastSyncDateAndTime);
        // The label is built from the parsed millisecond value, which is 0 when the preference
        // could not be read.
        String lastSyncDateAndTime = DateAndTime.getLastSyncDateAndTime(longLastSyncDateAndTimeInMilliSecond);
        txtviewLastSyncDateAndTime.setText(lastSyncDateAndTime);

        mBtnSyncData = (Button) findViewById(R.id.btnSyncData);
        // Routes taps on the sync button to onClick, where syncAllData runs only when
        // isNetworkConnected returns true.
        mBtnSyncData.setOnClickListener(this);

        mEditTextFromDate = (EditText) findViewById(R.id.editTextReportExpenseFromDate);
        mEditTextToDate = (EditText) findViewById(R.id.editTextReportExpenseToDate);
        mImgViewSubmit = (ImageView) findViewById(R.id.imgViewReportExpenseSubmit);
        mTextViewTotalAmount=(TextView)findViewById(R.id.textViewReportExpenseTotal);

        // The two date-field registrations here are replaced by the anonymous listeners set
        // further down, because a View keeps only its last click listener. Only the submit image
        // keeps the activity as its listener.
        mEditTextFromDate.setOnClickListener(this);
        mEditTextToDate.setOnClickListener(this);
        mImgViewSubmit.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();

        // The day, month and year are stored in fields because both date picker methods open their
        // dialogs on them.
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, with January as 0, which is the form DatePickerDialog
        // expects, so no adjustment is made here.
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // The yyyy-MM-dd pattern matches the strings the picker listeners build, so a date field
        // holds the same format whether it was set here or picked.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate;
        // strDate is reused for the first load, so that load covers a single day: from today to
        // today.
        strDate = sdf.format(new Date());
        mEditTextFromDate.setText(strDate);
        mEditTextToDate.setText(strDate);

        // This replaces the activity as the field's listener, so a tap opens the from-date picker
        // directly.
        mEditTextFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialogFromDate();
            }
        });

        // As with the from-date field, this listener replaces the activity for the to-date field.
        mEditTextToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialogToDate();
            }
        });

        // The list and adapter are created once. getExpenseList only mutates this list, and the
        // adapter is attached to the RecyclerView after the first non-empty result.
        mArrayList = new ArrayList<>();
        // The adapter receives the application context rather than the activity.
        mAdapter = new AdapterReportExpense(mArrayList, getApplicationContext());

        mImgViewNoDateFound = (ImageView) findViewById(R.id.imageViewReportExpenseNoDataFound);
        // The empty-state image and the three progress views start hidden; getExpenseList shows
        // the progress views while a request is in flight.
        mImgViewNoDateFound.setVisibility(View.GONE);

        mLinearLayoutProgressBar = (LinearLayout)findViewById(R.id.linearLayoutReportExpenseProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarReportExpense);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = (TextView) findViewById(R.id.textViewReportExpenseLoading);
        mTextViewLoading.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewReportExpense);

        mBtnHelp = (Button) findViewById(R.id.buttonHelp);
        mBtnHelp.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReportExpenseActivity.this);
        // A vertical LinearLayoutManager lays the expense rows out as a single scrolling column.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells the RecyclerView that changes to the adapter's contents do not
        // change the view's own size, so it can skip a full layout pass for them.
        mRecyclerView.setHasFixedSize(true);

        // The first load runs only when a network is active. Otherwise a dialog is shown, and the
        // user can still load later with the submit image, which does not check the network.
        if(isNetworkConnected()) {
            // Loads today's expenses by passing the same date string as both ends of the range.
            getExpenseList(strDate, strDate);
        }else{
            // alert dialog box for no internet...
            AlertDialog.Builder builder = new AlertDialog.Builder(ReportExpenseActivity.this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling the dialog only closes it; no retry is started.
                    dialog.cancel();
                }
            })
                    .show();
        }
    }

    /**
     * Copies the URL parts and ids from GlobalData into fields as a snapshot. Later changes to
     * GlobalData do not reach the download URLs until this runs again.
     */
    private void getGlobalData() {
        mStrBaseUrl = GlobalData.getBase_url();
        mStrSubUrl = GlobalData.getSub_url();
        mIntBranchId = GlobalData.getBranchId();
        mIntBusinessId = GlobalData.getBusinessId();
        mIntCompanyId = GlobalData.getCompanyId();
    }

    /**
     * Opens a date picker whose chosen date is written into the from-date field as yyyy-MM-dd.
     * Nothing is loaded until the submit image is tapped.
     */
    public void datePickerDialogFromDate() {

        DatePickerDialog.OnDateSetListener dateSelectListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years, int months, int dateOfMonth) {
                // DatePicker reports months zero-based, so one is added: index 2 becomes 3 and is
                // written as "03".
                int monthOfYear = months + 1;
                String mStrMonthOfYear = "";
                String mStrDayOfMonth = "";

                // Pads single-digit months to two digits, so 9 becomes "09". Months 10 to 12 are
                // appended to the empty string unchanged.
                if (monthOfYear < 10) {
                    mStrMonthOfYear = "0" + (monthOfYear);
                } else {
                    mStrMonthOfYear += (monthOfYear);
                }

                // Because the expression starts with the empty string, 0 and the day are
                // concatenated as text rather than added: day 5 gives "05". Days of 10 or more are
                // appended unchanged.
                if (dateOfMonth < 10) {
                    mStrDayOfMonth = "" + 0 + (dateOfMonth);
                } else {
                    mStrDayOfMonth += (dateOfMonth);
                }

                // The year is written as the picker reports it, with no padding, followed by the
                // two padded parts joined by hyphens.
                String date = "" + years + "-" + mStrMonthOfYear + "-" + mStrDayOfMonth;
                mEditTextFromDate.setText(date);
            }
        };

        // The dialog opens on the date captured in onCreate, not on the date currently in the
        // field.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSelectListener, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Same as the from-date picker, except that the chosen date is written into the to-date field.
     */
    public void datePickerDialogToDate() {

        DatePickerDialog.OnDateSetListener dateSelectListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years, int months, int dateOfMonth) {
                // The zero-based month from the picker is shifted up by one, exactly as in the
                // from-date listener.
                int monthOfYear = months + 1;
                String mStrMonthOfYear = "";
                String mStrDayOfMonth = "";

                // Single-digit months get a leading zero so the result keeps the yyyy-MM-dd layout
                // used by onCreate.
                if (monthOfYear < 10) {
                    mStrMonthOfYear = "0" + (monthOfYear);
                } else {
                    mStrMonthOfYear += (monthOfYear);
                }

                // String concatenation turns day 7 into "07"; days from 10 up are used as they
                // are.
                if (dateOfMonth < 10) {
                    mStrDayOfMonth = "" + 0 + (dateOfMonth);
                } else {
                    mStrDayOfMonth += (dateOfMonth);
                }

                // The year is not padded; the result is stored in the to-date field.
                String date = "" + years + "-" + mStrMonthOfYear + "-" + mStrDayOfMonth;
                mEditTextToDate.setText(date);
            }
        };

        // Like the from-date dialog, this one starts on the day captured in onCreate.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSelectListener, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Fetches the expenses for the given range from the server and fills the list and total. The
     * progress views are shown first, then each outcome hides them: success with rows fills the
     * list, while an empty result, a reply that is not a success, a parse error, a network error
     * or an exception while queuing shows the empty-state image instead.
     */
    private void getExpenseList(String strFromDate, String strToDate) {

        try {

            // The progress views are shown and the empty-state image is hidden before the request,
            // so a previous empty result does not stay visible while loading.
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mImgViewNoDateFound.setVisibility(View.GONE);
            // Clearing the list and notifying the adapter removes the previous result right away,
            // so old rows never sit beside a blank total.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            // The total is blanked here and set again only when the reply holds at least one row.
            mTextViewTotalAmount.setText("");
            // One request queue is shared by every call.
            RequestQueue requestQueue = GlobalData.getRequestQueue(this);
            String getExpenseListUrl = "";
            // Each date is wrapped in single quotes in the query string. The dates are inserted as
            // given, without URL encoding, and unlike the sync URLs, spaces are not replaced. Each
            // date appears as fromDate='yyyy-MM-dd' in the final URL.
            getExpenseListUrl = GlobalData.getBase_url() +
                    GlobalData.getSub_url() +
                    GlobalData.getMethod_report_expense() +
                    "?branchId=" + GlobalData.getBranchId() +
                    "&fromDate=" + "'" + strFromDate + "'" +
                    "&toDate=" + "'" + strToDate + "'";
            // A StringRequest is used, so the body is parsed by hand below. Volley delivers
            // replies on the main thread by default, which is what lets the listeners change views
            // directly.
            StringRequest request = new StringRequest(Request.Method.GET, getExpenseListUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resObj = new JSONObject(response);
                        // getString throws JSONException when success is absent, which leads to
                        // the empty-state image. The value is compared ignoring case, so both
                        // "true" and "TRUE" count as success.
                        String success = resObj.getString("success");
                        if (success.equalsIgnoreCase("true")) {

                            // The rows sit at model.expense. If either key is absent,
                            // getJSONObject or getJSONArray throws, and the catch below shows the
                            // empty-state image.
                            JSONObject modelObj = resObj.getJSONObject("model");
                            JSONArray expenseArr = modelObj.getJSONArray("expense");

                            // Only a non-empty array fills the list; an empty array takes the else
                            // branch and shows the empty-state image.
                            if (expenseArr != null && expenseArr.length() > 0) {

                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.GONE);

                                // The running total starts at zero for each reply; the list was
                                // already cleared before the request was sent.
                                double dblTotalAmount=0;
                                for (int i = 0; i < expenseArr.length(); i++) {

                                    JSONObject expense = expenseArr.getJSONObject(i);

                                    // optString returns the empty string for an absent key and the
                                    // text null for a JSON null, and replace strips that text.
                                    // Every occurrence is stripped, including one inside a longer
                                    // value.
                                    String strInvoiceNo = expense.optString("invoice_no").replace("null", "");
                                    String strInvoiceDate = expense.optString("invoice_date").replace("null", "");
                                    // The description is read from the key decription, exactly as
                                    // the reply spells it.
                                    String strDescription = expense.optString("decription").replace("null", "");

                                    // A missing or non-numeric amount counts as 0. For example,
                                    // amounts of 120.5 and 79.5 sum to 200.0, which is shown as
                                    // "200.00".
                                    double dblAmount = expense.optDouble("amount", 0);


                                    // The first constructor argument is always 0 here; only the
                                    // date, number, description and amount come from the reply.
                                    ReportExpense reportExpense = new ReportExpense(0, strInvoiceDate, strInvoiceNo, strDescription, dblAmount);

                                    mArrayList.add(reportExpense);
                                    dblTotalAmount=dblTotalAmount+dblAmount;
                                    // The adapter is notified after every row; attaching it after
                                    // the loop makes the full list show in either case.
                                    mAdapter.notifyDataSetChanged();
                                }
                                // String.format with %.2f rounds to two decimals using the
                                // device's default locale, so the decimal separator follows that
                                // locale.
                                mTextViewTotalAmount.setText(String.format("%.2f", dblTotalAmount));
                                // Setting the adapter here attaches it on the first non-empty
                                // reply. Later calls set the same adapter again over the list that
                                // was just refilled.
                                mRecyclerView.setAdapter(mAdapter);

                            } else {

                                // An empty expense array counts as no data, and the total stays
                                // blank.
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // success = false

                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            // A reply whose success value is anything other than true gets the
                            // same empty-state handling as an empty list.
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewLoading.setVisibility(View.GONE);
                            mImgViewNoDateFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or one that lacks the expected keys, ends here.
                        // The list was cleared before the request, so it stays empty.
                        e.printStackTrace();

                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        mTextViewLoading.setVisibility(View.GONE);
                        mImgViewNoDateFound.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    // Volley calls this for network failures and timeouts once the retry policy
                    // below has rethrown the error.
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewLoading.setVisibility(View.GONE);
                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                }
            });
            // Volley calls retry() after each failed attempt and sends the request again unless
            // retry() throws. This retry() rethrows, so the request ends and the error listener
            // shows the no-data state.
            request.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // Each attempt may take up to 50000 ms, that is 50 seconds, before Volley
                    // treats it as timed out.
                    return 50000;
                }
                @Override
                public int getCurrentRetryCount() {
                    // This value is only what the policy reports to Volley; whether to retry is
                    // decided by retry() below.
                    return 50000;
                }
                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });
            // Queuing returns at once; the listeners above run later, when the reply or error
            // comes in.
            requestQueue.add(request);
        }catch (Exception e){
            // This catch covers exceptions thrown while building or queuing the request.
            // Exceptions thrown inside the listeners happen later and are not caught here.
            e.printStackTrace();

            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // A sync starts only when isNetworkConnected returns true; otherwise the same
        // no-connection dialog as in onCreate is shown.
        if(view == mBtnSyncData){
            // sync data;
            if(isNetworkConnected()) {
                // syncAllData shows a dialog that cannot be cancelled until its last step
                // completes.
                syncAllData();
            }else{
                // alert dialog box for no internet...
                AlertDialog.Builder builder = new AlertDialog.Builder(ReportExpenseActivity.this);
                builder.setTitle("No Internet Connection");
                builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                        .show();
            }


        }
        // The submit image reloads the list for the dates now in the two fields.
        if(view == mImgViewSubmit){
            // submit...
            getExpenseList(mEditTextFromDate.getText().toString().trim(), mEditTextToDate.getText().toString().trim());
        }
        if(view == mBtnHelp){
            // ACTION_VIEW with an https URI lets the system pick an app that can show the page.
            // startActivity throws ActivityNotFoundException if no installed app can handle it.
            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
            httpIntent.setData(Uri.parse("https://www.youtube.com/watch?v=MXyAG6Jmtjw&feature=youtu.be"));
            startActivity(httpIntent);
        }
    }

    /**
     * Runs the whole sync as a chain of Timer steps. Each step waits for earlier replies, queues
     * one upload or download request, and updates the progress message on the UI thread. The next
     * step is scheduled 500 ms later. The dialog stays up until the final step has waited for the
     * last download's reply.
     */
    private void syncAllData() {

        // The dialog is shown on the UI thread before any timer starts; later message changes are
        // sent back to that thread through runOnUiThread.
        final ProgressDialog pd = new ProgressDialog(ReportExpenseActivity.this);
        pd.setTitle("Sync Data...");
        pd.setMessage("Please wait...");
        // With cancellation disabled, the back key cannot close the dialog; it closes only through
        // the dismiss call at the end of the chain.
        pd.setCancelable(false);
        pd.show();
        // Both download counters are reset here, so isLastDownloadSynced counts only the replies
        // of this run. Without the reset, a second sync from the same screen would never reach the
        // fifth count.
        mIntDownloadsSynced = 0;
        mStrDownloadedSyncTime = null;

        // Runs the uploads in a fixed order, then the downloads, each step 500 ms after the
        // previous one starts. Each upload or download only queues an asynchronous Volley request,
        // so every step first waits until the replies to the earlier ones have been handled
        // (GlobalData.awaitReplies) and reads the server ids they stored.
        Timer timer = new Timer();
        // The first step runs on the Timer's own background thread 500 ms from now, so the
        // database and network work it starts does not block the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                GlobalData.awaitReplies();

                // upload...
                uploadProductCategory();

                // ProgressDialog is a view, so its message must be set on the UI thread; the Timer
                // thread cannot touch it directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage("Product Category uploading...");
                    }
                });

                // Every step creates its own Timer, and therefore its own background thread. Each
                // t1 is a new local inside a different run method, so each name refers only to the
                // Timer created in that step.
                Timer t1=new Timer();
                t1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        GlobalData.awaitReplies();

                        // Account heads are uploaded before the cash register, expense and stock
                        // steps.
                        uploadAccountHead();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.setMessage("Account Head uploading...");
                            }
                        });

                        Timer t1=new Timer();
                        t1.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                GlobalData.awaitReplies();
                                // Customers are uploaded before the cash register and customer due
                                // book steps. Those steps join on the customer's server id, which
                                // uploadCustomer's reply stores locally.
                                uploadCustomer();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.setMessage("Customer uploading...");
                                    }
                                });

                                Timer t1=new Timer();
                                t1.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        GlobalData.awaitReplies();

                                        // Suppliers go up before the supplier due book and stock
                                        // steps, which join to the supplier table for the
                                        // supplier's server id.
                                        uploadSupplier();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pd.setMessage("Supplier uploading...");
                                            }
                                        });

                                        Timer t1=new Timer();
                                        t1.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                GlobalData.awaitReplies();

                                                // Products go up before the stock and sales uploads,
                                                // whose detail queries read each product's server id
                                                // from the product table.
                                                uploadProductService();

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.setMessage("Product uploading...");

                                                        // From this step on, the next Timer is created
                                                        // inside the UI runnable, so its 500 ms delay counts
                                                        // from when the UI thread runs the message update,
                                                        // not from when the request was queued.
                                                        Timer t1=new Timer();
                                                        t1.schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                GlobalData.awaitReplies();

                                                                // Sell-type cash register rows are sent after
                                                                // customers, because their query takes the
                                                                // customer's server id through a join.
                                                                uploadCashRegister();

                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        pd.setMessage("Cash Register uploading...");

                                                                        Timer t1=new Timer();
                                                                        t1.schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                GlobalData.awaitReplies();

                                                                                // Buy-type cash register rows go up in a separate
                                                                                // request to the same endpoint, distinguished by
                                                                                // transactionType.
                                                                                uploadExpense();

                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        pd.setMessage("Expense uploading...");

                                                                                        Timer t1=new Timer();
                                                                                        t1.schedule(new TimerTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                GlobalData.awaitReplies();

                                                                                                // Customer due book rows are sent after the customer
                                                                                                // upload has stored each customer's server id
                                                                                                // locally.
                                                                                                uploadCustomerDueBook();

                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        pd.setMessage("Customer DueBook uploading...");

                                                                                                        Timer t1=new Timer();
                                                                                                        t1.schedule(new TimerTask() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                GlobalData.awaitReplies();

                                                                                                                // Supplier due book rows are sent after the supplier
                                                                                                                // upload, for the same reason as the customer due
                                                                                                                // book.
                                                                                                                uploadSupplierDueBook();

                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        pd.setMessage("Supplier DueBook uploading...");

                                                                                                                        Timer t1=new Timer();
                                                                                                                        t1.schedule(new TimerTask() {
                                                                                                                            @Override
                                                                                                                            public void run() {
                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                // Stock entries go up with their detail rows nested
                                                                                                                                // in each entry.
                                                                                                                                uploadStockEntryAndDetails();

                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                    @Override
                                                                                                                                    public void run() {
                                                                                                                                        pd.setMessage("Stock uploading...");

                                                                                                                                        Timer t1=new Timer();
                                                                                                                                        t1.schedule(new TimerTask() {
                                                                                                                                            @Override
                                                                                                                                            public void run() {
                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                // Sales are the last upload; the downloads that
                                                                                                                                                // follow read the server's state after all local
                                                                                                                                                // changes have been sent.
                                                                                                                                                uploadSalesEntryAndDetails();

                                                                                                                                                // Runs as soon as the sales upload request is
                                                                                                                                                // queued, before the server's reply to it.
                                                                                                                                                SQLiteHelper.sqLiteHelper.delete_account_balance();

                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                    @Override
                                                                                                                                                    public void run() {
                                                                                                                                                        pd.setMessage("Sales uploading...");

                                                                                                                                                        Timer t1=new Timer();
                                                                                                                                                        t1.schedule(new TimerTask() {
                                                                                                                                                            @Override
                                                                                                                                                            public void run() {
                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                // The downloads start only after the sales upload's
                                                                                                                                                                // reply has been waited for, so the server has
                                                                                                                                                                // received every upload before anything is read
                                                                                                                                                                // back.
                                                                                                                                                                downloadProductCategory();

                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public void run() {
                                                                                                                                                                        pd.setMessage("Product Category downloading...");

                                                                                                                                                                        Timer t1=new Timer();
                                                                                                                                                                        t1.schedule(new TimerTask() {
                                                                                                                                                                            @Override
                                                                                                                                                                            public void run() {
                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                // The account head download's URL carries only the
                                                                                                                                                                                // business id and the last-sync value.
                                                                                                                                                                                downloadAccountHead();

                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public void run() {
                                                                                                                                                                                        pd.setMessage("Account Head downloading...");

                                                                                                                                                                                        Timer t1=new Timer();
                                                                                                                                                                                        t1.schedule(new TimerTask() {
                                                                                                                                                                                            @Override
                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                // Customers are downloaded before suppliers and
                                                                                                                                                                                                // products; this order is fixed by the chain of
                                                                                                                                                                                                // timers.
                                                                                                                                                                                                downloadCustomer();

                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                    @Override
                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                        pd.setMessage("Customer downloading...");

                                                                                                                                                                                                        Timer t1=new Timer();
                                                                                                                                                                                                        t1.schedule(new TimerTask() {
                                                                                                                                                                                                            @Override
                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                                // Suppliers are the fourth download; a reply to it
                                                                                                                                                                                                                // counts toward the five needed to save the new sync
                                                                                                                                                                                                                // time.
                                                                                                                                                                                                                downloadSupplier();

                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                        pd.setMessage("Supplier downloading...");

                                                                                                                                                                                                                        Timer t1=new Timer();
                                                                                                                                                                                                                        t1.schedule(new TimerTask() {
                                                                                                                                                                                                                            @Override
                                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                                                // The product download is the fifth download, and
                                                                                                                                                                                                                                // its reply, like the others, passes through
                                                                                                                                                                                                                                // isLastDownloadSynced.
                                                                                                                                                                                                                                downloadProductService();
                                                                                                                                                                                                                                // This wait runs on the Timer thread. Volley by
                                                                                                                                                                                                                                // default delivers replies on the main thread, so
                                                                                                                                                                                                                                // the wait must not happen inside the UI runnable,
                                                                                                                                                                                                                                // or the replies it waits for could not be handled.
                                                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                                        pd.setMessage("Product downloading...");
                                                                                                                                                                                                                                        // Dismissed once the last download's reply has been
                                                                                                                                                                                                                                        // handled.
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
     * Sends every active, unsynced row of the settings table as a product key in one POST request.
     * On a success reply, update_settings_sync_status is called with 1. No request is sent when no
     * row matches.
     */
    private void uploadProductCategory() {

        JSONArray categoryArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT key_type, name, active_status FROM settings"+
                    " WHERE active_status=1 AND sync_status=0"
            );

            // An empty result closes the cursor and returns without sending anything, so nothing
            // is updated locally either.
            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    // The columns are read by position in the order the SELECT lists them: key
                    // type, name, active status.
                    String categoryKeyType = cursor.getString(0);
                    String categoryKeyName = cursor.getString(1);
                    int activeStatus = cursor.getInt(2);

                    JSONObject categoryObj = new JSONObject();
                    categoryObj.put("keyType", categoryKeyType);
                    categoryObj.put("keyName", categoryKeyName);
                    categoryObj.put("activeStatus", activeStatus);
                    categoryArr.put(categoryObj);
                }
                // The cursor is closed on both branches before the request is built; it is no
                // longer needed once the rows are in the JSON array.
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            // The wrapper adds the user name and business id from GlobalData, with the rows under
            // listProductKey.
            JSONObject jsonCategoryObj=new JSONObject();
            jsonCategoryObj.put("createdBy", GlobalData.getUserName());
            jsonCategoryObj.put("businessId", GlobalData.getBusinessId());
            jsonCategoryObj.put("listProductKey", categoryArr);

            Log.d("jsonCategoryObj", jsonCategoryObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_product_category();

            // The body is sent as JSON in a POST request. replaceAll encodes only spaces, as %20;
            // other characters in the URL are sent as they are.
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonCategoryObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                // A case-insensitive true marks the settings rows as synced.
                                // Unlike the account head, customer, supplier and product replies,
                                // this reply carries no per-row server ids.
                                if(success.equalsIgnoreCase("true")){
                                    SQLiteHelper.sqLiteHelper.update_settings_sync_status(1);
                                }else{
                                    // On any other success value, only the reply is logged, and
                                    // the rows keep sync_status 0, so the next sync selects them
                                    // again.
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged; the sync chain moves on, because each step
                            // is started by its timer, not by this reply.
                            Log.e("Fail", error.toString());
                        }
                    }
            );

            // Same policy as getExpenseList: 50-second attempts, and rethrowing in retry ends the
            // request after the first failure.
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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced account heads in one POST request. Each item of the reply maps a
     * local id to the server's account head id, and that pair is written back through the
     * three-argument update_account_head_by_id.
     */
    private void uploadAccountHead() {

        JSONArray accountHeadArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);


        try {


            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT * FROM account_head"+
                    " WHERE active_status=1 AND sync_status=0"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    int id = cursor.getInt(0);
                    int accountId = cursor.getInt(1);
                    String code = cursor.getString(2);
                    String name = cursor.getString(3);
                    String accType = cursor.getString(4);

                    JSONObject accountHeadObj = new JSONObject();
                    accountHeadObj.put("id", id);
                    accountHeadObj.put("accountId", accountId);
                    // The code is stored as text but sent as a number. Integer.parseInt throws
                    // NumberFormatException for non-numeric text, which the JSONException catch
                    // below does not handle.
                    accountHeadObj.put("code", Integer.parseInt(code));
                    accountHeadObj.put("name", name);
                    accountHeadObj.put("accType", accType);

                    accountHeadArr.put(accountHeadObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            // The wrapper carries the user name, business id and company id, with the heads under
            // listAccountHead.
            JSONObject jsonAccountHeadObj=new JSONObject();
            jsonAccountHeadObj.put("createdBy", GlobalData.getUserName());
            jsonAccountHeadObj.put("businessId", GlobalData.getBusinessId());
            jsonAccountHeadObj.put("companyId", GlobalData.getCompanyId());
            jsonAccountHeadObj.put("listAccountHead", accountHeadArr);

            Log.d("jsonAccountHeadObj", jsonAccountHeadObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_account_head();

            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonAccountHeadObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                if(success.equalsIgnoreCase("true")){

                                    // getJSONArray throws JSONException when items is absent; the
                                    // catch then skips every update, leaving all the rows
                                    // unsynced.
                                    JSONArray resArr = response.getJSONArray("items");
                                    if(resArr != null){
                                        if(resArr.length() > 0){
                                            for(int i=0; i<resArr.length(); i++){

                                                JSONObject item = resArr.getJSONObject(i);
                                                // Each item's id is the local id that was sent, and
                                                // AccountHeadId is the server's id; either one
                                                // becomes 0 when its key is absent.
                                                int localId = item.optInt("id", 0);
                                                int accountHeadId = item.optInt("AccountHeadId", 0);
                                                // The three-argument form takes the local id, the
                                                // server id and the sync status. Its five-argument
                                                // namesake in downloadAccountHead takes the server
                                                // id and the head's fields instead.
                                                SQLiteHelper.sqLiteHelper.update_account_head_by_id(localId, accountHeadId, 1);
                                            }
                                        }
                                    }
                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced customers with all their columns in one POST request, then stores the
     * server id returned for each local id and marks that row synced.
     */
    private void uploadCustomer() {

        JSONArray customerArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);


        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT * FROM customer"+
                    " WHERE active_status=1 AND sync_status=0"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    int id = cursor.getInt(0);
                    int customerId = cursor.getInt(1);
                    String customerName = cursor.getString(2);
                    String phoneNumber = cursor.getString(3);
                    String email = cursor.getString(4);
                    String address = cursor.getString(5);
                    // The boxed Double holds the due amount; cursor.getDouble returns a primitive
                    // that is boxed here.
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

                    JSONObject customerObj = new JSONObject();
                    // id is the local row id, which the reply echoes back so that the server id
                    // can be stored against the right local row.
                    customerObj.put("id", id);
                    customerObj.put("customerId", customerId);
                    customerObj.put("customerName", customerName);
                    customerObj.put("phoneNumber", phoneNumber);
                    customerObj.put("email", email);
                    customerObj.put("address", address);
                    customerObj.put("due", due);
                    customerObj.put("userId", userId);
                    customerObj.put("branchId", branchId);
                    customerObj.put("SourceType", sourceType);
                    customerObj.put("syncStatus", syncStatus);
                    customerObj.put("activeStatus", activeStatus);
                    customerObj.put("createdBy", createdBy);
                    customerObj.put("dateCreated", dateCreated);
                    customerObj.put("lastUpdated", lastUpdated);
                    customerObj.put("updatedBy", updatedBy);

                    customerArr.put(customerObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            // Both createdBy and userName carry the same GlobalData user name. The wrapper also
            // adds the warehouse, branch, business and company ids.
            JSONObject jsonCustomerObj = new JSONObject();
            jsonCustomerObj.put("createdBy", GlobalData.getUserName());
            jsonCustomerObj.put("userName", GlobalData.getUserName());
            jsonCustomerObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonCustomerObj.put("branchId", GlobalData.getBranchId());
            jsonCustomerObj.put("businessId", GlobalData.getBusinessId());
            jsonCustomerObj.put("companyId", GlobalData.getCompanyId());
            jsonCustomerObj.put("listCustomer", customerArr);

            Log.d("jsonCustomerObj", jsonCustomerObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_customer();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonCustomerObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                if(success.equalsIgnoreCase("true")){

                                    JSONArray resArr = response.getJSONArray("items");
                                    if(resArr != null){
                                        if(resArr.length() > 0){
                                            for(int i=0; i<resArr.length(); i++){

                                                JSONObject item = resArr.getJSONObject(i);
                                                // The reply pairs the local id with the server's
                                                // customerId. A missing value becomes 0 and is
                                                // passed to the update as it is.
                                                int localId = item.optInt("id", 0);
                                                int customerId = item.optInt("customerId", 0);
                                                // This three-argument form stores the server id and
                                                // sync status 1 for the local row. The longer
                                                // update_customer_by_id in downloadCustomer updates
                                                // by server id instead.
                                                SQLiteHelper.sqLiteHelper.update_customer_by_id(localId, customerId, 1);
                                            }
                                        }
                                    }
                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced suppliers in one POST request and, for each pair in the reply, stores
     * the server id against the local row with sync status 1.
     */
    private void uploadSupplier() {

        JSONArray supplierArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);


        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT * FROM supplier"+
                    " WHERE active_status=1 AND sync_status=0"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    int id = cursor.getInt(0);
                    int supplierId = cursor.getInt(1);
                    String supplierName = cursor.getString(2);
                    String phoneNumber = cursor.getString(3);
                    String email = cursor.getString(4);
                    String address = cursor.getString(5);
                    Double due = cursor.getDouble(6);
                    // sourceType is read at index 7 here, where the customer upload reads the user
                    // id.
                    String sourceType = cursor.getString(7);
                    int syncStatus = cursor.getInt(8);
                    int userId = cursor.getInt(9);
                    int branchId = cursor.getInt(10);
                    int activeStatus = cursor.getInt(11);
                    String createdBy = cursor.getString(12);
                    String dateCreated = cursor.getString(13);
                    String lastUpdated = cursor.getString(14);
                    String updatedBy = cursor.getString(15);

                    JSONObject supplierObj = new JSONObject();
                    supplierObj.put("id", id);
                    supplierObj.put("supplierId", supplierId);
                    supplierObj.put("supplierName", supplierName);
                    supplierObj.put("phoneNumber", phoneNumber);
                    supplierObj.put("email", email);
                    supplierObj.put("address", address);
                    supplierObj.put("due", due);
                    supplierObj.put("SourceType", sourceType);
                    supplierObj.put("syncStatus", syncStatus);
                    supplierObj.put("userId", userId);
                    supplierObj.put("branchId", branchId);
                    supplierObj.put("activeStatus", activeStatus);
                    supplierObj.put("createdBy", createdBy);
                    supplierObj.put("dateCreated", dateCreated);
                    supplierObj.put("lastUpdated", lastUpdated);
                    supplierObj.put("updatedBy", updatedBy);

                    supplierArr.put(supplierObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            // The wrapper holds the same user and location fields as the customer upload, with the
            // rows under listSupplier.
            JSONObject jsonSupplierObj = new JSONObject();
            jsonSupplierObj.put("createdBy", GlobalData.getUserName());
            jsonSupplierObj.put("userName", GlobalData.getUserName());
            jsonSupplierObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonSupplierObj.put("branchId", GlobalData.getBranchId());
            jsonSupplierObj.put("businessId", GlobalData.getBusinessId());
            jsonSupplierObj.put("companyId", GlobalData.getCompanyId());
            jsonSupplierObj.put("listSupplier", supplierArr);

            Log.d("jsonSupplierObj", jsonSupplierObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_supplier();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonSupplierObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                if(success.equalsIgnoreCase("true")){

                                    JSONArray resArr = response.getJSONArray("items");
                                    if(resArr != null){
                                        if(resArr.length() > 0){
                                            for(int i=0; i<resArr.length(); i++){

                                                JSONObject item = resArr.getJSONObject(i);
                                                int localId = item.optInt("id", 0);
                                                // supplierId is the server id; it is 0 when the key
                                                // is absent from the reply item.
                                                int supplierId = item.optInt("supplierId", 0);
                                                // The three-argument update_supplier_by_id takes the
                                                // local id, the server id and the sync status,
                                                // unlike the long form used in downloadSupplier.
                                                SQLiteHelper.sqLiteHelper.update_supplier_by_id(localId, supplierId, 1);
                                            }
                                        }
                                    }
                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced products in one POST request. For each item in the reply, it stores
     * the server's productId against the local id and marks that row synced. The explicit column
     * list fixes the read indexes from 0 to 26 no matter how the table is laid out.
     */
    private void uploadProductService() {

        JSONArray productArr=new JSONArray();
        RequestQueue requestQueue= GlobalData.getRequestQueue(this);

        try{

            String sql=""+
                    "SELECT p.id, p.product_id,"+
                    "" +
                    " p.product_code, p.product_name, p.product_brand_name, p.product_description, p.product_variant,"+
                    "" +
                    " p.buy_price, p.sell_price, p.sell_vat_percentage,"+
                    " " +
                    "p.category,"+
                    " " +
                    "p.company,"+
                    " " +
                    "p.user_id, p.branch_id,"+
                    "" +
                    " p.source_type, p.sync_status,"+
                    "" +
                    " p.active_status, p.created_by, p.date_created, p.last_updated, p.updated_by,"+
                    " " +
                    "p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount"+
                    "" +
                    " FROM product p"+
                    " WHERE p.active_status=1 AND p.sync_status=0"+
                    " ";

            // The query text is built from pieces, some of them empty strings, but the result is a
            // single statement selecting 27 columns.
            Cursor cursor=SQLiteHelper.sqLiteHelper.getData(sql);

            if(cursor.getCount()>0){

                while(cursor.moveToNext()){

                    int productId=cursor.getInt(0);
                    // Index 1 holds product_id, which is sent as fixedId; index 0 is the local id,
                    // sent as id.
                    int fixedProductId=cursor.getInt(1);

                    String product_code=cursor.getString(2);
                    String product_name=cursor.getString(3);
                    String product_brand_name=cursor.getString(4);
                    String product_description=cursor.getString(5);
                    String product_variant=cursor.getString(6);

                    double buy_price=cursor.getDouble(7);
                    double sell_price=cursor.getDouble(8);
                    double sell_vat_percentage=cursor.getDouble(9);

                    String categoryName=cursor.getString(10);
                    String companyName=cursor.getString(11);

                    int user_id=cursor.getInt(12);
                    int branchId=cursor.getInt(13);
                    String sourceType=cursor.getString(14);
                    int syncStatus=cursor.getInt(15);
                    int activeStatus=cursor.getInt(16);

                    String createdBy=cursor.getString(17);
                    String dateCreated=cursor.getString(18);
                    String lastUpdated=cursor.getString(19);
                    String updatedBy=cursor.getString(20);

                    String itemType=cursor.getString(21);
                    String isNotForSale=cursor.getString(22);
                    String isSellVatIncluded=cursor.getString(23);
                    String measureUnit=cursor.getString(24);
                    String barcode=cursor.getString(25);
                    double discount=cursor.getDouble(26);

                    JSONObject productObj=new JSONObject();
                    productObj.put("id", productId);
                    productObj.put("fixedId", fixedProductId);
                    productObj.put("code", product_code);
                    // The key name carries product_brand_name, while productName carries
                    // product_name; the two are read at indexes 4 and 3.
                    productObj.put("name", product_brand_name);
                    productObj.put("description", product_description);
                    productObj.put("variant", product_variant);
                    productObj.put("productName", product_name);
                    productObj.put("buyPrice", buy_price);
                    productObj.put("sellPrice", sell_price);
                    productObj.put("sellVat", sell_vat_percentage);
                    productObj.put("prodCategoryName", categoryName);
                    productObj.put("prodCompanyName", companyName);
                    productObj.put("userId", user_id);
                    productObj.put("branchId", branchId);
                    // businessType comes from GlobalData, not from the row, so all products in one
                    // request share it.
                    productObj.put("businessType", GlobalData.getBusinessType());
                    productObj.put("sourceType", sourceType);
                    productObj.put("syncStatus", syncStatus);
                    productObj.put("activeStatus", activeStatus);
                    productObj.put("createdBy", createdBy);
                    productObj.put("dateCreated", dateCreated);
                    productObj.put("lastUpdated", lastUpdated);
                    productObj.put("updatedBy", updatedBy);
                    productObj.put("itemType", itemType);
                    productObj.put("isNotForSale", isNotForSale);
                    productObj.put("saleVatIncluded", isSellVatIncluded);
                    productObj.put("measureUnit", measureUnit);
                    productObj.put("barcode", barcode);
                    productObj.put("discount", discount);

                    productArr.put(productObj);

                }

                cursor.close();

            }else{

                cursor.close();

                return;
            }

            // The wrapper holds the same user and location fields as the customer upload, with the
            // products under listProduct.
            JSONObject jsonProductOrServiceObj=new JSONObject();
            jsonProductOrServiceObj.put("createdBy", GlobalData.getUserName());
            jsonProductOrServiceObj.put("userName", GlobalData.getUserName());
            jsonProductOrServiceObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonProductOrServiceObj.put("branchId", GlobalData.getBranchId());
            jsonProductOrServiceObj.put("businessId", GlobalData.getBusinessId());
            jsonProductOrServiceObj.put("companyId", GlobalData.getCompanyId());
            jsonProductOrServiceObj.put("listProduct", productArr);

            Log.d("jsonProductOrServiceObj", jsonProductOrServiceObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_product();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonProductOrServiceObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                // getString throws when message is absent, so such a reply skips
                                // the id updates even when success is true.
                                String message = response.getString("message");

                                if(success.equalsIgnoreCase("true")){

                                    JSONArray resArr = response.getJSONArray("items");
                                    if(resArr != null){
                                        if(resArr.length() > 0){
                                            for(int i=0; i<resArr.length(); i++){

                                                JSONObject item = resArr.getJSONObject(i);
                                                int localId = item.optInt("id", 0);
                                                // productId is the server's id for the product whose
                                                // local id is id; both default to 0 when absent.
                                                int productId = item.optInt("productId", 0);
                                                // The three-argument update_product_by_id is a
                                                // different overload from the long one used in
                                                // downloadProductService.
                                                SQLiteHelper.sqLiteHelper.update_product_by_id(localId, productId, 1);
                                            }
                                        }
                                    }

                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends unsynced sell-type cash register rows in one POST request. On success,
     * update_cash_register_sync_status_for_sell is called with 1 for the whole batch, since the
     * reply carries no per-row ids.
     */
    private void uploadCashRegister() {

        JSONArray cashRegisterArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT cr.cash_register_id, cr.account_head_id, a.name, a.code, cr.total_amount, cr.paid_amount, cr.due_amount, c.customer_id, cr.source_type, cr.note"+
                    " FROM cash_register cr"+
                    " LEFT JOIN account_head a on cr.account_head_id=a.account_head_id"+
                    " LEFT JOIN customer c on cr.source_id=c.id"+
                    " WHERE cr.active_status=1 AND cr.sync_status=0 AND cr.transaction_type='sell'"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    int id = cursor.getInt(0);
                    int accountHeadId = cursor.getInt(1);
                    String accountHeadName = cursor.getString(2);
                    // The code is read with getInt here, while uploadAccountHead parses the same
                    // column from text.
                    int code = cursor.getInt(3);
                    double totalAmount = cursor.getDouble(4);
                    double paidAmount = cursor.getDouble(5);
                    double dueAmount = cursor.getDouble(6);
                    // sourceId is the customer's server id from the join, which is why the
                    // customer upload runs earlier in the sync.
                    int sourceId = cursor.getInt(7);
                    String sourceType = cursor.getString(8);
                    String note = cursor.getString(9);

                    JSONObject cashRegisterObj = new JSONObject();
                    cashRegisterObj.put("id", id);
                    cashRegisterObj.put("accountHeadId", accountHeadId);
                    cashRegisterObj.put("accountHeadName", accountHeadName);
                    cashRegisterObj.put("code", code);
                    cashRegisterObj.put("totalAmount", totalAmount);
                    cashRegisterObj.put("paidAmount", paidAmount);
                    cashRegisterObj.put("dueAmount", dueAmount);
                    cashRegisterObj.put("sourceId", sourceId);
                    cashRegisterObj.put("sourceType", sourceType);
                    cashRegisterObj.put("note", note);

                    cashRegisterArr.put(cashRegisterObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            JSONObject jsonCashRegisterObj = new JSONObject();
            jsonCashRegisterObj.put("createdBy", GlobalData.getUserName());
            jsonCashRegisterObj.put("branchId", GlobalData.getBranchId());
            jsonCashRegisterObj.put("businessId", GlobalData.getBusinessId());
            jsonCashRegisterObj.put("companyId", GlobalData.getCompanyId());
            // The voucher date is the current date for the whole batch, not each row's own date.
            jsonCashRegisterObj.put("voucherDate", DateAndTime.getCurrentDate());
            // The sell type here and the buy type in uploadExpense send rows to the same endpoint;
            // this field tells the server which kind they are.
            jsonCashRegisterObj.put("transactionType", "sell");
            jsonCashRegisterObj.put("listCashRegister", cashRegisterArr);

            Log.d("CashRegisterObj", jsonCashRegisterObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_cash_register();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonCashRegisterObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                String message = response.getString("message");

                                // Only a case-insensitive true marks the sell rows as synced. A
                                // missing message key throws first and skips the update.
                                if(success.equalsIgnoreCase("true")){
                                    Log.e("Success", response.toString());
                                    SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_sell(1);
                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends unsynced buy-type cash register rows to the same endpoint as uploadCashRegister. On
     * success, update_cash_register_sync_status_for_buy is called with 1 for the batch.
     */
    private void uploadExpense() {

        JSONArray cashRegisterArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT c.cash_register_id, a.account_head_id, a.name, a.code, c.total_amount, c.paid_amount, c.due_amount, c.source_id, c.source_type, c.note"+
                    " FROM cash_register c"+
                    " LEFT JOIN account_head a on c.account_head_id=a.account_head_id"+
                    " WHERE c.active_status=1 AND c.sync_status=0 AND c.transaction_type='buy'"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    int id = cursor.getInt(0);
                    // account_head_id is read from the joined row, which equals c.account_head_id
                    // wherever the join finds a match.
                    int accountHeadId = cursor.getInt(1);
                    String accountHeadName = cursor.getString(2);
                    int code = cursor.getInt(3);
                    double totalAmount = cursor.getDouble(4);
                    double paidAmount = cursor.getDouble(5);
                    double dueAmount = cursor.getDouble(6);
                    // sourceId is the row's own source_id value, unlike the sell upload, which
                    // swaps in the customer's server id.
                    int sourceId = cursor.getInt(7);
                    String sourceType = cursor.getString(8);
                    String note = cursor.getString(9);

                    JSONObject cashRegisterObj = new JSONObject();
                    cashRegisterObj.put("id", id);
                    cashRegisterObj.put("accountHeadId", accountHeadId);
                    cashRegisterObj.put("accountHeadName", accountHeadName);
                    cashRegisterObj.put("code", code);
                    cashRegisterObj.put("totalAmount", totalAmount);
                    cashRegisterObj.put("paidAmount", paidAmount);
                    cashRegisterObj.put("dueAmount", dueAmount);
                    cashRegisterObj.put("sourceId", sourceId);
                    cashRegisterObj.put("sourceType", sourceType);
                    cashRegisterObj.put("note", note);

                    cashRegisterArr.put(cashRegisterObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            JSONObject jsonCashRegisterObj = new JSONObject();
            jsonCashRegisterObj.put("createdBy", GlobalData.getUserName());
            jsonCashRegisterObj.put("branchId", GlobalData.getBranchId());
            jsonCashRegisterObj.put("businessId", GlobalData.getBusinessId());
            jsonCashRegisterObj.put("companyId", GlobalData.getCompanyId());
            jsonCashRegisterObj.put("voucherDate", DateAndTime.getCurrentDate());
            // The buy transaction type tells the server these are expense rows, since the URL is
            // the same one the sell upload uses.
            jsonCashRegisterObj.put("transactionType", "buy");
            jsonCashRegisterObj.put("listCashRegister", cashRegisterArr);

            Log.d("CashRegisterObj", jsonCashRegisterObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_cash_register();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonCashRegisterObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                String message = response.getString("message");

                                if(success.equalsIgnoreCase("true")){
                                    Log.e("Success", response.toString());
                                    // Only the buy rows are marked; sell rows are marked by
                                    // uploadCashRegister's own reply.
                                    SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_buy(1);
                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends unsynced customer due book rows in one POST request, with amounts signed by
     * transaction type. On success, update_customer_due_book_sync_status is called with 1.
     */
    private void uploadCustomerDueBook() {

        JSONArray dueArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, c.customer_id, d.note, d.is_send_sms,"+
                    " d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id,"+
                    " d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by"+
                    " FROM due_book d"+
                    " LEFT JOIN customer c on c.id=d.source_id"+
                    " WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='customer'"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    // The id sent is due_book_id at index 1, not the local id at index 0; of the
                    // selected columns, only indexes 1 and 3 to 6 are read.
                    int id = cursor.getInt(1);
                    String transactionType = cursor.getString(3);
                    double amount = cursor.getDouble(4);
                    // A receive is sent as a negative amount: a receive of 250 goes out as -250,
                    // while any other type keeps its stored sign.
                    if(transactionType.equalsIgnoreCase("receive")){
                        amount = -1 * amount;
                    }
                    // Index 5 is the joined customer_id, the server id, not the local source_id.
                    int sourceId = cursor.getInt(5);
                    String note = cursor.getString(6);

                    JSONObject jsonDueObj = new JSONObject();
                    jsonDueObj.put("id", id);
                    jsonDueObj.put("transactionType", transactionType);
                    jsonDueObj.put("amount", amount);
                    jsonDueObj.put("sourceId", sourceId);
                    jsonDueObj.put("note", note);

                    dueArr.put(jsonDueObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            // The wrapper marks the batch with sourceType customer and today's date as the voucher
            // date.
            JSONObject jsonDueObj = new JSONObject();
            jsonDueObj.put("branchId", GlobalData.getBranchId());
            jsonDueObj.put("businessId", GlobalData.getBusinessId());
            jsonDueObj.put("companyId", GlobalData.getCompanyId());
            jsonDueObj.put("createdBy", GlobalData.getUserName());
            jsonDueObj.put("voucherDate", DateAndTime.getCurrentDate());
            jsonDueObj.put("sourceType", "customer");
            jsonDueObj.put("listDueBook", dueArr);

            Log.d("CustomerDueBookObj", jsonDueObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_customer_due_book();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonDueObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                // The message key must be present, because getString throws
                                // without it and the sync status update is then skipped.
                                String message = response.getString("message");

                                if(success.equalsIgnoreCase("true")){
                                    Log.e("Success", response.toString());
                                    SQLiteHelper.sqLiteHelper.update_customer_due_book_sync_status(1);
                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends unsynced supplier due book rows in one POST request, negating payments. On success,
     * update_supplier_due_book_sync_status is called with 1.
     */
    private void uploadSupplierDueBook() {

        JSONArray dueArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, s.supplier_id, d.note, d.is_send_sms,"+
                    " d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id,"+
                    " d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by"+
                    " FROM due_book d"+
                    " LEFT JOIN supplier s on s.id=d.source_id"+
                    " WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='supplier'"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    // As in the customer due book, the id sent is due_book_id from index 1.
                    int id = cursor.getInt(1);
                    String transactionType = cursor.getString(3);
                    double amount = cursor.getDouble(4);
                    // Here a payment is the type that is negated, so a payment of 80 is sent as
                    // -80 and other types keep their sign.
                    if(transactionType.equalsIgnoreCase("payment")){
                        amount = -1 * amount;
                    }
                    int sourceId = cursor.getInt(5);
                    String note = cursor.getString(6);

                    JSONObject jsonDueObj = new JSONObject();
                    jsonDueObj.put("id", id);
                    jsonDueObj.put("transactionType", transactionType);
                    jsonDueObj.put("amount", amount);
                    jsonDueObj.put("sourceId", sourceId);
                    jsonDueObj.put("note", note);

                    dueArr.put(jsonDueObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            JSONObject jsonDueObj = new JSONObject();
            jsonDueObj.put("branchId", GlobalData.getBranchId());
            jsonDueObj.put("businessId", GlobalData.getBusinessId());
            jsonDueObj.put("companyId", GlobalData.getCompanyId());
            jsonDueObj.put("createdBy", GlobalData.getUserName());
            jsonDueObj.put("voucherDate", DateAndTime.getCurrentDate());
            // The supplier source type tells the server which kind of due book rows this batch
            // holds.
            jsonDueObj.put("sourceType", "supplier");
            jsonDueObj.put("listDueBook", dueArr);

            Log.d("SupplierDueBookObj", jsonDueObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_supplier_due_book();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonDueObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                // This handler reads only success, so a reply without a message
                                // key still marks the rows as synced.
                                String success = response.getString("success");

                                if(success.equalsIgnoreCase("true")){
                                    Log.e("Success", response.toString());
                                    SQLiteHelper.sqLiteHelper.update_supplier_due_book_sync_status(1);
                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends unsynced stock entries in one POST request, each with its detail rows nested under
     * listStockDetail. On success, update_stock_entry_sync_status is called with 1.
     */
    private void uploadStockEntryAndDetails() {

        JSONArray stockEntryArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT se.id, se.invoice_number, se.invoice_date,"+
                    " s.supplier_id, s.supplier_name, s.phone_number,"+
                    " se.total_amount, se.total_vat, se.net_amount, se.total_discount, se.net_pay_amount, se.previous_due_amount, se.supplier_pay_amount, se.paid_amount, se.due_amount, se.change_amount, se.advance_amount, se.payment_type,"+
                    " se.sync_status,"+
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,"+
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by"+
                    " FROM stock_entry se"+
                    " LEFT JOIN supplier s on se.supplier_id=s.id"+
                    " WHERE se.active_status=1 AND se.sync_status=0"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    int id = cursor.getInt(0);
                    String invoiceNumber = cursor.getString(1);
                    String invoiceDate = cursor.getString(2);
                    int supplierId = cursor.getInt(3);
                    String supplierName = cursor.getString(4);
                    String supplierPhone = cursor.getString(5);
                    // When the supplier id read is 0, the name and phone are sent empty, so no
                    // details from an unmatched supplier row go out.
                    if(supplierId == 0){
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

                    // fetch StockEntry Details...
                    JSONArray stockDetailsArr = new JSONArray();
                    // Detail rows are linked to their entry by the invoice number held in
                    // stock_entry_id, and each product's server id, name and type come from a LEFT
                    // JOIN on the local product id.
                    String fetchStockEntryDetailSql = ""+
                            "SELECT sd.id, p.product_id, p.product_name, p.item_type,"+
                            " sd.stock_entry_id,"+
                            " sd.quantity, sd.unit_price, sd.serial_number, sd.entry_type, sd.discount_per_unit,"+
                            " sd.total_packet, sd.unit_quantity, sd.free_quantity, sd.packet_quantity, sd.reason,"+
                            " sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,"+
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by"+
                            " FROM stock_detail sd"+
                            " LEFT JOIN product p on sd.product_id=p.id"+
                            " WHERE sd.active_status=1 AND sd.stock_entry_id='"+invoiceNumber+"'"+
                            "";

                    // A second cursor is opened for each entry and closed before the next one, so
                    // only one detail cursor is open at a time.
                    Cursor cursorDetail = SQLiteHelper.sqLiteHelper.getData(fetchStockEntryDetailSql);

                    if(cursorDetail.getCount()>0){

                        while (cursorDetail.moveToNext()){

                            int detailId=cursorDetail.getInt(0);
                            int detailProductId=cursorDetail.getInt(1);
                            String detailProductName=cursorDetail.getString(2);
                            // A product id of 0 blanks the product name, in the same way as a
                            // supplier id of 0 blanks the supplier name above.
                            if(detailProductId == 0){
                                detailProductName = "";
                            }
                            String detailItemType=cursorDetail.getString(3);
                            String detailEntryId=cursorDetail.getString(4);
                            double detailQty=cursorDetail.getDouble(5);
                            double detailUnitPrice=cursorDetail.getDouble(6);
                            String detailSerialNumber=cursorDetail.getString(7);
                            String detailEntryType=cursorDetail.getString(8);
                            double detailDiscountPerUnit=cursorDetail.getDouble(9);
                            double detailTotalPacket=cursorDetail.getDouble(10);
                            double detailUnitQuantity=cursorDetail.getDouble(11);
                            double detailFreeQuantity=cursorDetail.getDouble(12);
                            double detailPacketQuantity=cursorDetail.getDouble(13);
                            String detailReason=cursorDetail.getString(14);

                            int detailUserId=cursorDetail.getInt(15);
                            int detailBranchId=cursorDetail.getInt(16);
                            int detailCompanyId=cursorDetail.getInt(17);
                            int detailBusinessId=cursorDetail.getInt(18);
                            int detailWarehouseId=cursorDetail.getInt(19);
                            int detailActiveStatus=cursorDetail.getInt(20);

                            String detailCreatedBy=cursorDetail.getString(21);
                            String detailDateCreated=cursorDetail.getString(22);
                            String detailLastUpdated=cursorDetail.getString(23);
                            String detailUpdatedBy=cursorDetail.getString(24);

                            JSONObject stockDetailObj=new JSONObject();
                            stockDetailObj.put("id", detailId);
                            stockDetailObj.put("productId", detailProductId);
                            stockDetailObj.put("productName", detailProductName);
                            stockDetailObj.put("itemType", detailItemType);
                            // stockEntryId is sent as the text read from the detail row, which
                            // holds the entry's invoice number.
                            stockDetailObj.put("stockEntryId", detailEntryId);
                            stockDetailObj.put("quantity", detailQty);
                            stockDetailObj.put("unitPrice", detailUnitPrice);
                            stockDetailObj.put("serialNumber", detailSerialNumber);
                            stockDetailObj.put("entryType", detailEntryType);
                            stockDetailObj.put("discountPerUnit", detailDiscountPerUnit);
                            stockDetailObj.put("totalPacket", detailTotalPacket);
                            stockDetailObj.put("unitQuantity", detailUnitQuantity);
                            stockDetailObj.put("freeQuantity", detailFreeQuantity);
                            stockDetailObj.put("packetQuantity", detailPacketQuantity);
                            stockDetailObj.put("reason", detailReason);
                            stockDetailObj.put("userId", detailUserId);
                            stockDetailObj.put("branchId", detailBranchId);
                            stockDetailObj.put("companyId", detailCompanyId);
                            stockDetailObj.put("businessId", detailBusinessId);
                            stockDetailObj.put("warehouseId", detailWarehouseId);
                            stockDetailObj.put("activeStatus", detailActiveStatus);
                            stockDetailObj.put("createdBy", detailCreatedBy);
                            stockDetailObj.put("dateCreated", detailDateCreated);
                            stockDetailObj.put("lastUpdated", detailLastUpdated);
                            stockDetailObj.put("updatedBy", detailUpdatedBy);

                            stockDetailsArr.put(stockDetailObj);

                        }
                        cursorDetail.close();
                    }else{
                        // An entry with no detail rows still goes out, with an empty detail list.
                        cursorDetail.close();
                    }

                    JSONObject jsonStockEntryObj = new JSONObject();
                    jsonStockEntryObj.put("id", id);
                    jsonStockEntryObj.put("invoiceNo", invoiceNumber);
                    jsonStockEntryObj.put("invoiceDate", invoiceDate);
                    jsonStockEntryObj.put("supplierId", supplierId);
                    jsonStockEntryObj.put("supplierName", supplierName);
                    jsonStockEntryObj.put("supplierPhone", supplierPhone);
                    jsonStockEntryObj.put("totalAmount", totalAmount);
                    jsonStockEntryObj.put("vatAmount", vatAmount);
                    jsonStockEntryObj.put("netAmount", netAmount);
                    jsonStockEntryObj.put("discount", discount);
                    jsonStockEntryObj.put("netPayAmount", netPayAmount);
                    // previous_due_amount is sent under the key previousPayable.
                    jsonStockEntryObj.put("previousPayable", previousDueAmount);
                    jsonStockEntryObj.put("supplierPayAmount", supplierPayAmount);
                    jsonStockEntryObj.put("paidAmount", paidAmount);
                    jsonStockEntryObj.put("dueAmount", dueAmount);
                    jsonStockEntryObj.put("changeAmount", changeAmount);
                    jsonStockEntryObj.put("advanceAmount", advanceAmount);
                    jsonStockEntryObj.put("paymentType", paymentType);
                    jsonStockEntryObj.put("syncStatus", syncStatus);
                    jsonStockEntryObj.put("userId", userId);
                    jsonStockEntryObj.put("branchId", branchId);
                    jsonStockEntryObj.put("companyId", companyId);
                    jsonStockEntryObj.put("businessId", businessId);
                    jsonStockEntryObj.put("warehouseId", warehouseId);
                    jsonStockEntryObj.put("activeStatus", activeStatus);
                    jsonStockEntryObj.put("createdBy", createdBy);
                    jsonStockEntryObj.put("dateCreated", dateCreated);
                    jsonStockEntryObj.put("lastUpdated", lastUpdated);
                    jsonStockEntryObj.put("updatedBy", updatedBy);
                    // The nested detail array travels inside each entry object, so one request
                    // carries every entry with all of its lines.
                    jsonStockEntryObj.put("listStockDetail", stockDetailsArr);

                    stockEntryArr.put(jsonStockEntryObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            // The outer wrapper holds the same user and location fields as the other uploads, with
            // the entries under listStockEntry.
            JSONObject jsonStockEntryDetailsObj=new JSONObject();
            jsonStockEntryDetailsObj.put("createdBy", GlobalData.getUserName());
            jsonStockEntryDetailsObj.put("userName", GlobalData.getUserName());
            jsonStockEntryDetailsObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonStockEntryDetailsObj.put("branchId", GlobalData.getBranchId());
            jsonStockEntryDetailsObj.put("businessId", GlobalData.getBusinessId());
            jsonStockEntryDetailsObj.put("companyId", GlobalData.getCompanyId());
            jsonStockEntryDetailsObj.put("listStockEntry", stockEntryArr);

            Log.d("jsonEntryDetailsObj", jsonStockEntryDetailsObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_stock_entry_and_details();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonStockEntryDetailsObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                if(success.equalsIgnoreCase("true")){

                                    Log.e("Success", response.toString());

                                    // One call marks the stock entries as synced; the reply is not
                                    // read for per-entry results.
                                    SQLiteHelper.sqLiteHelper.update_stock_entry_sync_status(1);

                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends unsynced sales entries in one POST request, each with its detail lines nested under
     * listSalesDetail. On success, update_sell_entry_sync_status is called with 1.
     */
    private void uploadSalesEntryAndDetails() {

        JSONArray salesEntryArr = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(this);

        try {

            // fetch data from local db...
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(""+
                    "SELECT se.id, se.invoice_number, se.date,"+
                    " c.customer_id, c.customer_name, c.phone_number,"+
                    " se.total_amount, se.total_vat, se.total_included_vat,"+
                    " se.net_amount, se.discount, se.net_pay_amount, se.previous_due, se.customer_pay_amount, se.paid_amount, se.due_amount, se.change_amount,se.advance_amount, se.payment_type,"+
                    " se.sync_status,"+
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,"+
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by"+
                    " FROM sell_entry se"+
                    " LEFT JOIN customer c on se.customer_id=c.id"+
                    " WHERE se.active_status=1 AND se.sync_status=0"+
                    "");

            if(cursor.getCount()>0){

                while (cursor.moveToNext()){

                    int id = cursor.getInt(0);
                    String invoiceNumber = cursor.getString(1);
                    String date = cursor.getString(2);
                    int customerId = cursor.getInt(3);
                    String customerName = cursor.getString(4);
                    String customerPhone = cursor.getString(5);
                    // When the customer id read is 0, the customer name and phone are sent empty.
                    if(customerId == 0){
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
                    // Paid amount is read at index 14, because customer_pay_amount occupies index
                    // 13 in the SELECT.
                    double paidAmount = cursor.getDouble(14);
                    double dueAmount = cursor.getDouble(15);
                    double changeAmount = cursor.getDouble(16);
                    // Payment type is at index 18, after advance_amount at 17, and the indexes
                    // after it follow the SELECT order.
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

                    // fetch Sales Entry Details...
                    JSONArray salesDetailsArr = new JSONArray();
                    // Sales lines are tied to their entry by the invoice number stored in
                    // sell_entry_id, and the product's server id, name and type come through the
                    // join.
                    String fetchSalesDetailSql = ""+
                            "SELECT sd.id, sd.sell_entry_id, p.product_id, p.product_name, p.item_type,"+
                            " sd.quantity, sd.unit_sell_price, sd.unit_buy_price, sd.discount_per_unit,"+
                            " sd.unit_sell_vat_percentage, sd.is_sell_vat_included,"+
                            " sd.served_by, sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,"+
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by"+
                            " FROM sell_detail sd"+
                            " LEFT JOIN product p on sd.product_id=p.id"+
                            " WHERE sd.active_status=1 AND sd.sell_entry_id='"+invoiceNumber+"'"+
                            "";

                    Cursor cursorDetail = SQLiteHelper.sqLiteHelper.getData(fetchSalesDetailSql);

                    if(cursorDetail.getCount()>0){

                        while (cursorDetail.moveToNext()){

                            int detailId=cursorDetail.getInt(0);
                            String detailEntryId=cursorDetail.getString(1);
                            int detailProductId=cursorDetail.getInt(2);
                            String detailProductName=cursorDetail.getString(3);
                            // A product id of 0 sends an empty product name, as in the stock
                            // upload.
                            if(detailProductId == 0){
                                detailProductName = "";
                            }
                            String detailItemType=cursorDetail.getString(4);
                            double detailQty=cursorDetail.getDouble(5);
                            double detailUnitSellPrice=cursorDetail.getDouble(6);
                            double detailUnitBuyPrice=cursorDetail.getDouble(7);
                            double detailDiscountPerUnit=cursorDetail.getDouble(8);
                            double detailVatPercentage=cursorDetail.getDouble(9);

                            String sellVatIncluded = "";
                            String strIsSellVatIncluded=cursorDetail.getString(10);
                            // The stored flag is turned into text: "1" becomes "true", and any
                            // other value, such as "0", becomes "false".
                            if(strIsSellVatIncluded.equalsIgnoreCase("1")){
                                sellVatIncluded = "true";
                            }else{
                                sellVatIncluded = "false";
                            }

                            int detailServedBy=cursorDetail.getInt(11);
                            int detailUserId=cursorDetail.getInt(12);
                            int detailBranchId=cursorDetail.getInt(13);
                            int detailCompanyId=cursorDetail.getInt(14);
                            int detailBusinessId=cursorDetail.getInt(15);
                            int detailWarehouseId=cursorDetail.getInt(16);
                            int detailActiveStatus=cursorDetail.getInt(17);

                            String detailCreatedBy=cursorDetail.getString(18);
                            String detailDateCreated=cursorDetail.getString(19);
                            String detailLastUpdated=cursorDetail.getString(20);
                            String detailUpdatedBy=cursorDetail.getString(21);

                            JSONObject salesDetailObj=new JSONObject();
                            salesDetailObj.put("id", detailId);
                            // salesEntryId holds the sell_entry_id text from the detail row, that
                            // is, the entry's invoice number.
                            salesDetailObj.put("salesEntryId", detailEntryId);
                            salesDetailObj.put("productId", detailProductId);
                            salesDetailObj.put("productName", detailProductName);
                            salesDetailObj.put("itemType", detailItemType);
                            salesDetailObj.put("quantity", detailQty);
                            salesDetailObj.put("unitSellPrice", detailUnitSellPrice);
                            salesDetailObj.put("unitBuyPrice", detailUnitBuyPrice);
                            salesDetailObj.put("discountPerUnit", detailDiscountPerUnit);
                            salesDetailObj.put("sellVatPercentage", detailVatPercentage);
                            salesDetailObj.put("isSellVatIncluded", sellVatIncluded);
                            salesDetailObj.put("servedBy", detailServedBy);
                            salesDetailObj.put("userId", detailUserId);
                            salesDetailObj.put("companyId", detailCompanyId);
                            salesDetailObj.put("businessId", detailBusinessId);
                            salesDetailObj.put("warehouseId", detailWarehouseId);
                            salesDetailObj.put("branchId", detailBranchId);
                            salesDetailObj.put("activeStatus", detailActiveStatus);
                            salesDetailObj.put("createdBy", detailCreatedBy);
                            salesDetailObj.put("dateCreated", detailDateCreated);
                            salesDetailObj.put("lastUpdated", detailLastUpdated);
                            salesDetailObj.put("updatedBy", detailUpdatedBy);

                            salesDetailsArr.put(salesDetailObj);

                        }
                        cursorDetail.close();
                    }else{
                        // An entry without lines is still sent, with an empty listSalesDetail.
                        cursorDetail.close();
                    }

                    JSONObject jsonSalesEntryObj = new JSONObject();
                    jsonSalesEntryObj.put("id", id);
                    jsonSalesEntryObj.put("invoiceNo", invoiceNumber);
                    jsonSalesEntryObj.put("date", date);
                    jsonSalesEntryObj.put("customerId", customerId);
                    jsonSalesEntryObj.put("customerName", customerName);
                    jsonSalesEntryObj.put("customerPhone", customerPhone);
                    jsonSalesEntryObj.put("totalAmount", totalAmount);
                    jsonSalesEntryObj.put("totalVat", totalVat);
                    jsonSalesEntryObj.put("totalIncludedVat", totalIncludedVat);
                    jsonSalesEntryObj.put("netAmount", netAmount);
                    jsonSalesEntryObj.put("discount", discount);
                    jsonSalesEntryObj.put("netPayAmount", netPayAmount);
                    jsonSalesEntryObj.put("previousDue", previousDue);
                    jsonSalesEntryObj.put("paidAmount", paidAmount);
                    jsonSalesEntryObj.put("dueAmount", dueAmount);
                    jsonSalesEntryObj.put("changeAmount", changeAmount);
                    jsonSalesEntryObj.put("paymentType", paymentType);
                    jsonSalesEntryObj.put("syncStatus", syncStatus);
                    jsonSalesEntryObj.put("userId", userId);
                    jsonSalesEntryObj.put("branchId", branchId);
                    jsonSalesEntryObj.put("companyId", companyId);
                    jsonSalesEntryObj.put("businessId", businessId);
                    jsonSalesEntryObj.put("warehouseId", warehouseId);
                    jsonSalesEntryObj.put("activeStatus", activeStatus);
                    jsonSalesEntryObj.put("createdBy", createdBy);
                    jsonSalesEntryObj.put("dateCreated", dateCreated);
                    jsonSalesEntryObj.put("lastUpdated", lastUpdated);
                    jsonSalesEntryObj.put("updatedBy", updatedBy);
                    jsonSalesEntryObj.put("listSalesDetail", salesDetailsArr);

                    salesEntryArr.put(jsonSalesEntryObj);
                }
                cursor.close();

            }else{
                cursor.close();
                return;
            }

            // The wrapper holds the same user and location fields as the stock upload, with the
            // entries under listSalesEntry.
            JSONObject jsonSalesEntryDetailsObj=new JSONObject();
            jsonSalesEntryDetailsObj.put("createdBy", GlobalData.getUserName());
            jsonSalesEntryDetailsObj.put("userName", GlobalData.getUserName());
            jsonSalesEntryDetailsObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonSalesEntryDetailsObj.put("branchId", GlobalData.getBranchId());
            jsonSalesEntryDetailsObj.put("businessId", GlobalData.getBusinessId());
            jsonSalesEntryDetailsObj.put("companyId", GlobalData.getCompanyId());
            jsonSalesEntryDetailsObj.put("listSalesEntry", salesEntryArr);

            Log.d("jsonEntryDetailsObj", jsonSalesEntryDetailsObj.toString());

            String strUrl = GlobalData.getBase_url()+GlobalData.getSub_url()+GlobalData.getMethod_upload_sales_entry_and_details();


            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                    Request.Method.POST,
                    strUrl.replaceAll(" ", "%20"),
                    jsonSalesEntryDetailsObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try{
                                String success = response.getString("success");
                                if(success.equalsIgnoreCase("true")){

                                    Log.e("Success", response.toString());

                                    // A single call marks the sales entries as synced once the
                                    // server reports success.
                                    SQLiteHelper.sqLiteHelper.update_sell_entry_sync_status(1);

                                }else{
                                    Log.e("Success", response.toString());
                                }

                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                        }
                    }
            );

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

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Fetches product categories changed since the stored last-sync time and writes them into the
     * settings table by name. Only active items are written. A success reply is counted by
     * isLastDownloadSynced, whether or not it holds items.
     */
    private void downloadProductCategory() {

        try{
            RequestQueue queue = GlobalData.getRequestQueue(this);
            String getBusinessReportUrl = "";
            // The URL carries the branch, business and company ids copied in getGlobalData, plus
            // the last-sync string read in onCreate.
            getBusinessReportUrl = this.mStrBaseUrl +
                    this.mStrSubUrl +
                    GlobalData.getMethod_download_product_category() +
                    "?branchId=" +
                    this.mIntBranchId +
                    "&businessId=" +
                    this.mIntBusinessId +
                    "&companyId=" +
                    this.mIntCompanyId +
                    "&lastUpdated=" +
                    this.mStrLastSyncDateAndTimeInMilliSecond;
            // Spaces in the URL are replaced by %20 before the GET is queued.
            StringRequest request = new StringRequest(Request.Method.GET, getBusinessReportUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resObj = new JSONObject(response);

                        // lastSyncTime is read before success; if it is absent, getString throws,
                        // the reply is not counted, and the stored sync time is not advanced in
                        // this sync.
                        String lastSyncTime = resObj.getString("lastSyncTime");

                        String success = resObj.getString("success");
                        // A reply that is not a success is dropped without being counted, which
                        // also keeps the stored sync time from advancing.
                        if (success.equalsIgnoreCase("true")) {

                            // getJSONArray throws when model is absent or not an array, and the
                            // catch then drops the reply.
                            JSONArray modelArr = resObj.getJSONArray("model");
                            if(modelArr != null){
                                if(modelArr.length() > 0){

                                    for(int i=0;i<modelArr.length();i++){
                                        JSONObject item = modelArr.getJSONObject(i);

                                        int activeStatus = item.optInt("activeStatus", 0);

                                        // Before matching, the name loses any null text, each
                                        // double quote becomes " inch" and single quotes are
                                        // dropped. So 12" becomes "12 inch", and a name with an
                                        // apostrophe loses it.
                                        String name = item.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                        String keyType = item.optString("keyType").replace("null","");

                                        // Items whose activeStatus is not 1 are skipped entirely,
                                        // so a local row for an item deactivated on the server is
                                        // left as it is.
                                        if(activeStatus==1) {
                                            // sqlEscapeString wraps the name in single quotes and
                                            // doubles any quote inside, so the name can be
                                            // compared as an SQL string literal.
                                            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM settings WHERE name " + "=" + DatabaseUtils.sqlEscapeString(name));
                                            if (cursor.getCount() <= 0) {
                                                cursor.close();
                                                // A name not found locally is inserted with source
                                                // web and sync status 1, so the next upload query
                                                // does not send it back.
                                                SQLiteHelper.sqLiteHelper.insert_settings_by_name(keyType, name, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus, "", "", "", "");
                                            } else {
                                                cursor.close();

                                                //update
                                                SQLiteHelper.sqLiteHelper.update_settings_by_name(keyType, name, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus, "", "", "", "");
                                            }
                                        }
                                    }

                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        // The new time is written only on the fifth counted reply.
                                        // Any earlier reply leaves the preference unchanged.
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        // apply writes the preferences asynchronously; when
                                        // nothing was put, it commits no change.
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }else{
                                    // update lastSyncTime...
                                    try{
                                        // An empty model takes the same counting path, so a reply
                                        // with no changes still counts toward the five.
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A failed request is not counted, so the stored sync time is not advanced in
                    // this sync.
                    return;

                }
            });
            // The same 50-second, single-attempt policy as the other requests.
            request.setRetryPolicy(new RetryPolicy() {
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
            queue.add(request);

        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        return;
    }

    /**
     * Fetches account heads changed since the last sync and matches each one to local rows by
     * server id and name. Unlike the other downloads, it processes every item without checking
     * activeStatus, and writes each one as active.
     */
    private void downloadAccountHead() {

        try{
            RequestQueue queue = GlobalData.getRequestQueue(this);
            String strUrl = "";
            // This URL sends only the business id from GlobalData and the last-sync string,
            // without the branch or company ids.
            strUrl = this.mStrBaseUrl +
                    this.mStrSubUrl +
                    GlobalData.getMethod_sync_data_from_cloud_account_head() +
                    "?businessId=" +
                    GlobalData.getBusinessId() +
                    "&lastUpdated=" +
                    this.mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest request = new StringRequest(Request.Method.GET, strUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject resObj = new JSONObject(response);

                        String lastSyncTime = resObj.getString("lastSyncTime");

                        String success = resObj.getString("success");
                        if (success.equalsIgnoreCase("true")) {

                            JSONArray modelArr = resObj.getJSONArray("model");
                            if(modelArr != null){
                                if(modelArr.length() > 0){

                                    for(int i=0;i<modelArr.length();i++){

                                        JSONObject item = modelArr.getJSONObject(i);

                                        // The name is cleaned the same way as in the category
                                        // download, so a double quote becomes " inch" and single
                                        // quotes are removed.
                                        String name = item.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                        int code = item.optInt("code", 0);
                                        String accType = item.optString("accType").replace("null", "");
                                        // accountId is the server's id for the head, matched
                                        // against the local account_head_id column.
                                        int accountId = item.optInt("accountId", 0);

                                        // Matching runs in three steps: the same id and name
                                        // updates both; otherwise a name match updates by name;
                                        // otherwise an id match updates by id; and only when
                                        // neither matches is a new row inserted.
                                        Cursor cursorAccountHead = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id, name FROM account_head WHERE account_head_id = "+accountId+" AND name="+DatabaseUtils.sqlEscapeString(name));
                                        if(cursorAccountHead.getCount() <= 0){
                                            cursorAccountHead.close();

                                            // A name match with a different id is updated by name,
                                            // which passes the server id so the local row can take
                                            // it.
                                            Cursor cursorAccountHead2 = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM account_head WHERE name="+DatabaseUtils.sqlEscapeString(name));
                                            if(cursorAccountHead2.getCount() <= 0){
                                                cursorAccountHead2.close();

                                                Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id FROM account_head WHERE account_head_id = "+accountId);
                                                if (cursor2.getCount() <= 0) {
                                                    cursor2.close();

                                                    // A new head is inserted with source web, sync
                                                    // status 1 and active status 1.
                                                    SQLiteHelper.sqLiteHelper.insert_account_head(accountId, code, name, accType, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, 1, "", "", "", "");
                                                } else {
                                                    cursor2.close();

                                                    // activeStatus = 1
                                                    SQLiteHelper.sqLiteHelper.update_account_head_by_id(accountId, code, name, accType, 1);

                                                }
                                            }else{
                                                cursorAccountHead2.close();

                                                SQLiteHelper.sqLiteHelper.update_account_head_by_name(accountId, code, name, accType, 1);
                                            }
                                        }else{
                                            // update all columns..
                                            cursorAccountHead.close();

                                            // When both the id and the name match, every column is
                                            // rewritten from the reply.
                                            SQLiteHelper.sqLiteHelper.update_account_head_by_id_and_name(accountId, code, name, accType, 1);
                                        }
                                    }

                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        // A success reply is counted here whether or not it held
                                        // items; the fifth counted reply saves the first
                                        // lastSyncTime.
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }else{
                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }
                            }

                        }

                        return;

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Errors are not counted, so a failed account head download keeps the stored
                    // sync time unchanged for this sync.
                    return;
                }
            });
            request.setRetryPolicy(new RetryPolicy() {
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
            queue.add(request);

        }catch (Exception e){
            e.printStackTrace();

            return;
        }
        return;
    }

    /**
     * Fetches customers changed since the last sync and inserts or updates each active one. A
     * local row is found by the server id and name together, then by name, then by server id.
     */
    private void downloadCustomer() {

        try{
            RequestQueue queue = GlobalData.getRequestQueue(this);
            String getBusinessReportUrl = "";
            getBusinessReportUrl = this.mStrBaseUrl +
                    this.mStrSubUrl +
                    GlobalData.getMethod_download_customer() +
                    "?branchId=" +
                    this.mIntBranchId +
                    "&businessId=" +
                    this.mIntBusinessId +
                    "&companyId=" +
                    this.mIntCompanyId +
                    "&lastUpdated=" +
                    this.mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest request = new StringRequest(Request.Method.GET, getBusinessReportUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resObj = new JSONObject(response);

                        String lastSyncTime = resObj.getString("lastSyncTime");

                        String success = resObj.getString("success");
                        if (success.equalsIgnoreCase("true")) {

                            JSONArray modelArr = resObj.getJSONArray("model");
                            if(modelArr != null){
                                if(modelArr.length() > 0){

                                    for(int i=0;i<modelArr.length();i++){

                                        JSONObject item = modelArr.getJSONObject(i);

                                        // The server's id becomes the local customer_id; mobile
                                        // fills the phone number and dueBalance fills the due
                                        // amount, which is 0 when absent.
                                        int customerId = item.optInt("id", 0);

                                        int activeStatus = item.optInt("activeStatus", 0);
                                        double due = item.optDouble("dueBalance", 0);
                                        // Only the name has its quotes rewritten; the other text
                                        // fields only have the null text removed.
                                        String customerName = item.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                        String phoneNumber = item.optString("mobile").replace("null","");
                                        String email = item.optString("email").replace("null","");
                                        String address = item.optString("address").replace("null","");
                                        String createdBy = item.optString("createdBy").replace("null","");
                                        String dateCreated = item.optString("dateCreated").replace("null","");
                                        String updatedBy = item.optString("updatedBy").replace("null","");
                                        String lastUpdated = item.optString("lastUpdated").replace("null","");
                                        // Customers whose activeStatus is not 1 are skipped, so a
                                        // customer deactivated on the server is not changed
                                        // locally.
                                        if(activeStatus==1) {
                                            // This first lookup needs both the server id and the
                                            // escaped name to match before it updates every column
                                            // of that row.
                                            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id, customer_name FROM customer WHERE customer_id = "+customerId+" AND customer_name="+DatabaseUtils.sqlEscapeString(customerName));

                                            if (cursor.getCount() <= 0) {
                                                cursor.close();

                                                // With no exact match, a local row with the same
                                                // name is updated by name, which also gives it the
                                                // server's id.
                                                Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData("SELECT customer_name FROM customer WHERE customer_name="+DatabaseUtils.sqlEscapeString(customerName));
                                                if(cursor2.getCount() <= 0){
                                                    cursor2.close();

                                                    Cursor cursor3 = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id FROM customer WHERE customer_id = "+customerId);
                                                    if (cursor3.getCount() <= 0) {
                                                        cursor3.close();

                                                        // A customer unknown by both name and id is
                                                        // inserted. The user and branch come from
                                                        // GlobalData, and the source web and sync status 1
                                                        // follow them.
                                                        SQLiteHelper.sqLiteHelper.insert_customer(customerId, customerName, phoneNumber, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus,
                                                                createdBy, dateCreated, lastUpdated, updatedBy);
                                                    } else {
                                                        cursor3.close();

                                                        // A row with the same server id but a different name
                                                        // is updated by id, which takes the server's name.
                                                        SQLiteHelper.sqLiteHelper.update_customer_by_id(customerId, customerName, phoneNumber, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus,
                                                                createdBy, dateCreated, lastUpdated, updatedBy);

                                                    }
                                                }else{
                                                    cursor2.close();

                                                    SQLiteHelper.sqLiteHelper.update_customer_by_name(customerId, customerName, phoneNumber, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus,
                                                            createdBy, dateCreated, lastUpdated, updatedBy);
                                                }

                                            } else {
                                                cursor.close();

                                                // update all columns..
                                                SQLiteHelper.sqLiteHelper.update_customer_by_id_and_name(customerId, customerName, phoneNumber, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus,
                                                        createdBy, dateCreated, lastUpdated, updatedBy);
                                            }

                                        }
                                    }

                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        // Each counted customer reply advances the count by one;
                                        // only the fifth counted reply in the sync writes the new
                                        // time.
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }else{
                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    return;

                }
            });
            request.setRetryPolicy(new RetryPolicy() {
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
            queue.add(request);

        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        return;
    }

    /**
     * Fetches suppliers changed since the last sync and inserts or updates each active one, with
     * the same three-step matching as the customer download.
     */
    private void downloadSupplier() {

        try{
            RequestQueue queue = GlobalData.getRequestQueue(this);
            String getBusinessReportUrl = "";
            getBusinessReportUrl = this.mStrBaseUrl +
                    this.mStrSubUrl +
                    GlobalData.getMethod_download_supplier() +
                    "?branchId=" +
                    this.mIntBranchId +
                    "&businessId=" +
                    this.mIntBusinessId +
                    "&companyId=" +
                    this.mIntCompanyId +
                    "&lastUpdated=" +
                    this.mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest request = new StringRequest(Request.Method.GET, getBusinessReportUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resObj = new JSONObject(response);

                        String lastSyncTime = resObj.getString("lastSyncTime");

                        String success = resObj.getString("success");
                        if (success.equalsIgnoreCase("true")) {

                            JSONArray modelArr = resObj.getJSONArray("model");
                            if(modelArr != null){
                                if(modelArr.length() > 0){

                                    for(int i=0;i<modelArr.length();i++){

                                        JSONObject item = modelArr.getJSONObject(i);

                                        // The server's id is stored as the local supplier_id;
                                        // mobile and dueBalance map to the phone and due fields.
                                        int supplierId = item.optInt("id", 0);
                                        String dateCreated = item.optString("dateCreated").replace("null","");
                                        int activeStatus = item.optInt("activeStatus", 0);
                                        double due = item.optDouble("dueBalance", 0);
                                        String lastUpdated = item.optString("lastUpdated").replace("null","");
                                        String updatedBy = item.optString("updatedBy").replace("null","");
                                        String phoneNumber = item.optString("mobile").replace("null","");
                                        String address = item.optString("address").replace("null","");
                                        String supplierName = item.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                        String createdBy = item.optString("createdBy").replace("null","");
                                        String email = item.optString("email").replace("null","");

                                        if(activeStatus==1) {

                                            // check supplier_id and supplier_name equalled
                                            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id, supplier_name FROM supplier WHERE supplier_id = "+supplierId+" AND supplier_name="+DatabaseUtils.sqlEscapeString(supplierName));
                                            if (cursor.getCount() <= 0) {
                                                cursor.close();

                                                // A name-only match is updated by name, which moves
                                                // the server id onto that row.
                                                Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_name="+DatabaseUtils.sqlEscapeString(supplierName));
                                                if (cursor2.getCount() <= 0) {
                                                    cursor2.close();

                                                    Cursor cursor3 = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_id = "+supplierId);
                                                    if (cursor3.getCount() <= 0) {
                                                        cursor3.close();

                                                        // Unlike the customer calls, the supplier insert and
                                                        // update calls take source web and sync status 1
                                                        // before the user and branch ids, so their arguments
                                                        // must stay in this order.
                                                        SQLiteHelper.sqLiteHelper.insert_supplier(supplierId, supplierName, phoneNumber, email, address, due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus,
                                                                createdBy, dateCreated, lastUpdated, updatedBy);

                                                    } else {
                                                        cursor3.close();
                                                        // A row found by server id alone is updated by id
                                                        // and takes the server's name and other fields.
                                                        SQLiteHelper.sqLiteHelper.update_supplier_by_id(supplierId, supplierName, phoneNumber, email, address, due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus,
                                                                createdBy, dateCreated, lastUpdated, updatedBy);
                                                    }

                                                } else {
                                                    cursor2.close();

                                                    SQLiteHelper.sqLiteHelper.update_supplier_by_name(supplierId, supplierName, phoneNumber, email, address, due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus,
                                                            createdBy, dateCreated, lastUpdated, updatedBy);
                                                }

                                            } else {
                                                cursor.close();

                                                SQLiteHelper.sqLiteHelper.update_supplier_by_id_and_name(supplierId, supplierName, phoneNumber, email, address, due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus,
                                                        createdBy, dateCreated, lastUpdated, updatedBy);

                                            }

                                        }
                                    }

                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        // As in the other downloads, the preference is written
                                        // only when this reply is the fifth one counted.
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }else{
                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    return;

                }
            });
            request.setRetryPolicy(new RetryPolicy() {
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
            queue.add(request);

        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        return;
    }

    /**
     * Fetches products changed since the last sync and inserts or updates each active one.
     * Matching uses fixedId as the server id and the cleaned productName as the name, in the same
     * three steps as the customer download.
     */
    private void downloadProductService() {

        try{
            RequestQueue queue = GlobalData.getRequestQueue(this);
            String getBusinessReportUrl = "";
            getBusinessReportUrl = this.mStrBaseUrl +
                    this.mStrSubUrl +
                    GlobalData.getMethod_download_product() +
                    "?branchId=" +
                    this.mIntBranchId +
                    "&businessId=" +
                    this.mIntBusinessId +
                    "&companyId=" +
                    this.mIntCompanyId +
                    "&lastUpdated=" +
                    this.mStrLastSyncDateAndTimeInMilliSecond;
            StringRequest request = new StringRequest(Request.Method.GET, getBusinessReportUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resObj = new JSONObject(response);

                        String lastSyncTime = resObj.getString("lastSyncTime");

                        String success = resObj.getString("success");
                        if (success.equalsIgnoreCase("true")) {

                            JSONArray modelArr = resObj.getJSONArray("model");
                            if(modelArr != null){
                                if(modelArr.length() > 0){

                                    for(int i=0;i<modelArr.length();i++){

                                        JSONObject item = modelArr.getJSONObject(i);

                                        // itemType decides the buy price: only product items keep
                                        // the buyPrice from the reply, while service and any other
                                        // type store 0.
                                        String pItemType = item.optString("itemType").replace("null", "");

                                        double pBuyPrice = 0;
                                        if(pItemType.equalsIgnoreCase("product")) {
                                            pBuyPrice = item.optDouble("buyPrice", 0);
                                        }else if(pItemType.equalsIgnoreCase("service")){
                                            pBuyPrice = 0;
                                        }
                                        // fixedId is the server's product id, matched against the
                                        // local product_id column.
                                        int pFixedId = item.optInt("fixedId", 0);

                                        int activeStatus = item.optInt("activeStatus", 0);
                                        double pSellPrice = item.optDouble("sellPrice", 0);
                                        double pVat = item.optDouble("sellVatPercentage", 0);
                                        // sellDisPercentage is passed as the last argument of the
                                        // insert and update calls.
                                        double sellDisPercentage = item.optDouble("sellDisPercentage", 0);
                                        // The name and productName keys become separate arguments;
                                        // only productName has its quotes rewritten and takes part
                                        // in the lookups.
                                        String pName = item.optString("name").replace("null", "");
                                        String pCode = item.optString("productCode").replace("null", "");
                                        String pDesc = item.optString("description").replace("null", "");
                                        // The variant is read from the key varient, spelled as the
                                        // reply spells it.
                                        String pVariant = item.optString("varient").replace("null", "");
                                        String fullPName = item.optString("productName").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                        String pIsSellVatIncluded = item.optString("sellVatIncluded").replace("null", "");
                                        String sellVatIncluded = "";
                                        // Text flags are stored as "1" or "0": "true", in any
                                        // case, gives "1", and anything else, including an empty
                                        // value, gives "0".
                                        if(pIsSellVatIncluded.equalsIgnoreCase("true")){
                                            sellVatIncluded = "1";
                                        }else{
                                            sellVatIncluded = "0";
                                        }
                                        String pCategoryName = item.optString("categoryName").replace("null", "");
                                        String pSubCategoryName = item.optString("subCategoryName").replace("null", "");
                                        String pCompanyName = item.optString("companyName").replace("null", "");
                                        String pMeasureUnit = item.optString("measureUnit").replace("null", "");
                                        String barCode = item.optString("barCode").replace("null","");
                                        String pIsNotForSale = item.optString("isNotForSale").replace("null", "");
                                        String isNotForSale = "";
                                        if(pIsNotForSale.equalsIgnoreCase("true")){
                                            isNotForSale = "1";
                                        }else{
                                            isNotForSale = "0";
                                        }
                                        String createdBy = item.optString("createdBy").replace("null", "");
                                        String dateCreated = item.optString("dateCreated").replace("null", "");
                                        String lastUpdated = item.optString("lastUpdated").replace("null", "");
                                        String updatedBy = item.optString("updatedBy").replace("null", "");

                                        // Products whose activeStatus is not 1 are skipped, so
                                        // their local rows keep their current values.
                                        if(activeStatus==1) {

                                            // The first lookup needs both the server id and the
                                            // escaped full name to match.
                                            Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT product_id, product_name FROM product WHERE product_id = "+pFixedId+" AND product_name="+DatabaseUtils.sqlEscapeString(fullPName));
                                            if (cursor.getCount() <= 0) {
                                                cursor.close();

                                                Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData("SELECT product_name FROM product WHERE product_name ="+DatabaseUtils.sqlEscapeString(fullPName));
                                                if(cursor2.getCount() <= 0){
                                                    cursor2.close();

                                                    Cursor cursor3 = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product WHERE product_id = "+pFixedId);
                                                    if (cursor3.getCount() <= 0) {
                                                        // insert
                                                        cursor3.close();

                                                        // Only the insert takes createdBy and dateCreated;
                                                        // the update calls below pass just lastUpdated and
                                                        // updatedBy, so an existing row keeps its creation
                                                        // fields.
                                                        SQLiteHelper.sqLiteHelper.insert_product(pFixedId, pCode, fullPName, pName, pDesc, pVariant, pBuyPrice, pSellPrice, pVat, pCategoryName, pCompanyName, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus,
                                                                createdBy, dateCreated, lastUpdated, updatedBy, pItemType, isNotForSale, sellVatIncluded, pMeasureUnit, barCode, sellDisPercentage);
                                                    } else {
                                                        // update
                                                        cursor3.close();

                                                        // A product found by server id alone is updated by
                                                        // id, taking the server's name and prices.
                                                        SQLiteHelper.sqLiteHelper.update_product_by_id(pFixedId, pCode, fullPName, pName, pDesc, pVariant, pBuyPrice, pSellPrice, pVat, pCategoryName, pCompanyName, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus,
                                                                lastUpdated, updatedBy, pItemType, isNotForSale, sellVatIncluded, pMeasureUnit, barCode, sellDisPercentage);

                                                    }

                                                }else{
                                                    cursor2.close();

                                                    // A product found by name alone is updated by name,
                                                    // which gives it the server's id.
                                                    SQLiteHelper.sqLiteHelper.update_product_by_name(pFixedId, pCode, fullPName, pName, pDesc, pVariant, pBuyPrice, pSellPrice, pVat, pCategoryName, pCompanyName, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus,
                                                            lastUpdated, updatedBy, pItemType, isNotForSale, sellVatIncluded, pMeasureUnit, barCode, sellDisPercentage);
                                                }

                                            } else {
                                                cursor.close();

                                                // update
                                                SQLiteHelper.sqLiteHelper.update_product_by_id_and_name(pFixedId, pCode, fullPName, pName, pDesc, pVariant, pBuyPrice, pSellPrice, pVat, pCategoryName, pCompanyName, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus,
                                                        lastUpdated, updatedBy, pItemType, isNotForSale, sellVatIncluded, pMeasureUnit, barCode, sellDisPercentage);
                                            }
                                        }
                                    }

                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        // Counting here works like the other downloads, so which
                                        // download is counted fifth depends only on the order the
                                        // replies arrive in.
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }else{
                                    // update lastSyncTime...
                                    try{
                                        SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ReportExpenseActivity.this);
                                        SharedPreferences.Editor editor = sp1.edit();
                                        if(isLastDownloadSynced(lastSyncTime)){
                                            editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                        }
                                        editor.apply();
                                    }catch(Exception e){
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Errors return without counting, so the new sync time is not saved when this
                    // download fails.
                    return;

                }
            });
            request.setRetryPolicy(new RetryPolicy() {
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
            queue.add(request);

        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        return;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate maps to this id and is treated like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the system reports an active network. It does not check that the network
     * actually reaches the server.
     */
    private boolean isNetworkConnected()
    {
        // The ConnectivityManager system service is used only for this check.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Counts one successful download reply of the current sync and returns true on exactly the
     * fifth. For example, if the customer download fails, the count stops at 4 and the preference
     * keeps its old value, so the next sync asks for changes since the older time. A sixth call in
     * the same sync would return false.
     */
    private boolean isLastDownloadSynced(String lastSyncTime) {
        // Keeps the first time received; true once all five downloads of this sync succeeded.
        if (mStrDownloadedSyncTime == null) {
            mStrDownloadedSyncTime = lastSyncTime;
        }
        mIntDownloadsSynced++;
        // The check is equality, not at-least, so the preference is written once per sync, from
        // the fifth counted reply.
        return mIntDownloadsSynced == 5;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }
}
