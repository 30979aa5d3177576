/*
 * Shows the indent cart stored in the local indent_cart table and sends it to the server as one
 * order. Each onResume runs update_list, which reloads the rows into the list shared with the
 * adapter and fills the total fields from SQLiteHelper. Tapping the place-indent layout runs
 * placeIndentOrder. It turns every row with a positive quantity into JSON and posts it with
 * Volley. On success it empties the table and opens the order status screen. The menu can clear
 * the cart after a confirmation dialog, and back or up returns to the item list.
 */
package com.nornetix.app.android.captain.indent.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.indent.activity.IndentOrderStatusActivity;
import com.nornetix.app.android.captain.indent.adapter.AdapterIndentCart;
import com.nornetix.app.android.captain.indent.model.IndentCart;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick must tell apart the views registered in onCreate;
 * only the place-indent layout is registered.
 */
public class ListIndentCartActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mLayout;
    /**
     * The same list instance is passed to the adapter in onCreate, and update_list clears and
     * refills it in place, so the adapter sees the new rows after notifyDataSetChanged.
     */
    public ArrayList<IndentCart> mArrayList;
    private RecyclerView mRecyclerView;
    public AdapterIndentCart mAdapter;
    /**
     * Drawn once in onCreate and later passed to the status screen as the order number after a
     * successful order.
     */
    private String mStrInvoiceNumber;
    public TextView mTextViewDealerName, mTextViewTotalAmount, mTextViewTotalVat, mTextViewTotalDiscount, mTextViewGrandTotal, mTextViewDisplayAmount;
    /**
     * The pattern "#.##" keeps at most two fraction digits and drops trailing zeros, e.g. 12.5
     * shows as "12.5", 10.0 as "10" and 3.456 as "3.46".
     */
    private DecimalFormat df;
    private LinearLayout mLinearLayoutPlaceIndent;

    /**
     * Overlay group shown while the order request runs; the three views are shown or hidden
     * together in every path.
     */
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTextViewPleaseWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_indent_cart);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLayout = (RelativeLayout) findViewById(R.id.layoutIndentCart);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewIndentCart);
        mTextViewDealerName = (TextView) findViewById(R.id.textViewIndentCartDistributorName);
        mTextViewTotalAmount = (TextView) findViewById(R.id.textViewIndentCartTotalAmount);
        mTextViewTotalVat = (TextView) findViewById(R.id.textViewIndentCartTotalVat);
        mTextViewTotalDiscount = (TextView) findViewById(R.id.textViewIndentCartDiscount);
        mTextViewGrandTotal = (TextView) findViewById(R.id.textViewIndentCardGrandTotal);
        mTextViewDisplayAmount = (TextView) findViewById(R.id.textViewIndentCartDisplayTotalAmount);
        mLinearLayoutPlaceIndent = (LinearLayout) findViewById(R.id.linearLayoutPlaceIndent);
        mLinearLayoutPlaceIndent.setOnClickListener(this);
        df = new DecimalFormat("#.##");

        mLinearLayoutProgressBar = (LinearLayout) findViewById(R.id.linearLayoutIndentCardListProgressBar);
        // The overlay starts hidden; only placeIndentOrder shows it.
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarIndentCartList);
        mProgressBar.setVisibility(View.GONE);
        mTextViewPleaseWait = (TextView) findViewById(R.id.textViewIndentCartListPleaseWait);
        mTextViewPleaseWait.setVisibility(View.GONE);

        mArrayList = new ArrayList<IndentCart>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is created here but attached to the RecyclerView only in update_list, which
        // onResume runs right after this method.
        mAdapter = new AdapterIndentCart(mArrayList, ListIndentCartActivity.this, ListIndentCartActivity.this);
        // Invoice number generate random
        mStrInvoiceNumber = getInvoiceNumber();
    }

    /**
     * Rebuilds the screen from the database. Columns are read by position, so indices 0 to 14 must
     * match the indent_cart table layout, and rows come sorted by product_name. On an empty table
     * the list is cleared and nothing is added, but the totals are still read from SQLiteHelper.
     */
    public void update_list() {
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM indent_cart ORDER BY product_name ASC");
        mArrayList.clear();
        while (cursor.moveToNext()) {

            int id = cursor.getInt(0);
            int product_id = cursor.getInt(1);
            String product_code = cursor.getString(2);
            String product_name = cursor.getString(3);
            String product_url = cursor.getString(4);
            double quantity = cursor.getDouble(5);
            double unit_price = cursor.getDouble(6);
            double total_price = cursor.getDouble(7);
            double unit_vat = cursor.getDouble(8);
            double total_vat = cursor.getDouble(9);
            double unit_discount = cursor.getDouble(10);
            double total_discount = cursor.getDouble(11);
            double unit_final_price = cursor.getDouble(12);
            double total_final_price = cursor.getDouble(13);
            String measure_unit = cursor.getString(14);

            mArrayList.add(new IndentCart(id, product_id, product_code, product_name, product_url, quantity, unit_price, total_price, unit_vat, total_vat,
                    unit_discount, total_discount, unit_final_price, total_final_price, measure_unit));
            mAdapter.notifyDataSetChanged();
        }
        // Also covers the empty-table case, where the loop body never runs.
        mAdapter.notifyDataSetChanged();
        cursor.close();

        // set value to recycler
        mRecyclerView.setAdapter(mAdapter);

        // Any exception from the four total queries or the dealer name lands in the catch block,
        // which shows "0.00" in every amount field and an empty dealer name; a real zero total
        // formatted by df shows "0" instead.
        try {
            double total_price = SQLiteHelper.sqLiteHelper.final_indent_total_price();
            double total_vat = SQLiteHelper.sqLiteHelper.final_indent_total_vat();
            double total_discount = SQLiteHelper.sqLiteHelper.final_indent_total_discount();
            double grand_total = SQLiteHelper.sqLiteHelper.final_indent_total_final_price();

            mTextViewDealerName.setText(GlobalData.getDealerName());
            mTextViewTotalAmount.setText(df.format(total_price));
            mTextViewTotalVat.setText(df.format(total_vat));
            mTextViewTotalDiscount.setText(df.format(total_discount));
            mTextViewGrandTotal.setText(df.format(grand_total));
            mTextViewDisplayAmount.setText(df.format(grand_total));

        } catch (Exception e) {
            mTextViewDealerName.setText("");
            mTextViewTotalAmount.setText("0.00");
            mTextViewTotalVat.setText("0.00");
            mTextViewTotalDiscount.setText("0.00");
            mTextViewGrandTotal.setText("0.00");
            mTextViewDisplayAmount.setText("0.00");
        }
    }

    @Override
    public void onClick(View view) {
        // Compares by identity with the registered layout; each tap passes a freshly drawn invoice
        // number and the current date and time.
        if (view == mLinearLayoutPlaceIndent) {
            placeIndentOrder(getInvoiceNumber(), DateAndTime.getCurrentDateAndTime());
        }
    }

    /**
     * Builds and posts the order. Each row with quantity above zero adds one object with
     * productId, quantity, unitPrice and discountPerUnit, read from columns 1, 5, 6 and 10. The
     * header fields come from GlobalData. The overlay is hidden on every reply, error or
     * exception; the empty-cart path instead leaves the activity.
     */
    private void placeIndentOrder(final String invoice_number, final String current_date_and_time) {

        // The overlay stays visible until a response or an error hides it.
        mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextViewPleaseWait.setVisibility(View.VISIBLE);

        RequestQueue requestQueue = GlobalData.getRequestQueue(ListIndentCartActivity.this);
        try {

            JSONArray jsonArray = new JSONArray();

            // Only rows with a positive quantity are sent, so a row at 0 stays in the table but is
            // left out of the order.
            Cursor cursorGetData = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM indent_cart WHERE quantity > 0.0");

            if (cursorGetData != null && cursorGetData.getCount() > 0) {
                while (cursorGetData.moveToNext()) {

                    int int_product_id = cursorGetData.getInt(1);
                    double double_quantity = cursorGetData.getDouble(5);
                    double double_unit_price = cursorGetData.getDouble(6);
                    double double_unit_discount = cursorGetData.getDouble(10);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("productId", int_product_id);
                    jsonObject.put("quantity", double_quantity);
                    jsonObject.put("unitPrice", double_unit_price);
                    jsonObject.put("discountPerUnit", double_unit_discount);
                    jsonArray.put(jsonObject);
                }
                cursorGetData.close();
            } else {
                show_snack_bar("Sorry! Empty Cart");
                startActivity(new Intent(ListIndentCartActivity.this, ListIndentItemActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
                return;
            }

            // Final object initialize
            JSONObject jsonObjFinal = new JSONObject();
            jsonObjFinal.put("orderDate", current_date_and_time);
            jsonObjFinal.put("createdBy", GlobalData.getUserName());
            jsonObjFinal.put("retailerCode", GlobalData.getRetailerCode());
            jsonObjFinal.put("retailName", GlobalData.getBusinessName());
            jsonObjFinal.put("retailAddress", GlobalData.getBranchAddress());
            jsonObjFinal.put("retailPhone", GlobalData.getUserName());
            jsonObjFinal.put("branchId", GlobalData.getBranchId());
            jsonObjFinal.put("businessId", GlobalData.getBusinessId());
            jsonObjFinal.put("companyId", GlobalData.getCompanyId());
            jsonObjFinal.put("toBusinessId", GlobalData.getDealerBusinessId());
            jsonObjFinal.put("toCompanyId", GlobalData.getDealerCompanyId());
            // orderAmount is parsed back from the displayed total. If update_list fell into its
            // catch block, this is "0.00", so 0 is sent. It is parsed with the same locale-aware
            // format that displayed it.
            jsonObjFinal.put("orderAmount", df.parse(mTextViewTotalAmount.getText().toString().trim()).doubleValue());
            jsonObjFinal.put("listIndentDetails", jsonArray);
            Log.d("jsonFinalObj", jsonObjFinal.toString());

            // The endpoint is the three GlobalData parts joined directly, with no separator added
            // here.
            final String url = GlobalData.getBase_url_dms() + GlobalData.getSub_url() + GlobalData.getMethod_get_indent_confirm_order();

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    url, jsonObjFinal, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // getString throws JSONException when success or message is missing; the catch
                    // below then only hides the overlay and shows no message.
                    try {
                        String str_success = response.getString("success");
                        String str_message = response.getString("message");

                        // success is compared as text, so both a JSON true and the string "TRUE"
                        // match; anything else shows the failure snack bar.
                        if (str_success.equalsIgnoreCase("true")) {

                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewPleaseWait.setVisibility(View.GONE);

                            Log.e("Success", response.toString());
                            show_snack_bar("Order Successful!");
                            // The cart table is emptied before the screen changes, so coming back
                            // to the cart later finds it empty.
                            SQLiteHelper.sqLiteHelper.delete_indent_cart();

                            // open the order status screen after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(ListIndentCartActivity.this, IndentOrderStatusActivity.class);
                                    intent.putExtra("dealer_name", mTextViewDealerName.getText().toString());
                                    intent.putExtra("order_number", mStrInvoiceNumber);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    finish();
                                }
                            }, 1000);
                        } else {

                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewPleaseWait.setVisibility(View.GONE);

                            show_snack_bar("Order Fail!");
                            Log.e("Fail", response.toString());
                        }

                    } catch (JSONException e) {

                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        mTextViewPleaseWait.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewPleaseWait.setVisibility(View.GONE);
                    Log.e("Fail", error.toString());
                }
            });

            // The timeout is 50000 ms, i.e. 50 s per attempt. retry() rethrows the error, so the
            // request is not repeated and the error listener hides the overlay.
            jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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

            requestQueue.add(jsonObjectRequest);

        } catch (JSONException | ParseException e) {

            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewPleaseWait.setVisibility(View.GONE);
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    public void show_snack_bar(String str_text) {
        Snackbar.make(mLayout, str_text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * nextInt(1000000) yields 0 to 999999 and %06d pads to six digits, e.g. 42 gives "MI000042";
     * values are random, so two calls can return the same number.
     */
    public String getInvoiceNumber() {

        Random rand = new Random();
        int int_random_in_range = rand.nextInt(1000000);
        String str_result_random_number = String.format("%06d", int_random_in_range);

        return "MI" + str_result_random_number;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);

        MenuItem menuItem = menu.findItem(R.id.action_clear_cart);
        // Returning false leaves the click unconsumed, so the framework may still pass it on to
        // onOptionsItemSelected, which hands this item to super.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                alertDialogClearIndentCart("Alert from Captain", "Are you sure you want to clear cart?");
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The up arrow enabled in onCreate reports android.R.id.home and takes the same path as
        // the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        update_list();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a flag is stored in GlobalData and the item list is
        // started explicitly, so back lands on the item list whatever the back stack holds.
        super.onBackPressed();
        GlobalData.setActivity("indent_cart");
        startActivity(new Intent(ListIndentCartActivity.this, ListIndentItemActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    /**
     * YES deletes every cart row, refreshes the view and closes the screen, while CLOSE only
     * dismisses the dialog. setCancelable(true) lets back or an outside tap dismiss it without
     * clearing.
     */
    public void alertDialogClearIndentCart(String str_alert_title, String str_message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(str_alert_title);
        builder.setMessage(str_message)
                .setCancelable(true)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SQLiteHelper.sqLiteHelper.delete_indent_cart();
                                update_list();
                                finish();
                            }
                        })
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

}
