/*
 * Shows a per-product sales report for a chosen date range, and drives a two-way sync between the
 * local SQLite tables and the server. onCreate loads the saved sync time and the GlobalData
 * settings, then builds the views. If a network is present it loads today's report through
 * getSalesByProductList, which the submit image later repeats for the typed dates. The sync button
 * starts syncAllData, a chain of timers that runs eleven upload steps and then five download
 * steps, each 500 ms after the one before. Uploads post rows whose sync_status is 0, and downloads
 * upsert server records; once all five downloads succeed, isLastDownloadSynced lets the server's
 * sync time be saved.
 */
package com.nornetix.app.android.captain.report.list;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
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
import com.nornetix.app.android.captain.report.adapter.AdapterReportSalesByProduct;
import com.nornetix.app.android.captain.report.model.ReportSalesByProduct;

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
 * Screen that lists sales per product and also hosts the sync button. As the View.OnClickListener
 * it handles the sync button and the submit image. As the AdapterListener it gets row selections
 * from AdapterReportSalesByProduct, which it ignores. The date fields get their own anonymous
 * listeners in onCreate, so clicks on them never reach onClick(View).
 */
public class ReportSalesByProductActivity extends AppCompatActivity implements View.OnClickListener, AdapterReportSalesByProduct.AdapterListener {

    /**
     * Hold the range as yyyy-MM-dd text. Both onCreate and the pickers write that exact pattern,
     * and the submit click sends the trimmed text to the server unchanged.
     */
    private EditText mEditTextFromDate, mEditTextToDate;
    /**
     * The submit image starts a new report load. The no-data image is shown whenever a load ends
     * without rows, on a false success flag, on a parse error or on a network error.
     */
    private ImageView mImgViewSubmit, mImgViewNoDateFound;
    private RecyclerView mRecyclerView;
    /**
     * Adapter over mArrayList. It is created in onCreate before the first load because
     * getSalesByProductList calls notifyDataSetChanged on it before any reply arrives.
     */
    private AdapterReportSalesByProduct mAdapter;
    /**
     * Rows of the current report. getSalesByProductList clears it at the start of each load and
     * appends one entry per productWise item.
     */
    private ArrayList<ReportSalesByProduct> mArrayList;
    /**
     * Today's date, taken once from Calendar in onCreate, with month zero-based as Calendar gives
     * it. Both date pickers open at this date, and it is not updated when the user picks another
     * day.
     */
    private int day, month, year;
    /**
     * Footer totals. They are blanked at the start of every load and set only when the reply has
     * at least one row.
     */
    private TextView mTextViewTotalQuantity, mTextViewTotalSalesAmount;
    /**
     * Base and sub URL copied from GlobalData by getGlobalData. The five download URLs read these
     * copies, but the report URL and every upload URL read GlobalData directly.
     */
    private String mStrBaseUrl, mStrSubUrl;
    /**
     * Copied once from GlobalData by getGlobalData and placed in the branchId, businessId and
     * companyId query parameters of the download URLs.
     */
    private int mIntBranchId, mIntBusinessId, mIntCompanyId;
    /**
     * Sync button. onClick compares the clicked view with this reference to start syncAllData.
     */
    private Button mBtnSyncData;
    /**
     * Last sync time as a number, parsed in onCreate from the stored string. It is used only to
     * build the "last sync" label, and it stays 0 when nothing can be parsed.
     */
    private long longLastSyncDateAndTimeInMilliSecond;
    /**
     * Last sync time exactly as read from the lastSyncDateAndTime preference in onCreate. The
     * downloads send it as their lastUpdated parameter. It is read only in onCreate, so a sync run
     * sends the value that was stored when the screen opened.
     */
    private String mStrLastSyncDateAndTimeInMilliSecond;
    /**
     * Number of download replies counted by isLastDownloadSynced during the current sync.
     * syncAllData resets it to 0, and the preference is written only when it reaches 5.
     */
    private int mIntDownloadsSynced;
    /**
     * First lastSyncTime received during the current sync. It is null until the first counted
     * reply, and syncAllData resets it to null so a new run does not reuse an older time.
     */
    private String mStrDownloadedSyncTime;
    /**
     * Loading overlay made of a container, a spinner and a label. getSalesByProductList shows all
     * three together and hides all three on every exit path.
     */
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;


    /**
     * Sets up the screen in an order that later steps rely on. The globals are copied before any
     * URL is built. The views and the adapter must exist before getSalesByProductList runs,
     * because it writes to them straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_report_sales_by_product);
        // Runs first so that mStrBaseUrl, mStrSubUrl and the three ids are filled in before any
        // download URL is built during a sync.
        getGlobalData();

        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that supplies one. The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.report_sales_product_wise));

        // On the first run the preference holds the empty default, so Long.valueOf throws
        // NumberFormatException. The catch then leaves longLastSyncDateAndTimeInMilliSecond at 0,
        // while the string field keeps the empty text.
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
            mStrLastSyncDateAndTimeInMilliSecond = prefs.getString("lastSyncDateAndTime", "");
            longLastSyncDateAndTimeInMilliSecond = Long.valueOf(mStrLastSyncDateAndTimeInMilliSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView mTexViewLastSyncDateAndTime = (TextView) findViewById(R.id.textViewLastSyncDateAndTime);
        // DateAndTime builds the label from the millisecond value. That value is 0 when no sync
        // time has been stored or the stored text would not parse.
        String mDateTime = DateAndTime.getLastSyncDateAndTime(longLastSyncDateAndTimeInMilliSecond);
        mTexViewLastSyncDateAndTime.setText(mDateTime);

        mBtnSyncData = (Button) findViewById(R.id.btnSyncData);
        // Routes sync clicks to onClick(View), which checks for a network before calling
        // syncAllData.
        mBtnSyncData.setOnClickListener(this);

        mEditTextFromDate = (EditText) findViewById(R.id.editTextReportSalesProductWiseFromDate);
        mEditTextToDate = (EditText) findViewById(R.id.editTextReportSalesProductWiseToDate);
        mImgViewSubmit = (ImageView) findViewById(R.id.imgViewReportSalesProductWiseSubmit);
        mTextViewTotalQuantity = (TextView) findViewById(R.id.textViewReportSalesProductWiseTotalQuantity);
        mTextViewTotalSalesAmount = (TextView) findViewById(R.id.textViewReportSalesProductWiseTotalSalesAmount);

        // These two calls are replaced a few lines below by anonymous listeners, because a view
        // holds only one click listener. Only the submit image keeps this activity as its
        // listener.
        mEditTextFromDate.setOnClickListener(this);
        mEditTextToDate.setOnClickListener(this);
        mImgViewSubmit.setOnClickListener(this);
        // Records today's day, zero-based month and year. These become the starting date of both
        // pickers.
        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // Default range is today to today, in the same yyyy-MM-dd pattern the pickers produce, so
        // the server always gets one format. strDate is also passed to the first load below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(new Date());
        mEditTextFromDate.setText(strDate);
        mEditTextToDate.setText(strDate);

        // Replaces the activity listener set above. Tapping the From field opens a picker instead
        // of the keyboard flow.
        mEditTextFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialogFromDate();
            }
        });

        // Same as the From field: the To field's click opens its own picker and replaces the
        // earlier listener.
        mEditTextToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialogToDate();
            }
        });

        // The list is created before the adapter because it is passed to the adapter's
        // constructor. getSalesByProductList later clears and refills this same field.
        mArrayList = new ArrayList<>();
        mAdapter = new AdapterReportSalesByProduct(mArrayList, getApplicationContext(), this, this);

        mImgViewNoDateFound = (ImageView) findViewById(R.id.imageViewReportSalesProductWiseNoDataFound);
        // Hidden at start. getSalesByProductList decides whether to show it once a load finishes.
        mImgViewNoDateFound.setVisibility(View.GONE);

        mLinearLayoutProgressBar = (LinearLayout) findViewById(R.id.linearLayoutReportSalesByProductProgressBar);
        // The container, spinner and label start hidden, and getSalesByProductList shows all three
        // only while a request is running.
        mLinearLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBarReportSalesByProduct);
        mProgressBar.setVisibility(View.GONE);

        mTextViewLoading = (TextView) findViewById(R.id.textViewReportSalesByProductLoading);
        mTextViewLoading.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewReportSalesProductWise);
        // A vertical linear layout manager. setHasFixedSize tells RecyclerView that content
        // changes do not resize the view itself.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The first report is fetched only when a network object exists. Otherwise a dialog
        // explains why the list is empty, and the user can retry with the submit image.
        boolean isInternetConnected = isNetworkConnected();

        if (isInternetConnected) {
            getSalesByProductList(strDate, strDate);
        } else {
            // Informational dialog only. Its single OK button just cancels it, and no load is
            // retried.
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(ReportSalesByProductActivity.this);
            mBuilder.setTitle("No Internet Connection");
            mBuilder.setMessage("It looks like your internet connection is off. Please turn it on " +
                    "and try again.");
            mBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = mBuilder.create();
            alertDialog.show();
        }

    }

    /**
     * Copies the server address parts and the branch, business and company ids out of GlobalData.
     * It runs once, from onCreate, so later changes in GlobalData are not seen by the download
     * URLs until the screen is opened again.
     */
    private void getGlobalData() {
        mStrBaseUrl = GlobalData.getBase_url();
        mStrSubUrl = GlobalData.getSub_url();
        mIntBranchId = GlobalData.getBranchId();
        mIntBusinessId = GlobalData.getBusinessId();
        mIntCompanyId = GlobalData.getCompanyId();
    }


