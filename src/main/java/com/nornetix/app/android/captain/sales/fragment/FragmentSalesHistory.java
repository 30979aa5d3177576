/*
 * Shows invoice-wise sales for a date range fetched from the server. The view opens with today as
 * both dates and loads that range if a network is present; it reloads whenever the submit image is
 * tapped, using dates chosen through two date pickers. getSalesByInvoiceList resets the list, the
 * totals and the loading overlay, then sends a Volley GET. Its response handler fills mArrayList,
 * sums the due, paid and grand totals, and attaches the adapter. An empty, unsuccessful,
 * unparsable or failed reply ends in showNoDataState. The date fields, list, adapter and overlay
 * views are fields shared by these callbacks, and onCreateView must bind them before any fetch.
 */
package com.nornetix.app.android.captain.sales.fragment;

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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.sales.adapter.AdapterSalesHistory;
import com.nornetix.app.android.captain.sales.model.SalesHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a click listener only for the submit image, because the two date fields get their own
 * listeners later in onCreateView.
 */
public class FragmentSalesHistory extends Fragment  implements View.OnClickListener{

    /**
     * Today's date as read from Calendar when the view is created, with a zero-based month as
     * Calendar.MONTH gives it. Both pickers open on this date, and picking a date never changes
     * these fields.
     */
    private int day, month, year;
    private EditText mEditTextFromDate,mEditTextToDate;
    private ImageView mImgViewSubmit,mImgViewNoDateFound;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps working on the same instance.
     */
    private ArrayList<SalesHistory> mArrayList;
    private AdapterSalesHistory mAdapter;
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    /**
     * The three amount views show sums over the loaded rows, formatted to two decimals, and are
     * blanked at the start of each fetch.
     */
    private TextView mTextViewLoading,mTextViewTotalDueAmount ,mTextViewTotalPaidAmount,mTextViewGrandTotalsAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_sales_history, container, false);

        mEditTextFromDate = (EditText)view.findViewById(R.id.editTextReportSalesInvoiceWiseFromDate);
        mEditTextToDate = (EditText)view.findViewById(R.id.editTextReportSalesInvoiceWiseToDate);
        mImgViewSubmit = (ImageView)view.findViewById(R.id.imgViewReportSalesInvoiceWiseSubmit);
        mTextViewTotalDueAmount = (TextView)view.findViewById(R.id.textViewReportSalesInvoiceWiseTotalDueAmount);
        mTextViewTotalPaidAmount = (TextView)view.findViewById(R.id.textViewReportSalesInvoiceWiseTotalPaidAmount);
        mTextViewGrandTotalsAmount = (TextView)view.findViewById(R.id.textViewReportSalesInvoiceWiseGrandTotalAmount);

        // These registrations for the date fields are replaced below by the picker listeners,
        // since a view keeps only its last click listener, so only the submit image still reaches
        // onClick.
        mEditTextFromDate.setOnClickListener(this);
        mEditTextToDate.setOnClickListener(this);
        mImgViewSubmit.setOnClickListener(this);

        final Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);

        // Uses the same yyyy-MM-dd shape the pickers write, so both fields always hold one date
        // format, which is sent unchanged in the query.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = format.format(new Date());

        mEditTextFromDate.setText(todayDate);
        mEditTextToDate.setText(todayDate);

        mEditTextFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialogFromDate();
            }
        });


        mEditTextToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialogToDate();
            }
        });


        // The adapter is created here but attached to the RecyclerView only after a non-empty
        // result arrives.
        mArrayList = new ArrayList<>();
        mAdapter = new AdapterSalesHistory(mArrayList, getContext(),this);

        mImgViewNoDateFound = (ImageView) view.findViewById(R.id.imageViewReportSalesInvoiceWiseNoDataFound);
        mImgViewNoDateFound.setVisibility(View.GONE);

        // Overlay parts start hidden; getSalesByInvoiceList shows them, and either a filled result
        // or showNoDataState hides them again.
        mLinearLayoutProgressBar = (LinearLayout)view.findViewById(R.id.linearLayoutReportSalesByInvoiceProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progressBarReportSalesByInvoice);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = (TextView)view.findViewById(R.id.textViewReportSalesByInvoiceLoading);
        mTextViewLoading.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerViewReportSalesInvoiceWise);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // With no active network the first load is skipped and only a dialog is shown; tapping
        // submit later still sends a fetch.
        if (isNetworkConnected())
        {
            getSalesByInvoiceList(todayDate,todayDate);
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle("No Internet Connection");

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

        return view;
    }

    /**
     * Opens a picker on the date stored in day, month and year, not on the date currently in the
     * field, and writes the choice back as yyyy-MM-dd.
     */
    private void datePickerDialogFromDate() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String pickedMonth;
                String pickedDay;
                // DatePicker months are zero-based; for example, monthOfYear 2 and dayOfMonth 5
                // become 03 and 05 after adding one and zero-padding.
                int thisMonth = monthOfYear + 1;
                if (thisMonth < 10) {
                    pickedMonth = "0" + thisMonth;
                } else {
                    pickedMonth = "" + thisMonth;
                }
                if (dayOfMonth < 10) {
                    pickedDay = "0" + dayOfMonth;
                } else {
                    pickedDay = "" + dayOfMonth;
                }
                mEditTextFromDate.setText(year+"-"+pickedMonth+"-"+pickedDay);

            }
        };
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, year,
                month, day);
        dialog.show();
    }

    /**
     * Works like the from-date picker but writes to the to-date field; neither picker checks that
     * the from date comes before the to date.
     */
    private void datePickerDialogToDate() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String pickedMonth;
                String pickedDay;
                int thisMonth = monthOfYear + 1;
                if (thisMonth < 10) {
                    pickedMonth = "0" + thisMonth;
                } else {
                    pickedMonth = "" + thisMonth;
                }
                if (dayOfMonth < 10) {
                    pickedDay = "0" + dayOfMonth;
                } else {
                    pickedDay = "" + dayOfMonth;
                }
                mEditTextToDate.setText(year+"-"+pickedMonth+"-"+pickedDay);

            }
        };
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, year,
                month, day);
        dialog.show();
    }


    /**
     * Shows the loading overlay, empties the list and its totals and sends a GET for the given
     * range; an empty or failed result hides the overlay and shows the no-data image.
     */
    private void getSalesByInvoiceList(final String fromDate,final String toDate)
    {
        try
        {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mImgViewNoDateFound.setVisibility(View.GONE);

            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            mTextViewTotalDueAmount.setText("");
            mTextViewTotalPaidAmount.setText("");
            mTextViewGrandTotalsAmount.setText("");

            // Every call, including each tap on submit, sends through the app's one queue.
            RequestQueue rs_sales_invoice_wise = GlobalData.getRequestQueue(getActivity());

            // Both dates are wrapped in single quotes in the query string, and the branch id comes
            // from GlobalData.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_report_sales_by_invoice()+"?branchId="+ GlobalData.getBranchId()+"&fromDate='"+fromDate+"'&toDate='"+toDate+"'";

            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
                // Volley delivers this callback on the main thread, so the views can be updated
                // directly here.
                @Override
                public void onResponse(String response) {

                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = null;

                        // getString throws if any of these keys is absent, which drops the whole
                        // response into the JSONException handler.
                        String id = jsonObject.getString("id");
                        String info = jsonObject.getString("info");
                        String items = jsonObject.getString("items");
                        String lastSyncTime = jsonObject.getString("lastSyncTime");
                        String message = jsonObject.getString("message");
                        String success = jsonObject.getString("success");
                        String warning = jsonObject.getString("warning");


                        // Only a success value of true, in any letter case, reaches the rows.
                        // getJSONObject and getJSONArray throw if model or invoiceWise is missing,
                        // which also ends in the no-data state.
                        if (success.equalsIgnoreCase("true") )
                        {
                            JSONObject model = jsonObject.getJSONObject("model");
                            jsonArray = model.getJSONArray("invoiceWise");

                            // An empty invoiceWise array is treated as no data rather than as a
                            // zero-total result, so the totals stay blank.
                            if (jsonArray!=null && jsonArray.length()>0)
                            {
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.GONE);

                                int sales_history_id;
                                String sales_history_invoice_date,sales_history_invoice_no,sales_history_customer_name,sales_history_customer_mobile,sales_history_payment_type;
                                double sales_history_previous_due,sales_history_total_amount,sales_history_vat_amount,sales_history_net_pay_amount,sales_history_discount,sales_history_paid_amount,sales_history_due_amount;
                                double total_due_amount=0,total_paid_amount=0,grand_total =0;

                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jo = jsonArray.getJSONObject(i);

                                    // Rows from this endpoint carry no id, so every SalesHistory
                                    // gets 0.
                                    sales_history_id = 0;
                                    // optString returns an empty string for a missing key and the
                                    // text null for a JSON null. replace then removes every
                                    // occurrence of null from the value, so such fields show as
                                    // empty.
                                    sales_history_invoice_date = jo.optString("invoice_date").replace("null","");
                                    sales_history_invoice_no = jo.optString("invoice_no").replace("null","");
                                    sales_history_customer_name = jo.optString("customer_name").replace("null","");
                                    sales_history_customer_mobile = jo.optString("customer_mobile").replace("null","");

                                    // Missing or non-numeric amounts count as 0.00, so they add
                                    // nothing to the totals.
                                    sales_history_previous_due = jo.optDouble("previous_due",0.00);
                                    sales_history_total_amount = jo.optDouble("total_amount",0.00);
                                    sales_history_vat_amount = jo.optDouble("vat_amount",0.00);
                                    sales_history_net_pay_amount = jo.optDouble("net_pay_amount",0.00);
                                    sales_history_discount = jo.optDouble("discount",0.00);
                                    sales_history_paid_amount = jo.optDouble("paid_amount",0.00);
                                    sales_history_due_amount = jo.optDouble("due_amount",0.00);
                                    sales_history_payment_type = jo.optString("payment_type").replace("null","");

                                    SalesHistory salesHistory = new SalesHistory(sales_history_id,sales_history_invoice_date,sales_history_invoice_no,sales_history_customer_name,sales_history_customer_mobile,sales_history_previous_due,sales_history_total_amount,sales_history_vat_amount,sales_history_net_pay_amount,sales_history_discount,sales_history_paid_amount,sales_history_due_amount,sales_history_payment_type);
                                    mArrayList.add(salesHistory);

                                    // The grand total sums total_amount, not net_pay_amount. For
                                    // example, paid amounts of 100.5 and 20 give a paid total of
                                    // 120.5, which is shown as 120.50.
                                    total_due_amount = total_due_amount + sales_history_due_amount;
                                    total_paid_amount = total_paid_amount + sales_history_paid_amount;
                                    grand_total = grand_total + sales_history_total_amount;

                                    // Called once per row; the rows become visible only when the
                                    // adapter is attached after the loop.
                                    mAdapter.notifyDataSetChanged();
                                }

                                // String.format uses the default locale, so the decimal separator
                                // follows the device settings.
                                mTextViewTotalDueAmount.setText(String.format("%.2f",total_due_amount));
                                mTextViewTotalPaidAmount.setText(String.format("%.2f",total_paid_amount));
                                mTextViewGrandTotalsAmount.setText(String.format("%.2f",grand_total));

                                mRecyclerView.setAdapter(mAdapter);

                            }
                            else
                            {
                                showNoDataState();
                            }
                        }
                        else
                        {
                            showNoDataState();
                        }

                    }
                    catch (JSONException e) {e.printStackTrace(); showNoDataState();}
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    showNoDataState();
                }
            });


            // Each attempt waits 50 seconds; retry rethrows, so the request ends and a timeout
            // reaches the error listener.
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

            // The request runs asynchronously, so this method returns before any reply and the
            // overlay stays up until one of the listeners runs. An exception thrown while building
            // or queuing the request is only printed, and nothing resets the views.
            rs_sales_invoice_wise.add(stringRequest);
        }
        catch (Exception e) {e.printStackTrace();}

    }

    /**
     * Hides the loading overlay and shows the no-data image; the list and totals were already
     * cleared at the start of the fetch, so no earlier result stays on screen.
     */
    private void showNoDataState() {
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading.setVisibility(View.GONE);
        mImgViewNoDateFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        // Sends whatever text the fields hold, trimmed. There is no network check here, so a tap
        // while offline reaches the error listener and shows the no-data image.
        if (v == mImgViewSubmit)
        {
            getSalesByInvoiceList(mEditTextFromDate.getText().toString().trim(),mEditTextToDate.getText().toString().trim());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true when the system reports any active network, without checking that the server is
     * reachable. getActivity must be non-null, which holds while onCreateView runs.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
}
