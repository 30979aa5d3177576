/*
 * Shows the rows of the stock_cart table ordered by product name, with the cart total from
 * SQLiteHelper.final_stock_price beneath them. Nothing is loaded in onCreate; update_list runs
 * from onResume and again after the cart is cleared, each time rebuilding the list and attaching
 * the adapter. Confirming the order opens OrderStockActivity and closes this screen. Back and the
 * clear-cart dialog leave by different routes: back starts a new ListStockItemActivity, while
 * clearing deletes every cart row and only finishes.
 */
package com.nornetix.app.android.captain.purchase.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.purchase.activity.order.OrderStockActivity;
import com.nornetix.app.android.captain.purchase.adapter.AdapterStockCart;
import com.nornetix.app.android.captain.purchase.model.StockCart;

import java.util.ArrayList;

public class ListStockCartActivity
        extends
        AppCompatActivity
        implements
        View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Public, as are the adapter and the amount view, so code holding a reference to this activity
     * can reach them; the adapter is constructed with this activity passed in.
     */
    public ArrayList<StockCart> mArrayList;
    public AdapterStockCart mAdapter;
    public TextView mTextViewDisplayAmount;
    private LinearLayout mLinearLayoutConfirmOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_stock_cart);

        final ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mTextViewDisplayAmount = (TextView) findViewById(R.id.t_amount);

        mArrayList = new ArrayList<StockCart>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_cart);
        mLinearLayoutConfirmOrder = (LinearLayout) findViewById(R.id.linearLayoutConfirmOrder);

        mLinearLayoutConfirmOrder.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Built here but attached to the RecyclerView only in update_list.
        mAdapter = new AdapterStockCart(mArrayList, this, this);
    }

    public void update_list() {
        StockCart stockCart;
        // SELECT * is read by position 0 to 7 below, so the table's column order must match those
        // indices.
        Cursor mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM stock_cart ORDER BY product_name ASC");
        mArrayList.clear();
        while (mCursor.moveToNext()) {
            int id = mCursor.getInt(0);
            int product_id = mCursor.getInt(1);
            String product_code = mCursor.getString(2);
            String product_name = mCursor.getString(3);
            double quantity = mCursor.getDouble(4);
            double unit_buy_price = mCursor.getDouble(5);
            double total_buy_price = mCursor.getDouble(6);
            String measure_unit = mCursor.getString(7);

            stockCart = new StockCart(id, product_id, product_code, product_name,
                    quantity, unit_buy_price, total_buy_price, measure_unit);
            mArrayList.add(stockCart);
            mAdapter.notifyDataSetChanged();
        }
        // Needed for an empty cart, where the loop body never runs and the per-row notify never
        // fires, so stale rows would otherwise stay on screen.
        mAdapter.notifyDataSetChanged();
        mCursor.close();
        mRecyclerView.setAdapter(mAdapter);

        // Any exception from the total query shows 0.0 instead of crashing; the value goes through
        // String.valueOf, not the two-decimal format ListStockItemActivity uses.
        try {
            mTextViewDisplayAmount.setText(String.valueOf(SQLiteHelper.sqLiteHelper.final_stock_price()));
        } catch (Exception e) {
            mTextViewDisplayAmount.setText("0.0");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLinearLayoutConfirmOrder) {
            startActivity(new Intent(ListStockCartActivity.this, OrderStockActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // Finishing keeps the cart screen from staying beneath the order screen in the back
            // stack.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        MenuItem item_clear = menu.findItem(R.id.action_clear_cart);
        item_clear.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                alertDialogClearCart("Alert from Captain", "Are you sure you want to clear cart?");
                // Returning false does not consume the click, so onOptionsItemSelected also
                // receives it and, since it is not home, passes it to the superclass.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load of the list happens here, since onCreate does not call update_list; the
        // same call refreshes the cart on every return to this screen.
        update_list();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes this activity; the item list is then started as a
        // new instance, whose onCreate runs its queries and totals again.
        super.onBackPressed();
        startActivity(new Intent(ListStockCartActivity.this, ListStockItemActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    public void alertDialogClearCart(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(
                        "YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes every stock_cart row; update_list then rebuilds an empty
                                // list and refreshes the total before the screen closes.
                                SQLiteHelper.sqLiteHelper.delete_stock_cart();
                                update_list();
                                // finish() does not go through onBackPressed, so no new item list
                                // is started; the activity beneath simply resumes, and if that is
                                // ListStockItemActivity its onResume re-reads the now-empty
                                // totals.
                                finish();
                            }
                        }
                )
                .setNegativeButton(
                        "CLOSE",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                );
        builder.show();
    }
}