    /**
     * Opens a date picker preset to today's date taken in onCreate. On a pick, it writes the
     * chosen day into the From field as yyyy-MM-dd; it does not check the date against the To
     * field.
     */
    public void datePickerDialogFromDate() {

        // date picker dialog
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(ReportSalesByProductActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    // monthOfYear is zero-based, so one is added before padding. For example,
                    // monthOfYear 2 and dayOfMonth 5 give "03" and "05", and the field then reads
                    // yyyy-03-05.
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String strDayOfMonth = "";
                        String strMonthOfYear = "";
                        // Pads single-digit months with a leading zero so the text matches the
                        // yyyy-MM-dd pattern used in onCreate. Months 10 to 12 are used as they
                        // are.
                        if ((monthOfYear + 1) < 10) {
                            strMonthOfYear = "0" + (monthOfYear + 1);
                        } else {
                            strMonthOfYear = "" + (monthOfYear + 1);
                        }

                        // Same padding for the day, so for example day 9 becomes "09" and day 23
                        // stays "23".
                        if (dayOfMonth < 10) {
                            strDayOfMonth = "0" + dayOfMonth;
                        } else {
                            strDayOfMonth = "" + dayOfMonth;
                        }

                        // Only the text is updated here, and no load starts. The user must tap the
                        // submit image to fetch the new range.
                        mEditTextFromDate.setText(year + "-" + (strMonthOfYear) + "-" + strDayOfMonth);
                    }
                }, year, month, day);
        mDatePickerDialog.show();
    }

    /**
     * Same as datePickerDialogFromDate, but writes into the To field. It also opens at the date
     * captured in onCreate, not at the date already shown in the field.
     */
    public void datePickerDialogToDate() {

        // date picker dialog
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(ReportSalesByProductActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String strDayOfMonth = "";
                        String strMonthOfYear = "";
                        // Zero-based month plus one, padded to two digits. For example,
                        // monthOfYear 11 becomes "12" and monthOfYear 0 becomes "01".
                        if ((monthOfYear + 1) < 10) {
                            strMonthOfYear = "0" + (monthOfYear + 1);
                        } else {
                            strMonthOfYear = "" + (monthOfYear + 1);
                        }

                        if (dayOfMonth < 10) {
                            strDayOfMonth = "0" + dayOfMonth;
                        } else {
                            strDayOfMonth = "" + dayOfMonth;
                        }

                        // Writes the padded date into the To field. The next submit click sends it
                        // as toDate.
                        mEditTextToDate.setText(year + "-" + strMonthOfYear + "-" + strDayOfMonth);
                    }
                }, year, month, day);
        mDatePickerDialog.show();
    }

    /**
     * Loads the per-product report for a date range and fills the list and totals. The UI is reset
     * first, then a GET is queued. The callbacks either fill mArrayList and the totals or show the
     * no-data image. Every path out of this method, including an exception while the request is
     * being set up, hides the loading overlay.
     */
    private void getSalesByProductList(String fromDate, String toDate) {

        try {
            // Shows the loading state and drops the previous result, so old rows and totals are
            // not shown next to a running request.
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mImgViewNoDateFound.setVisibility(View.GONE);
            // Clearing and notifying before the request makes the list empty right away, even if
            // the reply later fails.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            mTextViewTotalQuantity.setText("");
            mTextViewTotalSalesAmount.setText("");
            // The request queue comes from GlobalData, the same way the upload and download
            // methods get theirs.
            final RequestQueue queue = GlobalData.getRequestQueue(ReportSalesByProductActivity.this);
            // The dates go into the query wrapped in single quotes, for example
            // fromDate='yyyy-MM-dd', exactly as passed in. Unlike the upload and download URLs,
            // spaces here are not replaced with %20.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_report_sales_by_product() + "?branchId=" + GlobalData.getBranchId() +
                    "&fromDate='"+fromDate+"'&toDate='"+toDate+"'";
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The success flag is compared as text, case-insensitively. getString
                        // turns a JSON boolean into "true" or "false", so either a boolean or a
                        // string works.
                        JSONObject jsonObj = new JSONObject(response);
                        String status = jsonObj.getString("success");
                        if (status.equalsIgnoreCase("true")) {
                            // A missing model or productWise key throws JSONException. The catch
                            // below then shows the no-data image.
                            JSONObject jsonObject = jsonObj.getJSONObject("model");

                            JSONArray jsonArray = jsonObject.getJSONArray("productWise");
                            // An empty productWise array goes to the else branch and shows the
                            // no-data image instead of an empty list.
                            if(jsonArray != null && jsonArray.length() > 0) {

                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.GONE);

                                // Totals are recalculated from zero on every load. For example,
                                // two rows with total_quantity 2 and 3.5 and total_price 40 and
                                // 12.25 give a quantity of 5.5 and an amount of 52.25.
                                double totalQuantity = 0;
                                double totalSalesAmount = 0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject product = jsonArray.getJSONObject(i);

                                    // optString turns a JSON null into the text null, and replace
                                    // then removes it, so a missing name shows as blank.
                                    String strProductName = product.optString("product_name").replace("null", "");
                                    // Missing numeric fields count as 0.0, so a row without
                                    // total_quantity or total_price adds nothing to the totals.
                                    double dblSellVatIncluded = product.optDouble("sell_vat_included", 0.0);
                                    double dblSellVatPercentage = product.optDouble("sell_vat_percentage",0.0);
                                    double dblTotalQuantity = product.optDouble("total_quantity", 0.0);
                                    double dblTotalPrice = product.optDouble("total_price", 0.0);
                                    double dblTotalDiscount = product.optDouble("total_discount", 0.0);

                                    // The first constructor argument is always 0 here. The
                                    // remaining values follow the order in which they were read
                                    // from the reply.
                                    ReportSalesByProduct sale = new ReportSalesByProduct(0, strProductName, dblSellVatIncluded,
                                            dblSellVatPercentage, dblTotalQuantity, dblTotalPrice, dblTotalDiscount);
                                    mArrayList.add(sale);
                                    totalQuantity = totalQuantity + dblTotalQuantity;
                                    totalSalesAmount = totalSalesAmount + dblTotalPrice;
                                    // Called once per appended row, so the adapter is told about
                                    // the change after every item.
                                    mAdapter.notifyDataSetChanged();
                                }
                                // Quantity is shown with one decimal and amount with two, so the
                                // example totals show as 5.5 and 52.25. String.format uses the
                                // device's default locale for the decimal mark.
                                mTextViewTotalQuantity.setText(String.format("%.1f",totalQuantity));
                                mTextViewTotalSalesAmount.setText(String.format("%.2f",totalSalesAmount));
                                // The adapter is attached only after the list has been filled, and
                                // again on every non-empty load.
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                // The success flag was true but there were no rows. The overlay is
                                // hidden and the no-data image shown, while the cleared list and
                                // blank totals stay.
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Same no-data state for a reply whose success flag is not "true".
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewLoading.setVisibility(View.GONE);
                            mImgViewNoDateFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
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
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewLoading.setVisibility(View.GONE);
                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                }
            });
            // Each attempt waits up to 50000 ms. retry rethrows the error it receives, so Volley
            // does not resend, and the first failure goes straight to the error listener.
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
            // Adding to the queue returns at once. The listeners above run later, when the reply
            // or error arrives.
            queue.add(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles clicks for the sync button and the submit image. The two checks are separate ifs,
     * but a view matches at most one.
     */
    @Override
    public void onClick(View view) {

        // Sync needs a network object. Without one, the same dialog as in onCreate is shown and
        // nothing is sent.
        if (view == mBtnSyncData) {
            boolean isInternetConnected = isNetworkConnected();

            if (isInternetConnected) {
                syncAllData();
            } else {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(ReportSalesByProductActivity.this);
                mBuilder.setTitle("No Internet Connection");
                mBuilder.setMessage("It looks like your internet connection is off. Please turn it on " +
                        "and try again.");
                mBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = mBuilder.create();
                alertDialog.show();
            }
        }

        // Sends the two fields' text, trimmed, as the range. No check is made that the From date
        // comes before the To date.
        if (view == mImgViewSubmit) {
            getSalesByProductList(mEditTextFromDate.getText().toString().trim(),mEditTextToDate.getText().toString().trim());
        }
    }

    /**
     * Runs the whole sync as a chain of one-shot Timers, each scheduled 500 ms after the body of
     * the step before. Each step calls GlobalData.awaitReplies, starts one upload or download, and
     * then posts the matching progress text to the UI thread. Each step only queues its network
     * request, and responses are handled by that method's own listeners. The dialog stays up until
     * the last download step has run.
     */
    private void syncAllData() {
        // Resets the download counter and the first received sync time before any download reply
        // can arrive. Without this, a second sync would count on from the previous run and could
        // save an old time.
        mIntDownloadsSynced = 0;
        mStrDownloadedSyncTime = null;

        // The dialog cannot be cancelled, so it stays up until the last step dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(ReportSalesByProductActivity.this);
        mProgressDialog.setTitle("Sync Data...");
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // First step: the product category upload, 500 ms after the click. Each TimerTask runs on
        // its Timer's background thread, so the SQLite reads and JSON building in the upload
        // methods run off the UI thread.
        Timer timer_uploadSettings = new Timer();
        timer_uploadSettings.schedule(new TimerTask() {
            @Override
            public void run() {
                GlobalData.awaitReplies();
                // The upload starts before the progress text is set, so the dialog names the step
                // that was just started.
                uploadProductCategory();
                // ProgressDialog must be changed on the UI thread, so each progress message is
                // posted through runOnUiThread from the timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.setMessage("Product Category uploading...");
                    }
                });
                // For the first five steps, the next Timer is created straight from the timer
                // thread, without waiting for this step's progress message to be shown.
                Timer timer_uploadAccountHead = new Timer();
                timer_uploadAccountHead.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        GlobalData.awaitReplies();
                        uploadAccountHead();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.setMessage("Account Head uploading...");
                            }
                        });
                        Timer timer_uploadCustomer = new Timer();
                        timer_uploadCustomer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                GlobalData.awaitReplies();
                                // Third upload step, customers. It follows category and account
                                // heads in a fixed order that the nesting of the timers enforces.
                                uploadCustomer();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressDialog.setMessage("Customer uploading...");
                                    }
                                });
                                Timer timer_uploadSupplier = new Timer();
                                timer_uploadSupplier.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        GlobalData.awaitReplies();
                                        uploadSupplier();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mProgressDialog.setMessage("Supplier uploading...");
                                            }
                                        });
                                        Timer timer_uploadProduct = new Timer();
                                        timer_uploadProduct.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                GlobalData.awaitReplies();
                                                // Fifth upload step, products. From here on, the
                                                // next Timer is created inside the UI runnable, so
                                                // each 500 ms delay starts only after the main
                                                // thread has shown the message.
                                                uploadProductService();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mProgressDialog.setMessage("Product uploading...");
                                                        Timer timer_uploadCashRegister = new Timer();
                                                        timer_uploadCashRegister.schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                GlobalData.awaitReplies();
                                                                // Cash register rows of type sell are uploaded here.
                                                                // Expense rows, of type buy, go in the next step to
                                                                // the same endpoint.
                                                                uploadCashRegister();
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        mProgressDialog.setMessage("Cash Register uploading...");
                                                                        Timer timer_uploadExpense = new Timer();
                                                                        timer_uploadExpense.schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                GlobalData.awaitReplies();
                                                                                uploadExpense();
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        mProgressDialog.setMessage("Expense uploading...");
                                                                                        Timer timer_uploadCustomerDueBook = new Timer();
                                                                                        timer_uploadCustomerDueBook.schedule(new TimerTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                GlobalData.awaitReplies();
                                                                                                // The due book is uploaded in two steps, customer
                                                                                                // entries here and supplier entries next.
                                                                                                uploadCustomerDueBook();
                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        mProgressDialog.setMessage("Customer DueBook uploading...");
                                                                                                        Timer timer_uploadSupplierDueBook = new Timer();
                                                                                                        timer_uploadSupplierDueBook.schedule(new TimerTask() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                GlobalData.awaitReplies();
                                                                                                                uploadSupplierDueBook();
                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        mProgressDialog.setMessage("Supplier DueBook uploading...");
                                                                                                                        Timer timer_uploadStock = new Timer();
                                                                                                                        timer_uploadStock.schedule(new TimerTask() {
                                                                                                                            @Override
                                                                                                                            public void run() {
                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                // The stock entry upload, which nests each entry's
                                                                                                                                // stock_detail rows.
                                                                                                                                uploadStockEntryAndDetails();
                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                    @Override
                                                                                                                                    public void run() {
                                                                                                                                        mProgressDialog.setMessage("Stock uploading...");
                                                                                                                                        Timer timer_uploadSales = new Timer();
                                                                                                                                        timer_uploadSales.schedule(new TimerTask() {
                                                                                                                                            @Override
                                                                                                                                            public void run() {
                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                // The sales upload is the last upload step.
                                                                                                                                                // delete_account_balance then runs on this timer
                                                                                                                                                // thread right after the request has been queued,
                                                                                                                                                // before any reply to it is handled.
                                                                                                                                                uploadSalesEntryAndDetails();
                                                                                                                                                SQLiteHelper.sqLiteHelper.delete_account_balance();
                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                    @Override
                                                                                                                                                    public void run() {
                                                                                                                                                        mProgressDialog.setMessage("Sales uploading...");

                                                                                                                                                        // Download phase. Five downloads follow, each of
                                                                                                                                                        // which calls isLastDownloadSynced from its success
                                                                                                                                                        // path.
                                                                                                                                                        Timer timer_downloadProductCategory = new Timer();
                                                                                                                                                        timer_downloadProductCategory.schedule(new TimerTask() {
                                                                                                                                                            @Override
                                                                                                                                                            public void run() {
                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                // The first download fetches product categories
                                                                                                                                                                // using the lastUpdated value read in onCreate.
                                                                                                                                                                downloadProductCategory();
                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public void run() {
                                                                                                                                                                        mProgressDialog.setMessage("Product Category downloading...");
                                                                                                                                                                        Timer timer_downloadAccountHead = new Timer();
                                                                                                                                                                        timer_downloadAccountHead.schedule(new TimerTask() {
                                                                                                                                                                            @Override
                                                                                                                                                                            public void run() {
                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                downloadAccountHead();
                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public void run() {
                                                                                                                                                                                        mProgressDialog.setMessage("Account Head downloading...");
                                                                                                                                                                                        Timer timer_downloadCustomer = new Timer();
                                                                                                                                                                                        timer_downloadCustomer.schedule(new TimerTask() {
                                                                                                                                                                                            @Override
                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                downloadCustomer();
                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                    @Override
                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                        mProgressDialog.setMessage("Customer downloading...");
                                                                                                                                                                                                        Timer timer_downloadSupplier = new Timer();
                                                                                                                                                                                                        timer_downloadSupplier.schedule(new TimerTask() {
                                                                                                                                                                                                            @Override
                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                downloadSupplier();
                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                        mProgressDialog.setMessage("Supplier downloading...");
                                                                                                                                                                                                                        Timer timer_downloadProduct = new Timer();
                                                                                                                                                                                                                        timer_downloadProduct.schedule(new TimerTask() {
                                                                                                                                                                                                                            @Override
                                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                                // GlobalData.awaitReplies is called both before and
                                                                                                                                                                                                                                // after the product download. This is the only step
                                                                                                                                                                                                                                // that calls it after its own request.
                                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                                downloadProductService();
                                                                                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                                        // The final message is set and the dialog is
                                                                                                                                                                                                                                        // dismissed in the same runnable, so this last
                                                                                                                                                                                                                                        // message may never be seen.
                                                                                                                                                                                                                                        mProgressDialog.setMessage("Product downloading...");
                                                                                                                                                                                                                                        mProgressDialog.dismiss();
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
     * Uploads settings rows that are active and not yet synced, as keyType, keyName and
     * activeStatus under listProductKey. The body also carries createdBy and businessId. When no
     * row matches, the cursor is closed and nothing is sent. On a success reply,
     * update_settings_sync_status(1) is called, without any per-row ids from the reply.
     */
    private void uploadProductCategory() {
        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // Only columns key_type, name and active_status are read, by position 0 to 2 in this
            // select list.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT key_type, name, active_status " +
                    "FROM settings " +
                    "WHERE active_status=1 " +
                    "AND sync_status=0");
            // With no pending rows, no request is made, so a sync with nothing new does not hit
            // this endpoint.
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {

                    String mStrSettingsKeyType, mStrSettingsKeyName;
                    int mIntSettingsActiveStatus;

                    mStrSettingsKeyType = mCursor.getString(0);
                    mStrSettingsKeyName = mCursor.getString(1);
                    mIntSettingsActiveStatus = mCursor.getInt(2);

                    JSONObject mItem = new JSONObject();
                    mItem.put("keyType", mStrSettingsKeyType);
                    mItem.put("keyName", mStrSettingsKeyName);
                    mItem.put("activeStatus", mIntSettingsActiveStatus);
                    mJsonArray.put(mItem);
                }

                // The cursor is closed once all rows have been copied into JSON, before the
                // request is queued.
                mCursor.close();
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("listProductKey", mJsonArray);

                // Logs the full request body at debug level.
                Log.d("jsonCategoryObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product_category();
                // Encodes spaces in the URL. Other characters are left as they are.
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The success flag is compared as text. A reply without it throws
                            // JSONException, and then no status update happens.
                            String arrResponseStatus = response.getString("success");
                            if (arrResponseStatus.equalsIgnoreCase("true")) {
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
                        // On a network failure the local rows are left untouched. The same query
                        // selects them again on the next sync.
                        Log.e("Fail", error.toString());
                    }
                });
                // Allows 50000 ms per attempt. retry logs the error and rethrows it, so there is
                // no second attempt.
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads account heads that are active and not yet synced. The reply's items array maps each
     * local id to a server AccountHeadId. update_account_head_by_id stores that pair with a status
     * of 1, once for each item returned.
     */
    private void uploadAccountHead() {

        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // SELECT * means the column indexes below depend on the table's column order: 0 local
            // id, 1 account id, 2 code, 3 name, 4 account type.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * " +
                    "FROM account_head " +
                    "WHERE active_status=1 " +
                    "AND sync_status=0");
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {

                    int mIntId, mIntAccountId, mIntCode;
                    String mStrName, mStrAccType;

                    mIntId = mCursor.getInt(0);
                    mIntAccountId = mCursor.getInt(1);
                    // The code column is read as text and parsed, so it must hold plain digits for
                    // Integer.parseInt to succeed.
                    mIntCode = Integer.parseInt(mCursor.getString(2));
                    mStrName = mCursor.getString(3);
                    mStrAccType = mCursor.getString(4);

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", mIntId);
                    mJsonObjectList.put("accountId", mIntAccountId);
                    mJsonObjectList.put("code", mIntCode);
                    mJsonObjectList.put("name", mStrName);
                    mJsonObjectList.put("accType", mStrAccType);
                    mJsonArray.put(mJsonObjectList);
                }

                mCursor.close();
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("listAccountHead", mJsonArray);

                Log.d("jsonAccountHeadObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_account_head();
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String arrResponseStatus = response.getString("success");
                            if (arrResponseStatus.equalsIgnoreCase("true")) {

                                // The items array must be present in a success reply. If it is
                                // missing, JSONException skips all the updates.
                                JSONArray mJsonArrayItems = response.getJSONArray("items");
                                if (mJsonArrayItems != null && mJsonArrayItems.length() > 0) {
                                    for (int i = 0; i < mJsonArrayItems.length(); i++) {
                                        JSONObject mJsonObject = mJsonArrayItems.getJSONObject(i);

                                        // Missing ids count as 0. The server id is read from the
                                        // key AccountHeadId, spelled with a capital A.
                                        int mIntId = mJsonObject.optInt("id", 0);
                                        int mIntAccountId = mJsonObject.optInt("AccountHeadId", 0);
                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id(mIntId, mIntAccountId, 1);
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }

    }

    /**
     * Uploads active customers that are not yet synced under listCustomer, with the user,
     * warehouse, branch, business and company ids from GlobalData. The reply's items map each
     * local id to a server customerId. update_customer_by_id then stores that pair with a status
     * of 1.
     */
    private void uploadCustomer() {

        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // Reads the customer table with SELECT *. The sixteen indexes below rely on this table
            // order: id, customerId, name, phone, email, address, due, userId, branchId,
            // sourceType, syncStatus, activeStatus, then four audit columns.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * " +
                    "FROM customer " +
                    "WHERE active_status=1 " +
                    "AND sync_status=0");
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {

                    int id, customerId, userId, branchId, syncStatus, activeStatus;
                    String customerName, phoneNumber, email, address, sourceType,
                            createdBy, dateCreated, lastUpdated, updatedBy;
                    // Boxed Double. The getDouble result is auto-boxed and put into JSON as a
                    // number.
                    Double due;

                    id = mCursor.getInt(0);
                    customerId = mCursor.getInt(1);
                    customerName = mCursor.getString(2);
                    phoneNumber = mCursor.getString(3);
                    email = mCursor.getString(4);
                    address = mCursor.getString(5);
                    due = mCursor.getDouble(6);
                    userId = mCursor.getInt(7);
                    branchId = mCursor.getInt(8);
                    sourceType = mCursor.getString(9);
                    syncStatus = mCursor.getInt(10);
                    activeStatus = mCursor.getInt(11);
                    createdBy = mCursor.getString(12);
                    dateCreated = mCursor.getString(13);
                    lastUpdated = mCursor.getString(14);
                    updatedBy = mCursor.getString(15);

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", id);
                    mJsonObjectList.put("customerId", customerId);
                    mJsonObjectList.put("customerName", customerName);
                    mJsonObjectList.put("phoneNumber", phoneNumber);
                    mJsonObjectList.put("email", email);
                    mJsonObjectList.put("address", address);
                    mJsonObjectList.put("due", due);
                    mJsonObjectList.put("userId", userId);
                    mJsonObjectList.put("branchId", branchId);
                    // The key here is SourceType with a capital S, while the other keys in this
                    // object start in lower case.
                    mJsonObjectList.put("SourceType", sourceType);
                    mJsonObjectList.put("syncStatus", syncStatus);
                    mJsonObjectList.put("activeStatus", activeStatus);
                    mJsonObjectList.put("createdBy", createdBy);
                    mJsonObjectList.put("dateCreated", dateCreated);
                    mJsonObjectList.put("lastUpdated", lastUpdated);
                    mJsonObjectList.put("updatedBy", updatedBy);
                    mJsonArray.put(mJsonObjectList);
                }

                mCursor.close();
                JSONObject mJsonObject = new JSONObject();
                // createdBy and userName both carry GlobalData.getUserName. The branch in this
                // wrapper comes from GlobalData, while each row also carries its own branchId.
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("userName", GlobalData.getUserName());
                mJsonObject.put("warehouseId", GlobalData.getWarehouseId());
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("listCustomer", mJsonArray);

                Log.d("jsonCustomerObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer();
                mStrURL = mStrURL.replaceAll(" ", "%20");

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String arrResponseStatus = response.getString("success");
                            if (arrResponseStatus.equalsIgnoreCase("true")) {

                                // Each returned item pairs a local id with a server customerId,
                                // and each pair is written back separately.
                                JSONArray mJsonArrayItems = response.getJSONArray("items");
                                if (mJsonArrayItems != null && mJsonArrayItems.length() > 0) {
                                    for (int i = 0; i < mJsonArrayItems.length(); i++) {
                                        JSONObject mJsonObjectItems = mJsonArrayItems.getJSONObject(i);

                                        int mIntId = mJsonObjectItems.optInt("id", 0);
                                        int mIntCustomerId = mJsonObjectItems.optInt("customerId", 0);
                                        SQLiteHelper.sqLiteHelper.update_customer_by_id(mIntId, mIntCustomerId, 1);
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads active suppliers that are not yet synced under listSupplier, with the same wrapper
     * fields as uploadCustomer. On success, each returned id and supplierId pair is written back
     * through update_supplier_by_id with a status of 1.
     */
    private void uploadSupplier() {

        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // SELECT * order differs from the customer table after due. Here index 7 is
            // sourceType, 8 is syncStatus, 9 is userId and 10 is branchId, so these reads cannot
            // be copied from uploadCustomer.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * " +
                    "FROM supplier " +
                    "WHERE active_status=1 " +
                    "AND sync_status=0");
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {

                    int id, supplierId, syncStatus, userId, branchId, activeStatus;
                    String supplierName, phoneNumber, email, address, sourceType,
                            createdBy, dateCreated, lastUpdated, updatedBy;
                    Double due;

                    id = mCursor.getInt(0);
                    supplierId = mCursor.getInt(1);
                    supplierName = mCursor.getString(2);
                    phoneNumber = mCursor.getString(3);
                    email = mCursor.getString(4);
                    address = mCursor.getString(5);
                    due = mCursor.getDouble(6);
                    sourceType = mCursor.getString(7);
                    syncStatus = mCursor.getInt(8);
                    userId = mCursor.getInt(9);
                    branchId = mCursor.getInt(10);
                    activeStatus = mCursor.getInt(11);
                    createdBy = mCursor.getString(12);
                    dateCreated = mCursor.getString(13);
                    lastUpdated = mCursor.getString(14);
                    updatedBy = mCursor.getString(15);

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", id);
                    mJsonObjectList.put("supplierId", supplierId);
                    mJsonObjectList.put("supplierName", supplierName);
                    mJsonObjectList.put("phoneNumber", phoneNumber);
                    mJsonObjectList.put("email", email);
                    mJsonObjectList.put("address", address);
                    mJsonObjectList.put("due", due);
                    mJsonObjectList.put("SourceType", sourceType);
                    mJsonObjectList.put("syncStatus", syncStatus);
                    mJsonObjectList.put("userId", userId);
                    mJsonObjectList.put("branchId", branchId);
                    mJsonObjectList.put("activeStatus", activeStatus);
                    mJsonObjectList.put("createdBy", createdBy);
                    mJsonObjectList.put("dateCreated", dateCreated);
                    mJsonObjectList.put("lastUpdated", lastUpdated);
                    mJsonObjectList.put("updatedBy", updatedBy);
                    mJsonArray.put(mJsonObjectList);
                }

                mCursor.close();
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("userName", GlobalData.getUserName());
                mJsonObject.put("warehouseId", GlobalData.getWarehouseId());
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("listSupplier", mJsonArray);

                Log.d("jsonSupplierObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier();
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String arrResponseStatus = response.getString("success");
                            if (arrResponseStatus.equalsIgnoreCase("true")) {

                                // A success reply must include items. Each item's id and
                                // supplierId, defaulting to 0, are stored locally.
                                JSONArray mJsonArrayItems = response.getJSONArray("items");
                                if (mJsonArrayItems != null && mJsonArrayItems.length() > 0) {
                                    for (int i = 0; i < mJsonArrayItems.length(); i++) {
                                        JSONObject mJsonObjectItems = mJsonArrayItems.getJSONObject(i);

                                        int mIntId = mJsonObjectItems.optInt("id", 0);
                                        int mIntSupplierId = mJsonObjectItems.optInt("supplierId", 0);

                                        SQLiteHelper.sqLiteHelper.update_supplier_by_id(mIntId, mIntSupplierId, 1);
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads active products that are not yet synced under listProduct. It reads 27 named columns
     * and adds GlobalData.getBusinessType to every item. On success, each returned pair of local
     * id and server productId goes to update_product_by_id with a status of 1.
     */
    private void uploadProductService() {

        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // Columns are listed by name, so the indexes below follow this list and not the
            // table's own column order.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT p.id, p.product_id,\n" +
                    " p.product_code, p.product_name, p.product_brand_name, p.product_description, p.product_variant,\n" +
                    " p.buy_price, p.sell_price, p.sell_vat_percentage,\n" +
                    " p.category,\n" +
                    " p.company,\n" +
                    " p.user_id, p.branch_id,\n" +
                    " p.source_type, p.sync_status,\n" +
                    " p.active_status, p.created_by, p.date_created, p.last_updated, p.updated_by,\n" +
                    " p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount\n" +
                    " FROM product p\n" +
                    " WHERE p.active_status=1 AND p.sync_status=0");

            if (mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {

                    int mIntId, mIntFixedId, mIntUserId, mIntBranchId, mIntSyncStatus, mIntActiveStatus;
                    String mStrItemType, mStrIsNotForSale, mStrIsSellVATIncluded, mStrMeasureUnit, mStrBarcode;
                    String mStrCategory, mStrCompany, mStrSourceType, mStrCreatedBy, mStrDateCreated,
                            mStrLastUpdated, mStrUpdatedBy, mStrCode, mStrName, mStrDescription, mStrVariant, mStrProductName;
                    double mDblBuyPrice, mDblSellPrice, mDblSellVAT, mDblDiscountPercentage;

                    mIntId = mCursor.getInt(0);
                    mIntFixedId = mCursor.getInt(1);
                    mStrCode = mCursor.getString(2);
                    // Column 3 is product_name and column 4 is product_brand_name. The JSON below
                    // sends the brand column under name and the product_name column under
                    // productName.
                    mStrProductName = mCursor.getString(3);
                    mStrName = mCursor.getString(4);
                    mStrDescription = mCursor.getString(5);
                    mStrVariant = mCursor.getString(6);
                    mDblBuyPrice = mCursor.getDouble(7);
                    mDblSellPrice = mCursor.getDouble(8);
                    mDblSellVAT = mCursor.getDouble(9);
                    mStrCategory = mCursor.getString(10);
                    mStrCompany = mCursor.getString(11);
                    mIntUserId = mCursor.getInt(12);
                    mIntBranchId = mCursor.getInt(13);
                    mStrSourceType = mCursor.getString(14);
                    mIntSyncStatus = mCursor.getInt(15);
                    mIntActiveStatus = mCursor.getInt(16);
                    mStrCreatedBy = mCursor.getString(17);
                    mStrDateCreated = mCursor.getString(18);
                    mStrLastUpdated = mCursor.getString(19);
                    mStrUpdatedBy = mCursor.getString(20);
                    mStrItemType = mCursor.getString(21);
                    mStrIsNotForSale = mCursor.getString(22);
                    mStrIsSellVATIncluded = mCursor.getString(23);
                    mStrMeasureUnit = mCursor.getString(24);
                    mStrBarcode = mCursor.getString(25);
                    // Column 26 is the product's discount. It is sent under the key discount.
                    mDblDiscountPercentage = mCursor.getDouble(26);

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", mIntId);
                    mJsonObjectList.put("fixedId", mIntFixedId);
                    mJsonObjectList.put("code", mStrCode);
                    mJsonObjectList.put("name", mStrName);
                    mJsonObjectList.put("description", mStrDescription);
                    mJsonObjectList.put("variant", mStrVariant);
                    mJsonObjectList.put("productName", mStrProductName);
                    mJsonObjectList.put("buyPrice", mDblBuyPrice);
                    mJsonObjectList.put("sellPrice", mDblSellPrice);
                    mJsonObjectList.put("sellVat", mDblSellVAT);
                    mJsonObjectList.put("prodCategoryName", mStrCategory);
                    mJsonObjectList.put("prodCompanyName", mStrCompany);
                    mJsonObjectList.put("userId", mIntUserId);
                    mJsonObjectList.put("branchId", mIntBranchId);
                    mJsonObjectList.put("businessType", GlobalData.getBusinessType());
                    mJsonObjectList.put("sourceType", mStrSourceType);
                    mJsonObjectList.put("syncStatus", mIntSyncStatus);
                    mJsonObjectList.put("activeStatus", mIntActiveStatus);
                    mJsonObjectList.put("createdBy", mStrCreatedBy);
                    mJsonObjectList.put("dateCreated", mStrDateCreated);
                    mJsonObjectList.put("lastUpdated", mStrLastUpdated);
                    mJsonObjectList.put("updatedBy", mStrUpdatedBy);
                    mJsonObjectList.put("itemType", mStrItemType);
                    mJsonObjectList.put("isNotForSale", mStrIsNotForSale);
                    mJsonObjectList.put("saleVatIncluded", mStrIsSellVATIncluded);
                    mJsonObjectList.put("measureUnit", mStrMeasureUnit);
                    mJsonObjectList.put("barcode", mStrBarcode);
                    mJsonObjectList.put("discount", mDblDiscountPercentage);
                    mJsonArray.put(mJsonObjectList);
                }

                mCursor.close();
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("userName", GlobalData.getUserName());
                mJsonObject.put("warehouseId", GlobalData.getWarehouseId());
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("listProduct", mJsonArray);

                Log.d("jsonProductOrServiceObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product();
                mStrURL = mStrURL.replaceAll(" ", "%20");

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            String mStrStatus = response.getString("success");
                            // The reply must also carry a message key. Without it, getString
                            // throws before the success check, and no ids are written back.
                            String mStrMessage = response.getString("message");
                            if (mStrStatus.equalsIgnoreCase("true")) {

                                JSONArray mJsonArrayItems = response.getJSONArray("items");
                                if (mJsonArrayItems != null && mJsonArrayItems.length() > 0) {
                                    for (int i = 0; i < mJsonArrayItems.length(); i++) {
                                        JSONObject mJsonObjectItems = mJsonArrayItems.getJSONObject(i);

                                        int mIntId = mJsonObjectItems.optInt("id", 0);
                                        int mIntProductId = mJsonObjectItems.optInt("productId", 0);

                                        // Each returned pair updates one local product with its
                                        // server id and a status of 1.
                                        SQLiteHelper.sqLiteHelper.update_product_by_id(mIntId, mIntProductId, 1);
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads cash register rows of type sell that are active and not yet synced. It joins the
     * account head for name and code, and the customer for the server customer id. On a success
     * reply, update_cash_register_sync_status_for_sell(1) is called, with no per-row data from the
     * reply.
     */
    private void uploadCashRegister() {
        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // Both joins are LEFT JOIN, so a row is still sent when no matching account head or
            // customer exists. sourceId is the customer's customer_id, not the register's own
            // source_id.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT cr.cash_register_id, cr.account_head_id, a.name, a.code, cr.total_amount," +
                    " cr.paid_amount, cr.due_amount, c.customer_id, cr.source_type, cr.note\n" +
                    " FROM cash_register cr\n" +
                    " LEFT JOIN account_head a on cr.account_head_id=a.account_head_id\n" +
                    " LEFT JOIN customer c on cr.source_id=c.id\n" +
                    " WHERE cr.active_status=1 AND cr.sync_status=0 AND cr.transaction_type='sell'");

            if (mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {

                    int mIntId, mIntAccountHeadId, mIntAccountCode, mIntSourceId;
                    String mStrAccountHeadName, mStrSourceType, mStrNote;
                    double mDblTotalAmount, mDblPaidAmount, mDblDueAmount;

                    mIntId = mCursor.getInt(0);
                    mIntAccountHeadId = mCursor.getInt(1);
                    mStrAccountHeadName = mCursor.getString(2);
                    // The account code is read as an integer here, while uploadAccountHead reads
                    // the same kind of value as text and parses it.
                    mIntAccountCode = mCursor.getInt(3);
                    mDblTotalAmount = mCursor.getDouble(4);
                    mDblPaidAmount = mCursor.getDouble(5);
                    mDblDueAmount = mCursor.getDouble(6);
                    mIntSourceId = mCursor.getInt(7);
                    mStrSourceType = mCursor.getString(8);
                    mStrNote = mCursor.getString(9);

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", mIntId);
                    mJsonObjectList.put("accountHeadId", mIntAccountHeadId);
                    mJsonObjectList.put("accountHeadName", mStrAccountHeadName);
                    mJsonObjectList.put("code", mIntAccountCode);
                    mJsonObjectList.put("totalAmount", mDblTotalAmount);
                    mJsonObjectList.put("paidAmount", mDblPaidAmount);
                    mJsonObjectList.put("dueAmount", mDblDueAmount);
                    mJsonObjectList.put("sourceId", mIntSourceId);
                    mJsonObjectList.put("sourceType", mStrSourceType);
                    mJsonObjectList.put("note", mStrNote);
                    mJsonArray.put(mJsonObjectList);
                }

                mCursor.close();

                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                // voucherDate is the current date from DateAndTime, so every row in one upload
                // carries the upload day rather than its own date.
                mJsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                mJsonObject.put("transactionType", "sell");
                mJsonObject.put("listCashRegister", mJsonArray);

                Log.d("CashRegisterObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String mStrStatus = response.getString("success");
                            String mStrMessage = response.getString("message");
                            if (mStrStatus.equalsIgnoreCase("true")) {
                                // A success reply is logged at error level under the tag Success,
                                // and then the sell rows get a status of 1.
                                Log.e("Success", response.toString());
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads cash register rows of type buy, which this screen treats as expenses. It posts them
     * to the same cash register endpoint as uploadCashRegister, but with transactionType buy. On
     * success it calls update_cash_register_sync_status_for_buy(1).
     */
    private void uploadExpense() {
        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // There is no customer join here, so sourceId is the register's raw source_id. The
            // account head id comes from the joined row, so it is null when no head matches.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT c.cash_register_id, a.account_head_id, a.name, a.code, c.total_amount," +
                    " c.paid_amount, c.due_amount, c.source_id, c.source_type, c.note\n" +
                    " FROM cash_register c\n" +
                    " LEFT JOIN account_head a on c.account_head_id=a.account_head_id\n" +
                    " WHERE c.active_status=1 AND c.sync_status=0 AND c.transaction_type='buy'");
            if (mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {

                    int mIntId, mIntAccountHeadId, mIntAccountCode, mIntSourceId;
                    String mStrAccountHeadName, mStrSourceType, mStrNote;
                    double mDblTotalAmount, mDblPaidAmount, mDblDueAmount;

                    mIntId = mCursor.getInt(0);
                    mIntAccountHeadId = mCursor.getInt(1);
                    mStrAccountHeadName = mCursor.getString(2);
                    mIntAccountCode = mCursor.getInt(3);
                    mDblTotalAmount = mCursor.getDouble(4);
                    mDblPaidAmount = mCursor.getDouble(5);
                    mDblDueAmount = mCursor.getDouble(6);
                    mIntSourceId = mCursor.getInt(7);
                    mStrSourceType = mCursor.getString(8);
                    mStrNote = mCursor.getString(9);

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", mIntId);
                    mJsonObjectList.put("accountHeadId", mIntAccountHeadId);
                    mJsonObjectList.put("accountHeadName", mStrAccountHeadName);
                    mJsonObjectList.put("code", mIntAccountCode);
                    mJsonObjectList.put("totalAmount", mDblTotalAmount);
                    mJsonObjectList.put("paidAmount", mDblPaidAmount);
                    mJsonObjectList.put("dueAmount", mDblDueAmount);
                    mJsonObjectList.put("sourceId", mIntSourceId);
                    mJsonObjectList.put("sourceType", mStrSourceType);
                    mJsonObjectList.put("note", mStrNote);
                    mJsonArray.put(mJsonObjectList);
                }

                mCursor.close();

                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                // transactionType is the only field in the wrapper that differs from the sell
                // upload.
                mJsonObject.put("transactionType", "buy");
                mJsonObject.put("listCashRegister", mJsonArray);

                Log.d("CashRegisterObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String mStrStatus = response.getString("success");
                            String mStrMessage = response.getString("message");
                            if (mStrStatus.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads customer due book entries that are active and not yet synced. Each entry carries the
     * server due_book_id as id, the transaction type, a signed amount, the customer's server id
     * and the note. On success, update_customer_due_book_sync_status(1) is called.
     */
    private void uploadCustomerDueBook() {
        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // The select list has nineteen columns, but only indexes 1, 3, 4, 5 and 6 are read
            // below. Changing the order of the first seven columns would shift those reads.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, c.customer_id, d.note, d.is_send_sms," +
                    " d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id," +
                    " d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by\n" +
                    " FROM due_book d\n" +
                    " LEFT JOIN customer c on c.id=d.source_id\n" +
                    " WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='customer'");

            if (mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {

                    int mIntId, mIntSourceId;
                    String mStrTransactionType, mStrNote;
                    double mDblAmount;

                    // Index 1 is due_book_id, so the id sent is that column and not the local row
                    // id at index 0.
                    mIntId = mCursor.getInt(1);
                    mStrTransactionType = mCursor.getString(3);
                    mDblAmount = mCursor.getDouble(4);

                    // Receipts are sent as negative amounts, for example a stored receive of 250
                    // goes out as -250, and other types keep their stored sign. A null
                    // transaction_type would throw here.
                    if (mStrTransactionType.equalsIgnoreCase("receive")) {
                        mDblAmount = mDblAmount * (-1);
                    }

                    // Index 5 is the joined customer's customer_id. The LEFT JOIN keeps entries
                    // whose customer is missing.
                    mIntSourceId = mCursor.getInt(5);
                    mStrNote = mCursor.getString(6);

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", mIntId);
                    mJsonObjectList.put("transactionType", mStrTransactionType);
                    mJsonObjectList.put("amount", mDblAmount);
                    mJsonObjectList.put("sourceId", mIntSourceId);
                    mJsonObjectList.put("note", mStrNote);
                    mJsonArray.put(mJsonObjectList);
                }

                mCursor.close();

                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                mJsonObject.put("sourceType", "customer");
                mJsonObject.put("listDueBook", mJsonArray);

                Log.d("CustomerDueBookObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer_due_book();
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String mStrStatus = response.getString("success");
                            String mStrMessage = response.getString("message");
                            if (mStrStatus.equalsIgnoreCase("true")) {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads supplier due book entries the same way as customer ones, under sourceType supplier.
     * On success it calls update_supplier_due_book_sync_status(1).
     */
    private void uploadSupplierDueBook() {
        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, s.supplier_id, d.note, d.is_send_sms," +
                    " d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id," +
                    " d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by\n" +
                    " FROM due_book d\n" +
                    " LEFT JOIN supplier s on s.id=d.source_id\n" +
                    " WHERE d.active_status=1 AND d.sync_status=0 AND d.source_type='supplier'");

            if (mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {

                    int mIntId, mIntSourceId;
                    String mStrTransactionType, mStrNote;
                    double mDblAmount;

                    // As in the customer version, id is due_book_id from index 1, and the source
                    // id is the joined supplier's supplier_id.
                    mIntId = mCursor.getInt(1);
                    mStrTransactionType = mCursor.getString(3);
                    mDblAmount = mCursor.getDouble(4);

                    // Here it is payments that are negated, so a stored payment of 400 is sent as
                    // -400.
                    if (mStrTransactionType.equalsIgnoreCase("payment")) {
                        mDblAmount = mDblAmount * (-1);
                    }

                    mIntSourceId = mCursor.getInt(5);
                    mStrNote = mCursor.getString(6);

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", mIntId);
                    mJsonObjectList.put("transactionType", mStrTransactionType);
                    mJsonObjectList.put("amount", mDblAmount);
                    mJsonObjectList.put("sourceId", mIntSourceId);
                    mJsonObjectList.put("note", mStrNote);
                    mJsonArray.put(mJsonObjectList);
                }

                mCursor.close();

                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("voucherDate", DateAndTime.getCurrentDate());
                mJsonObject.put("sourceType", "supplier");
                mJsonObject.put("listDueBook", mJsonArray);

                Log.d("SupplierDueBookObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier_due_book();
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String arrResponseStatus = response.getString("success");
                            if (arrResponseStatus.equalsIgnoreCase("true")) {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads active stock entries that are not yet synced. For each entry, its stock_detail rows
     * are queried and nested under listStockDetail. All entries go out in one POST under
     * listStockEntry. On a success reply, update_stock_entry_sync_status(1) is called.
     */
    private void uploadStockEntryAndDetails() {

        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // The entry's supplier_id holds the local supplier id. The LEFT JOIN swaps it for the
            // supplier's server supplier_id, name and phone.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT se.id, se.invoice_number, se.invoice_date,\n" +
                    " s.supplier_id, s.supplier_name, s.phone_number,\n" +
                    " se.total_amount, se.total_vat, se.net_amount, se.total_discount, se.net_pay_amount, se.previous_due_amount, se.supplier_pay_amount, se.paid_amount, se.due_amount, se.change_amount, se.advance_amount, se.payment_type,\n" +
                    " se.sync_status,\n" +
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,\n" +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by\n" +
                    " FROM stock_entry se\n" +
                    " LEFT JOIN supplier s on se.supplier_id=s.id\n" +
                    " WHERE se.active_status=1 AND se.sync_status=0");

            if (mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {

                    int mIntId, mIntSupplierId, mIntSyncStatus, mIntUserId, mIntBranchId, mIntCompanyId, mIntBusinessId, mIntWarehouseId, mIntActiveStatus;
                    String mStrInvoiceNo, mStrInvoiceDate, mStrPaymentType, mStrCreatedBy, mStrDateCreated,
                            mStrLastUpdated, mStrUpdatedBy, mStrSupplierName, mStrSupplierPhone;
                    double mDblTotalAmount, mDblTotalVAT, mDblNetAmount, mDblTotalDiscount,
                            mDblPreviousDueAmount, mDblNetPayAmount, mDblSupplierPayAmount,
                            mDblPaidAmount, mDblDueAmount, mDblChangeAmount, mDblAdvanceAmount;

                    mIntId = mCursor.getInt(0);
                    mStrInvoiceNo = mCursor.getString(1);
                    mStrInvoiceDate = mCursor.getString(2);
                    mIntSupplierId = mCursor.getInt(3);
                    mStrSupplierName = mCursor.getString(4);
                    mStrSupplierPhone = mCursor.getString(5);

                    // When the entry has no matching supplier, the server id reads as 0, and name
                    // and phone are blanked so no stale text is sent.
                    if (mIntSupplierId == 0) {
                        mStrSupplierName = "";
                        mStrSupplierPhone = "";
                    }

                    mDblTotalAmount = mCursor.getDouble(6);
                    mDblTotalVAT = mCursor.getDouble(7);
                    mDblNetAmount = mCursor.getDouble(8);
                    mDblTotalDiscount = mCursor.getDouble(9);
                    mDblNetPayAmount = mCursor.getDouble(10);
                    mDblPreviousDueAmount = mCursor.getDouble(11);
                    mDblSupplierPayAmount = mCursor.getDouble(12);
                    mDblPaidAmount = mCursor.getDouble(13);
                    mDblDueAmount = mCursor.getDouble(14);
                    mDblChangeAmount = mCursor.getDouble(15);
                    mDblAdvanceAmount = mCursor.getDouble(16);
                    mStrPaymentType = mCursor.getString(17);
                    mIntSyncStatus = mCursor.getInt(18);
                    mIntUserId = mCursor.getInt(19);
                    mIntBranchId = mCursor.getInt(20);
                    mIntCompanyId = mCursor.getInt(21);
                    mIntBusinessId = mCursor.getInt(22);
                    mIntWarehouseId = mCursor.getInt(23);
                    mIntActiveStatus = mCursor.getInt(24);
                    mStrCreatedBy = mCursor.getString(25);
                    mStrDateCreated = mCursor.getString(26);
                    mStrLastUpdated = mCursor.getString(27);
                    mStrUpdatedBy = mCursor.getString(28);

                    // Collects this entry's stock detail rows, even though the local name says
                    // sell.
                    JSONArray mJsonArraySellDetails = new JSONArray();

                    // Stock details
                    String mStrDetailsQuery = "SELECT sd.id, p.product_id, p.product_name, p.item_type,\n" +
                            " sd.stock_entry_id,\n" +
                            " sd.quantity, sd.unit_price, sd.serial_number, sd.entry_type, sd.discount_per_unit,\n" +
                            " sd.total_packet, sd.unit_quantity, sd.free_quantity, sd.packet_quantity, sd.reason,\n" +
                            " sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,\n" +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by\n" +
                            " FROM stock_detail sd\n" +
                            " LEFT JOIN product p on sd.product_id=p.id\n" +
                            " WHERE sd.active_status=1 AND sd.stock_entry_id='" + mStrInvoiceNo + "'";
                    // Details are matched on stock_entry_id equal to this entry's invoice number,
                    // compared as a quoted text value.
                    Cursor dCursor = SQLiteHelper.sqLiteHelper.getData(mStrDetailsQuery);
                    if (dCursor.getCount() > 0) {

                        while (dCursor.moveToNext()) {

                            int mIntDetailsId, mIntDetailsProduct_id, mIntDetailsUserId, mIntDetailsBranchId,
                                    mIntDetailsCompanyId, mIntDetailsBusinessId, mIntDetailsWarehouseId, mIntDetailsActiveStatus;
                            String mStrDetailsProductName, mStrItemType, mStrDetailsStockEntryId, mStrSerialNumber,
                                    mStrEntryType, mStrReason, mStrDetailsCreatedBy, mStrDetailsDateCreated,
                                    mStrDetailsLastUpdated, mStrDetailsUpdatedBy;
                            double mDblQuantity, mDblUnitPrice, mDblDiscountPerUnit,
                                    mDblTotalPacket, mDblUnitQuantity, mDblFreeQuantity, mDblPacketQuantity;

                            mIntDetailsId = dCursor.getInt(0);
                            mIntDetailsProduct_id = dCursor.getInt(1);
                            mStrDetailsProductName = dCursor.getString(2);

                            // A detail row with no matching product reads product id 0 and gets a
                            // blank product name.
                            if (mIntDetailsProduct_id == 0) {
                                mStrDetailsProductName = "";
                            }

                            mStrItemType = dCursor.getString(3);
                            mStrDetailsStockEntryId = dCursor.getString(4);
                            mDblQuantity = dCursor.getDouble(5);
                            mDblUnitPrice = dCursor.getDouble(6);
                            mStrSerialNumber = dCursor.getString(7);
                            mStrEntryType = dCursor.getString(8);
                            mDblDiscountPerUnit = dCursor.getDouble(9);
                            mDblTotalPacket = dCursor.getDouble(10);
                            mDblUnitQuantity = dCursor.getDouble(11);
                            mDblFreeQuantity = dCursor.getDouble(12);
                            mDblPacketQuantity = dCursor.getDouble(13);
                            mStrReason = dCursor.getString(14);
                            mIntDetailsUserId = dCursor.getInt(15);
                            mIntDetailsBranchId = dCursor.getInt(16);
                            mIntDetailsCompanyId = dCursor.getInt(17);
                            mIntDetailsBusinessId = dCursor.getInt(18);
                            mIntDetailsWarehouseId = dCursor.getInt(19);
                            mIntDetailsActiveStatus = dCursor.getInt(20);
                            mStrDetailsCreatedBy = dCursor.getString(21);
                            mStrDetailsDateCreated = dCursor.getString(22);
                            mStrDetailsLastUpdated = dCursor.getString(23);
                            mStrDetailsUpdatedBy = dCursor.getString(24);

                            JSONObject mJsonObjectSellDetailsList = new JSONObject();
                            mJsonObjectSellDetailsList.put("id", mIntDetailsId);
                            mJsonObjectSellDetailsList.put("productId", mIntDetailsProduct_id);
                            mJsonObjectSellDetailsList.put("productName", mStrDetailsProductName);
                            mJsonObjectSellDetailsList.put("itemType", mStrItemType);
                            mJsonObjectSellDetailsList.put("stockEntryId", mStrDetailsStockEntryId);
                            mJsonObjectSellDetailsList.put("quantity", mDblQuantity);
                            mJsonObjectSellDetailsList.put("unitPrice", mDblUnitPrice);
                            mJsonObjectSellDetailsList.put("serialNumber", mStrSerialNumber);
                            mJsonObjectSellDetailsList.put("entryType", mStrEntryType);
                            mJsonObjectSellDetailsList.put("discountPerUnit", mDblDiscountPerUnit);
                            mJsonObjectSellDetailsList.put("totalPacket", mDblTotalPacket);
                            mJsonObjectSellDetailsList.put("unitQuantity", mDblUnitQuantity);
                            mJsonObjectSellDetailsList.put("freeQuantity", mDblFreeQuantity);
                            mJsonObjectSellDetailsList.put("packetQuantity", mDblPacketQuantity);
                            mJsonObjectSellDetailsList.put("reason", mStrReason);
                            mJsonObjectSellDetailsList.put("userId", mIntDetailsUserId);
                            mJsonObjectSellDetailsList.put("branchId", mIntDetailsBranchId);
                            mJsonObjectSellDetailsList.put("companyId", mIntDetailsCompanyId);
                            mJsonObjectSellDetailsList.put("businessId", mIntDetailsBusinessId);
                            mJsonObjectSellDetailsList.put("warehouseId", mIntDetailsWarehouseId);
                            mJsonObjectSellDetailsList.put("activeStatus", mIntDetailsActiveStatus);
                            mJsonObjectSellDetailsList.put("createdBy", mStrDetailsCreatedBy);
                            mJsonObjectSellDetailsList.put("dateCreated", mStrDetailsDateCreated);
                            mJsonObjectSellDetailsList.put("lastUpdated", mStrDetailsLastUpdated);
                            mJsonObjectSellDetailsList.put("updatedBy", mStrDetailsUpdatedBy);
                            mJsonArraySellDetails.put(mJsonObjectSellDetailsList);
                        }
                        // The detail cursor is closed on both branches before the next entry is
                        // read.
                        dCursor.close();
                    } else {
                        dCursor.close();
                    }

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", mIntId);
                    mJsonObjectList.put("invoiceNo", mStrInvoiceNo);
                    mJsonObjectList.put("invoiceDate", mStrInvoiceDate);
                    mJsonObjectList.put("supplierId", mIntSupplierId);
                    mJsonObjectList.put("supplierName", mStrSupplierName);
                    mJsonObjectList.put("supplierPhone", mStrSupplierPhone);
                    mJsonObjectList.put("totalAmount", mDblTotalAmount);
                    mJsonObjectList.put("vatAmount", mDblTotalVAT);
                    mJsonObjectList.put("netAmount", mDblNetAmount);
                    mJsonObjectList.put("discount", mDblTotalDiscount);
                    mJsonObjectList.put("netPayAmount", mDblNetPayAmount);
                    // The previous_due_amount column is sent under the key previousPayable.
                    mJsonObjectList.put("previousPayable", mDblPreviousDueAmount);
                    mJsonObjectList.put("supplierPayAmount", mDblSupplierPayAmount);
                    mJsonObjectList.put("paidAmount", mDblPaidAmount);
                    mJsonObjectList.put("dueAmount", mDblDueAmount);
                    mJsonObjectList.put("changeAmount", mDblChangeAmount);
                    mJsonObjectList.put("advanceAmount", mDblAdvanceAmount);
                    mJsonObjectList.put("paymentType", mStrPaymentType);
                    mJsonObjectList.put("syncStatus", mIntSyncStatus);
                    mJsonObjectList.put("userId", mIntUserId);
                    mJsonObjectList.put("branchId", mIntBranchId);
                    mJsonObjectList.put("companyId", mIntCompanyId);
                    mJsonObjectList.put("businessId", mIntBusinessId);
                    mJsonObjectList.put("warehouseId", mIntWarehouseId);
                    mJsonObjectList.put("activeStatus", mIntActiveStatus);
                    mJsonObjectList.put("createdBy", mStrCreatedBy);
                    mJsonObjectList.put("dateCreated", mStrDateCreated);
                    mJsonObjectList.put("lastUpdated", mStrLastUpdated);
                    mJsonObjectList.put("updatedBy", mStrUpdatedBy);
                    // An entry with no details still gets an empty listStockDetail array.
                    mJsonObjectList.put("listStockDetail", mJsonArraySellDetails);
                    mJsonArray.put(mJsonObjectList);

                }

                mCursor.close();
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("userName", GlobalData.getUserName());
                mJsonObject.put("warehouseId", GlobalData.getWarehouseId());
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("listStockEntry", mJsonArray);

                Log.d("jsonEntryDetailsObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_stock_entry_and_details();
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String arrResponseStatus = response.getString("success");
                            if (arrResponseStatus.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // Called once for the whole upload after a success reply.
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Uploads active sell entries that are not yet synced, each with its sell_detail rows nested
     * under listSalesDetail, in one POST under listSalesEntry. On success it calls
     * update_sell_entry_sync_status(1). syncAllData calls delete_account_balance right after this
     * method returns.
     */
    private void uploadSalesEntryAndDetails() {

        JSONArray mJsonArray = new JSONArray();
        final RequestQueue queue = GlobalData.getRequestQueue(this);
        try {
            // The select list has thirty columns. Indexes 13 and 17 are selected but skipped
            // below, so each later read must keep its exact index.
            Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT se.id, se.invoice_number, se.date,\n" +
                    " c.customer_id, c.customer_name, c.phone_number,\n" +
                    " se.total_amount, se.total_vat, se.total_included_vat,\n" +
                    " se.net_amount, se.discount, se.net_pay_amount, se.previous_due, se.customer_pay_amount, se.paid_amount, se.due_amount, se.change_amount,se.advance_amount, se.payment_type,\n" +
                    " se.sync_status,\n" +
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,\n" +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by\n" +
                    " FROM sell_entry se\n" +
                    " LEFT JOIN customer c on se.customer_id=c.id\n" +
                    " WHERE se.active_status=1 AND se.sync_status=0");

            if (mCursor.getCount() > 0) {

                while (mCursor.moveToNext()) {

                    int mIntId, mIntCustomerId, mIntSyncStatus, mIntUserId, mIntBranchId, mIntCompanyId, mIntBusinessId, mIntWarehouseId, mIntActiveStatus;
                    String mStrInvoiceNo, mStrDate, mStrPaymentType, mStrCreatedBy, mStrDateCreated,
                            mStrLastUpdated, mStrUpdatedBy, mStrCustomerName, mStrCustomerPhone;
                    double mDblTotalAmount, mDblTotalVAT, mDblTotalIncludedVAT, mDblNetAmount, mDblTotalDiscount, mDblNetPayAmount,
                            mDblPreviousDueAmount, mDblPaidAmount, mDblDueAmount, mDblChangeAmount;

                    mIntId = mCursor.getInt(0);
                    mStrInvoiceNo = mCursor.getString(1);
                    mStrDate = mCursor.getString(2);
                    mIntCustomerId = mCursor.getInt(3);
                    mStrCustomerName = mCursor.getString(4);
                    mStrCustomerPhone = mCursor.getString(5);

                    // A sale with no matching customer reads customer id 0, and name and phone are
                    // blanked.
                    if (mIntCustomerId == 0) {
                        mStrCustomerName = "";
                        mStrCustomerPhone = "";
                    }

                    mDblTotalAmount = mCursor.getDouble(6);
                    mDblTotalVAT = mCursor.getDouble(7);
                    mDblTotalIncludedVAT = mCursor.getDouble(8);
                    mDblNetAmount = mCursor.getDouble(9);
                    mDblTotalDiscount = mCursor.getDouble(10);
                    mDblNetPayAmount = mCursor.getDouble(11);
                    mDblPreviousDueAmount = mCursor.getDouble(12);
                    // Index 14 is paid_amount, so index 13, the customer pay amount, is not sent.
                    mDblPaidAmount = mCursor.getDouble(14);
                    mDblDueAmount = mCursor.getDouble(15);
                    mDblChangeAmount = mCursor.getDouble(16);
                    // Index 18 is payment_type, so index 17, the advance amount, is not sent.
                    mStrPaymentType = mCursor.getString(18);
                    mIntSyncStatus = mCursor.getInt(19);
                    mIntUserId = mCursor.getInt(20);
                    mIntBranchId = mCursor.getInt(21);
                    mIntCompanyId = mCursor.getInt(22);
                    mIntBusinessId = mCursor.getInt(23);
                    mIntWarehouseId = mCursor.getInt(24);
                    mIntActiveStatus = mCursor.getInt(25);
                    mStrCreatedBy = mCursor.getString(26);
                    mStrDateCreated = mCursor.getString(27);
                    mStrLastUpdated = mCursor.getString(28);
                    mStrUpdatedBy = mCursor.getString(29);

                    JSONArray mJsonArraySellDetails = new JSONArray();

                    //Sell Details
                    String mStrDetailsQuery = "SELECT sd.id, sd.sell_entry_id, p.product_id, p.product_name, p.item_type,\n" +
                            " sd.quantity, sd.unit_sell_price, sd.unit_buy_price, sd.discount_per_unit,\n" +
                            " sd.unit_sell_vat_percentage, sd.is_sell_vat_included,\n" +
                            " sd.served_by, sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,\n" +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by\n" +
                            " FROM sell_detail sd\n" +
                            " LEFT JOIN product p on sd.product_id=p.id\n" +
                            " WHERE sd.active_status=1 AND sd.sell_entry_id='" + mStrInvoiceNo + "'";
                    // Details are matched on sell_entry_id equal to this entry's invoice number,
                    // compared as a quoted text value.
                    Cursor dCursor = SQLiteHelper.sqLiteHelper.getData(mStrDetailsQuery);
                    if (dCursor.getCount() > 0) {

                        while (dCursor.moveToNext()) {

                            int mIntDetailsId, mIntDetailsProduct_id, mIntDetailsServedBy, mIntDetailsUserId, mIntDetailsBranchId,
                                    mIntDetailsCompanyId, mIntDetailsBusinessId, mIntDetailsWarehouseId, mIntDetailsActiveStatus;
                            String mStrDetailsSalesEntryId, mStrDetailsProductName, mStrItemType,
                                    mStrIsSellVATIncluded, mStrDetailsCreatedBy, mStrDetailsDateCreated, mStrDetailsLastUpdated,
                                    mStrDetailsUpdatedBy;
                            double mDblQuantity, mDblUnitSellPrice, mDblUnitBuyPrice, mDblDiscountPerUnit,
                                    mDblUnitSellVATPercentage;

                            mIntDetailsId = dCursor.getInt(0);
                            mStrDetailsSalesEntryId = dCursor.getString(1);
                            mIntDetailsProduct_id = dCursor.getInt(2);
                            mStrDetailsProductName = dCursor.getString(3);

                            // A detail row whose product is missing locally gets product id 0 and
                            // a blank name.
                            if (mIntDetailsProduct_id == 0) {
                                mStrDetailsProductName = "";
                            }

                            mStrItemType = dCursor.getString(4);
                            mDblQuantity = dCursor.getDouble(5);
                            mDblUnitSellPrice = dCursor.getDouble(6);
                            mDblUnitBuyPrice = dCursor.getDouble(7);
                            mDblDiscountPerUnit = dCursor.getDouble(8);
                            mDblUnitSellVATPercentage = dCursor.getDouble(9);

                            // The stored flag is text. Only "1" is sent as "true", and any other
                            // value is sent as "false".
                            if (dCursor.getString(10).equalsIgnoreCase("1")) {
                                mStrIsSellVATIncluded = "true";
                            } else {
                                mStrIsSellVATIncluded = "false";
                            }

                            mIntDetailsServedBy = dCursor.getInt(11);
                            mIntDetailsUserId = dCursor.getInt(12);
                            mIntDetailsBranchId = dCursor.getInt(13);
                            mIntDetailsCompanyId = dCursor.getInt(14);
                            mIntDetailsBusinessId = dCursor.getInt(15);
                            mIntDetailsWarehouseId = dCursor.getInt(16);
                            mIntDetailsActiveStatus = dCursor.getInt(17);
                            mStrDetailsCreatedBy = dCursor.getString(18);
                            mStrDetailsDateCreated = dCursor.getString(19);
                            mStrDetailsLastUpdated = dCursor.getString(20);
                            mStrDetailsUpdatedBy = dCursor.getString(21);

                            JSONObject mJsonObjectSellDetailsList = new JSONObject();
                            mJsonObjectSellDetailsList.put("id", mIntDetailsId);
                            // salesEntryId is the detail's sell_entry_id, which is the parent's
                            // invoice number, not its row id.
                            mJsonObjectSellDetailsList.put("salesEntryId", mStrDetailsSalesEntryId);
                            mJsonObjectSellDetailsList.put("productId", mIntDetailsProduct_id);
                            mJsonObjectSellDetailsList.put("productName", mStrDetailsProductName);
                            mJsonObjectSellDetailsList.put("itemType", mStrItemType);
                            mJsonObjectSellDetailsList.put("quantity", mDblQuantity);
                            mJsonObjectSellDetailsList.put("unitSellPrice", mDblUnitSellPrice);
                            mJsonObjectSellDetailsList.put("unitBuyPrice", mDblUnitBuyPrice);
                            mJsonObjectSellDetailsList.put("discountPerUnit", mDblDiscountPerUnit);
                            mJsonObjectSellDetailsList.put("sellVatPercentage", mDblUnitSellVATPercentage);
                            mJsonObjectSellDetailsList.put("isSellVatIncluded", mStrIsSellVATIncluded);
                            mJsonObjectSellDetailsList.put("servedBy", mIntDetailsServedBy);
                            mJsonObjectSellDetailsList.put("userId", mIntDetailsUserId);
                            mJsonObjectSellDetailsList.put("companyId", mIntDetailsCompanyId);
                            mJsonObjectSellDetailsList.put("businessId", mIntDetailsBusinessId);
                            mJsonObjectSellDetailsList.put("warehouseId", mIntDetailsWarehouseId);
                            mJsonObjectSellDetailsList.put("branchId", mIntDetailsBranchId);
                            mJsonObjectSellDetailsList.put("activeStatus", mIntDetailsActiveStatus);
                            mJsonObjectSellDetailsList.put("createdBy", mStrDetailsCreatedBy);
                            mJsonObjectSellDetailsList.put("dateCreated", mStrDetailsDateCreated);
                            mJsonObjectSellDetailsList.put("lastUpdated", mStrDetailsLastUpdated);
                            mJsonObjectSellDetailsList.put("updatedBy", mStrDetailsUpdatedBy);

                            mJsonArraySellDetails.put(mJsonObjectSellDetailsList);
                        }
                        dCursor.close();
                    } else {
                        dCursor.close();
                    }

                    JSONObject mJsonObjectList = new JSONObject();
                    mJsonObjectList.put("id", mIntId);
                    mJsonObjectList.put("invoiceNo", mStrInvoiceNo);
                    mJsonObjectList.put("date", mStrDate);
                    mJsonObjectList.put("customerId", mIntCustomerId);
                    mJsonObjectList.put("customerName", mStrCustomerName);
                    mJsonObjectList.put("customerPhone", mStrCustomerPhone);
                    mJsonObjectList.put("totalAmount", mDblTotalAmount);
                    mJsonObjectList.put("totalVat", mDblTotalVAT);
                    mJsonObjectList.put("totalIncludedVat", mDblTotalIncludedVAT);
                    mJsonObjectList.put("netAmount", mDblNetAmount);
                    mJsonObjectList.put("discount", mDblTotalDiscount);
                    mJsonObjectList.put("netPayAmount", mDblNetPayAmount);
                    mJsonObjectList.put("previousDue", mDblPreviousDueAmount);
                    mJsonObjectList.put("paidAmount", mDblPaidAmount);
                    mJsonObjectList.put("dueAmount", mDblDueAmount);
                    mJsonObjectList.put("changeAmount", mDblChangeAmount);
                    mJsonObjectList.put("paymentType", mStrPaymentType);
                    mJsonObjectList.put("syncStatus", mIntSyncStatus);
                    mJsonObjectList.put("userId", mIntUserId);
                    mJsonObjectList.put("branchId", mIntBranchId);
                    mJsonObjectList.put("companyId", mIntCompanyId);
                    mJsonObjectList.put("businessId", mIntBusinessId);
                    mJsonObjectList.put("warehouseId", mIntWarehouseId);
                    mJsonObjectList.put("activeStatus", mIntActiveStatus);
                    mJsonObjectList.put("createdBy", mStrCreatedBy);
                    mJsonObjectList.put("dateCreated", mStrDateCreated);
                    mJsonObjectList.put("lastUpdated", mStrLastUpdated);
                    mJsonObjectList.put("updatedBy", mStrUpdatedBy);
                    // Each sale carries its own detail array, which is empty when no detail row
                    // matched.
                    mJsonObjectList.put("listSalesDetail", mJsonArraySellDetails);
                    mJsonArray.put(mJsonObjectList);

                }

                mCursor.close();
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("createdBy", GlobalData.getUserName());
                mJsonObject.put("userName", GlobalData.getUserName());
                mJsonObject.put("warehouseId", GlobalData.getWarehouseId());
                mJsonObject.put("branchId", GlobalData.getBranchId());
                mJsonObject.put("businessId", GlobalData.getBusinessId());
                mJsonObject.put("companyId", GlobalData.getCompanyId());
                mJsonObject.put("listSalesEntry", mJsonArray);

                Log.d("jsonEntryDetailsObj", mJsonObject.toString());

                String mStrURL = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_sales_entry_and_details();
                mStrURL = mStrURL.replaceAll(" ", "%20");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, mStrURL, mJsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String arrResponseStatus = response.getString("success");
                            if (arrResponseStatus.equalsIgnoreCase("true")) {
                                Log.e("Success", response.toString());
                                // One call for all rows after a success reply. On failure the rows
                                // stay unsynced for the next run.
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });
                queue.add(request);
            } else {
                mCursor.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Downloads product categories changed since the stored sync time and writes each active one
     * into the settings table. It looks up rows by name, inserting when none is found and updating
     * otherwise. Any reply whose success flag is true calls isLastDownloadSynced, whether the
     * model array has items or not.
     */
    private void downloadProductCategory() {
        try {

            RequestQueue mQueue = GlobalData.getRequestQueue(ReportSalesByProductActivity.this);
            // The lastUpdated parameter carries the text read in onCreate, which is empty before
            // the first sync.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product_category() + "?branchId=" + mIntBranchId +
                    "&businessId=" + mIntBusinessId + "&companyId=" + mIntCompanyId + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;
            url = url.replaceAll(" ", "%20");
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // lastSyncTime is read before the success flag. If the key is missing,
                        // JSONException ends the handler, and this download is not counted toward
                        // the five.
                        String lastSyncTime = jsonObj.getString("lastSyncTime");

                        String status = jsonObj.getString("success");
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    int active_status = jsonObject.optInt("activeStatus", 0);
                                    // A null name becomes empty. A double quote becomes the word
                                    // inch, and single quotes are removed, so the name can sit
                                    // inside the single-quoted SQL literals below. For example,
                                    // 12" Pipe becomes 12 inch Pipe.
                                    String _name = jsonObject.optString("name").replace("null", "");
                                    String _name2 = _name.replaceAll("\"", " inch");
                                    String _name3 = _name2.replaceAll("'", "");

                                    String key_type = jsonObject.optString("keyType").replace("null", "");

                                    // Only items with activeStatus 1 are written. Inactive ones
                                    // are skipped and not removed locally.
                                    if (active_status == 1) {

                                        // Existence is checked by the cleaned name alone. insert
                                        // and update get the same arguments, so only this check
                                        // decides which one runs.
                                        Cursor cursor_settings = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM settings WHERE name ='" + _name3 + "'");
                                        if (cursor_settings.getCount() <= 0) {
                                            cursor_settings.close();
                                            SQLiteHelper.sqLiteHelper.insert_settings_by_name(key_type, _name3, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, active_status, "", "", "", "");
                                        } else {
                                            cursor_settings.close();
                                            SQLiteHelper.sqLiteHelper.update_settings_by_name(key_type, _name3, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, active_status, "", "", "", "");
                                        }
                                    }
                                }

                                // Each successful reply is counted once. Only the fifth counted
                                // reply of the sync writes the preference, using the first time
                                // that was received.
                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An empty model array is still counted, so a download with no
                                // changes does not stop the sync time from being saved.
                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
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
                // Errors are ignored. This download is then not counted, so the saved sync time
                // stays unchanged for this run.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // Up to 50000 ms per attempt, with no retry, because retry rethrows the error
            // silently.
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
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads account heads changed since the stored sync time and upserts every item, active or
     * not. It tries a match on id and name first, then name only, then id only, and inserts only
     * when all three miss. The success path counts toward the five downloads.
     */
    private void downloadAccountHead() {

        try {

            RequestQueue mQueue = GlobalData.getRequestQueue(ReportSalesByProductActivity.this);
            // The URL carries only businessId and lastUpdated, with the business id read from
            // GlobalData and not from the cached field.
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_sync_data_from_cloud_account_head() + "?businessId=" + GlobalData.getBusinessId() +
                    "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;
            url = url.replaceAll(" ", "%20");
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String lastSyncTime = jsonObj.getString("lastSyncTime");

                        String status = jsonObj.getString("success");
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    int mIntCode, mIntAccountId;
                                    String accType;

                                    // Missing accountId and code become 0. A null accType text
                                    // becomes empty.
                                    mIntAccountId = jsonObject.optInt("accountId", 0);
                                    String mStrName = jsonObject.optString("name").replace("null", "");
                                    String mStrName2 = mStrName.replaceAll("\"", " inch");
                                    String mStrName3 = mStrName2.replaceAll("'", "");
                                    mIntCode = jsonObject.optInt("code", 0);
                                    accType = jsonObject.optString("accType").replace("null", "");


                                    // First check: a row with both this account_head_id and this
                                    // name. If one exists, update_account_head_by_id_and_name
                                    // runs.
                                    Cursor cursor_account_head = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id," +
                                            " name FROM account_head" +
                                            " WHERE" +
                                            " account_head_id =" + mIntAccountId +
                                            " AND name='" + mStrName3 + "'");
                                    if (cursor_account_head.getCount() <= 0) {
                                        cursor_account_head.close();

                                        // Second check, by name only. A matching name is updated
                                        // through update_account_head_by_name, even if its id
                                        // differs.
                                        Cursor cursor_account_head_name = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM account_head WHERE name='" + mStrName3 + "'");
                                        if (cursor_account_head_name.getCount() <= 0) {
                                            cursor_account_head_name.close();

                                            // Last check, by id only. A missing id leads to an
                                            // insert with the literal source "web", while an
                                            // existing id is updated.
                                            Cursor cursor_account_head_account_id = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id FROM account_head WHERE account_head_id =" + mIntAccountId);
                                            if (cursor_account_head_account_id.getCount() <= 0) {
                                                cursor_account_head_account_id.close();
                                                SQLiteHelper.sqLiteHelper.insert_account_head(mIntAccountId, mIntCode, mStrName3, accType,
                                                        GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, 1,
                                                        "", "", "", "");
                                            } else {
                                                cursor_account_head_account_id.close();
                                                SQLiteHelper.sqLiteHelper.update_account_head_by_id(mIntAccountId, mIntCode, mStrName3, accType, 1);
                                            }
                                        } else {
                                            cursor_account_head_name.close();
                                            SQLiteHelper.sqLiteHelper.update_account_head_by_name(mIntAccountId, mIntCode, mStrName3, accType, 1);
                                        }
                                    } else {
                                        cursor_account_head.close();
                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id_and_name(mIntAccountId, mIntCode, mStrName3, accType, 1);
                                    }
                                }

                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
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
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads customers changed since the stored sync time and upserts the active ones. It
     * matches on id and name, then name, then id, and inserts when none match. Phone comes from
     * the mobile key and due from dueBalance. The success path counts toward the five downloads.
     */
    private void downloadCustomer() {
        try {

            RequestQueue mQueue = GlobalData.getRequestQueue(ReportSalesByProductActivity.this);
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_customer() + "?branchId=" + mIntBranchId +
                    "&businessId=" + mIntBusinessId + "&companyId=" + mIntCompanyId + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;
            url = url.replaceAll(" ", "%20");
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String lastSyncTime = jsonObj.getString("lastSyncTime");

                        String status = jsonObj.getString("success");
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    int customer_id, active_status;
                                    double due_balance;
                                    String customer_name, phone_number, email, address, createdBy, dateCreated, updatedBy, lastUpdated;

                                    // The server's id key becomes the local customer_id. Missing
                                    // numbers default to 0.
                                    customer_id = jsonObject.optInt("id", 0);
                                    active_status = jsonObject.optInt("activeStatus", 0);
                                    due_balance = jsonObject.optDouble("dueBalance", 0);
                                    // The name is cleaned before use, with null made empty, double
                                    // quotes replaced by the word inch and single quotes removed,
                                    // because it is embedded in single-quoted SQL below.
                                    String _name = jsonObject.optString("name").replace("null", "");
                                    String _name2 = _name.replaceAll("\"", " inch");
                                    customer_name = _name2.replaceAll("'", "");
                                    phone_number = jsonObject.optString("mobile").replace("null", "");
                                    email = jsonObject.optString("email").replace("null", "");
                                    address = jsonObject.optString("address").replace("null", "");
                                    createdBy = jsonObject.optString("createdBy").replace("null", "");
                                    dateCreated = jsonObject.optString("dateCreated").replace("null", "");
                                    updatedBy = jsonObject.optString("updatedBy").replace("null", "");
                                    lastUpdated = jsonObject.optString("lastUpdated").replace("null", "");

                                    // Inactive customers are skipped, so a customer deactivated on
                                    // the server stays unchanged locally.
                                    if (active_status == 1) {

                                        // If a row matches both id and name,
                                        // update_customer_by_id_and_name runs.
                                        Cursor cursor_customer = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id," +
                                                " customer_name FROM customer" +
                                                " WHERE" +
                                                " customer_id =" + customer_id +
                                                " AND customer_name='" + customer_name + "'");
                                        if (cursor_customer.getCount() <= 0) {
                                            cursor_customer.close();

                                            // Otherwise a match on name alone updates that row,
                                            // including its customer_id.
                                            Cursor cursor_customer_name = SQLiteHelper.sqLiteHelper.getData("SELECT customer_name FROM customer WHERE customer_name='" + customer_name + "'");
                                            if (cursor_customer_name.getCount() <= 0) {
                                                cursor_customer_name.close();

                                                // Otherwise an id match updates the row and no match
                                                // inserts one. Insert and update get the same field
                                                // values.
                                                Cursor cursor_customer_customer_id = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id FROM customer WHERE customer_id =" + customer_id);
                                                if (cursor_customer_customer_id.getCount() <= 0) {
                                                    cursor_customer_customer_id.close();
                                                    SQLiteHelper.sqLiteHelper.insert_customer(customer_id, customer_name, phone_number,
                                                            email, address, due_balance, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                            "web", 1, active_status, createdBy, dateCreated, lastUpdated, updatedBy);
                                                } else {
                                                    cursor_customer_customer_id.close();
                                                    SQLiteHelper.sqLiteHelper.update_customer_by_id(customer_id, customer_name, phone_number, email, address, due_balance,
                                                            GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, active_status, createdBy, dateCreated, lastUpdated, updatedBy);
                                                }
                                            } else {
                                                cursor_customer_name.close();
                                                SQLiteHelper.sqLiteHelper.update_customer_by_name(customer_id, customer_name, phone_number, email, address, due_balance,
                                                        GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, active_status, createdBy, dateCreated, lastUpdated, updatedBy);
                                            }
                                        } else {
                                            cursor_customer.close();
                                            SQLiteHelper.sqLiteHelper.update_customer_by_id_and_name(customer_id, customer_name, phone_number, email, address, due_balance,
                                                    GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, active_status, createdBy, dateCreated, lastUpdated, updatedBy);
                                        }
                                    }
                                }

                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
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
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads suppliers changed since the stored sync time and upserts the active ones, with the
     * same three lookups as downloadCustomer against the supplier table. The argument order for
     * the supplier helpers differs from the customer ones: source, flag, user and branch come
     * before the active status.
     */
    private void downloadSupplier() {
        try {

            RequestQueue mQueue = GlobalData.getRequestQueue(ReportSalesByProductActivity.this);
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_supplier() + "?branchId=" + mIntBranchId +
                    "&businessId=" + mIntBusinessId + "&companyId=" + mIntCompanyId + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;
            url = url.replaceAll(" ", "%20");
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String lastSyncTime = jsonObj.getString("lastSyncTime");

                        String status = jsonObj.getString("success");
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    int supplier_id, active_status;
                                    double due_balance;
                                    String supplier_name, spouseName, phone_number, email, address, createdBy, dateCreated, updatedBy, lastUpdated;

                                    // The server's id becomes the local supplier_id. The name is
                                    // cleaned further down for use inside the quoted SQL.
                                    supplier_id = jsonObject.optInt("id", 0);
                                    dateCreated = jsonObject.optString("dateCreated").replace("null", "");
                                    active_status = jsonObject.optInt("activeStatus", 0);
                                    due_balance = jsonObject.optDouble("dueBalance", 0);
                                    lastUpdated = jsonObject.optString("lastUpdated").replace("null", "");
                                    updatedBy = jsonObject.optString("updatedBy").replace("null", "");
                                    phone_number = jsonObject.optString("mobile").replace("null", "");
                                    address = jsonObject.optString("address").replace("null", "");
                                    String _name = jsonObject.optString("name").replace("null", "");
                                    String _name2 = _name.replaceAll("\"", " inch");
                                    supplier_name = _name2.replaceAll("'", "");
                                    createdBy = jsonObject.optString("createdBy").replace("null", "");
                                    spouseName = jsonObject.optString("spouseName").replace("null", "");
                                    email = jsonObject.optString("email").replace("null", "");

                                    // Only active suppliers are written. Inactive ones keep their
                                    // local state.
                                    if (active_status == 1) {

                                        // Lookups run in order: id and name, then name only, then
                                        // id only, with an insert only when all three find
                                        // nothing.
                                        Cursor cursor_supplier = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id," +
                                                " supplier_name FROM supplier" +
                                                " WHERE" +
                                                " supplier_id =" + supplier_id + "" +
                                                " AND supplier_name='" + supplier_name + "'");
                                        if (cursor_supplier.getCount() <= 0) {
                                            cursor_supplier.close();
                                            Cursor cursor_supplier_name = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_name='" + supplier_name + "'");
                                            if (cursor_supplier_name.getCount() <= 0) {
                                                cursor_supplier_name.close();

                                                Cursor cursor_supplier_supplier_id = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_id =" + supplier_id);
                                                if (cursor_supplier_supplier_id.getCount() <= 0) {
                                                    cursor_supplier_supplier_id.close();
                                                    // The insert passes the same values as the updates
                                                    // below. Only the earlier lookups decide which call
                                                    // runs.
                                                    SQLiteHelper.sqLiteHelper.insert_supplier(supplier_id, supplier_name, phone_number, email, address, due_balance, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), active_status, createdBy, dateCreated, lastUpdated, updatedBy);
                                                } else {
                                                    cursor_supplier_supplier_id.close();
                                                    SQLiteHelper.sqLiteHelper.update_supplier_by_id(supplier_id, supplier_name, phone_number, email, address, due_balance, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), active_status, createdBy, dateCreated, lastUpdated, updatedBy);
                                                }
                                            } else {
                                                cursor_supplier_name.close();
                                                SQLiteHelper.sqLiteHelper.update_supplier_by_name(supplier_id, supplier_name, phone_number, email, address, due_balance, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), active_status, createdBy, dateCreated, lastUpdated, updatedBy);
                                            }
                                        } else {
                                            cursor_supplier.close();
                                            SQLiteHelper.sqLiteHelper.update_supplier_by_id_and_name(supplier_id, supplier_name, phone_number, email, address, due_balance, "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), active_status, createdBy, dateCreated, lastUpdated, updatedBy);
                                        }
                                    }
                                }

                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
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
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads products changed since the stored sync time and upserts the active ones. It
     * matches on product_id and name, then name, then id, and inserts when none match. Buy price
     * depends on itemType, and two boolean flags are stored as "1" or "0". The success path counts
     * toward the five downloads.
     */
    private void downloadProductService() {
        try {

            RequestQueue mQueue = GlobalData.getRequestQueue(ReportSalesByProductActivity.this);
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product() + "?branchId=" + mIntBranchId +
                    "&businessId=" + mIntBusinessId + "&companyId=" + mIntCompanyId + "&lastUpdated=" + mStrLastSyncDateAndTimeInMilliSecond;
            url = url.replaceAll(" ", "%20");
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String lastSyncTime = jsonObj.getString("lastSyncTime");

                        String status = jsonObj.getString("success");
                        if (status.equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("model");
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    double buy_price = 0;
                                    int product_id, active_status;
                                    double sell_price, sell_vat, discount_percentage;
                                    String product_code, product_brand_name, category, sub_category, company, createdBy, dateCreated, updatedBy, lastUpdated,
                                            product_description, product_variant, itemType, isNotForSale, isSellVatIncluded, measureUnit, barcode;

                                    // itemType is read first because it decides whether the buy
                                    // price is taken from the reply.
                                    itemType = jsonObject.optString("itemType").replace("null", "");
                                    // Only items of type product carry a buy price. Services, and
                                    // any other type, keep the initial 0.
                                    if (itemType.equalsIgnoreCase("product")) {
                                        buy_price = jsonObject.optDouble("buyPrice", 0);
                                    } else {
                                        if (itemType.equalsIgnoreCase("service")) {
                                            buy_price = 0;
                                        }
                                    }

                                    // The server's fixedId becomes the local product_id used in
                                    // every lookup below.
                                    product_id = jsonObject.optInt("fixedId", 0);
                                    active_status = jsonObject.optInt("activeStatus", 0);
                                    sell_price = jsonObject.optDouble("sellPrice", 0);
                                    sell_vat = jsonObject.optDouble("sellVatPercentage", 0);
                                    // The discount percentage comes from sellDisPercentage and is
                                    // stored as the product's discount.
                                    discount_percentage = jsonObject.optDouble("sellDisPercentage", 0);
                                    // The name key fills the brand column, mirroring
                                    // uploadProductService, which sends the brand column under
                                    // name.
                                    product_brand_name = jsonObject.optString("name").replace("null", "");
                                    product_code = jsonObject.optString("productCode").replace("null", "");
                                    product_description = jsonObject.optString("description").replace("null", "");
                                    // The variant is read from the key varient, spelled that way
                                    // in the reply.
                                    product_variant = jsonObject.optString("varient").replace("null", "");
                                    // Double quotes become the word inch and single quotes are
                                    // dropped. For example, Pipe 3/4" becomes Pipe 3/4 inch. The
                                    // lookups below then wrap the name in double quotes.
                                    String product_name = jsonObject.optString("productName").replace("null", "");
                                    String _name2 = product_name.replaceAll("\"", " inch");
                                    product_name = _name2.replaceAll("'", "");

                                    // Only a case-insensitive "true" becomes "1". Anything else,
                                    // including a missing value, becomes "0".
                                    isSellVatIncluded = jsonObject.optString("sellVatIncluded").replace("null", "");
                                    String isSellVatIncluded2 = "";
                                    if (isSellVatIncluded.equalsIgnoreCase("true")) {
                                        isSellVatIncluded2 = "1";

                                    } else {
                                        isSellVatIncluded2 = "0";
                                    }

                                    category = jsonObject.optString("categoryName").replace("null", "");
                                    sub_category = jsonObject.optString("subCategoryName").replace("null", "");
                                    company = jsonObject.optString("companyName").replace("null", "");

                                    measureUnit = jsonObject.optString("measureUnit").replace("null", "");
                                    barcode = jsonObject.optString("barCode").replace("null", "");

                                    // The not-for-sale flag is converted the same way, "true" to
                                    // "1" and everything else to "0".
                                    isNotForSale = jsonObject.optString("isNotForSale").replace("null", "");
                                    String isNotForSale2 = "";
                                    if (isNotForSale.equalsIgnoreCase("true")) {
                                        isNotForSale2 = "1";
                                    } else {
                                        isNotForSale2 = "0";
                                    }

                                    createdBy = jsonObject.optString("createdBy").replace("null", "");
                                    dateCreated = jsonObject.optString("dateCreated").replace("null", "");
                                    lastUpdated = jsonObject.optString("lastUpdated").replace("null", "");
                                    updatedBy = jsonObject.optString("updatedBy").replace("null", "");

                                    // Inactive products are skipped, so they are neither updated
                                    // nor removed locally.
                                    if (active_status == 1) {

                                        // The product name sits in double-quoted SQL here, unlike
                                        // the single-quoted names in the other downloads.
                                        Cursor cursor_product = SQLiteHelper.sqLiteHelper.getData("SELECT product_id," +
                                                " product_name FROM product" +
                                                " WHERE" +
                                                " product_id =" + product_id +
                                                " AND product_name=\"" + product_name + "\"");
                                        if (cursor_product.getCount() <= 0) {
                                            cursor_product.close();

                                            Cursor cursor_product_name = SQLiteHelper.sqLiteHelper.getData("SELECT product_name FROM product WHERE product_name =\"" + product_name + "\"");
                                            if (cursor_product_name.getCount() <= 0) {
                                                cursor_product_name.close();

                                                Cursor cursor_product_product_id = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product WHERE product_id =" + product_id);
                                                if (cursor_product_product_id.getCount() <= 0) {
                                                    cursor_product_product_id.close();
                                                    // Only the insert passes createdBy and dateCreated.
                                                    // The three update calls pass lastUpdated and
                                                    // updatedBy and leave the creation fields out.
                                                    SQLiteHelper.sqLiteHelper.insert_product(product_id, product_code, product_name, product_brand_name, product_description, product_variant,
                                                            buy_price, sell_price, sell_vat, category, company, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                            "web", 1, active_status, createdBy, dateCreated, lastUpdated, updatedBy,
                                                            itemType, isNotForSale2, isSellVatIncluded2, measureUnit, barcode, discount_percentage);
                                                } else {
                                                    cursor_product_product_id.close();
                                                    SQLiteHelper.sqLiteHelper.update_product_by_id(product_id, product_code, product_name, product_brand_name, product_description, product_variant,
                                                            buy_price, sell_price, sell_vat, category, company, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                            "web", 1, active_status, lastUpdated, updatedBy,
                                                            itemType, isNotForSale2, isSellVatIncluded2, measureUnit, barcode, discount_percentage);
                                                }
                                            } else {
                                                cursor_product_name.close();
                                                SQLiteHelper.sqLiteHelper.update_product_by_name(product_id, product_code, product_name, product_brand_name, product_description, product_variant,
                                                        buy_price, sell_price, sell_vat, category, company, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                        "web", 1, active_status, lastUpdated, updatedBy,
                                                        itemType, isNotForSale2, isSellVatIncluded2, measureUnit, barcode, discount_percentage);
                                            }
                                        } else {
                                            cursor_product.close();
                                            SQLiteHelper.sqLiteHelper.update_product_by_id_and_name(product_id, product_code, product_name, product_brand_name, product_description, product_variant,
                                                    buy_price, sell_price, sell_vat, category, company, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                    "web", 1, active_status, lastUpdated, updatedBy,
                                                    itemType, isNotForSale2, isSellVatIncluded2, measureUnit, barcode, discount_percentage);
                                        }
                                    }
                                }

                                // The fifth counted download reply of a sync saves the first
                                // lastSyncTime it received.
                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ReportSalesByProductActivity.this);
                                    SharedPreferences.Editor lastSyncDateAndTime = prefs.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        lastSyncDateAndTime.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                    }
                                    lastSyncDateAndTime.apply();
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
                // A failed product download is not counted, so the preference keeps the previous
                // sync time.
                @Override
                public void onErrorResponse(VolleyError error) {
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
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls super, so returning to this screen does not reload the report.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The up arrow, enabled in onCreate, is sent to onBackPressed. Any other item falls through to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true whenever getActiveNetworkInfo returns an object, without checking that
     * network's connection state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Only calls super, so back closes the screen with no extra cleanup.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds the search menu and links its SearchView to this activity's searchable configuration.
     * Both typing and submitting filter the adapter through searchQuery. Returning true makes the
     * menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The menu item must declare the androidx SearchView as its action view for this cast to
        // succeed.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field use the full width of the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                searchQuery(query);
                // Returning false lets SearchView go on with its default submit handling after the
                // list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                searchQuery(query);
                // Returning false leaves any further handling of the text change to SearchView.
                return false;
            }
        });
        return true;
    }

    /**
     * Filters the report list by the given query.
     *
     * @param query text to filter by
     */
    public void searchQuery(String query) {
        // Android's Filter.filter runs the filtering asynchronously, so the list updates shortly
        // after this call returns.
        mAdapter.getFilter().filter(query);
    }

    /**
     * Row selections from the adapter arrive here and are ignored, so tapping a report row has no
     * effect.
     */
    @Override
    public void onContactSelected(ReportSalesByProduct report_sales_product_wise) {

    }

    /**
     * Example: if the five downloads reply with times T1 to T5 in that order, this keeps T1 and
     * returns false four times, then true on the fifth reply. If a download fails or its success
     * flag is false, that download is not counted, the total stops at four and nothing is saved
     * for that run.
     */
    private boolean isLastDownloadSynced(String lastSyncTime) {
        // Keeps the first time received; true once all five downloads of this sync succeeded.
        if (mStrDownloadedSyncTime == null) {
            // The time kept is from whichever reply arrives first, which may not be the first
            // download that was requested.
            mStrDownloadedSyncTime = lastSyncTime;
        }
        mIntDownloadsSynced++;
        // Equality, not at-least, so only the fifth reply writes the preference.
        return mIntDownloadsSynced == 5;
    }
}
