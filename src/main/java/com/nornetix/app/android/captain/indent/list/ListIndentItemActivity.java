/*
 * Shows the products a chosen distributor business offers for an indent order and lets the user
 * move on to a cart kept in a local SQLite store. onCreate fixes the business id and wires the
 * views, and each onResume fetches the product list over HTTP with Volley, refills the list behind
 * the adapter, and re-reads the cart total and item count from SQLiteHelper. The go-to-cart button
 * opens ListIndentCartActivity only when that count text is above zero, while the back paths clear
 * the cart table. The loading bar, loading text and no-data image are toggled so that each
 * finished request leaves either the rows or the image showing.
 */
package com.nornetix.app.android.captain.indent.list;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.google.android.material.snackbar.Snackbar;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.indent.adapter.AdapterIndentItem;
import com.nornetix.app.android.captain.indent.model.IndentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity hands itself to AdapterIndentItem as its listener; onContactSelected is the
 * callback that interface requires, and searchQuery forwards text to the adapter's filter.
 */
public class ListIndentItemActivity extends AppCompatActivity implements AdapterIndentItem.AdapterListener {

    private RecyclerView mRecyclerView;
    private TextView mTextViewTotalAmount,mTextViewNumberOfTypesOfItem;
    private AdapterIndentItem mAdapter;
    /**
     * One list object is created in onCreate and passed to the adapter; loadProduct clears and
     * refills this same object and then calls notifyDataSetChanged instead of building a new
     * adapter.
     */
    private ArrayList<IndentItem> mArrayList;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutProgressBar;
    private TextView mTextViewLoading;
    /**
     * mIntBusinessId is sent as the businessId query parameter; mIntNumberOfItems is only set from
     * the badge text when the cart button is tapped.
     */
    private int mIntBusinessId,mIntNumberOfItems;
    private LinearLayout mLinearLayoutGoToCart;
    private RelativeLayout mLayout;
    private ImageView mImgViewNoDateFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_indent_item);

        // The up arrow's tap arrives in onOptionsItemSelected as android.R.id.home and is routed
        // to onBackPressed, so it also clears the cart.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.choose_item));

        // When returning from the cart (back, or an emptied cart), the business id is read back
        // from GlobalData because the cart screen starts this activity without a "business_id"
        // extra; a distributor picked in the list always passes its own.
        if (!getIntent().hasExtra("business_id")){
            mIntBusinessId = GlobalData.getDistributorBusinessId();
        }else {
            // The 0 default applies only if the extra exists but holds no int; the id is also
            // stored in GlobalData so a later start without the extra reuses it.
            mIntBusinessId = getIntent().getIntExtra("business_id",0);
            GlobalData.setDistributorBusinessId(mIntBusinessId);
        }

        mLayout = findViewById(R.id.relativeLayoutListIndentItem);
        mLinearLayoutGoToCart = findViewById(R.id.btn_submit_cart);
        mImgViewNoDateFound = findViewById(R.id.imageViewListIndentNoDataFound);
        mArrayList = new ArrayList<>();
        mAdapter = new AdapterIndentItem(mArrayList, getApplicationContext(), this, this);
        mRecyclerView = findViewById(R.id.recycler_cart);
        mTextViewTotalAmount = findViewById(R.id.t_amount);
        mTextViewNumberOfTypesOfItem = findViewById(R.id.notification_item);
        mLinearLayoutProgressBar = findViewById(R.id.linearLayoutIndentItemProgressBar);
        // Loading views start hidden; loadProduct shows them when a request begins, and each
        // outcome of that request hides them again.
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressBarIndentItem);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = findViewById(R.id.textViewIndentItemLoading);
        mTextViewLoading.setVisibility(View.GONE);
        RecyclerView.LayoutManager mManager = new LinearLayoutManager(ListIndentItemActivity.this);
        mRecyclerView.setLayoutManager(mManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter reports
        // changes; the adapter itself is attached later, in the success path of loadProduct.
        mRecyclerView.setHasFixedSize(true);
        mAdapter.notifyDataSetChanged();
        mArrayList.clear();


        mLinearLayoutGoToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the badge text, not the database; by the time the
                // button can be tapped, onResume has written an integer string there, either the
                // SQLite count or "0".
                mIntNumberOfItems = Integer.parseInt(mTextViewNumberOfTypesOfItem.getText().toString());
                if (mIntNumberOfItems>0){
                    // The cart stays in SQLite because this screen finishes without going through
                    // onBackPressed, so delete_indent_cart is not called on this path.
                    Intent intent = new Intent(ListIndentItemActivity.this, ListIndentCartActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                }else {
                    // Reached when the count is 0, for example after the back button has emptied
                    // the cart.
                    showSnackBar("No Item Selected");
                }
            }
        });


    }

    /**
     * Fetches the product list for mIntBusinessId and the stored retailer code, replacing the rows
     * on screen. The call is asynchronous: this method returns right after queueing, and the
     * listeners below run later on the main thread, where they can touch the views directly.
     */
    private void loadProduct() {

        try {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mImgViewNoDateFound.setVisibility(View.GONE);

            // Rows from the previous load are dropped before the new request, so a failed request
            // leaves an empty list under the no-data image.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            // Every resume sends through the app's one request queue.
            RequestQueue queue = GlobalData.getRequestQueue(this);
            // For example, with businessId 12 the URL ends in the method path followed by
            // ?businessId=12&retailerCode= and the retailer code; neither value is URL-encoded
            // here.
            String url = GlobalData.getBase_url_dms() + GlobalData.getSub_url() + GlobalData.getMethod_get_indent_company_product_list() + "?businessId=" + mIntBusinessId + "&retailerCode=" + GlobalData.getRetailerCode();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString turns a JSON boolean into text, so both true and
                                // "true" pass the case-insensitive check; a missing success key
                                // throws and lands in the JSONException branch.
                                String success = jsonObject.getString("success");
                                if (success.equalsIgnoreCase("true")) {
                                    // getJSONArray throws if model is absent or not an array,
                                    // which also ends in the catch below.
                                    JSONArray jsonArray = jsonObject.getJSONArray("model");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.GONE);
                                        mTextViewLoading.setVisibility(View.GONE);
                                        mImgViewNoDateFound.setVisibility(View.GONE);
                                        // Each opt call yields 0 or a string instead of throwing
                                        // for a missing field, so one incomplete product still
                                        // becomes a row.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject modelObject = jsonArray.getJSONObject(i);
                                            int id = modelObject.optInt("id",0);
                                            int companyId = modelObject.optInt("companyId",0);
                                            int isSerialNo = modelObject.optInt("isSerialNo",0);
                                            // optString gives the text "null" for a JSON null, and
                                            // replace removes it; it does so wherever "null"
                                            // appears inside the value, not only when it is the
                                            // whole value.
                                            String sellVatIncluded = modelObject.optString("sellVatIncluded").replace("null","");
                                            String productName = modelObject.optString("productName").replace("null","");
                                            String productCompanyName = modelObject.optString("productCompanyName").replace("null","");
                                            String warrantyLevel = modelObject.optString("warrantyLevel").replace("null","");
                                            int fixedId = modelObject.optInt("fixedId",0);
                                            String categoryName = modelObject.optString("categoryName").replace("null","");
                                            double sellVat = modelObject.optDouble("sellVat",0);
                                            double minBuyQuantity = modelObject.optDouble("minBuyQuantity",0);
                                            String measureUnit = modelObject.optString("measureUnit").replace("null","");
                                            String packetName = modelObject.optString("packetName").replace("null","");
                                            String productNotes = modelObject.optString("productNotes").replace("null","");
                                            double buyPrice = modelObject.optDouble("buyPrice",0);
                                            String barCode = modelObject.optString("barCode").replace("null","");
                                            int offerOrderQuantity = modelObject.optInt("offerOrderQuantity",0);
                                            double sellPrice = modelObject.optDouble("sellPrice",0);
                                            double lowStockAlertQty = modelObject.optDouble("lowStockAlertQty",0);
                                            int sortOrder = modelObject.optInt("sortOrder",0);
                                            double sellDisPercentage = modelObject.optDouble("sellDisPercentage",0);
                                            int branchId = modelObject.optInt("branchId",0);
                                            String productType = modelObject.optString("productType").replace("null","");
                                            String varient = modelObject.optString("varient").replace("null","");
                                            String priceCode = modelObject.optString("priceCode").replace("null","");
                                            double packetQuantity = modelObject.optDouble("packetQuantity",0);
                                            String isNotForSale = modelObject.optString("isNotForSale").replace("null","");
                                            int productCompanyId = modelObject.optInt("productCompanyId",0);
                                            String name = modelObject.optString("name").replace("null","");
                                            String productCode = modelObject.optString("productCode").replace("null","");
                                            double freeBuyQuantity = modelObject.optDouble("freeBuyQuantity",0);
                                            String businessTypes = modelObject.optString("businessTypes").replace("null","");
                                            String itemType = modelObject.optString("itemType").replace("null","");
                                            double freeQuantity = modelObject.optDouble("freeQuantity",0);
                                            int businessId = modelObject.optInt("businessId",0);
                                            double wholeSellPrice = modelObject.optDouble("wholeSellPrice",0);
                                            double sellVatPercentage = modelObject.optDouble("sellVatPercentage",0);
                                            String description = modelObject.optString("description").replace("null","");
                                            double discountBuyPerUnit = modelObject.optDouble("discountBuyPerUnit",0);
                                            int productCategoryId = modelObject.optInt("productCategoryId",0);
                                            double transperPrice = modelObject.optDouble("transperPrice",0);
                                            int activeStatus = modelObject.optInt("activeStatus",0);
                                            String createdBy = modelObject.optString("createdBy").replace("null","");
                                            String dateCreated = modelObject.optString("dateCreated").replace("null","");
                                            String lastUpdated = modelObject.optString("lastUpdated").replace("null","");
                                            String updatedBy = modelObject.optString("updatedBy").replace("null","");

                                            // The empty string fills the constructor slot between
                                            // productCode and freeBuyQuantity, which is not read
                                            // from the response. Argument order must match
                                            // IndentItem's constructor exactly, since many
                                            // neighbouring parameters share a type and a swap
                                            // would still compile.
                                            mArrayList.add(new IndentItem(id,companyId,isSerialNo,sellVatIncluded,productName,productCompanyName,warrantyLevel,fixedId,categoryName,sellVat,minBuyQuantity,measureUnit,packetName,productNotes,buyPrice,barCode,offerOrderQuantity,sellPrice,lowStockAlertQty,sortOrder,sellDisPercentage,branchId,productType,varient,priceCode,packetQuantity,isNotForSale,productCompanyId,name,productCode,"",freeBuyQuantity,businessTypes,itemType,freeQuantity,businessId,wholeSellPrice,sellVatPercentage,description,discountBuyPerUnit,productCategoryId,transperPrice,activeStatus,createdBy,dateCreated,lastUpdated,updatedBy));
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        // The adapter is attached here, only after a non-empty
                                        // successful response; the empty, failure and error
                                        // branches leave the RecyclerView's adapter as it was.
                                        mRecyclerView.setAdapter(mAdapter);

                                    }else {
                                        // An empty model array is treated like a failure: no rows,
                                        // and the no-data image shown.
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
                                // Parse errors are logged and shown as no data; rows added before
                                // the failing element remain in mArrayList.
                                e.printStackTrace();
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewLoading.setVisibility(View.GONE);
                                mImgViewNoDateFound.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and timeouts arrive here without a retry, given the
                            // policy below, and look the same to the user as an empty list.
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewLoading.setVisibility(View.GONE);
                            mImgViewNoDateFound.setVisibility(View.VISIBLE);
                        }
                    });
            // This custom policy replaces Volley's default one. Each attempt times out after 50000
            // ms, which is 50 seconds. retry() rethrows, so a timeout or error is not repeated and
            // reaches the error listener. The 50000 returned as the retry count is only reported
            // and does not limit anything here.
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
        }catch (Exception e){
            // Covers only exceptions thrown while starting the request, such as while building the
            // URL or queueing it; failures during the response are handled in the listeners above.
            e.printStackTrace();
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Refreshes the total and the item badge from the SQLite cart. For a total of 1234.5 the text
     * becomes 1234.50; String.format uses the default locale, so the decimal separator can differ.
     * If either query throws, both views fall back to "0.0" and "0".
     */
    public void update_total_amount_and_number_of_type_of_item(){
        try {
            mTextViewTotalAmount.setText(String.format("%.2f",SQLiteHelper.sqLiteHelper.final_indent_total_final_price()));
            mTextViewNumberOfTypesOfItem.setText(String.valueOf(SQLiteHelper.sqLiteHelper.final_indent_item()));
        }catch (Exception ee){
            mTextViewTotalAmount.setText("0.0");
            mTextViewNumberOfTypesOfItem.setText("0");
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on each return to this screen, so the list is fetched again and
        // the totals re-read every time it becomes visible.
        super.onResume();
        loadProduct();
        update_total_amount_and_number_of_type_of_item();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow takes the same path as the system back button, so it also clears
        // the cart.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when the system reports an active network; it does not check that the server can be
        // reached.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cart table is cleared after super.onBackPressed finishes this activity, so leaving
        // the product list by back discards the current selections.
        SQLiteHelper.sqLiteHelper.delete_indent_cart();
    }

    @Override
    public void onContactSelected(IndentItem product) {
    }

    public void showSnackBar(String message) {
        // The snackbar is anchored to the root RelativeLayout found in onCreate, so this must not
        // run before mLayout is set.
        Snackbar.make(mLayout, message, Snackbar.LENGTH_LONG).show();
    }

    public void searchQuery(String query) {
        // Filtering is handed to the adapter's Filter, which by the Filter contract runs its work
        // asynchronously; the query is passed on unchanged, including an empty one.
        mAdapter.getFilter().filter(query);
    }
}
