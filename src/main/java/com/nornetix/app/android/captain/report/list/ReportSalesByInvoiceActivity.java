/*
 * Shows per-invoice sales figures for a date range fetched from the server, and runs a two-way
 * sync between local SQLite tables and the server. onCreate binds the views, reads the stored
 * last-sync time and, when a network is active, loads today's report through
 * getSalesByInvoiceList; the Submit image reloads it for the dates in the two fields. The Sync
 * button runs syncAllData, a chain of timers that calls eleven upload methods and then five
 * download methods. Each upload posts rows still flagged as unsynced and flags them on a success
 * reply; each download inserts or updates server rows locally. The five downloads share a counter
 * and a captured time through isLastDownloadSynced, so a new sync time is saved only after all
 * five answer with success within one sync.
 */
package com.nornetix.app.android.captain.report.list;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.nornetix.app.android.captain.report.adapter.AdapterReportSalesByInvoice;
import com.nornetix.app.android.captain.report.model.ReportSalesByInvoice;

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
 * This screen shows sales totals per invoice for a chosen date range and also runs the full
 * upload/download sync. All network work goes through Volley, and every call shares one
 * RequestQueue.
 */
public class ReportSalesByInvoiceActivity extends AppCompatActivity implements View.OnClickListener, AdapterReportSalesByInvoice.AdapterListener{

    /**
     * Loading label paired with the progress bar. getSalesByInvoiceList shows it when a request
     * starts and hides it on every outcome: rows returned, no rows, error reply, unreadable JSON,
     * or an exception while building the request.
     */
    private TextView mTextViewLoading;

    /**
     * Start of the report range as yyyy-MM-dd text. It is set to today in onCreate and rewritten
     * by the from-date picker, then passed trimmed to the report request when Submit is tapped.
     */
    private EditText mEditTextFromDate;
    /**
     * End of the report range in the same yyyy-MM-dd shape, filled by the to-date picker. Submit
     * sends both values to the server as they stand; no check here compares the start with the
     * end.
     */
    private EditText mEditTextToDate;
    /**
     * Sum of due_amount over the rows of the latest reply, shown with two decimals and blanked at
     * the start of every load.
     */
    private TextView mTextViewTotalDueAmount;
    /**
     * Sum of paid_amount over the rows of the latest reply, formatted and cleared like the due
     * total.
     */
    private TextView mTextViewTotalPaidAmount;
    /**
     * Sum of each row's total_amount. net_pay_amount, vat_amount and discount are read per row but
     * do not enter this figure.
     */
    private TextView mTextViewGrandTotalsAmount;
    /**
     * Empty-state image. It is shown when the reply has no rows, success is not true, the JSON
     * cannot be read, the request fails, or building the request throws; each new load hides it
     * first.
     */
    private ImageView mImgViewNoDateFound;
    /**
     * Help control; onClick opens a fixed web address for it.
     */
    private Button mBtnHelp;
    /**
     * Container for the progress bar and loading label; its visibility is switched together with
     * them on every path of getSalesByInvoiceList.
     */
    private LinearLayout mLinearLayoutProgressBar;

    /**
     * List view for the report rows. Its adapter is attached only after the first reply that
     * contains rows, so before that the view has no adapter at all.
     */
    private RecyclerView mRecyclerView;
    /**
     * Adapter built once in onCreate over mArrayList. searchQuery also uses its filter to narrow
     * what is shown.
     */
    private AdapterReportSalesByInvoice mAdapter;
    /**
     * Backing list for the report. It is created once, then cleared and refilled in place on every
     * load, with notifyDataSetChanged after each change, and is never replaced by a new list.
     */
    private ArrayList<ReportSalesByInvoice> mArrayList;

    /**
     * Spinner shown while the report request is running.
     */
    private ProgressBar mProgressBar;

    /**
     * Today's day, zero-based month and year, taken from Calendar in onCreate. Both date pickers
     * open on these values, and nothing updates them after a pick, so each picker starts at the
     * creation date rather than at the date already in its field.
     */
    private int day, month, year;

    /**
     * Starts syncAllData when a network is active; otherwise onClick shows the no-connection
     * dialog and nothing is sent.
     */
    private Button mBtnSyncData;
    /**
     * Last sync time in milliseconds, parsed from the preference string. It stays 0 when the
     * preference is missing or not a number, because Long.valueOf then throws and the catch leaves
     * the default in place.
     */
    private long longLastSyncDateAndTimeInMilliSecond;
    /**
     * Raw preference text sent as lastUpdated in every download URL. It is read only in onCreate,
     * so a sync that stores a new time leaves this field unchanged for further syncs started from
     * the same screen. Before the first saved sync it is an empty string.
     */
    private String mStrLastSyncDateAndTimeInMilliSecond;
    /**
     * Number of download replies with success true since syncAllData last reset it.
     * isLastDownloadSynced compares it with 5, the number of download methods the sync chain runs.
     */
    private int mIntDownloadsSynced;
    /**
     * lastSyncTime from the first successful download reply handled in the current sync. It is
     * null after syncAllData resets it and is written to preferences only when the counter reaches
     * 5.
     */
    private String mStrDownloadedSyncTime;

    /**
     * Base and sub path copied from GlobalData by getGlobalData. Only the download methods build
     * URLs from these copies; the report and the uploads read GlobalData afresh on each call.
     */
    private String mStrBaseUrl;
    private String mStrSubUrl;
    /**
     * Branch, business and company ids cached once for the download query strings; a later change
     * in GlobalData does not reach these fields while the screen lives.
     */
    private int mIntBranchId;
    private int mIntBusinessId;
    private int mIntCompanyId;

    /**
     * Submit control; a click reloads the report for the two date fields through onClick.
     */
    private ImageView mImgViewSubmit;

