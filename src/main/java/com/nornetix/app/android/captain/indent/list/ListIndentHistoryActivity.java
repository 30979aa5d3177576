/*
 * Fetches the shop's indent orders with one GET request when the screen is created and shows them
 * in a RecyclerView. The adapter is built on mArrayList, so each response clears and refills that
 * same list and then notifies the adapter. The search box drives the adapter's filter. Progress
 * widgets show during the request and are hidden on both success and error, and the no-data image
 * appears when nothing was loaded. The new-order button replaces this screen with the distributor
 * list.
 */
package com.nornetix.app.android.captain.indent.list;

import android.content.Intent;
import android.os.Bundle;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.indent.adapter.AdapterIndentOrder;
import com.nornetix.app.android.captain.indent.model.IndentOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The shop's distributor (indent) orders from the distributor server (listIndentOrder), searchable
 * by invoice, and the way into a new order (ListIndentDistributorActivity).
 */
public class ListIndentHistoryActivity extends AppCompatActivity implements AdapterIndentOrder.AdapterListener, View.OnClickListener {

    /**
     * Handed to the adapter at construction and refilled in place by each response.
     */
    private ArrayList<IndentOrder> mArrayList = new ArrayList<>();
    private AdapterIndentOrder mAdapter;
    private ImageView mImgViewNoDateFound;
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;
    private Button mBtnNewOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_indent_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.duebook_indent_history));

        mBtnNewOrder = findViewById(R.id.btnIndentHistoryNewOrder);
        mBtnNewOrder.setOnClickListener(this);
        mImgViewNoDateFound = findViewById(R.id.imageViewIndentHistoryNoDataFound);
        mLinearLayoutProgressBar = findViewById(R.id.linearLayoutIndentHistoryProgressBar);
        mProgressBar = findViewById(R.id.progressBarIndentHistory);
        mTextViewLoading = findViewById(R.id.textViewIndentHistoryLoading);
        mAdapter = new AdapterIndentOrder(mArrayList, this, this, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewIndentHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        getIndentOrderList();
    }

    /**
     * Toggles the container, spinner and loading text together so they always agree.
     */
    private void showProgress(int visibility) {
        mLinearLayoutProgressBar.setVisibility(visibility);
        mProgressBar.setVisibility(visibility);
        mTextViewLoading.setVisibility(visibility);
    }

    private void getIndentOrderList() {
        // Hidden while loading; whichever listener runs sets it again.
        showProgress(View.VISIBLE);
        mImgViewNoDateFound.setVisibility(View.GONE);
        // Base URL, sub path and method name are joined. branchId, businessId and retailerCode
        // from GlobalData are then appended as query parameters, without URL-encoding.
        String url = GlobalData.getBase_url_dms() + GlobalData.getSub_url() + GlobalData.getMethod_get_indent_list_order()
                + "?branchId=" + GlobalData.getBranchId()
                + "&businessId=" + GlobalData.getBusinessId()
                + "&retailerCode=" + GlobalData.getRetailerCode();
        // Queued on the Volley queue, and the listeners run later. getIndentOrderList therefore
        // returns before any data is in the list.
        GlobalData.getRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showProgress(View.GONE);
                // Cleared before parsing so a repeated load does not append duplicates.
                mArrayList.clear();
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    // success is read as text and compared ignoring case, so "true" and "TRUE"
                    // both pass, and any other value leaves the list empty. A missing success or
                    // model key throws JSONException.
                    if (jsonObjectMain.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObjectMain.getJSONArray("model");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // optString gives the text "null" for JSON null fields, and replace
                            // blanks it; missing numbers default to 0.
                            mArrayList.add(new IndentOrder(jsonObject.optInt("id", 0), jsonObject.optString("invoiceId").replace("null", ""),
                                    jsonObject.optString("invoiceDate").replace("null", ""), jsonObject.optString("deliveryDate").replace("null", ""),
                                    jsonObject.optDouble("orderAmount", 0), jsonObject.optDouble("sellAmount", 0), jsonObject.optDouble("paidAmount", 0),
                                    jsonObject.optString("status").replace("null", "")));
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error, the rows read before the bad element stay in the list and
                    // are shown.
                    e.printStackTrace();
                }
                // An empty list, whether from an empty answer or an early parse failure, shows the
                // no-data image.
                mImgViewNoDateFound.setVisibility(mArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgress(View.GONE);
                // On a network error the list is not touched; only the widgets change.
                mImgViewNoDateFound.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnNewOrder) {
            // This screen finishes, so Back from the distributor list does not return here.
            startActivity(new Intent(this, ListIndentDistributorActivity.class));
            finish();
        }
    }

    @Override
    public void onContactSelected(IndentOrder indentOrder) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Lets the expanded search view take the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs on submit and on every keystroke. Returning false keeps the
                // search view's default handling.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        // Returns true so the inflated menu is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow acts like Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
