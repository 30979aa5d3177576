/*
 * Reads the header fields from the intent once, then takes one of two paths chosen by mIsWorking
 * from the delivery status. For a finished order, the lines in the server reply go straight into
 * AdapterDigitalOrderDetails. For a working order, the cart table is cleared and refilled from the
 * same reply. From then on loadCart redraws from the table, both after the reply and on each
 * onResume. mCartLoaded is kept through onSaveInstanceState, so a recreated screen does not clear
 * and refill the cart over the user's edits. onDestroy cancels the request tagged with this
 * instance.
 */
package com.nornetix.app.android.captain.digitalorder.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.digitalorder.adapter.AdapterCartDigitalOrder;
import com.nornetix.app.android.captain.digitalorder.adapter.AdapterDigitalOrderDetails;
import com.nornetix.app.android.captain.digitalorder.model.CartDigitalOrder;
import com.nornetix.app.android.captain.digitalorder.model.DigitalOrderDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One online order: the header from the extras the order list passes, the lines from the
 * server's orderDetails. The items of an order still being worked (not Completed or Cancelled) are
 * copied into cart_digital_order and shown there, where they can be changed or removed.
 */
public class ListDigitalOrderDetailsActivity extends AppCompatActivity {

    /**
     * True unless the status is Completed or Cancelled, compared ignoring case. A missing status
     * counts as working, because equalsIgnoreCase(null) is false.
     */
    private boolean mIsWorking;
    /**
     * Set once the server's items are written to the cart. It is saved across recreation and read
     * back in onCreate.
     */
    private boolean mCartLoaded;
    private RecyclerView mRecyclerView;
    private ImageView mImgViewNoDataFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_digital_order_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_digital_order_details));

        Intent intent = getIntent();
        String status = intent.getStringExtra("delivery_status");
        setText(R.id.textViewOrderNumber, intent.getStringExtra("order_number"));
        setText(R.id.textViewDeliveryStatus, status);
        setText(R.id.textViewDeliveryTime, intent.getStringExtra("delivery_time"));
        setText(R.id.textViewCustomerName, intent.getStringExtra("customer_name"));
        setText(R.id.textViewCustomerPhone, intent.getStringExtra("customer_phone"));
        setText(R.id.textViewCustomerAddress, intent.getStringExtra("customer_address"));
        // A missing amount shows as 0.00. String.format uses the default locale, so the decimal
        // separator follows it.
        setText(R.id.textViewPayToShop, String.format("%.2f", intent.getDoubleExtra("pay_to_shop", 0)));
        setText(R.id.textViewDeliveryFee, String.format("%.2f", intent.getDoubleExtra("delivery_fee", 0)));
        setText(R.id.textViewShopperWillPay, String.format("%.2f", intent.getDoubleExtra("shopper_will_pay", 0)));

        mImgViewNoDataFound = findViewById(R.id.imageViewNoDataFound);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mIsWorking = !"Completed".equalsIgnoreCase(status) && !"Cancelled".equalsIgnoreCase(status);
        // False on a first start, and also when the saved bundle lacks the key.
        mCartLoaded = savedInstanceState != null && savedInstanceState.getBoolean("cart_loaded");
        if (mCartLoaded) {
            // Recreated (e.g. rotated) after the server's items filled the cart: the cart keeps the
            // user's changes, and onResume shows it.
            return;
        }
        if (mIsWorking) {
            // The cart holds the items of one order at a time.
            SQLiteHelper.sqLiteHelper.queryData("DELETE FROM cart_digital_order");
        }
        // The request runs for finished and working orders alike. A missing "order_id" extra asks
        // for order 0.
        loadOrderDetails(intent.getIntExtra("order_id", 0));
    }

    private void loadOrderDetails(int orderId) {
        // The order id is an int, so it goes into the query string without escaping.
        String url = GlobalData.getBase_url() + GlobalData.getSub_url_digital_order() + "orderDetails?orderId=" + orderId;
        GlobalData.getRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<DigitalOrderDetails> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when "success" is missing or not a boolean, and the catch
                    // below then leaves the list empty. A false success gives an empty array, so
                    // only the no-data image shows.
                    JSONArray jsonArray = jsonObject.getBoolean("success") ? jsonObject.getJSONArray("model") : new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        // Missing strings become empty and missing numbers 0. replace removes
                        // every occurrence of the text "null", which is how optString renders a
                        // JSON null pack name.
                        list.add(new DigitalOrderDetails(o.optString("orderNumber"), o.optString("productId"), o.optString("productName"),
                                o.optString("packName").replace("null", ""), o.optDouble("unitPrice", 0), o.optDouble("quantity", 0)));
                    }
                } catch (JSONException e) {
                    // A failure partway keeps the items already read, and the code below runs with
                    // that partial list.
                    e.printStackTrace();
                }
                if (mIsWorking) {
                    // Each reply line becomes one cart row holding the product id, name, unit
                    // price and quantity. The order number and pack name are not stored.
                    for (DigitalOrderDetails d : list) {
                        SQLiteHelper.sqLiteHelper.insert_cart_digital_order(d.getProductId(), d.getProductName(), d.getUnitPrice(), d.getQuantity());
                    }
                    // Set before loadCart, so any save that follows already records the filled
                    // cart.
                    mCartLoaded = true;
                    loadCart();
                } else {
                    // Finished orders are shown read-only from the reply list and never touch the
                    // cart table.
                    mImgViewNoDataFound.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    mRecyclerView.setAdapter(new AdapterDigitalOrderDetails(list, ListDigitalOrderDetailsActivity.this));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, mCartLoaded stays false, so a recreated screen asks
                // the server again.
                mImgViewNoDataFound.setVisibility(View.VISIBLE);
                Log.e("Fail", error.toString());
            }
        }).setTag(this));
    }

    /**
     * Shows the items of the order being worked, as cart_digital_order holds them now.
     */
    private void loadCart() {
        ArrayList<CartDigitalOrder> list = new ArrayList<>();
        // Columns are read by position as id, product id, name, unit price and quantity, in the
        // order the CartDigitalOrder constructor takes. This depends on the table's column order
        // because of SELECT *.
        Cursor c = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM cart_digital_order ORDER BY id");
        while (c.moveToNext()) {
            list.add(new CartDigitalOrder(c.getInt(0), c.getString(1), c.getString(2), c.getDouble(3), c.getDouble(4)));
        }
        c.close();
        mImgViewNoDataFound.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // Each call sets a new adapter, so the whole list is redrawn from the table.
        mRecyclerView.setAdapter(new AdapterCartDigitalOrder(list, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An item removed in the dialog is gone when this screen shows again.
        if (mIsWorking) {
            // onResume also runs right after onCreate, before the reply arrives. It then shows the
            // cart as it stands: just cleared, or kept from before recreation.
            loadCart();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate tell a recreation after the cart was filled from a first start, and so
        // skip clearing the cart and reloading.
        outState.putBoolean("cart_loaded", mCartLoaded);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply still pending must not fill the cart again after this screen is recreated.
        GlobalData.getRequestQueue(this).cancelAll(this);
    }

    /**
     * Each id must name a TextView in this layout. A null extra shows as empty text.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back, returning to whichever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