    /**
     * Builds the screen in a fixed order: cached ids first, then views bound and hidden, then the
     * first report load. That load touches the progress views, the list and the adapter, so all of
     * them must exist before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_report_sales_by_invoice);
        // Must run before any sync, because the download methods read the URL parts and ids it
        // copies. It runs only here, once per activity instance.
        getGlobalData();

        //For back button in toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow enabled just before this is handled in onOptionsItemSelected, which routes
        // it to onBackPressed.
        getSupportActionBar().setTitle(getString(R.string.report_sales_invoice_wise));

        //Get last sync time
        try {
            // Reads the default shared preferences, the same store the download methods write
            // lastSyncDateAndTime into after a complete sync.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
            mStrLastSyncDateAndTimeInMilliSecond = sharedPref.getString("lastSyncDateAndTime", "");
            // With no stored value the default "" reaches Long.valueOf, which throws
            // NumberFormatException. The catch prints it and leaves the long at 0 while the string
            // stays "".
            longLastSyncDateAndTimeInMilliSecond = Long.valueOf(mStrLastSyncDateAndTimeInMilliSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView textViewLastSyncDateAndTime = (TextView) findViewById(R.id.textViewLastSyncDateAndTime);
        // The parsed milliseconds, or 0 when nothing was stored, are turned into display text by
        // DateAndTime and shown once; the label is not refreshed after a sync.
        String dateAndTime = DateAndTime.getLastSyncDateAndTime(longLastSyncDateAndTimeInMilliSecond);
        textViewLastSyncDateAndTime.setText(dateAndTime);

        mBtnSyncData = (Button) findViewById(R.id.btnSyncData);
        // The activity itself is the listener; onClick tells the clicked views apart by comparing
        // them with the stored fields.
        mBtnSyncData.setOnClickListener(this);

        mEditTextFromDate = (EditText) findViewById(R.id.editTextReportSalesInvoiceWiseFromDate);
        mEditTextToDate = (EditText) findViewById(R.id.editTextReportSalesInvoiceWiseToDate);
        mImgViewSubmit = (ImageView) findViewById(R.id.imgViewReportSalesInvoiceWiseSubmit);
        mTextViewTotalDueAmount = (TextView) findViewById(R.id.textViewReportSalesInvoiceWiseTotalDueAmount);
        mTextViewTotalPaidAmount = (TextView) findViewById(R.id.textViewReportSalesInvoiceWiseTotalPaidAmount);
        mTextViewGrandTotalsAmount = (TextView) findViewById(R.id.textViewReportSalesInvoiceWiseGrandTotalAmount);

        // These two registrations are replaced by the anonymous listeners set further down.
        // onClick also has no branch for the date fields, so a tap on them reaches only the
        // pickers.
        mEditTextFromDate.setOnClickListener(this);
        mEditTextToDate.setOnClickListener(this);
        // Submit is routed through onClick, which calls getSalesByInvoiceList with the trimmed
        // field values.
        mImgViewSubmit.setOnClickListener(this);


        // Captures today once; the pickers use these three fields as their initial selection for
        // as long as the screen lives.
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no shift is
        // applied here.
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        // Same yyyy-MM-dd pattern that the pickers produce and that the report URL carries, so
        // both fields start in the shape the server receives.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateToday = simpleDateFormat.format(new Date());
        mEditTextFromDate.setText(dateToday);
        // Both ends start at today, and the first load uses this same string for both ends of the
        // range.
        mEditTextToDate.setText(dateToday);

        //this method is for getting date from picker
        mEditTextFromDate.setOnClickListener(new View.OnClickListener() {
            // Replaces the activity listener set earlier on the from field; a tap now opens the
            // from-date picker.
            @Override
            public void onClick(View v) {
                datePickerDialogFromDate();
            }
        });

        // Same replacement for the end date, opening the to-date picker instead of going through
        // onClick.
        mEditTextToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialogToDate();
            }
        });

        // The list is created before the adapter so the adapter can be built over it; later loads
        // only mutate this list.
        mArrayList = new ArrayList<>();
        // The activity is passed in two argument positions; it implements AdapterListener, whose
        // only callback here, onContactSelected, does nothing.
        mAdapter = new AdapterReportSalesByInvoice(mArrayList, getApplicationContext(), this, this);

        mImgViewNoDateFound = (ImageView) findViewById(R.id.imageViewReportSalesInvoiceWiseNoDataFound);
        // Hidden at start; getSalesByInvoiceList decides when it appears.
        mImgViewNoDateFound.setVisibility(View.GONE);

        mLinearLayoutProgressBar = (LinearLayout) findViewById(R.id.linearLayoutReportSalesByInvoiceProgressBar);
        // Progress views start hidden and appear only when a load actually starts, which on first
        // entry needs a network.
        mLinearLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBarReportSalesByInvoice);
        mProgressBar.setVisibility(View.GONE);

        mTextViewLoading = (TextView) findViewById(R.id.textViewReportSalesByInvoiceLoading);
        mTextViewLoading.setVisibility(View.GONE);

        // No adapter is set here; getSalesByInvoiceList attaches it after a reply with rows.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewReportSalesInvoiceWise);

        mBtnHelp = (Button) findViewById(R.id.buttonHelp);
        // Help clicks also go through onClick.
        mBtnHelp.setOnClickListener(ReportSalesByInvoiceActivity.this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size,
        // so the repeated notifyDataSetChanged calls during a load do not resize the list view.
        mRecyclerView.setHasFixedSize(true);

        // The check only asks whether the system reports an active network; a network without a
        // route to the server still takes this branch and ends in the report's error listener.
        if (isNetworkConnected()) {
            // First load covers today only, with the same date at both ends of the range.
            getSalesByInvoiceList(dateToday, dateToday);
        } else {
            // Without a network no report is requested: the list stays empty with no empty-state
            // image until the user taps Submit.
            AlertDialog.Builder builder = new AlertDialog.Builder(ReportSalesByInvoiceActivity.this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel only closes the dialog; nothing is retried, so the user has to load
                    // again by hand.
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
    }

    //get some value from global data
    private void getGlobalData() {
        // Copies connection settings and ids once. syncAllData's downloads build their URLs from
        // these copies, so this call has to come before any sync.
        mStrBaseUrl = GlobalData.getBase_url();
        mStrSubUrl = GlobalData.getSub_url();
        mIntBranchId = GlobalData.getBranchId();
        mIntBusinessId = GlobalData.getBusinessId();
        mIntCompanyId = GlobalData.getCompanyId();
    }

    /**
     * Opens a DatePickerDialog seeded with the creation-time year, month and day, and writes the
     * picked date into the from field as yyyy-MM-dd. Picking a date does not load anything; the
     * report changes only on Submit.
     */
    public void datePickerDialogFromDate() {
        DatePickerDialog.OnDateSetListener datePickerDialog =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int monthPos, int dayNum) {
                        // DatePicker reports months from 0, so 1 is added: monthPos 2 becomes 3
                        // for the third month.
                        int nextPos = (monthPos + 1);
                        String monthStr;
                        // Pads to two digits: 3 becomes "03" while 11 stays "11", keeping the text
                        // in the fixed-width shape the server receives.
                        if (nextPos < 10) {
                            monthStr = "0" + nextPos;
                        } else {
                            monthStr = nextPos + "";
                        }
                        String dayStr;
                        // Same padding for the day: 5 becomes "05", so monthPos 2 and dayNum 5 end
                        // the text with "-03-05".
                        if (dayNum < 10) {
                            dayStr = "0" + dayNum;
                        } else {
                            dayStr = dayNum + "";
                        }

                        // Only the field text changes; the year, month and day fields keep their
                        // creation values.
                        mEditTextFromDate.setText(selectedYear + "-" + monthStr + "-" + dayStr);
                    }
                };
        // The initial selection comes from the fields captured in onCreate, not from the text
        // currently in the from field.
        DatePickerDialog dialog = new DatePickerDialog(this, datePickerDialog, year, month, day);

        dialog.show();
    }

    /**
     * Mirror of datePickerDialogFromDate for the end of the range: same creation-time seed, same
     * zero-based month shift and padding, writing into the to field.
     */
    public void datePickerDialogToDate() {
        DatePickerDialog.OnDateSetListener datePickerDialog =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int monthPos, int dayNum) {
                        // Zero-based month shifted to 1 to 12, as in the from picker.
                        int nextPos = (monthPos + 1);
                        String monthStr;
                        if (nextPos < 10) {
                            monthStr = "0" + nextPos;
                        } else {
                            monthStr = nextPos + "";
                        }
                        String dayStr;
                        if (dayNum < 10) {
                            dayStr = "0" + dayNum;
                        } else {
                            dayStr = dayNum + "";
                        }

                        // Writes the padded date; as with the start date, the report is loaded
                        // only by Submit.
                        mEditTextToDate.setText(selectedYear + "-" + monthStr + "-" + dayStr);
                    }
                };
        // Seeded with the same creation-time date as the from picker, regardless of what the to
        // field holds.
        DatePickerDialog dialog = new DatePickerDialog(this, datePickerDialog, year, month, day);

        dialog.show();
    }

    /**
     * Loads the report for the given range. It clears the list and totals, sends one GET carrying
     * the branch and both dates, and on the main thread either fills the list and totals or shows
     * the empty-state image. Every ending, including an exception while building the request,
     * hides the progress views. Called from onCreate with today at both ends and from onClick for
     * Submit.
     */
    private void getSalesByInvoiceList(String fromDate, String toDate) {
        try {
            // Progress is shown before any network work, so the user sees activity during the wait
            // of up to 50 seconds set by the retry policy.
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            // Hides an empty-state image left from an earlier load so it does not sit beside the
            // spinner.
            mImgViewNoDateFound.setVisibility(View.GONE);
            // The list and totals are cleared before the request, so a failed load leaves them
            // empty instead of showing the previous range.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            mTextViewTotalDueAmount.setText("");
            mTextViewTotalPaidAmount.setText("");
            mTextViewGrandTotalsAmount.setText("");

            // Queue obtained from GlobalData, as for every request in this class.
            RequestQueue queue = GlobalData.getRequestQueue(this);
            // Dates are wrapped in single quotes and not URL-encoded: with from A and to B the
            // query ends fromDate='A'&toDate='B'. The branch id is read from GlobalData at call
            // time, not from the cached field.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_report_sales_by_invoice() + "?branchId=" + GlobalData.getBranchId() + "&fromDate='" + fromDate + "'&toDate='" + toDate + "'";

            // A StringRequest, so the body is parsed here. Volley delivers both listeners on the
            // main thread, which is what lets them change views directly.
            StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // A body that is not a JSON object throws JSONException and lands
                                // in the catch, which shows the empty-state image.
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws when success is missing, taking the same catch
                                // path. The value is compared as text, so a JSON boolean true and
                                // the string "true" both pass.
                                String success = jsonObject.getString("success");
                                // equalsIgnoreCase also accepts "TRUE" or "True"; any other value
                                // goes to the no-data branch.
                                if (success.equalsIgnoreCase("true")) {
                                    // Rows sit under model.invoiceWise; a missing model object or
                                    // a missing array throws and ends in the catch.
                                    JSONObject modelObj = jsonObject.getJSONObject("model");
                                    JSONArray jsonArray = modelObj.getJSONArray("invoiceWise");
                                    // Only a non-empty array counts as data; an empty one falls to
                                    // the branch that shows the empty-state image.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.GONE);
                                        mTextViewLoading.setVisibility(View.GONE);
                                        mImgViewNoDateFound.setVisibility(View.GONE);

                                        // Running totals over the rows of this reply only; the
                                        // list and labels were cleared before the request.
                                        double totalDueAmount = 0;
                                        double totalPaidAmount = 0;
                                        double totalAmount = 0;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            //Getting objects from the jsonArray
                                            JSONObject obj = jsonArray.getJSONObject(i);

                                            // optString gives the text "null" for a JSON null, and
                                            // replace removes every occurrence of that text, so a
                                            // null field is displayed as an empty string.
                                            String invoiceDate = obj.optString("invoice_date").replace("null", "");
                                            String invoiceNo = obj.optString("invoice_no").replace("null", "");
                                            String customerName = obj.optString("customer_name").replace("null", "");
                                            String customerMobileNo = obj.optString("customer_mobile").replace("null", "");
                                            // optDouble falls back to 0 when the field is missing
                                            // or not a number, so one unreadable amount adds
                                            // nothing to the totals instead of failing the whole
                                            // reply.
                                            double previousDueAmount = obj.optDouble("previous_due", 0);
                                            double invoiceAmount = obj.optDouble("total_amount", 0);
                                            double vatAmount = obj.optDouble("vat_amount", 0);
                                            double netPayAmount = obj.optDouble("net_pay_amount", 0);
                                            double discount = obj.optDouble("discount", 0);
                                            double paidAmount = obj.optDouble("paid_amount", 0);
                                            double dueAmount = obj.optDouble("due_amount", 0);
                                            String paymentType = obj.optString("payment_type").replace("null", "");

                                            // Rows are appended in the order the server sent them;
                                            // no sorting is done here.
                                            mArrayList.add(new ReportSalesByInvoice(0, invoiceDate, invoiceNo, customerName, customerMobileNo, previousDueAmount, invoiceAmount, vatAmount, netPayAmount, discount, paidAmount, dueAmount, paymentType));

                                            // Example: due amounts 10.5 and 4.25 over two rows
                                            // give 14.75; paid and invoice totals add up the same
                                            // way.
                                            totalDueAmount += dueAmount;
                                            totalPaidAmount += paidAmount;
                                            totalAmount += invoiceAmount;
                                            // Notified once per row inside the loop, so a reply
                                            // with n rows triggers n full refreshes.
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        // %.2f rounds to two places using the default locale, so
                                        // 14.756 shows as 14.76 and the decimal mark follows the
                                        // device setting.
                                        mTextViewTotalDueAmount.setText(String.format("%.2f", totalDueAmount));
                                        mTextViewTotalPaidAmount.setText(String.format("%.2f", totalPaidAmount));
                                        mTextViewGrandTotalsAmount.setText(String.format("%.2f", totalAmount));
                                        // Attaching the adapter here, after the rows exist, is the
                                        // only place it is set; until a reply brings rows the list
                                        // view has no adapter.
                                        mRecyclerView.setAdapter(mAdapter);
                                    } else {
                                        // success true but no rows: progress hidden and the
                                        // empty-state image shown, with the totals left blank from
                                        // the clear before the request.
                                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.GONE);
                                        mTextViewLoading.setVisibility(View.GONE);
                                        mImgViewNoDateFound.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Any success value other than true, such as "false", is
                                    // treated as no data; the reply body is not shown to the user.
                                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.GONE);
                                    mTextViewLoading.setVisibility(View.GONE);
                                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                // Parse failure inside the listener: the list stays cleared and
                                // the empty-state image appears.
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
                    // Network failure or timeout after the single attempt: progress hidden and the
                    // empty-state image shown, with no message giving the cause.
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewLoading.setVisibility(View.GONE);
                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                }
            });
            // retry() rethrows, so a failed attempt ends after its 50-second timeout and the
            // error listener above is reached.
            getRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // 50000 ms, so one attempt waits up to 50 seconds for a reply before the error
                    // listener runs.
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
            // Queuing returns at once; the listeners run later, after this method has finished.
            queue.add(getRequest);
        } catch (Exception e) {
            // Catches failures while setting up the request; the empty-state image is shown and no
            // request is made.
            e.printStackTrace();
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
        }
    }

    //click listener for Sync, Submit and Help buttons
    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity with a stored field, and the fields
        // hold different views, so at most one branch acts on a click.
        if (view == mBtnSyncData) {
            // Same active-network check as onCreate; without a network the sync is not started and
            // the dialog explains why.
            if (isNetworkConnected()) {
                syncAllData();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReportSalesByInvoiceActivity.this);
                builder.setTitle("No Internet Connection");
                builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        }
        // Submit sends the trimmed field text unchanged. It does not check the network first, so
        // an offline tap ends in the error listener and the empty-state image.
        if (view == mImgViewSubmit) {
            getSalesByInvoiceList(mEditTextFromDate.getText().toString().trim(), mEditTextToDate.getText().toString().trim());
        }
        if (view == mBtnHelp) {
            // Opens a fixed help address with ACTION_VIEW; startActivity throws
            // ActivityNotFoundException if no installed app can handle it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=hzEMR4xFEpY&feature=youtu.be"));
            startActivity(intent);
        }
    }

    /**
     * Runs the whole sync as sixteen nested one-shot Timer tasks, eleven uploads followed by five
     * downloads. Each task calls GlobalData.awaitReplies, queues its own request, posts a new
     * dialog message and schedules the next task 500 ms later. The nesting fixes the order, so
     * customers, suppliers and products are uploaded before the records whose queries read their
     * server ids. The sixteen delays alone add up to at least 8 seconds.
     */
    private void syncAllData() {
        // Reset for this sync, so isLastDownloadSynced counts only the five downloads started by
        // this chain and captures a fresh time.
        mIntDownloadsSynced = 0;
        mStrDownloadedSyncTime = null;
        // Blocking dialog: setCancelable(false) keeps back presses from closing it, and only the
        // last task of the chain dismisses it.
        final ProgressDialog pd = new ProgressDialog(ReportSalesByInvoiceActivity.this);
        pd.setTitle("Sync Data...");
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        pd.show();

        // Timer tasks run on the timer's background thread, so every dialog change in the chain is
        // posted through runOnUiThread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each step calls GlobalData.awaitReplies on the timer thread before queuing its
                // request, so any wait it makes holds that thread and not the UI.
                GlobalData.awaitReplies();
                // The upload is queued before the message is set, so the dialog text names the
                // step that has just started.
                uploadProductCategory();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage("Product Category uploading...");
                    }
                });

                // A fresh Timer for each step, scheduled from inside the previous task's run, so a
                // step cannot start before the one before it has queued its request.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        GlobalData.awaitReplies();
                        // Account heads follow categories. A success reply to uploadAccountHead
                        // stores each row's server id locally, and uploadCashRegister and
                        // uploadExpense later read account heads through their joins.
                        uploadAccountHead();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.setMessage("Account Head uploading...");
                            }
                        });

                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                GlobalData.awaitReplies();
                                // Customers go up before the cash register and customer due book
                                // rows, whose queries read c.customer_id, the server id this
                                // upload's reply writes back.
                                uploadCustomer();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.setMessage("Customer uploading...");
                                    }
                                });

                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        GlobalData.awaitReplies();
                                        // Suppliers go up before the supplier due book and stock
                                        // rows, whose queries read s.supplier_id in the same way.
                                        uploadSupplier();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pd.setMessage("Supplier uploading...");
                                            }
                                        });

                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                GlobalData.awaitReplies();
                                                // Products go up before stock and sales, whose
                                                // detail queries take p.product_id from the product
                                                // row.
                                                uploadProductService();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.setMessage("Product uploading...");
                                                        // From this step on, the next Timer is scheduled
                                                        // inside the UI runnable rather than on the timer
                                                        // thread, so each 500 ms delay starts only after the
                                                        // main thread has run the message update.
                                                        new Timer().schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                GlobalData.awaitReplies();
                                                                // Cash register rows with transaction type sell.
                                                                uploadCashRegister();
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        pd.setMessage("Cash Register uploading...");
                                                                        new Timer().schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                GlobalData.awaitReplies();
                                                                                // Buy rows of the same cash_register table, posted
                                                                                // to the same endpoint as the sell rows.
                                                                                uploadExpense();
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        pd.setMessage("Expense uploading...");
                                                                                        new Timer().schedule(new TimerTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                GlobalData.awaitReplies();
                                                                                                // Customer due book entries, with receive amounts
                                                                                                // sent negative.
                                                                                                uploadCustomerDueBook();
                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        pd.setMessage("Customer DueBook uploading...");
                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                GlobalData.awaitReplies();
                                                                                                                // Supplier due book entries, with payment amounts
                                                                                                                // sent negative.
                                                                                                                uploadSupplierDueBook();
                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        pd.setMessage("Supplier DueBook uploading...");
                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                            @Override
                                                                                                                            public void run() {
                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                // Stock entries, each carrying its detail lines.
                                                                                                                                uploadStockEntryAndDetails();
                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                    @Override
                                                                                                                                    public void run() {
                                                                                                                                        pd.setMessage("Stock uploading...");
                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                            @Override
                                                                                                                                            public void run() {
                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                // Sales entries with their detail lines, the last
                                                                                                                                                // upload in the chain.
                                                                                                                                                uploadSalesEntryAndDetails();
                                                                                                                                                // Runs on the timer thread straight after the sales
                                                                                                                                                // request is queued, without waiting for its reply,
                                                                                                                                                // so it runs whether or not that upload later
                                                                                                                                                // succeeds.
                                                                                                                                                SQLiteHelper.sqLiteHelper.delete_account_balance();
                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                    @Override
                                                                                                                                                    public void run() {
                                                                                                                                                        pd.setMessage("Sales uploading...");
                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                            @Override
                                                                                                                                                            public void run() {
                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                // Downloads begin here; each sends the stored
                                                                                                                                                                // lastUpdated text and, on a success reply, passes
                                                                                                                                                                // its lastSyncTime to isLastDownloadSynced.
                                                                                                                                                                downloadProductCategory();
                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public void run() {
                                                                                                                                                                        pd.setMessage("Product Category downloading...");
                                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                                            @Override
                                                                                                                                                                            public void run() {
                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                // Second of the five downloads counted by
                                                                                                                                                                                // isLastDownloadSynced.
                                                                                                                                                                                downloadAccountHead();
                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public void run() {
                                                                                                                                                                                        pd.setMessage("Account Head downloading...");
                                                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                                                            @Override
                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                // Third counted download.
                                                                                                                                                                                                downloadCustomer();
                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                    @Override
                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                        pd.setMessage("Customer downloading...");
                                                                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                                                                            @Override
                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                // Fourth counted download.
                                                                                                                                                                                                                downloadSupplier();
                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                        pd.setMessage("Supplier downloading...");
                                                                                                                                                                                                                        new Timer().schedule(new TimerTask() {
                                                                                                                                                                                                                            @Override
                                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                                // Fifth and last download; only after its reply and
                                                                                                                                                                                                                                // the four others have succeeded can the sync time
                                                                                                                                                                                                                                // be stored.
                                                                                                                                                                                                                                downloadProductService();
                                                                                                                                                                                                                                // A second awaitReplies follows the last download,
                                                                                                                                                                                                                                // before the dialog is closed.
                                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                                        // The message is replaced and the dialog dismissed
                                                                                                                                                                                                                                        // in the same runnable, so this text is replaced at
                                                                                                                                                                                                                                        // once by the closing dialog.
                                                                                                                                                                                                                                        pd.setMessage("Product downloading...");
                                                                                                                                                                                                                                        // The dialog is dismissed once the replies to every
                                                                                                                                                                                                                                        // request have been handled.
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

    //category upload
    private void uploadProductCategory() {
        // Posts every settings row with active_status 1 and sync_status 0 as listProductKey,
        // together with the user name and business id, and on a success reply calls
        // update_settings_sync_status(1). No request is sent when no row matches. Failures only
        // reach the log, so rows from a failed attempt are selected again by the next sync.
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // Columns are named explicitly, so the cursor positions 0 to 2 read below follow this
            // list and not the table layout.
            String SQLQuery = "SELECT key_type, name, active_status FROM settings WHERE active_status=1 AND sync_status=0";
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            // No pending rows: the cursor is closed and the method ends without a request.
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                // A fresh cursor sits before the first row, so moveToNext visits each row exactly
                // once.
                while (cursor.moveToNext()) {
                    String key_type = cursor.getString(0);
                    String key_name = cursor.getString(1);
                    int active_status = cursor.getInt(2);

                    JSONObject jsonObject = new JSONObject();
                    // key_type and name are sent as keyType and keyName, the field names of the
                    // server body.
                    jsonObject.put("keyType", key_type);
                    jsonObject.put("keyName", key_name);
                    jsonObject.put("activeStatus", active_status);
                    jsonItemArray.put(jsonObject);
                }
                // The cursor is closed before the body is built; the request uses only the
                // collected array.
                cursor.close();

                JSONObject jsonData = new JSONObject();
                // User name and business id come from GlobalData at call time.
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("listProductKey", jsonItemArray);

                Log.d("jsonCategoryObj", jsonData.toString());
                // Endpoint path for category upload, taken from GlobalData.
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product_category();

                // Only spaces are encoded, as %20; other characters in the URL go as they are. The
                // JSON body is the POST payload.
                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // A reply without success throws in getString and is only printed,
                            // leaving the rows unflagged.
                            if (success.equalsIgnoreCase("true")) {
                                // Called with 1 only after a success reply; which rows change is
                                // decided inside SQLiteHelper.
                                SQLiteHelper.sqLiteHelper.update_settings_sync_status(1);

                            } else {
                                // A refusal is logged only; the rows remain pending for the next
                                // sync.
                                Log.e("Success", response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure or timeout: logged, and nothing changes locally.
                        Log.e("Fail", error.toString());
                    }

                });

                // Same policy as the report request: a 50-second timeout, and retry rethrows, so
                // one attempt per sync.
                postRequest.setRetryPolicy(new RetryPolicy() {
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
                        // The error is logged before being rethrown so the failed attempt shows in
                        // logcat.
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                // Queued and left; the method returns before the reply arrives, which is why
                // syncAllData spaces its steps.
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            // A JSONException while building the body stops the method before queuing, so nothing
            // is sent and the rows stay pending.
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //account head upload
    private void uploadAccountHead() {
        // Sends each account_head row with active_status 1 and sync_status 0, plus user, business
        // and company values, and on success writes back the server id returned for each local id.
        // Later uploads join account_head, so those server ids feed their bodies.
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // SELECT * means the positions read below depend on the table's column order: id,
            // account_head_id, code, name and acc_type in the first five places.
            String SQLQuery = "SELECT * FROM account_head WHERE active_status=1 AND sync_status=0";

            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int account_head_id = cursor.getInt(1);
                    String code = cursor.getString(2);
                    String name = cursor.getString(3);
                    String acc_type = cursor.getString(4);

                    JSONObject jsonObject = new JSONObject();
                    // The local row id goes as id so that the reply can say which row received
                    // which server id.
                    jsonObject.put("id", id);
                    jsonObject.put("accountId", account_head_id);
                    // The stored code is sent as an int, so it has to parse as an integer;
                    // Integer.parseInt throws NumberFormatException otherwise, and this method
                    // catches only JSONException.
                    jsonObject.put("code", Integer.parseInt(code));
                    jsonObject.put("name", name);
                    jsonObject.put("accType", acc_type);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());

                // Rows travel under listAccountHead.
                jsonData.put("listAccountHead", jsonItemArray);

                Log.d("jsonAccountHeadObj", jsonData.toString());
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_account_head();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                // A success reply must contain items; a missing array throws and
                                // is only printed.
                                JSONArray jsonArray = response.getJSONArray("items");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        //Getting objects from the jsonArray
                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        // optInt gives 0 for a missing key, so an entry without id
                                        // is passed as local id 0.
                                        int localId = obj.optInt("id", 0);
                                        // The server id key is read as AccountHeadId with a
                                        // capital A; a reply spelling it differently yields 0.
                                        int account_head_id = obj.optInt("AccountHeadId", 0);

                                        // Example: items [{id:3, AccountHeadId:41}] calls the
                                        // update with 3, 41 and 1.
                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id(localId, account_head_id, 1);
                                    }
                                }
                            } else {
                                // A refusal is logged only; the rows stay pending.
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //customer upload
    private void uploadCustomer() {
        // Posts each pending customer row under listCustomer with user, warehouse, branch,
        // business and company values, and on success copies the server customerId for each local
        // id into that row. Cash register and due book uploads later read that id through their
        // joins on customer.
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // SELECT * read by position: id, customer_id, name, mobile, email, address, due, user,
            // branch, source type, sync status, active status and four audit fields have to sit in
            // this order in the table.
            String SQLQuery = "SELECT * FROM customer WHERE active_status=1 AND sync_status=0";
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int customer_id = cursor.getInt(1);
                    String customer_name = cursor.getString(2);
                    String customer_mobile_no = cursor.getString(3);
                    String customer_email = cursor.getString(4);
                    String customer_address = cursor.getString(5);
                    // The due balance is boxed as a Double, and put stores it as a JSON number.
                    Double due_balance = cursor.getDouble(6);
                    int user_id = cursor.getInt(7);
                    int branch_id = cursor.getInt(8);
                    String source_type = cursor.getString(9);
                    int sync_status = cursor.getInt(10);
                    int active_status = cursor.getInt(11);
                    String created_by = cursor.getString(12);
                    String created_date = cursor.getString(13);
                    String last_updated = cursor.getString(14);
                    String updated_by = cursor.getString(15);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("customerId", customer_id);
                    jsonObject.put("customerName", customer_name);
                    jsonObject.put("phoneNumber", customer_mobile_no);
                    jsonObject.put("email", customer_email);
                    jsonObject.put("address", customer_address);
                    jsonObject.put("due", due_balance);
                    jsonObject.put("userId", user_id);
                    jsonObject.put("branchId", branch_id);
                    // The key is SourceType with a capital S, as in the supplier body, unlike
                    // sourceType in the product and cash register bodies.
                    jsonObject.put("SourceType", source_type);
                    // The row's own sync_status goes to the server; every selected row has 0 here
                    // because of the WHERE clause.
                    jsonObject.put("syncStatus", sync_status);
                    jsonObject.put("activeStatus", active_status);
                    jsonObject.put("createdBy", created_by);
                    jsonObject.put("dateCreated", created_date);
                    jsonObject.put("lastUpdated", last_updated);
                    jsonObject.put("updatedBy", updated_by);


                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();
                jsonData.put("createdBy", GlobalData.getUserName());
                // createdBy and userName both carry the current user name.
                jsonData.put("userName", GlobalData.getUserName());
                jsonData.put("warehouseId", GlobalData.getWarehouseId());
                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());

                jsonData.put("listCustomer", jsonItemArray);

                Log.d("jsonCustomerObj", jsonData.toString());
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                // Each items entry pairs a local id with a server customerId.
                                JSONArray jsonArray = response.getJSONArray("items");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        //Getting objects from the jsonArray
                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        int localId = obj.optInt("id", 0);
                                        int customer_id = obj.optInt("customerId", 0);

                                        // Example: {id:7, customerId:120} writes 120 into local
                                        // row 7 together with 1.
                                        SQLiteHelper.sqLiteHelper.update_customer_by_id(localId, customer_id, 1);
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //supplier upload
    private void uploadSupplier() {
        // Same flow as uploadCustomer for supplier rows under listSupplier, writing back the
        // server supplierId for each local id on success.
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // SELECT * again; the reads below expect source_type, sync_status, user_id and
            // branch_id at positions 7 to 10, an order that differs from the customer reads.
            String SQLQuery = "SELECT * FROM supplier WHERE active_status=1 AND sync_status=0";

            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int supplier_id = cursor.getInt(1);
                    String supplier_name = cursor.getString(2);
                    String supplier_mobile_no = cursor.getString(3);
                    String supplier_email = cursor.getString(4);
                    String supplier_address = cursor.getString(5);
                    Double due_balance = cursor.getDouble(6);
                    String source_type = cursor.getString(7);
                    int sync_status = cursor.getInt(8);
                    int user_id = cursor.getInt(9);
                    int branch_id = cursor.getInt(10);
                    int active_status = cursor.getInt(11);
                    String created_by = cursor.getString(12);
                    String created_date = cursor.getString(13);
                    String last_updated = cursor.getString(14);
                    String updated_by = cursor.getString(15);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("supplierId", supplier_id);
                    jsonObject.put("supplierName", supplier_name);
                    jsonObject.put("phoneNumber", supplier_mobile_no);
                    jsonObject.put("email", supplier_email);
                    jsonObject.put("address", supplier_address);
                    jsonObject.put("due", due_balance);
                    // Same capitalised SourceType key as the customer body.
                    jsonObject.put("SourceType", source_type);
                    jsonObject.put("syncStatus", sync_status);
                    jsonObject.put("userId", user_id);
                    jsonObject.put("branchId", branch_id);
                    jsonObject.put("activeStatus", active_status);
                    jsonObject.put("createdBy", created_by);
                    jsonObject.put("dateCreated", created_date);
                    jsonObject.put("lastUpdated", last_updated);
                    jsonObject.put("updatedBy", updated_by);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("userName", GlobalData.getUserName());
                jsonData.put("warehouseId", GlobalData.getWarehouseId());
                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());

                jsonData.put("listSupplier", jsonItemArray);

                Log.d("jsonSupplierObj", jsonData.toString());
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                // items entries pair local id with supplierId; missing keys give
                                // 0.
                                JSONArray jsonArray = response.getJSONArray("items");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        //Getting objects from the jsonArray
                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        int localId = obj.optInt("id", 0);
                                        int supplier_id = obj.optInt("supplierId", 0);

                                        // Stores the server supplier id, which stock and supplier
                                        // due book queries later read as s.supplier_id.
                                        SQLiteHelper.sqLiteHelper.update_supplier_by_id(localId, supplier_id, 1);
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //product/service upload
    private void uploadProductService() {
        // Posts pending product rows under listProduct and stores each productId returned, which
        // the stock and sales detail queries read as p.product_id.
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // Columns are listed explicitly, so the positions 0 to 26 read below follow this
            // SELECT in order.
            String SQLQuery = "SELECT p.id, p.product_id,\n" +
                    " p.product_code, p.product_name, p.product_brand_name, p.product_description, p.product_variant,\n" +
                    " p.buy_price, p.sell_price, p.sell_vat_percentage,\n" +
                    " p.category,\n" +
                    " p.company,\n" +
                    " p.user_id, p.branch_id,\n" +
                    " p.source_type, p.sync_status,\n" +
                    " p.active_status, p.created_by, p.date_created, p.last_updated, p.updated_by,\n" +
                    " p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount\n" +
                    " FROM product p\n" +
                    " WHERE p.active_status=1 AND p.sync_status=0";

            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int product_id = cursor.getInt(1);
                    String product_code = cursor.getString(2);
                    String product_name = cursor.getString(3);
                    String product_brand_name = cursor.getString(4);
                    String product_description = cursor.getString(5);
                    String product_variant = cursor.getString(6);
                    double product_buy_price = cursor.getDouble(7);
                    double product_sell_price = cursor.getDouble(8);
                    double product_sell_vat_percentage = cursor.getDouble(9);
                    String category = cursor.getString(10);
                    String company = cursor.getString(11);
                    int user_id = cursor.getInt(12);
                    int branch_id = cursor.getInt(13);
                    String source_type = cursor.getString(14);
                    int sync_status = cursor.getInt(15);
                    int active_status = cursor.getInt(16);
                    String created_by = cursor.getString(17);
                    String created_date = cursor.getString(18);
                    String last_updated = cursor.getString(19);
                    String updated_by = cursor.getString(20);
                    String itemType = cursor.getString(21);
                    String isNotForSale = cursor.getString(22);
                    String isSellVatIncluded = cursor.getString(23);
                    String measureUnit = cursor.getString(24);
                    String barcode = cursor.getString(25);
                    double product_discount = cursor.getDouble(26);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("fixedId", product_id);
                    jsonObject.put("code", product_code);
                    // The server's name key receives the brand name, while productName carries
                    // product_name.
                    jsonObject.put("name", product_brand_name);
                    jsonObject.put("description", product_description);
                    jsonObject.put("variant", product_variant);
                    jsonObject.put("productName", product_name);
                    jsonObject.put("buyPrice", product_buy_price);
                    jsonObject.put("sellPrice", product_sell_price);
                    jsonObject.put("sellVat", product_sell_vat_percentage);
                    jsonObject.put("prodCategoryName", category);
                    jsonObject.put("prodCompanyName", company);
                    jsonObject.put("userId", user_id);
                    jsonObject.put("branchId", branch_id);
                    // Business type comes from GlobalData for every row, not from the table.
                    jsonObject.put("businessType", GlobalData.getBusinessType());
                    jsonObject.put("sourceType", source_type);
                    jsonObject.put("syncStatus", sync_status);
                    jsonObject.put("activeStatus", active_status);
                    jsonObject.put("createdBy", created_by);
                    jsonObject.put("dateCreated", created_date);
                    jsonObject.put("lastUpdated", last_updated);
                    jsonObject.put("updatedBy", updated_by);
                    jsonObject.put("itemType", itemType);
                    // isNotForSale and saleVatIncluded are sent as the stored text;
                    // downloadProductService stores them as "1" or "0".
                    jsonObject.put("isNotForSale", isNotForSale);
                    jsonObject.put("saleVatIncluded", isSellVatIncluded);
                    jsonObject.put("measureUnit", measureUnit);
                    jsonObject.put("barcode", barcode);
                    jsonObject.put("discount", product_discount);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("userName", GlobalData.getUserName());
                jsonData.put("warehouseId", GlobalData.getWarehouseId());
                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());

                jsonData.put("listProduct", jsonItemArray);

                Log.d("jsonProductOrServiceObj", jsonData.toString());
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // getString for message throws when the key is absent, so a success
                            // reply without message is caught and no ids are written back.
                            String message = response.getString("message");
                            if (success.equalsIgnoreCase("true")) {
                                JSONArray jsonArray = response.getJSONArray("items");

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        //Getting objects from the jsonArray
                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        int localId = obj.optInt("id", 0);
                                        // Server id read from productId; a missing key gives 0.
                                        int product_id = obj.optInt("productId", 0);

                                        // Example: {id:12, productId:305} writes 305 into local
                                        // product 12 with 1.
                                        SQLiteHelper.sqLiteHelper.update_product_by_id(localId, product_id, 1);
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //cash register upload
    private void uploadCashRegister() {
        // Sends cash register rows of type sell, with account head data and the customer's server
        // id taken through joins and today's date as voucher date. On success it calls
        // update_cash_register_sync_status_for_sell(1); the reply carries no per-row ids.
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // The left joins keep a row even when its account head or customer is not found; the
            // joined columns then come back NULL.
            String SQLQuery = "SELECT cr.cash_register_id, cr.account_head_id, a.name, a.code, cr.total_amount, cr.paid_amount, cr.due_amount, c.customer_id, cr.source_type, cr.note\n" +
                    " FROM cash_register cr\n" +
                    " LEFT JOIN account_head a on cr.account_head_id=a.account_head_id\n" +
                    " LEFT JOIN customer c on cr.source_id=c.id\n" +
                    " WHERE cr.active_status=1 AND cr.sync_status=0 AND cr.transaction_type='sell'";

            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int account_head_id = cursor.getInt(1);
                    String account_head_name = cursor.getString(2);
                    // The account head code is read as an int from the joined account_head row.
                    int account_head_code = cursor.getInt(3);
                    double total_amount = cursor.getDouble(4);
                    double paid_amount = cursor.getDouble(5);
                    double due_amount = cursor.getDouble(6);
                    // This is the customer's server id from the joined customer row, filled by
                    // uploadCustomer's reply, not the local source_id.
                    int customer_id = cursor.getInt(7);
                    String source_type = cursor.getString(8);
                    String note = cursor.getString(9);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("accountHeadId", account_head_id);
                    jsonObject.put("accountHeadName", account_head_name);
                    jsonObject.put("code", account_head_code);
                    jsonObject.put("totalAmount", total_amount);
                    jsonObject.put("paidAmount", paid_amount);
                    jsonObject.put("dueAmount", due_amount);
                    jsonObject.put("sourceId", customer_id);
                    jsonObject.put("sourceType", source_type);
                    jsonObject.put("note", note);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());
                // One voucher date, today's from DateAndTime, applies to every row in the batch.
                jsonData.put("voucherDate", DateAndTime.getCurrentDate());
                // transactionType tells the shared endpoint these are sell rows; uploadExpense
                // sends buy to the same address.
                jsonData.put("transactionType", "sell");
                jsonData.put("listCashRegister", jsonItemArray);

                Log.d("CashRegisterObj", jsonData.toString());
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // message is required here too; a reply without it is caught and
                            // nothing is flagged.
                            String message = response.getString("message");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Flags the sell rows as a group after one success reply.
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //expense upload
    private void uploadExpense() {
        // Same endpoint and body shape as uploadCashRegister but for buy rows; success calls
        // update_cash_register_sync_status_for_buy(1).
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // Only account_head is joined; the source id read below is the raw local source_id,
            // not a server id from another table.
            String SQLQuery = "SELECT c.cash_register_id, a.account_head_id, a.name, a.code, c.total_amount, c.paid_amount, c.due_amount, c.source_id, c.source_type, c.note\n" +
                    " FROM cash_register c\n" +
                    " LEFT JOIN account_head a on c.account_head_id=a.account_head_id\n" +
                    " WHERE c.active_status=1 AND c.sync_status=0 AND c.transaction_type='buy'";

            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int account_head_id = cursor.getInt(1);
                    String account_head_name = cursor.getString(2);
                    int code = cursor.getInt(3);
                    double total_amount = cursor.getDouble(4);
                    double paid_amount = cursor.getDouble(5);
                    double due_amount = cursor.getDouble(6);
                    // Local source id sent as it is stored.
                    int source_id = cursor.getInt(7);
                    String source_type = cursor.getString(8);
                    String note = cursor.getString(9);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("accountHeadId", account_head_id);
                    jsonObject.put("accountHeadName", account_head_name);
                    jsonObject.put("code", code);
                    jsonObject.put("totalAmount", total_amount);
                    jsonObject.put("paidAmount", paid_amount);
                    jsonObject.put("dueAmount", due_amount);
                    jsonObject.put("sourceId", source_id);
                    jsonObject.put("sourceType", source_type);
                    jsonObject.put("note", note);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());
                jsonData.put("voucherDate", DateAndTime.getCurrentDate());
                // transactionType buy separates these rows from the sell batch on the shared
                // endpoint.
                jsonData.put("transactionType", "buy");
                jsonData.put("listCashRegister", jsonItemArray);

                Log.d("CashRegisterObj", jsonData.toString());
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            String message = response.getString("message");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Flags the buy rows as a group after a success reply.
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //due book customer upload
    private void uploadCustomerDueBook() {
        // Posts pending customer due book entries with the customer's server id and a signed
        // amount under listDueBook, and on success calls update_customer_due_book_sync_status(1).
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);

        try {
            // The loop reads due_book_id, transaction_type, amount, the joined customer_id and
            // note by position from this column list.
            String SQLQuery = "SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, c.customer_id, d.note, d.is_send_sms, d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id, d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by\n" +
                    " FROM due_book d\n" +
                    " LEFT JOIN customer c on c.id=d.source_id\n" +
                    " WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='customer'";
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);

            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    // The id sent is due_book_id, not the local row id in position 0.
                    int due_book_id = cursor.getInt(1);
                    String transaction_type = cursor.getString(3);
                    double amount = cursor.getDouble(4);
                    // receive entries go negative: a stored 200 of type receive is sent as -200,
                    // while other types keep their sign.
                    if (transaction_type.equalsIgnoreCase("receive")) {
                        amount = amount * -1;
                    }
                    int customer_id = cursor.getInt(5);
                    String note = cursor.getString(6);

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("id", due_book_id);
                    jsonObject.put("transactionType", transaction_type);
                    jsonObject.put("amount", amount);
                    // The customer's server id from the join, written back earlier by
                    // uploadCustomer.
                    jsonObject.put("sourceId", customer_id);
                    jsonObject.put("note", note);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();

                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("voucherDate", DateAndTime.getCurrentDate());
                // sourceType customer marks the batch; uploadSupplierDueBook sends supplier.
                jsonData.put("sourceType", "customer");
                jsonData.put("listDueBook", jsonItemArray);

                Log.d("CustomerDueBookObj", jsonData.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer_due_book();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            String message = response.getString("message");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // message is read first, so a reply without it skips this flag
                                // call.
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //due book supplier upload
    private void uploadSupplierDueBook() {
        // Posts pending supplier due book entries with the supplier's server id and a signed
        // amount, and on success calls update_supplier_due_book_sync_status(1).
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);

        try {
            // Same column list as the customer due book query, with the supplier's server id from
            // the join in position 5.
            String SQLQuery = "SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, s.supplier_id, d.note, d.is_send_sms, d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id, d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by\n" +
                    " FROM due_book d\n" +
                    " LEFT JOIN supplier s on s.id=d.source_id\n" +
                    " WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='supplier'";
            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);

            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    int due_book_id = cursor.getInt(1);
                    String transaction_type = cursor.getString(3);
                    double amount = cursor.getDouble(4);
                    // Example: a payment of 150 is sent as -150; any other type, compared
                    // case-insensitively, is sent unchanged.
                    if (transaction_type.equalsIgnoreCase("payment")) {
                        amount = amount * -1;
                    }
                    int supplier_id = cursor.getInt(5);
                    String note = cursor.getString(6);

                    JSONObject jsonObject = new JSONObject();

                    // As with customers, the id sent is due_book_id.
                    jsonObject.put("id", due_book_id);
                    jsonObject.put("transactionType", transaction_type);
                    jsonObject.put("amount", amount);
                    jsonObject.put("sourceId", supplier_id);
                    jsonObject.put("note", note);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();

                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("voucherDate", DateAndTime.getCurrentDate());
                // sourceType supplier marks the batch for the server.
                jsonData.put("sourceType", "supplier");
                jsonData.put("listDueBook", jsonItemArray);

                Log.d("SupplierDueBookObj", jsonData.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier_due_book();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            // No message is read here, so only success decides whether rows are
                            // flagged.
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //stock upload
    private void uploadStockEntryAndDetails() {
        // Builds one object per pending stock_entry row with its stock_detail lines under
        // listStockDetail, posts all of them in one request, and on success calls
        // update_stock_entry_sync_status(1). Each entry runs its own detail query, so n entries
        // cost n+1 queries.
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // Supplier fields come from a left join on the local supplier id; s.supplier_id is the
            // server id written by uploadSupplier.
            String SQLQuery = "SELECT se.id, se.invoice_number, se.invoice_date,\n" +
                    " s.supplier_id, s.supplier_name, s.phone_number,\n" +
                    " se.total_amount, se.total_vat, se.net_amount, se.total_discount, se.net_pay_amount, se.previous_due_amount, se.supplier_pay_amount, se.paid_amount, se.due_amount, se.change_amount, se.advance_amount, se.payment_type,\n" +
                    " se.sync_status,\n" +
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,\n" +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by\n" +
                    " FROM stock_entry se\n" +
                    " LEFT JOIN supplier s on se.supplier_id=s.id\n" +
                    " WHERE se.active_status=1 AND se.sync_status=0";

            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {

                    int stock_entry_id = cursor.getInt(0);
                    String invoice_number = cursor.getString(1);
                    String invoice_date = cursor.getString(2);
                    int supplier_id = cursor.getInt(3);
                    String supplier_name = cursor.getString(4);
                    String supplier_phone_no = cursor.getString(5);

                    // A supplier id of 0 blanks name and phone, so an entry without a server
                    // supplier id carries no supplier text.
                    if (supplier_id == 0) {
                        supplier_name = "";
                        supplier_phone_no = "";
                    }

                    double total_amount = cursor.getDouble(6);
                    double total_vat = cursor.getDouble(7);
                    double net_amount = cursor.getDouble(8);
                    double total_discount = cursor.getDouble(9);
                    double net_pay_amount = cursor.getDouble(10);
                    double previous_due_amount = cursor.getDouble(11);
                    double supplier_pay_amount = cursor.getDouble(12);
                    double paid_amount = cursor.getDouble(13);
                    double due_amount = cursor.getDouble(14);
                    double change_amount = cursor.getDouble(15);
                    double advance_amount = cursor.getDouble(16);
                    String payment_type = cursor.getString(17);
                    int sync_status = cursor.getInt(18);
                    int user_id = cursor.getInt(19);
                    int branch_id = cursor.getInt(20);
                    int company_id = cursor.getInt(21);
                    int business_id = cursor.getInt(22);
                    int warehouse_id = cursor.getInt(23);
                    int active_status = cursor.getInt(24);
                    String created_by = cursor.getString(25);
                    String date_created = cursor.getString(26);
                    String last_updated = cursor.getString(27);
                    String updated_by = cursor.getString(28);

                    JSONArray jsonEntryDetailsArray = new JSONArray();

                    // Detail lines are matched by stock_entry_id equal to the entry's invoice
                    // number, quoted through sqlLiteral; only active lines are taken.
                    String SQLQueryDetails = "SELECT sd.id, p.product_id, p.product_name, p.item_type,\n" +
                            " sd.stock_entry_id,\n" +
                            " sd.quantity, sd.unit_price, sd.serial_number, sd.entry_type, sd.discount_per_unit,\n" +
                            " sd.total_packet, sd.unit_quantity, sd.free_quantity, sd.packet_quantity, sd.reason,\n" +
                            " sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,\n" +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by\n" +
                            " FROM stock_detail sd\n" +
                            " LEFT JOIN product p on sd.product_id=p.id\n" +
                            " WHERE sd.active_status=1 AND sd.stock_entry_id=" + sqlLiteral(invoice_number);
                    Cursor cursorDetails = SQLiteHelper.sqLiteHelper.getData(SQLQueryDetails);
                    // An entry with no active details is still sent, with an empty
                    // listStockDetail.
                    if (cursorDetails.getCount() <= 0) {
                        cursorDetails.close();
                    } else {
                        while (cursorDetails.moveToNext()) {
                            int id = cursorDetails.getInt(0);
                            int product_id = cursorDetails.getInt(1);
                            String product_name = cursorDetails.getString(2);
                            // A product id of 0 blanks the product name in the same way as the
                            // supplier fields.
                            if (product_id == 0) {
                                product_name = "";
                            }
                            String item_type = cursorDetails.getString(3);
                            // stock_entry_id is read as text and sent back as stockEntryId.
                            String stock_entry_ID = cursorDetails.getString(4);
                            double quantity = cursorDetails.getDouble(5);
                            double unit_price = cursorDetails.getDouble(6);
                            String serial_number = cursorDetails.getString(7);
                            String entry_type = cursorDetails.getString(8);
                            double unit_discount = cursorDetails.getDouble(9);
                            double total_packet = cursorDetails.getDouble(10);
                            double unit_quantity = cursorDetails.getDouble(11);
                            double free_quantity = cursorDetails.getDouble(12);
                            double packet_quantity = cursorDetails.getDouble(13);
                            String reason = cursorDetails.getString(14);
                            int user_id_details = cursorDetails.getInt(15);
                            int branch_id_details = cursorDetails.getInt(16);
                            int company_id_details = cursorDetails.getInt(17);
                            int business_id_details = cursorDetails.getInt(18);
                            int warehouse_id_details = cursorDetails.getInt(19);
                            int active_status_details = cursorDetails.getInt(20);
                            String created_by_details = cursorDetails.getString(21);
                            String date_created_details = cursorDetails.getString(22);
                            String last_updated_details = cursorDetails.getString(23);
                            String updated_by_details = cursorDetails.getString(24);

                            JSONObject jsonObjectDetails = new JSONObject();
                            jsonObjectDetails.put("id", id);
                            jsonObjectDetails.put("productId", product_id);
                            jsonObjectDetails.put("productName", product_name);
                            jsonObjectDetails.put("itemType", item_type);
                            jsonObjectDetails.put("stockEntryId", stock_entry_ID);
                            jsonObjectDetails.put("quantity", quantity);
                            jsonObjectDetails.put("unitPrice", unit_price);
                            jsonObjectDetails.put("serialNumber", serial_number);
                            jsonObjectDetails.put("entryType", entry_type);
                            jsonObjectDetails.put("discountPerUnit", unit_discount);
                            jsonObjectDetails.put("totalPacket", total_packet);
                            jsonObjectDetails.put("unitQuantity", unit_quantity);
                            jsonObjectDetails.put("freeQuantity", free_quantity);
                            jsonObjectDetails.put("packetQuantity", packet_quantity);
                            jsonObjectDetails.put("reason", reason);
                            jsonObjectDetails.put("userId", user_id_details);
                            jsonObjectDetails.put("branchId", branch_id_details);
                            jsonObjectDetails.put("companyId", company_id_details);
                            jsonObjectDetails.put("businessId", business_id_details);
                            jsonObjectDetails.put("warehouseId", warehouse_id_details);
                            jsonObjectDetails.put("activeStatus", active_status_details);
                            jsonObjectDetails.put("createdBy", created_by_details);
                            jsonObjectDetails.put("dateCreated", date_created_details);
                            jsonObjectDetails.put("lastUpdated", last_updated_details);
                            jsonObjectDetails.put("updatedBy", updated_by_details);

                            jsonEntryDetailsArray.put(jsonObjectDetails);
                        }
                        cursorDetails.close();
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", stock_entry_id);
                    jsonObject.put("invoiceNo", invoice_number);
                    jsonObject.put("invoiceDate", invoice_date);
                    jsonObject.put("supplierId", supplier_id);
                    jsonObject.put("supplierName", supplier_name);
                    jsonObject.put("supplierPhone", supplier_phone_no);
                    jsonObject.put("totalAmount", total_amount);
                    jsonObject.put("vatAmount", total_vat);
                    jsonObject.put("netAmount", net_amount);
                    jsonObject.put("discount", total_discount);
                    jsonObject.put("netPayAmount", net_pay_amount);
                    // previous_due_amount goes under the key previousPayable.
                    jsonObject.put("previousPayable", previous_due_amount);
                    jsonObject.put("supplierPayAmount", supplier_pay_amount);
                    jsonObject.put("paidAmount", paid_amount);
                    jsonObject.put("dueAmount", due_amount);
                    jsonObject.put("changeAmount", change_amount);
                    jsonObject.put("advanceAmount", advance_amount);
                    jsonObject.put("paymentType", payment_type);
                    jsonObject.put("syncStatus", sync_status);
                    jsonObject.put("userId", user_id);
                    jsonObject.put("branchId", branch_id);
                    jsonObject.put("companyId", company_id);
                    jsonObject.put("businessId", business_id);
                    jsonObject.put("warehouseId", warehouse_id);
                    jsonObject.put("activeStatus", active_status);
                    jsonObject.put("createdBy", created_by);
                    jsonObject.put("dateCreated", date_created);
                    jsonObject.put("lastUpdated", last_updated);
                    jsonObject.put("updatedBy", updated_by);
                    // The detail array built for this entry is nested inside it.
                    jsonObject.put("listStockDetail", jsonEntryDetailsArray);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("userName", GlobalData.getUserName());
                jsonData.put("warehouseId", GlobalData.getWarehouseId());
                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());
                // All entries travel in one listStockEntry array, so one reply decides the flag
                // for the whole batch.
                jsonData.put("listStockEntry", jsonItemArray);

                Log.d("jsonEntryDetailsObj", jsonData.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_stock_entry_and_details();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Flags the stock entries as a group after a success reply.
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //sales upload
    private void uploadSalesEntryAndDetails() {
        // Same pattern as the stock upload for sell_entry rows: customer server ids from the join,
        // sell_detail lines under listSalesDetail, one request, and on success
        // update_sell_entry_sync_status(1).
        JSONArray jsonItemArray = new JSONArray();
        RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
        try {
            // Customer fields come from a left join on the local customer id; c.customer_id is the
            // server id written by uploadCustomer.
            String SQLQuery = "SELECT se.id, se.invoice_number, se.date,\n" +
                    " c.customer_id, c.customer_name, c.phone_number,\n" +
                    " se.total_amount, se.total_vat, se.total_included_vat,\n" +
                    " se.net_amount, se.discount, se.net_pay_amount, se.previous_due, se.customer_pay_amount, se.paid_amount, se.due_amount, se.change_amount,se.advance_amount, se.payment_type,\n" +
                    " se.sync_status,\n" +
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,\n" +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by\n" +
                    " FROM sell_entry se\n" +
                    " LEFT JOIN customer c on se.customer_id=c.id\n" +
                    " WHERE se.active_status=1 AND se.sync_status=0";

            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQuery);
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String invoice_number = cursor.getString(1);
                    String date = cursor.getString(2);
                    int customer_id = cursor.getInt(3);
                    String customer_name = cursor.getString(4);
                    String customer_phone_no = cursor.getString(5);

                    // A customer id of 0 blanks name and phone.
                    if (customer_id == 0) {
                        customer_name = "";
                        customer_phone_no = "";
                    }

                    double total_amount = cursor.getDouble(6);
                    double vat_amount = cursor.getDouble(7);
                    double included_vat_total_amount = cursor.getDouble(8);
                    double net_amount = cursor.getDouble(9);
                    double total_discount = cursor.getDouble(10);
                    double net_pay_amount = cursor.getDouble(11);
                    double previous_due = cursor.getDouble(12);
                    double paid_amount = cursor.getDouble(14);
                    double due_amount = cursor.getDouble(15);
                    double change_amount = cursor.getDouble(16);
                    String payment_type = cursor.getString(18);
                    int sync_status = cursor.getInt(19);
                    int user_id = cursor.getInt(20);
                    int branch_id = cursor.getInt(21);
                    int company_id = cursor.getInt(22);
                    int business_id = cursor.getInt(23);
                    int warehouse_id = cursor.getInt(24);
                    int active_status = cursor.getInt(25);
                    String created_by = cursor.getString(26);
                    String date_created = cursor.getString(27);
                    String last_updated = cursor.getString(28);
                    String updated_by = cursor.getString(29);

                    JSONArray jsonSalesDetailsArray = new JSONArray();
                    // Detail lines are matched by sell_entry_id equal to the entry's invoice
                    // number, quoted through sqlLiteral; only active lines are taken.
                    String SQLQueryDetails = "SELECT sd.id, sd.sell_entry_id, p.product_id, p.product_name, p.item_type,\n" +
                            " sd.quantity, sd.unit_sell_price, sd.unit_buy_price, sd.discount_per_unit,\n" +
                            " sd.unit_sell_vat_percentage, sd.is_sell_vat_included,\n" +
                            " sd.served_by, sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,\n" +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by\n" +
                            " FROM sell_detail sd\n" +
                            " LEFT JOIN product p on sd.product_id=p.id\n" +
                            " WHERE sd.active_status=1 AND sd.sell_entry_id=" + sqlLiteral(invoice_number);

                    Cursor cursorDetails = SQLiteHelper.sqLiteHelper.getData(SQLQueryDetails);
                    // An entry without active details is still sent, with an empty
                    // listSalesDetail.
                    if (cursorDetails.getCount() <= 0) {
                        cursorDetails.close();
                    } else {
                        while (cursorDetails.moveToNext()) {
                            int sell_detail_id = cursorDetails.getInt(0);
                            String sell_entry_id_details = cursorDetails.getString(1);
                            int product_id = cursorDetails.getInt(2);
                            String product_name = cursorDetails.getString(3);
                            if (product_id == 0) {
                                product_name = "";
                            }
                            String item_type = cursorDetails.getString(4);
                            double quantity = cursorDetails.getDouble(5);
                            double unit_sell_price = cursorDetails.getDouble(6);
                            double unit_buy_price = cursorDetails.getDouble(7);
                            double discount_per_unit = cursorDetails.getDouble(8);
                            double unit_sell_vat_percentage = cursorDetails.getDouble(9);
                            String is_sell_vat_included_string = cursorDetails.getString(10);
                            // Only the text "1" becomes "true"; "0" and any other stored text are
                            // sent as "false".
                            String is_sell_vat_included = "false";
                            if (is_sell_vat_included_string.equalsIgnoreCase("1")) {
                                is_sell_vat_included = "true";
                            }
                            int served_by = cursorDetails.getInt(11);
                            int user_id_details = cursorDetails.getInt(12);
                            int branch_id_details = cursorDetails.getInt(13);
                            int company_id_details = cursorDetails.getInt(14);
                            int business_id_details = cursorDetails.getInt(15);
                            int warehouse_id_details = cursorDetails.getInt(16);
                            int active_status_details = cursorDetails.getInt(17);
                            String created_by_details = cursorDetails.getString(18);
                            String date_created_details = cursorDetails.getString(19);
                            String last_updated_details = cursorDetails.getString(20);
                            String updated_by_details = cursorDetails.getString(21);

                            JSONObject jsonObjectDetails = new JSONObject();
                            jsonObjectDetails.put("id", sell_detail_id);
                            jsonObjectDetails.put("salesEntryId", sell_entry_id_details);
                            jsonObjectDetails.put("productId", product_id);
                            jsonObjectDetails.put("productName", product_name);
                            jsonObjectDetails.put("itemType", item_type);
                            jsonObjectDetails.put("quantity", quantity);
                            jsonObjectDetails.put("unitSellPrice", unit_sell_price);
                            jsonObjectDetails.put("unitBuyPrice", unit_buy_price);
                            jsonObjectDetails.put("discountPerUnit", discount_per_unit);
                            jsonObjectDetails.put("sellVatPercentage", unit_sell_vat_percentage);
                            // Sent as the text "true" or "false", not as a JSON boolean.
                            jsonObjectDetails.put("isSellVatIncluded", is_sell_vat_included);
                            jsonObjectDetails.put("servedBy", served_by);
                            jsonObjectDetails.put("userId", user_id_details);
                            jsonObjectDetails.put("companyId", company_id_details);
                            jsonObjectDetails.put("businessId", business_id_details);
                            jsonObjectDetails.put("warehouseId", warehouse_id_details);
                            jsonObjectDetails.put("branchId", branch_id_details);
                            jsonObjectDetails.put("activeStatus", active_status_details);
                            jsonObjectDetails.put("createdBy", created_by_details);
                            jsonObjectDetails.put("dateCreated", date_created_details);
                            jsonObjectDetails.put("lastUpdated", last_updated_details);
                            jsonObjectDetails.put("updatedBy", updated_by_details);

                            jsonSalesDetailsArray.put(jsonObjectDetails);
                        }
                        cursorDetails.close();
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("invoiceNo", invoice_number);
                    jsonObject.put("date", date);
                    jsonObject.put("customerId", customer_id);
                    jsonObject.put("customerName", customer_name);
                    jsonObject.put("customerPhone", customer_phone_no);
                    jsonObject.put("totalAmount", total_amount);
                    jsonObject.put("totalVat", vat_amount);
                    jsonObject.put("totalIncludedVat", included_vat_total_amount);
                    jsonObject.put("netAmount", net_amount);
                    jsonObject.put("discount", total_discount);
                    jsonObject.put("netPayAmount", net_pay_amount);
                    // previous_due goes under previousDue.
                    jsonObject.put("previousDue", previous_due);
                    jsonObject.put("paidAmount", paid_amount);
                    jsonObject.put("dueAmount", due_amount);
                    jsonObject.put("changeAmount", change_amount);
                    jsonObject.put("paymentType", payment_type);
                    jsonObject.put("syncStatus", sync_status);
                    jsonObject.put("userId", user_id);
                    jsonObject.put("branchId", branch_id);
                    jsonObject.put("companyId", company_id);
                    jsonObject.put("businessId", business_id);
                    jsonObject.put("warehouseId", warehouse_id);
                    jsonObject.put("activeStatus", active_status);
                    jsonObject.put("createdBy", created_by);
                    jsonObject.put("dateCreated", date_created);
                    jsonObject.put("lastUpdated", last_updated);
                    jsonObject.put("updatedBy", updated_by);
                    // The detail array for this entry is nested inside it.
                    jsonObject.put("listSalesDetail", jsonSalesDetailsArray);

                    jsonItemArray.put(jsonObject);
                }
                cursor.close();

                JSONObject jsonData = new JSONObject();
                jsonData.put("createdBy", GlobalData.getUserName());
                jsonData.put("userName", GlobalData.getUserName());
                jsonData.put("warehouseId", GlobalData.getWarehouseId());
                jsonData.put("branchId", GlobalData.getBranchId());
                jsonData.put("businessId", GlobalData.getBusinessId());
                jsonData.put("companyId", GlobalData.getCompanyId());
                jsonData.put("listSalesEntry", jsonItemArray);

                Log.d("jsonEntryDetailsObj", jsonData.toString());

                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_sales_entry_and_details();

                JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url.replaceAll(" ", "%20"), jsonData, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String success = response.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Flags the sales entries as a group after a success reply.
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

                postRequest.setRetryPolicy(new RetryPolicy() {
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
                queue.add(postRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    //category download
    private void downloadProductCategory() {
        // Fetches categories changed since the stored lastUpdated value, inserts or updates the
        // active ones in settings by name, and on a success reply counts toward the five downloads
        // through isLastDownloadSynced. The error listener is empty, so a failed download only
        // keeps this sync from saving a new time.
        try {
            RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
            // The query carries the cached branch, business and company ids and the raw preference
            // text; with no saved sync the value after lastUpdated= is empty.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product_category() + "?branchId=" + mIntBranchId + "&businessId=" + mIntBusinessId + "&companyId=" + mIntCompanyId + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;

            // Only spaces are encoded; the other query values are inserted as they are.
            StringRequest getRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Read before success is checked, so a reply without lastSyncTime
                                // throws and is dropped whole, without counting toward the five.
                                String lastSyncTime = jsonObject.getString("lastSyncTime");
                                String success = jsonObject.getString("success");
                                if (success.equalsIgnoreCase("true")) {
                                    // Here model is an array, unlike the report reply where it is
                                    // an object.
                                    JSONArray jsonArray = jsonObject.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            //Getting objects from the jsonArray
                                            JSONObject obj = jsonArray.getJSONObject(i);

                                            int activeStatus = obj.optInt("activeStatus", 0);
                                            // The name is cleaned before it is stored and
                                            // compared: "null" text removed, each double quote
                                            // turned into " inch", single quotes dropped. 12" Pan
                                            // becomes 12 inch Pan.
                                            String category = obj.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            String key_type = obj.optString("keyType").replace("null", "");

                                            // Inactive categories are skipped; nothing is deleted
                                            // or deactivated locally.
                                            if (activeStatus == 1) {
                                                // Existence is tested by name alone, so the same
                                                // name under another key type counts as the same
                                                // row.
                                                String SQLQueryRole = "SELECT name FROM settings WHERE name =" + sqlLiteral(category);
                                                Cursor cursor = SQLiteHelper.sqLiteHelper.getData(SQLQueryRole);
                                                if (cursor.getCount() <= 0) {
                                                    cursor.close();
                                                    // Unknown name: inserted with the key type, the
                                                    // current user, branch and business, the source text
                                                    // web and the fixed values shown.
                                                    SQLiteHelper.sqLiteHelper.insert_settings_by_name(key_type, category, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus, "", "", "", "");
                                                } else {
                                                    cursor.close();
                                                    // Known name: updated with the same values.
                                                    SQLiteHelper.sqLiteHelper.update_settings_by_name(key_type, category, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus, "", "", "", "");
                                                }
                                            }
                                        }

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
                                            // Called once per successful reply, whether or not
                                            // rows came back; the fifth such call in a sync
                                            // returns true and the first captured time is stored.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            // apply writes in the background; when nothing was
                                            // put, it changes nothing.
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
                                            // The empty-reply branch counts in the same way, so a
                                            // download with no changes still lets the sync time be
                                            // saved.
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
                    }, new Response.ErrorListener() {
                // Empty: a network failure leaves no trace here, and the missing count stops this
                // sync from storing a sync time.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            getRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // 50000 ms, one attempt of up to 50 seconds, as for the other requests.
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
            queue.add(getRequest);
        } catch (Exception e) {
            // Failures while building the request are only printed; the download is not counted.
            e.printStackTrace();
        }
    }

    //account head download
    private void downloadAccountHead() {
        // Fetches account heads for the business since the stored time and reconciles each one
        // with local rows in four steps, then counts toward the five downloads. Unlike the other
        // downloads it has no activeStatus check, so every returned head is written.
        try {
            RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
            // Only businessId and lastUpdated are sent, and businessId is read from GlobalData
            // rather than the cached field.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_sync_data_from_cloud_account_head() + "?businessId=" + GlobalData.getBusinessId() + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;

            StringRequest getRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String lastSyncTime = jsonObject.getString("lastSyncTime");
                                String success = jsonObject.getString("success");
                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            //Getting objects from the jsonArray
                                            JSONObject obj = jsonArray.getJSONObject(i);

                                            // Server id from accountId; a missing key gives 0.
                                            int account_head_id = obj.optInt("accountId", 0);
                                            // The name is cleaned the same way as category names,
                                            // and the cleaned form is what the lookups compare.
                                            String name = obj.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            // code defaults to 0 when missing or not a number.
                                            int code = obj.optInt("code", 0);
                                            String acc_type = obj.optString("accType").replace("null", "");


                                            // Step one: a row with both this server id and this
                                            // name is updated through
                                            // update_account_head_by_id_and_name.
                                            String sql = "SELECT account_head_id, name FROM account_head WHERE account_head_id =" + account_head_id + " AND name=" + sqlLiteral(name);
                                            Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sql);
                                            if (cursor.getCount() <= 0) {
                                                cursor.close();

                                                // Step two, no exact match: a row with the same name
                                                // under another id is updated by name and takes the
                                                // server id.
                                                String SQLQueryRole = "SELECT name FROM account_head WHERE name=" + sqlLiteral(name);
                                                Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData(SQLQueryRole);
                                                if (cursor2.getCount() <= 0) {
                                                    cursor2.close();

                                                    // Step three: the id exists under a different name,
                                                    // so that row is updated by id and gets the new
                                                    // name.
                                                    String sql5 = "SELECT account_head_id FROM account_head WHERE account_head_id =" + account_head_id;
                                                    Cursor cursor5 = SQLiteHelper.sqLiteHelper.getData(sql5);
                                                    if (cursor5.getCount() <= 0) {
                                                        cursor5.close();
                                                        // Step four: neither id nor name is known, so a new
                                                        // row is inserted. Example: id 41 named Rent, with a
                                                        // local Rent row lacking id 41, is settled by step
                                                        // two.
                                                        SQLiteHelper.sqLiteHelper.insert_account_head(account_head_id, code, name, acc_type, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, 1, "", "", "", "");
                                                    } else {
                                                        cursor5.close();
                                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id(account_head_id, code, name, acc_type, 1);
                                                    }

                                                } else {
                                                    cursor2.close();
                                                    SQLiteHelper.sqLiteHelper.update_account_head_by_name(account_head_id, code, name, acc_type, 1);
                                                }
                                            } else {
                                                cursor.close();
                                                SQLiteHelper.sqLiteHelper.update_account_head_by_id_and_name(account_head_id, code, name, acc_type, 1);
                                            }
                                        }

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
                                            // Counts this reply toward the five and, on the fifth,
                                            // stores the first captured time.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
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
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            getRequest.setRetryPolicy(new RetryPolicy() {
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
            queue.add(getRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Customer download
    private void downloadCustomer() {
        // Fetches customers since the stored time and reconciles the active ones with the same
        // four-step match on server id and cleaned name, then counts toward the five downloads.
        try {
            RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
            // The query uses the cached ids and the raw lastUpdated text, like the category
            // download.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_customer() + "?branchId=" + mIntBranchId + "&businessId=" + mIntBusinessId + "&companyId=" + mIntCompanyId + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;

            StringRequest getRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String lastSyncTime = jsonObject.getString("lastSyncTime");
                                String success = jsonObject.getString("success");
                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            //Getting objects from the jsonArray
                                            JSONObject obj = jsonArray.getJSONObject(i);

                                            // The server customer id comes from id.
                                            int customer_id = obj.optInt("id", 0);
                                            int activeStatus = obj.optInt("activeStatus", 0);
                                            // dueBalance defaults to 0.0 when missing or not a
                                            // number.
                                            double due = obj.optDouble("dueBalance", 0.0);
                                            // Only the name gets the quote cleaning; the other
                                            // text fields only lose "null" text.
                                            String name = obj.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            String mobile = obj.optString("mobile").replace("null", "");
                                            String email = obj.optString("email").replace("null", "");
                                            String address = obj.optString("address").replace("null", "");
                                            String createdBy = obj.optString("createdBy").replace("null", "");
                                            String dateCreated = obj.optString("dateCreated").replace("null", "");
                                            String updatedBy = obj.optString("updatedBy").replace("null", "");
                                            String lastUpdated = obj.optString("lastUpdated").replace("null", "");

                                            // Inactive customers are skipped; no local row is
                                            // changed for them.
                                            if (activeStatus == 1) {
                                                // Step one: server id and name both match, so the
                                                // row is updated through
                                                // update_customer_by_id_and_name.
                                                String sql = "SELECT customer_id, customer_name FROM customer WHERE customer_id =" + customer_id + " AND customer_name=" + sqlLiteral(name);
                                                Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sql);
                                                if (cursor.getCount() <= 0) {
                                                    cursor.close();

                                                    // Step two: same name under another id; the row is
                                                    // updated by name and takes the server id.
                                                    String SQLQueryRole = "SELECT customer_name FROM customer WHERE customer_name=" + sqlLiteral(name);
                                                    Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData(SQLQueryRole);
                                                    if (cursor2.getCount() <= 0) {
                                                        cursor2.close();

                                                        // Step three: the id is known under another name, so
                                                        // the row is updated by id.
                                                        String sql5 = "SELECT customer_id FROM customer WHERE customer_id =" + customer_id;
                                                        Cursor cursor5 = SQLiteHelper.sqLiteHelper.getData(sql5);

                                                        if (cursor5.getCount() <= 0) {
                                                            cursor5.close();
                                                            // Step four: a new row with the server's audit
                                                            // fields passed through as received.
                                                            SQLiteHelper.sqLiteHelper.insert_customer(customer_id, name, mobile, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);
                                                        } else {
                                                            cursor5.close();
                                                            SQLiteHelper.sqLiteHelper.update_customer_by_id(customer_id, name, mobile, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);
                                                        }
                                                    } else {
                                                        cursor2.close();
                                                        SQLiteHelper.sqLiteHelper.update_customer_by_name(customer_id, name, mobile, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);
                                                    }
                                                } else {
                                                    cursor.close();
                                                    SQLiteHelper.sqLiteHelper.update_customer_by_id_and_name(customer_id, name, mobile, email, address, due, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);
                                                }
                                            }
                                        }

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
                                            // Counts toward the five downloads on every success
                                            // reply, with or without rows.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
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
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            getRequest.setRetryPolicy(new RetryPolicy() {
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

            queue.add(getRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //supplier download
    private void downloadSupplier() {
        // Fetches suppliers since the stored time and reconciles the active ones with local rows
        // in four steps, then counts toward the five downloads.
        try {
            RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
            // The query uses the cached ids and the raw lastUpdated text.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_supplier() + "?branchId=" + mIntBranchId + "&businessId=" + mIntBusinessId + "&companyId=" + mIntCompanyId + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;

            StringRequest getRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String lastSyncTime = jsonObject.getString("lastSyncTime");
                                String success = jsonObject.getString("success");
                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            //Getting objects from the jsonArray
                                            JSONObject obj = jsonArray.getJSONObject(i);

                                            // The server supplier id comes from id.
                                            int supplier_id = obj.optInt("id", 0);
                                            String createdDate = obj.optString("dateCreated").replace("null", "");
                                            int activeStatus = obj.optInt("activeStatus", 0);
                                            // dueBalance defaults to 0.0 when missing or not a
                                            // number.
                                            double Due = obj.optDouble("dueBalance", 0.0);
                                            String modifiedDate = obj.optString("lastUpdated").replace("null", "");
                                            String modifiedBy = obj.optString("updatedBy").replace("null", "");
                                            String phone = obj.optString("mobile").replace("null", "");
                                            String address = obj.optString("address").replace("null", "");
                                            // Only the name gets the quote cleaning; the other
                                            // text fields only lose "null" text.
                                            String name = obj.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            String createdBy = obj.optString("createdBy").replace("null", "");
                                            String spouseName = obj.optString("spouseName").replace("null", "");
                                            String email = obj.optString("email").replace("null", "");

                                            // Inactive suppliers are skipped.
                                            if (activeStatus == 1) {
                                                // First lookup: a row matching this query's id and
                                                // name value is updated through
                                                // update_supplier_by_id_and_name.
                                                String sql = "SELECT supplier_id, supplier_name FROM supplier WHERE supplier_id =" + supplier_id + " AND supplier_name=" + sqlLiteral(spouseName);
                                                Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sql);
                                                if (cursor.getCount() <= 0) {
                                                    cursor.close();

                                                    // Otherwise a row with the cleaned name is updated
                                                    // by name and takes the server id.
                                                    String SQLQueryRole = "SELECT supplier_id FROM supplier WHERE supplier_name=" + sqlLiteral(name);
                                                    Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData(SQLQueryRole);
                                                    if (cursor2.getCount() <= 0) {
                                                        cursor2.close();

                                                        // Otherwise a row with the server id is updated by
                                                        // id.
                                                        String SQLQueryRole2 = "SELECT supplier_id FROM supplier WHERE supplier_id =" + supplier_id;
                                                        Cursor cursor3 = SQLiteHelper.sqLiteHelper.getData(SQLQueryRole2);
                                                        if (cursor3.getCount() <= 0) {
                                                            cursor3.close();
                                                            // Otherwise a new row is inserted with the server's
                                                            // audit fields.
                                                            SQLiteHelper.sqLiteHelper.insert_supplier(supplier_id, name, phone, email, address, Due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createdDate, modifiedDate, modifiedBy);
                                                        } else {
                                                            cursor3.close();
                                                            SQLiteHelper.sqLiteHelper.update_supplier_by_id(supplier_id, name, phone, email, address, Due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createdDate, modifiedDate, modifiedBy);
                                                        }
                                                    } else {
                                                        cursor2.close();
                                                        SQLiteHelper.sqLiteHelper.update_supplier_by_name(supplier_id, name, phone, email, address, Due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createdDate, modifiedDate, modifiedBy);
                                                    }
                                                } else {
                                                    cursor.close();
                                                    SQLiteHelper.sqLiteHelper.update_supplier_by_id_and_name(supplier_id, name, phone, email, address, Due, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), activeStatus, createdBy, createdDate, modifiedDate, modifiedBy);
                                                }
                                            }
                                        }

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
                                            // Counts toward the five downloads on a success reply.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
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
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            getRequest.setRetryPolicy(new RetryPolicy() {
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
            queue.add(getRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //product/service download
    private void downloadProductService() {
        // Fetches products and services since the stored time, turns the flag fields into "1" or
        // "0", reconciles the active ones on server id and product name, then counts toward the
        // five downloads.
        try {
            RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByInvoiceActivity.this);
            // The query uses the cached ids and the raw lastUpdated text.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product() + "?branchId=" + mIntBranchId + "&businessId=" + mIntBusinessId + "&companyId=" + mIntCompanyId + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;

            StringRequest getRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String lastSyncTime = jsonObject.getString("lastSyncTime");
                                String success = jsonObject.getString("success");
                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            //Getting objects from the jsonArray
                                            JSONObject obj = jsonArray.getJSONObject(i);

                                            // The item type decides the buy price just below and
                                            // is stored as it arrives.
                                            String item_type = obj.optString("itemType").replace("null", "");
                                            // Buy price is taken from the reply only for item type
                                            // product; service and any other type get 0.0.
                                            double buy_price = 0.0;
                                            if (item_type.equalsIgnoreCase("product")) {
                                                buy_price = obj.optDouble("buyPrice", 0.0);
                                            } else if (item_type.equalsIgnoreCase("service")) {
                                                buy_price = 0.0;
                                            }
                                            // The server product id comes from fixedId, the key
                                            // uploadProductService sends it under.
                                            int pro_id = obj.optInt("fixedId", 0);
                                            int activeStatus = obj.optInt("activeStatus", 0);
                                            double sell_price = obj.optDouble("sellPrice", 0.0);
                                            double sell_vat = obj.optDouble("sellVatPercentage", 0.0);
                                            // The discount comes from sellDisPercentage.
                                            double discount = obj.optDouble("sellDisPercentage", 0.0);
                                            String product_brand_name = obj.optString("name").replace("null", "");
                                            String proCode = obj.optString("productCode").replace("null", "");
                                            String description = obj.optString("description").replace("null", "");
                                            String varient = obj.optString("varient").replace("null", "");
                                            // Only productName gets the quote cleaning, and it is
                                            // the value the lookups compare.
                                            String product_name = obj.optString("productName").replace("null", "").replaceAll("\"", " inch").replaceAll("'", "");
                                            String saleVad = obj.optString("sellVatIncluded").replace("null", "");

                                            // "true" in any case becomes "1"; anything else,
                                            // including an empty value, becomes "0".
                                            if (saleVad.equalsIgnoreCase("true")) {
                                                saleVad = "1";
                                            } else {
                                                saleVad = "0";
                                            }

                                            String prodCategoryName = obj.optString("categoryName").replace("null", "");
                                            String subCategoryName = obj.optString("subCategoryName").replace("null", "");
                                            String companyName = obj.optString("companyName").replace("null", "");
                                            String measureUnit = obj.optString("measureUnit").replace("null", "");
                                            String barCode = obj.optString("barCode").replace("null", "");
                                            String isNotForSale = obj.optString("isNotForSale").replace("null", "");

                                            // Same conversion for isNotForSale, matching the text
                                            // uploadProductService sends back.
                                            if (isNotForSale.equalsIgnoreCase("true")) {
                                                isNotForSale = "1";
                                            } else {
                                                isNotForSale = "0";
                                            }

                                            String createdBy = obj.optString("createdBy").replace("null", "");
                                            String createDate = obj.optString("dateCreated").replace("null", "");
                                            String lastUpdated = obj.optString("lastUpdated").replace("null", "");
                                            String updateBy = obj.optString("updatedBy").replace("null", "");

                                            // Inactive items are skipped.
                                            if (activeStatus == 1) {
                                                // Step one: server id and product name both match,
                                                // so the row is updated through
                                                // update_product_by_id_and_name.
                                                String sql = "SELECT product_id, product_name FROM product WHERE product_id =" + pro_id + " AND product_name=" + sqlLiteral(product_name);
                                                Cursor cursor = SQLiteHelper.sqLiteHelper.getData(sql);

                                                if (cursor.getCount() <= 0) {
                                                    cursor.close();
                                                    // Step two: same product name under another id;
                                                    // updated by name, taking the server id.
                                                    String sql2 = "SELECT product_name FROM product WHERE product_name =" + sqlLiteral(product_name);
                                                    Cursor cursor2 = SQLiteHelper.sqLiteHelper.getData(sql2);

                                                    if (cursor2.getCount() <= 0) {
                                                        cursor2.close();
                                                        // Step three: the id is known under another name, so
                                                        // the row is updated by id.
                                                        String sql3 = "SELECT product_id FROM product WHERE product_id =" + pro_id;
                                                        Cursor cursor3 = SQLiteHelper.sqLiteHelper.getData(sql3);

                                                        if (cursor3.getCount() <= 0) {
                                                            cursor3.close();
                                                            // Step four: insert. This is the only call passing
                                                            // createdBy and createDate; the three update calls
                                                            // take no creation fields.
                                                            SQLiteHelper.sqLiteHelper.insert_product(pro_id, proCode, product_name, product_brand_name, description, varient, buy_price, sell_price, sell_vat, prodCategoryName, companyName, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, createdBy, createDate, lastUpdated, updateBy, item_type, isNotForSale, saleVad, measureUnit, barCode, discount);
                                                        } else {
                                                            cursor3.close();
                                                            SQLiteHelper.sqLiteHelper.update_product_by_id(pro_id, proCode, product_name, product_brand_name, description, varient, buy_price, sell_price, sell_vat, prodCategoryName, companyName, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updateBy, item_type, isNotForSale, saleVad, measureUnit, barCode, discount);
                                                        }
                                                    } else {
                                                        cursor2.close();
                                                        SQLiteHelper.sqLiteHelper.update_product_by_name(pro_id, proCode, product_name, product_brand_name, description, varient, buy_price, sell_price, sell_vat, prodCategoryName, companyName, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updateBy, item_type, isNotForSale, saleVad, measureUnit, barCode, discount);
                                                    }
                                                } else {
                                                    cursor.close();
                                                    SQLiteHelper.sqLiteHelper.update_product_by_id_and_name(pro_id, proCode, product_name, product_brand_name, description, varient, buy_price, sell_price, sell_vat, prodCategoryName, companyName, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, activeStatus, lastUpdated, updateBy, item_type, isNotForSale, saleVad, measureUnit, barCode, discount);
                                                }
                                            }
                                        }

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
                                            // Counts toward the five downloads on a success reply.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                editor.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            editor.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        //after downloading data store sync time
                                        try {
                                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ReportSalesByInvoiceActivity.this);
                                            SharedPreferences.Editor editor = settings.edit();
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
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            getRequest.setRetryPolicy(new RetryPolicy() {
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
            queue.add(getRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls super; the report is not reloaded when the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar up arrow enabled in onCreate; it behaves like the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles inner ones, so it's becomes
     * 'it''s'. String.valueOf turns null into the text null, so a null value matches the literal
     * 'null', not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private boolean isNetworkConnected() {
        // True whenever the system reports any active network; it does not test that the server
        // answers.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onBackPressed() {

        // Only calls super; no sync or request is cancelled on leaving.
        super.onBackPressed();
    }

    /**
     * Inflates the search menu and connects its SearchView to this activity's searchable
     * configuration; both text changes and submits filter the list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Get the SearchView and set the searchable configuration
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lifts the default width cap so the expanded field can span the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                searchQuery(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // the filter is applied.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                searchQuery(query);
                // Each keystroke refilters, so the list narrows as the user types.
                return false;
            }
        });
        return true;
    }

    //search query
    public void searchQuery(String query) {
        // Filtering is delegated to the adapter's Filter; this activity keeps no filter state of
        // its own.
        mAdapter.getFilter().filter(query);
    }

    /**
     * The adapter's listener callback; its body is empty, so the activity takes no action when it
     * fires.
     */
    @Override
    public void onContactSelected(ReportSalesByInvoice reportSalesByInvoice) {
    }

    /**
     * Example: replies handled with times T1, T2, T3, T4, T5 keep T1 in the field; the calls
     * return false four times and true on the fifth, and only then does the caller put T1 into
     * preferences. A sync in which any download fails reaches at most 4 and saves nothing.
     */
    private boolean isLastDownloadSynced(String lastSyncTime) {
        // Keeps the first time received; true once all five downloads of this sync succeeded.
        if (mStrDownloadedSyncTime == null) {
            mStrDownloadedSyncTime = lastSyncTime;
        }
        mIntDownloadsSynced++;
        // The exact comparison with 5 is what turns the preference write on.
        return mIntDownloadsSynced == 5;
    }
}
