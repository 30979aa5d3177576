/*
 * Shows a purchase-by-invoice report for a date range, fetched from the server over HTTP with
 * Volley and listed in a RecyclerView with due, paid and grand totals. onCreateView finds the
 * views and fills both date fields with today's date in yyyy-MM-dd form. If a network is active it
 * requests today's report at once; otherwise it shows an alert and sends nothing. The two date
 * pickers rewrite the text fields, and the submit image reads them back and calls
 * getPurchaseByInvoiceList again. That method and showNoDataState share the loading views, the
 * no-data image, the row list and the adapter, which is handed the same list when it is created.
 */
package com.nornetix.app.android.captain.purchase.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.purchase.adapter.AdapterPurchaseHistory;
import com.nornetix.app.android.captain.purchase.model.PurchaseHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPurchaseHistory extends Fragment implements View.OnClickListener {

    private RecyclerView                        mRecyclerView;
    private ProgressBar                         mProgressBar;
    private TextView                            mTextViewLoading;
    private TextView                            mTextViewTotalDueAmount;
    private TextView                            mTextViewTotalPaidAmount;
    private TextView                            mTextViewGrandTotalsAmount;
    private LinearLayout                        mLinearLayoutProgressBar;
    private EditText                            mEditTextFromDate;
    private EditText                            mEditTextToDate;
    private ImageView                           mImgViewSubmit;
    private ImageView                           mImgViewNoDateFound;

    private AdapterPurchaseHistory              mAdapter;
    /**
     * Rows shown by the adapter. This list object is created once in onCreateView and passed to
     * the adapter there; each later load clears and refills it in place rather than replacing it.
     */
    private ArrayList<PurchaseHistory>          mArrayList;

    /**
     * Today's date, taken once in onCreateView with the month 0-based as Calendar gives it. Both
     * pickers open on this date every time, since a chosen date only updates the text fields and
     * never these values.
     */
    private int day, month, year;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_purchase_history, container, false);

        mEditTextFromDate                               = (EditText) view.findViewById(R.id.editTextFromDate);
        mEditTextToDate                                 = (EditText) view.findViewById(R.id.editTextToDate);
        mImgViewSubmit                                  = (ImageView) view.findViewById(R.id.imgViewSubmit);

        mTextViewTotalDueAmount                         = (TextView) view.findViewById(R.id.textViewTotalDueAmount);
        mTextViewTotalPaidAmount                        = (TextView) view.findViewById(R.id.textViewTotalPaidAmount);
        mTextViewGrandTotalsAmount                      = (TextView) view.findViewById(R.id.textViewGrandTotalAmount);

        mEditTextFromDate.setOnClickListener(this);
        mEditTextToDate.setOnClickListener(this);
        mImgViewSubmit.setOnClickListener(this);

        Calendar c                                      = Calendar.getInstance();
        day                                             = c.get(Calendar.DAY_OF_MONTH);
        month                                           = c.get(Calendar.MONTH);
        year                                            = c.get(Calendar.YEAR);

        // Uses the same yyyy-MM-dd pattern the pickers produce, so the fields always hold one
        // format. This text is also sent as both ends of the first request.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        mEditTextFromDate.setText(currentDate);
        mEditTextToDate.setText(currentDate);

        // Replaces the fragment set as listener above, so a tap on either date field opens its
        // picker and never reaches onClick.
        mEditTextFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialogFromDate();
            }
        });

        mEditTextToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialogToDate();
            }
        });

        mArrayList                                      = new ArrayList<PurchaseHistory>();
        mAdapter                                        = new AdapterPurchaseHistory(mArrayList, getContext(), this);

        // The loading views and the no-data image all start hidden; getPurchaseByInvoiceList shows
        // the loading ones when a request starts.
        mImgViewNoDateFound                             = (ImageView) view.findViewById(R.id.imageViewNoDataFound);
        mImgViewNoDateFound.setVisibility(View.GONE);

        mLinearLayoutProgressBar                        = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar                                    = (ProgressBar) view.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);

        mTextViewLoading                                = (TextView) view.findViewById(R.id.textViewLoading);
        mTextViewLoading.setVisibility(View.GONE);

        mRecyclerView                                   = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager               = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // A non-null getActiveNetworkInfo only means some network is active. When none is, the
        // alert is the only feedback: the list stays empty and the no-data image stays hidden.
        if(isNetworkConnected()) {

            getPurchaseByInvoiceList(currentDate, currentDate);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("No Internet Connection");
            builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");

            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }

        return view;
    }

    /**
     * Opens a picker on the stored day, month and year and writes the chosen date into the from
     * field. Nothing is fetched until the submit image is tapped.
     */
    private void datePickerDialogFromDate() {
        DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are 0-based, so one is added. With monthOfYear 2 and
                // dayOfMonth 7, the padding below gives month "03" and day "07", which matches the
                // yyyy-MM-dd text set in onCreateView.
                monthOfYear                           = monthOfYear+1;

                String selectedMonth                  = "";
                String selectedDay                    = "";

                if(monthOfYear < 10) {

                    selectedMonth                     = "0"+monthOfYear;

                } else{

                    selectedMonth                     = ""+monthOfYear;
                }

                if(dayOfMonth < 10) {

                    selectedDay                       = "0"+dayOfMonth;

                } else {

                    selectedDay                       = ""+dayOfMonth;
                }

                mEditTextFromDate.setText(year+"-"+selectedMonth+"-"+selectedDay);

            }
        };
        new DatePickerDialog(getActivity(), mOnDateSetListener, year, month, day).show();
    }

    /**
     * Same steps as datePickerDialogFromDate, but the result is written to the to field.
     */
    private void datePickerDialogToDate() {

        DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                monthOfYear                           = monthOfYear+1;

                String selectedMonth                  = "";
                String selectedDay                    = "";

                if(monthOfYear < 10) {
                    selectedMonth                     = "0"+monthOfYear;
                } else {
                    selectedMonth                     = ""+monthOfYear;
                }

                if(dayOfMonth < 10) {
                    selectedDay                       = "0"+dayOfMonth;
                } else {
                    selectedDay                       = ""+dayOfMonth;
                }

                mEditTextToDate.setText(year+"-"+selectedMonth+"-"+selectedDay);

            }
        };
        new DatePickerDialog(getActivity(), mOnDateSetListener, year, month, day).show();

    }

    /**
     * Clears the current list and its totals, shows the loading state and sends one GET. Rows and
     * totals are filled only when the reply has success "true" and a non-empty invoiceWise array;
     * any other reply or an error shows the no-data image.
     */
    private void getPurchaseByInvoiceList(String fromDate, String toDate) {

        try {

            // The loading views are shown and the previous rows and totals are wiped before the
            // request goes out, so a failed request leaves an empty list rather than stale rows.
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mImgViewNoDateFound.setVisibility(View.GONE);

            mArrayList.clear();
            // Lets the adapter, if it was already attached by an earlier load, drop the old rows
            // from the screen.
            mAdapter.notifyDataSetChanged();
            mTextViewTotalDueAmount.setText("");
            mTextViewTotalPaidAmount.setText("");
            mTextViewGrandTotalsAmount.setText("");

            // Every call sends through the app's one Volley queue.
            RequestQueue queue      = GlobalData.getRequestQueue(getActivity());
            // The branch id from GlobalData goes first, then each date exactly as given, wrapped
            // in single quotes, as in fromDate='...'&toDate='...'.
            String URL              = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_report_purchase_by_invoice() + "?branchId=" + GlobalData.getBranchId() + "&" + "fromDate='" + fromDate + "'&toDate='" + toDate+"'";

            StringRequest strRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {

                                JSONObject jObj             = new JSONObject(response);

                                // These fields must be present; a missing one aborts parsing
                                jObj.getString("id");
                                jObj.getString("info");
                                jObj.getString("items");
                                jObj.getString("lastSyncTime");
                                jObj.getString("message");
                                String success              = jObj.getString("success");
                                jObj.getString("warning");

                                // The comparison ignores case, so "TRUE" also passes; any other
                                // value leads to the no-data state.
                                if((success.equalsIgnoreCase("true"))) {

                                    // A missing model or invoiceWise key throws JSONException,
                                    // which the catch below turns into the no-data state.
                                    JSONObject model        = jObj.getJSONObject("model");
                                    JSONArray array         = model.getJSONArray("invoiceWise");

                                    // An empty array shows the no-data image.
                                    if((array != null) && (array.length() > 0)) {

                                        // The loading views are hidden here only on success; every
                                        // other outcome hides them through showNoDataState.
                                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.GONE);
                                        mTextViewLoading.setVisibility(View.GONE);
                                        mImgViewNoDateFound.setVisibility(View.GONE);

                                        double totalDues                                        = 0.0;
                                        double totalPaids                                       = 0.0;
                                        double grandTotals                                      = 0.0;

                                        for(int i=0; i<array.length(); i++) {

                                            JSONObject jsonObject                               = array.getJSONObject(i);

                                            // Rows built here always carry id 0; the reply's own
                                            // id field is not read for them.
                                            int id                                              = 0;
                                            // optString gives the text "null" for a JSON null, and
                                            // replace removes that text so such a value shows as
                                            // empty. It removes those four letters wherever they
                                            // occur inside a value, too.
                                            String invoiceDate                                  = jsonObject.optString("invoice_date").replace("null","");
                                            String invoiceNo                                    = jsonObject.optString("invoice_no").replace("null","");
                                            String supplierName                                 = jsonObject.optString("supplier_name").replace("null","");
                                            String supplierMobile                               = jsonObject.optString("supplier_mobile").replace("null","");
                                            // optDouble falls back to 0.0 when a key is missing or
                                            // its value is not a number, so such a field adds
                                            // nothing to the totals.
                                            double previousDue                                  = jsonObject.optDouble("previous_due", 0.0);
                                            double totalAmount                                  = jsonObject.optDouble("total_amount", 0.0);
                                            double vatAmount                                    = jsonObject.optDouble("vat_amount", 0.0);
                                            double netPayAmount                                 = jsonObject.optDouble("net_pay_amount", 0.0);
                                            double discount                                     = jsonObject.optDouble("discount", 0.0);
                                            double paidAmount                                   = jsonObject.optDouble("paid_amount", 0.0);
                                            double dueAmount                                    = jsonObject.optDouble("due_amount", 0.0);
                                            String paymentType                                  = jsonObject.optString("payment_type").replace("null","");

                                            mArrayList.add(new PurchaseHistory(
                                                                            id,
                                                                            invoiceDate,
                                                                            invoiceNo,
                                                                            supplierName,
                                                                            supplierMobile,
                                                                            previousDue,
                                                                            totalAmount,
                                                                            vatAmount,
                                                                            netPayAmount,
                                                                            discount,
                                                                            paidAmount,
                                                                            dueAmount,
                                                                            paymentType
                                                    ));

                                            // Running sums over every row. For example, due
                                            // amounts 10.5 and 4.25 give 14.75, which the
                                            // two-decimal format below shows as "14.75".
                                            totalDues           += dueAmount;
                                            totalPaids          += paidAmount;
                                            grandTotals         += totalAmount;

                                            mAdapter.notifyDataSetChanged();
                                        }

                                        mTextViewTotalDueAmount.setText(String.format("%.2f", totalDues));
                                        mTextViewTotalPaidAmount.setText(String.format("%.2f", totalPaids));
                                        mTextViewGrandTotalsAmount.setText(String.format("%.2f", grandTotals));

                                        // The adapter is attached only here, once at least one row
                                        // exists.
                                        mRecyclerView.setAdapter(mAdapter);

                                    } else {
                                        showNoDataState();
                                    }
                                } else {
                                    showNoDataState();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showNoDataState();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error){
                    // Any Volley error, whether HTTP or network, lands here and shows the no-data
                    // state without a message.
                    showNoDataState();
                }
            });

            // Timeout is 50 seconds. retry() rethrows, so Volley does not repeat the request and
            // the error listener hides the loading views and shows the no-data image.
            strRequest.setRetryPolicy(new RetryPolicy() {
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

            queue.add(strRequest);

        } catch (Exception e) {

            // Catches anything thrown while building or queueing the request, such as from the
            // GlobalData getters, and shows the no-data state instead.
            e.printStackTrace();
            showNoDataState();
        }
    }

    /**
     * Shared end state for each failure or empty reply: it hides all loading views and shows the
     * no-data image. Rows and totals were already cleared when the request began.
     */
    private void showNoDataState() {
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading.setVisibility(View.GONE);
        mImgViewNoDateFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        // Only the submit image reaches this check, since the date fields have their own
        // listeners. Both field texts are trimmed and sent as the new range.
        if (v == mImgViewSubmit) {

            String fromDate = mEditTextFromDate.getText().toString().trim();
            String toDate   = mEditTextToDate.getText().toString().trim();

            getPurchaseByInvoiceList(fromDate, toDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean isNetworkConnected() {
        // Any active network counts as connected. This goes through getActivity(), so it must run
        // while the fragment is attached.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
