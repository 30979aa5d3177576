/*
 * Shows the rows of the cart table as a reviewable list with the running total, and lets the user
 * clear the cart or go on to ordering. onCreate wires the views and builds the adapter around an
 * empty list. onResume then calls update_list, which refills that same list from the database,
 * attaches the adapter and shows the total from SQLiteHelper.sqLiteHelper.final_sales_price().
 * Confirming checks that total again before opening OrderSalesActivity, and the clear-cart menu
 * item deletes every cart row after a confirmation dialog. Leaving by back or home opens
 * ListSalesItemActivity and closes this screen.
 */
package com.nornetix.app.android.captain.sales.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.sales.activity.order.OrderSalesActivity;
import com.nornetix.app.android.captain.sales.adapter.AdapterCart;
import com.nornetix.app.android.captain.sales.model.Cart;

import java.util.ArrayList;

public class ListSalesCartActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    public TextView display_amount;
    /**
     * Created once in onCreate and passed to AdapterCart; update_list clears and refills this same
     * instance instead of assigning a new list.
     */
    public ArrayList<Cart> list;
    public AdapterCart adapter;

    private LinearLayout mLinearLayoutConfirmOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_sales_cart);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.review_cart));

        display_amount=(TextView)findViewById(R.id.t_amount);

        list = new ArrayList<>();

        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_cart);

        mLinearLayoutConfirmOrder = (LinearLayout) findViewById(R.id.linearLayoutConfirmOrder);
        mLinearLayoutConfirmOrder.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is not attached here. update_list attaches it, and update_list runs from
        // onResume, which always follows onCreate, so the list stays empty until the first resume.
        adapter = new AdapterCart(list, ListSalesCartActivity.this, this);


    }


    public void update_list() {
        // The cart is read by column position, so the table's column order must match the getters
        // below: 0 is the cart id and 17 is the measure unit.
        Cursor c = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM cart ORDER BY product_name ASC");


        // Clearing first keeps rows from doubling, because update_list runs on every resume and
        // again after the cart is cleared.
        list.clear();
        while (c.moveToNext()){
            int cart_id = c.getInt(0);
            int product_id = c.getInt(1);
            String product_code = c.getString(2);
            String product_name = c.getString(3);
            double quantity = c.getDouble(4);
            double unit_sell_price = c.getDouble(5);
            double total_sell_price = c.getDouble(6);
            double unit_sell_vat_percentage = c.getDouble(7);
            String is_sell_vat_included = c.getString(8);
            double unit_sell_vat = c.getDouble(9);
            double total_sell_vat = c.getDouble(10);
            double unit_included_vat = c.getDouble(11);
            double total_included_vat = c.getDouble(12);
            double discount = c.getDouble(13);
            double total_discount = c.getDouble(14);
            double unit_final_price = c.getDouble(15);
            double total_final_price = c.getDouble(16);
            String measure_unit = c.getString(17);


            list.add(new Cart(cart_id, product_id, product_code, product_name, quantity,
                    unit_sell_price, total_sell_price, unit_sell_vat_percentage, is_sell_vat_included, unit_sell_vat,
                    total_sell_vat, unit_included_vat, total_included_vat,
                    discount, total_discount, unit_final_price, total_final_price, measure_unit));
            adapter.notifyDataSetChanged();
        }

        adapter.notifyDataSetChanged();
        c.close();
        // Setting the adapter on each refresh makes the RecyclerView rebind from the refilled
        // list; it is also the first point at which the adapter is attached at all.
        mRecyclerView.setAdapter(adapter);

        //Display Total Amount
        try {
            // String.valueOf prints the raw double, so 250.5 shows as 250.5 with no fixed
            // decimals. Any exception while computing the total is caught and the label falls back
            // to 0.0.
            double total_amount   = SQLiteHelper.sqLiteHelper.final_sales_price();
            display_amount.setText(String.valueOf(total_amount));
        } catch (Exception ex) {
            display_amount.setText("0.0");
        }

    }

    @Override
    public void onClick(View view) {
        if (view == mLinearLayoutConfirmOrder) {
            // The sum is queried again at click time rather than read from display_amount. An
            // empty cart, or one whose final prices add up to 0, shows the toast and stays here.
            // On success, finish() takes the cart off the back stack.
            if (SQLiteHelper.sqLiteHelper.final_sales_price() > 0) {
                Intent intent = new Intent(ListSalesCartActivity.this, OrderSalesActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            } else {
                Toast.makeText(this, "Empty Cart!", Toast.LENGTH_LONG).show();
            }
        }
    }

    //SHOW MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);


        //Clear cart click action
        MenuItem clearCartMenuItem = menu.findItem(R.id.action_clear_cart);
        clearCartMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                alertDialogClearCart("Alert from Captain", "Are you sure you want to clear cart?");
                // Returning false lets the menu also dispatch the item to onOptionsItemSelected,
                // which passes this id on to the superclass.
                return false;
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is routed through onBackPressed, so both exits open the item screen.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        update_list();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity. The explicit start then opens a new
        // ListSalesItemActivity, whose onResume reloads products and totals.
        super.onBackPressed();
        startActivity(new Intent(ListSalesCartActivity.this, ListSalesItemActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    /***************
     * ALERT DIALOG
     ****************/
    public void alertDialogClearCart(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes every cart row and refreshes the list so it shows empty. It then
                        // closes with finish() instead of onBackPressed, so no new item screen is
                        // started on this path.
                        SQLiteHelper.sqLiteHelper.delete_cart();
                        update_list();
                        finish();
                    }
                }).setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();

    }


}
