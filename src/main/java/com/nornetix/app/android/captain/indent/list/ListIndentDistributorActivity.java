/*
 * Loads the distributors a retailer can order from and lists them. onCreate checks for an active
 * network and either starts getDistributorList or shows a dialog and fetches nothing.
 * getDistributorList shows a loading overlay, clears the list and sends a GET with the branch,
 * business and retailer codes. A successful reply fills the list shared with the adapter, while a
 * failure or an empty reply hides the overlay and shows the no-data image. Nothing reloads the
 * list after onCreate.
 */
package com.nornetix.app.android.captain.indent.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.indent.adapter.AdapterIndentDistributor;
import com.nornetix.app.android.captain.indent.model.IndentDistributor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListIndentDistributorActivity extends AppCompatActivity implements AdapterIndentDistributor.AdapterListener {

    private RecyclerView mRecyclerView;
    private AdapterIndentDistributor mAdapter;
    private ArrayList<IndentDistributor> mArrayList;
    /**
     * Shown in place of the list whenever no distributors can be shown, whatever the cause.
     */
    private ImageView mImgViewNoDateFound;
    /**
     * Loading overlay; its three views are shown and hidden together.
     */
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_indent_distributor);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.choose_distributor));

        mArrayList = new ArrayList<IndentDistributor>();
        // The same mArrayList is handed to the adapter, so rows added in getDistributorList show
        // up after notifyDataSetChanged; this activity is passed both as the listener and as the
        // activity.
        mAdapter = new AdapterIndentDistributor(mArrayList, getApplicationContext(), this, ListIndentDistributorActivity.this);
        mImgViewNoDateFound = (ImageView) findViewById(R.id.imageViewDistributorNoDataFound);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewDistributor);
        mLinearLayoutProgressBar = (LinearLayout) findViewById(R.id.linearLayoutDistributorProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarDistributor);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = (TextView) findViewById(R.id.textViewDistributorLoading);
        mTextViewLoading.setVisibility(View.GONE);


        LinearLayoutManager layoutManager = new LinearLayoutManager(ListIndentDistributorActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Without a network the request is never made and the dialog's OK only closes it, so the
        // user has to reopen the screen to try again.
        if (isNetworkConnected()) {
            getDistributorList();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(ListIndentDistributorActivity.this);
            alert.setTitle("No Internet Connection");
            alert.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
            alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
    }

    /**
     * Each call clears the list first, so a second call replaces the rows rather than adding to
     * them.
     */
    private void getDistributorList() {
        try {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mImgViewNoDateFound.setVisibility(View.GONE);
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();

            RequestQueue requestQueue = GlobalData.getRequestQueue(ListIndentDistributorActivity.this);
            // Query values are appended as they are, with no URL encoding, so they must already be
            // valid query text.
            String url = GlobalData.getBase_url_dms() + GlobalData.getSub_url() + GlobalData.getMethod_get_indent_company_list() +
                    "?branchId=" + GlobalData.getBranchId()
                    + "&businessId=" + GlobalData.getBusinessId()
                    + "&retailerCode=" + GlobalData.getRetailerCode();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A reply that is not a JSON object throws at parsing and ends in the
                            // catch, which shows the no-data image.
                            try {
                                // main parent object
                                JSONObject jsonObjectMain = new JSONObject(response);

                                // Each of these seven keys must be present; getString throws when
                                // one is missing, and the catch then shows the no-data image even
                                // if distributors were sent.
                                String id = jsonObjectMain.getString("id");
                                String info = jsonObjectMain.getString("info");
                                String items = jsonObjectMain.getString("items");
                                String lastSyncTime = jsonObjectMain.getString("lastSyncTime");
                                String message = jsonObjectMain.getString("message");
                                String success = jsonObjectMain.getString("success");
                                String warning = jsonObjectMain.getString("warning");

                                // success is compared as text, so both a JSON true and the string
                                // "TRUE" pass.
                                if (success.equalsIgnoreCase("true")) {
                                    // child object
                                    JSONObject jsonObjectModel = jsonObjectMain.getJSONObject("model");

                                    // child array
                                    JSONArray jsonArray = jsonObjectModel.getJSONArray("distributors");
                                    // model and distributors must both exist, else the getters
                                    // throw into the catch; an empty array shows the no-data
                                    // image.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.GONE);
                                        mTextViewLoading.setVisibility(View.GONE);
                                        mImgViewNoDateFound.setVisibility(View.GONE);

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject eachJsonObj = jsonArray.getJSONObject(i);

                                            // optInt falls back to 0 when the key is missing or
                                            // not a number.
                                            int distributor_id = eachJsonObj.optInt("id", 0);
                                            int company_id = eachJsonObj.optInt("company_id", 0);
                                            // optString gives "" for a missing key and the text
                                            // "null" for a JSON null; replace removes every
                                            // occurrence of the substring "null", so the latter
                                            // becomes an empty string.
                                            String name = eachJsonObj.optString("name").replace("null", "");
                                            String address = eachJsonObj.optString("address").replace("null", "");
                                            String address2 = eachJsonObj.optString("address2").replace("null", "");

                                            mArrayList.add(new IndentDistributor(distributor_id, company_id, name, address, address2));
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        // The adapter is attached only here, after the rows are
                                        // added, so the list stays empty on screen until a
                                        // successful reply.
                                        mRecyclerView.setAdapter(mAdapter);
                                    } else {
                                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.GONE);
                                        mTextViewLoading.setVisibility(View.GONE);
                                        mImgViewNoDateFound.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.GONE);
                                    mTextViewLoading.setVisibility(View.GONE);
                                    mImgViewNoDateFound.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.VISIBLE);
                                e.printStackTrace();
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
            // The timeout is 50 s. As on the cart screen, retry rethrows, so the request ends and
            // the error listener hides the overlay and shows the no-data image.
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
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so this screen takes no action when this callback fires.
     */
    @Override
    public void onContactSelected(IndentDistributor indentDistributor) {

    }

    /**
     * Does not refetch, so returning to this screen keeps the rows from the first load.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Only the default behaviour; the up arrow is routed here by onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * True when the system reports an active default network; it does not test whether the server
     * can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }


}
