/*
 * Loads the branch's purchase ('buy') ledger history from the server and lists it in a
 * RecyclerView. onCreateView sets up the views and adapter, then either starts
 * getExpenseRegisterList or, when no network is active, shows a dialog and sends nothing. The
 * request goes through Volley, and its listener parses the JSON reply on the main thread, fills
 * mArrayList and refreshes the adapter. Three view states are switched by hand: loading (progress
 * layout, bar and text shown), loaded (all hidden) and empty or failed (only the no-data image
 * shown, via showNoDataState).
 */
package com.nornetix.app.android.captain.expense.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.nornetix.app.android.captain.expense.adapter.AdapterExpenseRegisterEntryHistory;
import com.nornetix.app.android.captain.expense.model.ExpenseRegisterEntryHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentListExpenseRegisterHistory extends Fragment {

    private RecyclerView mRecyclerView;
    private AdapterExpenseRegisterEntryHistory mAdapter;
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;
    private ImageView mImgViewNoDateFound;
    /**
     * Holds the parsed rows and is the list passed to the adapter in onCreateView;
     * getExpenseRegisterList clears and refills it, calling notifyDataSetChanged after each
     * change.
     */
    private ArrayList<ExpenseRegisterEntryHistory> mArrayList = new ArrayList<>();

    public FragmentListExpenseRegisterHistory() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because the fragment reads branch and business ids from GlobalData when
     * it loads rather than from a Bundle.
     */
    public static FragmentListExpenseRegisterHistory newInstance() {
        return new FragmentListExpenseRegisterHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_expense_register_history, container, false);
        // All four state views start hidden, so only the empty list shows until a load or its
        // reply picks a state.
        mImgViewNoDateFound = view.findViewById(R.id.imageViewNoDataFound);
        mImgViewNoDateFound.setVisibility(View.GONE);
        mLinearLayoutProgressBar = view.findViewById(R.id.linearLayoutProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = view.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = view.findViewById(R.id.textViewLoading);
        mTextViewLoading.setVisibility(View.GONE);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built once here from mArrayList; later loads change that list and notify
        // the adapter instead of creating a new one.
        mAdapter = new AdapterExpenseRegisterEntryHistory(mArrayList, getContext());
        mRecyclerView.setAdapter(mAdapter);


        // The load starts from onCreateView, so it runs each time the view is recreated, not on
        // every resume.
        if (isNetworkConnected()) {
            getExpenseRegisterList();
        } else {
            // Without a network no request is queued, the list stays empty and the no-data image
            // stays hidden; the dialog's OK only dismisses it and does not retry.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("No Internet Connection");
            alert.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
            alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog ad = alert.create();
            ad.show();
        }
        return view;
    }

    /**
     * Returns true when the system reports any active network, without checking that the server is
     * reachable. getActivity() is dereferenced, so the fragment must be attached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The empty or failed state, used when success is not true, when the reply can't be parsed, or
     * when Volley reports an error.
     */
    private void showNoDataState() {
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading.setVisibility(View.GONE);
        mImgViewNoDateFound.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading state, empties the list, then queues one GET; every later view change
     * happens in the listeners once the response or error arrives.
     */
    private void getExpenseRegisterList() {

        try {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mImgViewNoDateFound.setVisibility(View.GONE);

            // Clearing before the request keeps a reload from appending to the old rows.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();

            // Every call sends through the app's one request queue.
            RequestQueue queue = GlobalData.getRequestQueue(getActivity());
            // For example, branch 5 and business 2 give the base, sub and method path followed by
            // ?branchId=5&businessId=2&transactionType=buy.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_get_cash_register() + "?branchId=" + GlobalData.getBranchId() + "&businessId=" + GlobalData.getBusinessId() + "&transactionType=buy";
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        String success = jsonResponse.getString("success");
                        // The comparison ignores case, so 'true' and 'TRUE' both pass; any other
                        // value leads to showNoDataState, and a missing key throws into the catch,
                        // which does the same.
                        if (success.equalsIgnoreCase("true")) {
                            int gl_header_id, gl_detail_id;
                            String voucher_date, note;
                            double balance;
                            JSONObject jsonObject_model = jsonResponse.getJSONObject("model");
                            // getJSONArray throws when ledgerList is missing, so the null check
                            // below never sees null; a missing list ends in the catch, which shows
                            // the empty-data state.
                            JSONArray jsonArray = jsonObject_model.getJSONArray("ledgerList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.GONE);
                                // Each row must carry all five keys. If row 3 lacks note, rows 1
                                // and 2 stay in the list while the catch below switches to the
                                // no-data state.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    gl_header_id = jsonObject.getInt("gl_header_id");
                                    gl_detail_id = jsonObject.getInt("gl_detail_id");
                                    voucher_date = jsonObject.getString("voucher_date");
                                    note = jsonObject.getString("note");
                                    balance = jsonObject.getDouble("balance");
                                    mArrayList.add(new ExpenseRegisterEntryHistory(gl_header_id, gl_detail_id, voucher_date, note, balance));
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.VISIBLE);
                            }
                            if (mArrayList != null) {
                                mRecyclerView.setAdapter(mAdapter);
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
                public void onErrorResponse(VolleyError error) {
                    showNoDataState();
                }
            });

            // Each attempt waits up to 50000 ms. retry() rethrows the error, so Volley gives up
            // after the first failure.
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
