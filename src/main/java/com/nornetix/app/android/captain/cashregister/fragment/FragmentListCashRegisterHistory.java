/*
 * Loads the sell-type ledger history for the current branch and business from a server over HTTP
 * and shows it as a vertical list. onCreateView finds the views and attaches an adapter that wraps
 * mArrayList. It then either starts the request through getCashRegisterList or, when no active
 * network is reported, shows an alert and loads nothing. The request callbacks run later and
 * refill the same list object the adapter holds, so that list is only cleared and appended to,
 * never replaced. Visibility switches the screen between three states: loading (progress row,
 * spinner and text), the list, and the empty-data image.
 */
package com.nornetix.app.android.captain.cashregister.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.nornetix.app.android.captain.cashregister.adapter.AdapterCashRegisterEntryHistory;
import com.nornetix.app.android.captain.cashregister.model.CashRegisterEntryHistory;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentListCashRegisterHistory extends Fragment {

	private ImageView mImgViewNoDateFound;

	private RecyclerView mRecyclerView;
	private AdapterCashRegisterEntryHistory mAdapter;
	/**
	 * Created once with the fragment and passed by reference to the adapter; assigning a new list
	 * here would leave the adapter showing the old one.
	 */
	private ArrayList<CashRegisterEntryHistory> mArrayList = new ArrayList<>();

	private ProgressBar mProgressBar;
	private TextView mTextViewLoading;
	private LinearLayout mLinearLayoutProgressBar;

	public FragmentListCashRegisterHistory() {

	}

	public static FragmentListCashRegisterHistory newInstance() {
		return new FragmentListCashRegisterHistory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_cash_register_history, container, false);

		// Find Components
		mImgViewNoDateFound = rootView.findViewById(R.id.imageViewNoDataFound);
		// Starts hidden so the empty-state image appears only after a response arrives with an
		// empty ledger list, or after the request fails.
		mImgViewNoDateFound.setVisibility(View.GONE);

		//ProgressBar
		mLinearLayoutProgressBar = rootView.findViewById(R.id.linearLayoutProgressBar);
		// The three loading views also start hidden; getCashRegisterList turns them on only when a
		// request actually starts.
		mLinearLayoutProgressBar.setVisibility(View.GONE);

		mProgressBar = rootView.findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.GONE);

		mTextViewLoading = rootView.findViewById(R.id.textViewLoading);
		mTextViewLoading.setVisibility(View.GONE);


		mRecyclerView = rootView.findViewById(R.id.recyclerView);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// The adapter keeps a reference to mArrayList, so the rows the screen shows are whatever
		// is added to it before each notifyDataSetChanged.
		mAdapter = new AdapterCashRegisterEntryHistory(mArrayList, getContext());
		mRecyclerView.setAdapter(mAdapter);

		// Without a reported network no request is made and the list stays empty; the dialog's OK
		// button only dismisses it and does not retry.
		if (isNetworkConnected()) {
			getCashRegisterList();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("No Internet Connection");
			builder.setMessage("It looks like your internet connection is off. Please turn it on "
					+ "and try again.");
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}

		return rootView;
	}

	/**
	 * Returns true whenever the system reports any active network, because only a null result from
	 * getActiveNetworkInfo counts as offline.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shared end state for a non-true success flag, a JSON parse error and a network error:
	 * loading views hidden, empty-data image shown.
	 */
	private void showNoDataState() {
		mLinearLayoutProgressBar.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mTextViewLoading.setVisibility(View.GONE);
		mImgViewNoDateFound.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the loading state, empties the list and queues one GET request. The results arrive
	 * later on the response or error listener, after this method has returned. An exception thrown
	 * while building or queuing the request is only printed, and the loading views stay visible.
	 */
	private void getCashRegisterList() {
		try {
			mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTextViewLoading.setVisibility(View.VISIBLE);
			mImgViewNoDateFound.setVisibility(View.GONE);

			// Clearing before the request makes a reload start from an empty list instead of
			// appending a second copy of the ledger.
			mArrayList.clear();
			mAdapter.notifyDataSetChanged();

			// Every call sends through the app's one queue.
			RequestQueue queue = GlobalData.getRequestQueue(getActivity());
			// The query string is joined from GlobalData values without encoding; for branch 3 and
			// business 7 it ends in ?branchId=3&businessId=7&transactionType=sell.
			String url = GlobalData.getBase_url() + GlobalData.getSub_url()
					+ GlobalData.getMethod_get_cash_register() + "?branchId=" + GlobalData.getBranchId()
					+ "&businessId=" + GlobalData.getBusinessId() + "&transactionType=sell";

			StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						// A missing success, model or ledgerList key, or a missing field on any
						// item, throws JSONException and ends in showNoDataState.
						JSONObject jsonResponse = new JSONObject(response);
						String strSuccess = jsonResponse.getString("success");

						// When success is anything other than "true", the empty-data state is
						// shown instead of the list.
						if (strSuccess.equalsIgnoreCase("true")) {
							JSONObject modelObject = jsonResponse.getJSONObject("model");
							JSONArray jsonArray = modelObject.getJSONArray("ledgerList");

							// A present but zero-length ledgerList takes the else branch and shows
							// the empty-data image instead of the list.
							if (jsonArray != null && jsonArray.length() > 0) {
								mLinearLayoutProgressBar.setVisibility(View.GONE);
								mProgressBar.setVisibility(View.GONE);
								mTextViewLoading.setVisibility(View.GONE);
								mImgViewNoDateFound.setVisibility(View.GONE);
								for (int index = 0; index < jsonArray.length(); index++) {
									JSONObject jsonObject = jsonArray.getJSONObject(index);

									// Each item must carry gl_header_id, gl_detail_id,
									// voucher_date, note and balance, in any order within the
									// object.
									int intGlHeaderId = jsonObject.getInt("gl_header_id");

									int intGlDetailId = jsonObject.getInt("gl_detail_id");

									String strVoucherDate = jsonObject.getString("voucher_date");

									String strNote = jsonObject.getString("note");

									double doubleBalance = jsonObject.getDouble("balance");

									mArrayList.add(new CashRegisterEntryHistory(
											intGlHeaderId,
											intGlDetailId,
											strVoucherDate,
											strNote,
											doubleBalance
									));

									// The adapter is notified after every add, so rows appear in
									// the order the server sent them.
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
					} catch (JSONException je) {
						je.printStackTrace();
						showNoDataState();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					showNoDataState();
				}
			});

			// Each attempt has a 50,000 ms timeout, and retry rethrows the error it receives, so a
			// failed or timed-out request is not sent again and goes straight to onErrorResponse.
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

			queue.add(stringRequest);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
