/*
 * Shows one purchase stock entry, chosen by the "invoice_number" string extra of the starting
 * Intent. onCreate binds every view and creates the list adapter first. It then calls
 * loadStockEntryInfo to fill the header and payment summary, and loadStockDetailsInfo to fill the
 * product list. The adapter must exist before the second load, because that method notifies it and
 * attaches it. Both loads read the local database through SQLiteHelper.sqLiteHelper.getData, every
 * query embeds the invoice number through sqlLiteral, and the toolbar's up arrow runs the normal
 * back action.
 */
package com.nornetix.app.android.captain.purchase.activity.details;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.purchase.adapter.AdapterStockDetails;
import com.nornetix.app.android.captain.purchase.model.StockDetails;

import java.util.ArrayList;

public class StockDetailsActivity extends AppCompatActivity {

    private LinearLayout mLinearLayoutChangeAmount;
    private LinearLayout mLinearLayoutDueAmount;
    private LinearLayout mLinearLayoutAdvanceAmount;

    private TextView mTextViewInvoiceNumber;
    private TextView mTextViewSupplierName;
    private TextView mTextViewTotalAmount;
    private TextView mTextViewTotalVat;
    private TextView mTextViewTotalDiscount;
    private TextView mTextViewNetAmount;

    private TextView mTextViewPreviousDueLabel;
    private TextView mTextViewPreviousDue;

    private TextView mTextViewNetPayAmount;
    private TextView mTextViewSupplierPayableAmount;
    private TextView mTextViewPaidAmount;
    private TextView mTextViewChangeAmount;
    private TextView mTextViewDueAmount;
    private TextView mTextViewAdvanceAmount;

    /**
     * Set once in onCreate from the Intent and used as the key by every query; if the extra is
     * missing it stays null, and sqlLiteral turns it into the text 'null'.
     */
    private String mStrInvoiceNumber;

    private RecyclerView mRecyclerView;

    private AdapterStockDetails mAdapter;
    /**
     * Handed to the adapter in onCreate, then cleared and refilled by loadStockDetailsInfo.
     */
    private ArrayList<StockDetails> mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.nornetix.app.android.captain.R.layout.activity_purchase_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(com.nornetix.app.android.captain.R.string.purchase_details));

        // Get the value from the Intent
        mStrInvoiceNumber = getIntent().getStringExtra("invoice_number");

        /* Bind the views */
        mLinearLayoutChangeAmount = (LinearLayout) findViewById(com.nornetix.app.android.captain.R.id.linearLayoutStockDetailsChangeAmount);
        mLinearLayoutDueAmount = (LinearLayout) findViewById(com.nornetix.app.android.captain.R.id.linearLayoutStockDetailsDueAmount);
        mLinearLayoutAdvanceAmount = (LinearLayout) findViewById(com.nornetix.app.android.captain.R.id.linearLayoutStockDetailsAdvanceAmount);

        mTextViewInvoiceNumber = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsInvoiceNumber);
        // The extra is shown straight away, so the number stays visible even when no active
        // stock_entry row is found; a found row later overwrites it.
        mTextViewInvoiceNumber.setText(mStrInvoiceNumber);
        mTextViewSupplierName = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsSupplierName);
        mTextViewTotalAmount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsTotal);
        mTextViewTotalVat = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsTotalVat);
        mTextViewTotalDiscount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsDiscount);
        mTextViewNetAmount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsNetAmount);

        mTextViewPreviousDueLabel = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsPreviousDueLabel);
        mTextViewPreviousDue = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsPreviousDue);

        mTextViewNetPayAmount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsNetPayAmount);
        mTextViewSupplierPayableAmount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsCustomerPayAmount);
        mTextViewPaidAmount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsPaidAmount);
        mTextViewChangeAmount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsChangeAmount);
        mTextViewDueAmount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsDueAmount);
        mTextViewAdvanceAmount = (TextView) findViewById(com.nornetix.app.android.captain.R.id.textViewStockDetailsAdvanceAmount);

        mArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(com.nornetix.app.android.captain.R.id.recyclerViewStockDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that item changes do not alter its own dimensions,
        // letting it skip a full relayout on updates.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new AdapterStockDetails(mArrayList, this, this);

        /* Load Data */
        loadStockEntryInfo();
        loadStockDetailsInfo();
    }

    /**
     * Fills the summary in two steps: it first looks up the entry's supplier_id, then runs one of
     * two queries depending on whether a supplier is set. When several rows match, each pass of a
     * loop overwrites the same views, so the last row is what stays on screen.
     */
    private void loadStockEntryInfo() {
        int supplier_id = 0;
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id from stock_entry WHERE active_status=1 AND invoice_number=" + sqlLiteral(mStrInvoiceNumber));
        // The loop keeps the last row's value; with no matching row supplier_id stays 0, and the
        // no-supplier branch runs.
        while (cursor.moveToNext()) {
            supplier_id = cursor.getInt(0);
        }
        cursor.close();

        // A non-zero supplier_id selects the joined query that adds the supplier name and
        // advance_amount; the LEFT JOIN keeps the entry even when no supplier row has that id.
        if (supplier_id != 0) {
            Cursor cursorStockEntry = SQLiteHelper.sqLiteHelper.getData("SELECT\n" +
                    " se.invoice_number, s.supplier_name, se.total_amount, se.total_vat, se.total_discount, se.net_amount, se.previous_due_amount,\n" +
                    " se.net_pay_amount, se.supplier_pay_amount, se.paid_amount, se.change_amount, se.due_amount, se.advance_amount\n" +
                    " FROM stock_entry se\n" +
                    " LEFT JOIN supplier s on se.supplier_id=s.id WHERE se.active_status=1 AND se.invoice_number=" + sqlLiteral(mStrInvoiceNumber));

            while (cursorStockEntry.moveToNext()) {

                String invoice_number = cursorStockEntry.getString(0);
                String supplier_name = cursorStockEntry.getString(1);
                double total_amount = cursorStockEntry.getDouble(2);
                double total_vat = cursorStockEntry.getDouble(3);
                double total_discount = cursorStockEntry.getDouble(4);
                double net_amount = cursorStockEntry.getDouble(5);
                double previous_due_amount = cursorStockEntry.getDouble(6);

                double net_pay_amount = cursorStockEntry.getDouble(7);
                double supplier_pay_amount = cursorStockEntry.getDouble(8);
                double paid_amount = cursorStockEntry.getDouble(9);
                double change_amount = cursorStockEntry.getDouble(10);
                double due_amount = cursorStockEntry.getDouble(11);
                double advance_amount = cursorStockEntry.getDouble(12);

                mTextViewInvoiceNumber.setText(invoice_number);
                mTextViewSupplierName.setText(supplier_name);
                mTextViewTotalAmount.setText(String.format("%.2f", total_amount));
                mTextViewTotalVat.setText(String.format("%.2f", total_vat));
                mTextViewTotalDiscount.setText(String.format("%.2f", total_discount));
                mTextViewNetAmount.setText(String.format("%.2f", net_amount));
                // The sign of previous_due_amount picks label and colour. A negative value is a
                // prior advance, shown as its magnitude in green; for example, -150 becomes
                // "150.00". A positive value is a prior due, shown in red. Zero gets a neutral
                // label and the literal text "0.0".
                if (previous_due_amount < 0) {
                    mTextViewPreviousDueLabel.setTextColor(Color.parseColor("#1CBA72"));
                    mTextViewPreviousDue.setTextColor(Color.parseColor("#1CBA72"));
                    mTextViewPreviousDueLabel.setText("(-)Previous Advance: ");
                    mTextViewPreviousDue.setText(String.format("%.2f", previous_due_amount * -1));
                } else if (previous_due_amount > 0) {
                    mTextViewPreviousDueLabel.setTextColor(Color.parseColor("#FF0000"));
                    mTextViewPreviousDue.setTextColor(Color.parseColor("#FF0000"));
                    mTextViewPreviousDueLabel.setText("(+)Previous Due: ");
                    mTextViewPreviousDue.setText(String.format("%.2f", previous_due_amount));
                } else if (previous_due_amount == 0) {
                    mTextViewPreviousDueLabel.setText("(+/-)Previous Advance or Due: ");
                    mTextViewPreviousDue.setText("0.0");
                }
                mTextViewNetPayAmount.setText(String.format("%.2f", net_pay_amount));
                mTextViewSupplierPayableAmount.setText(String.format("%.2f", supplier_pay_amount));
                mTextViewPaidAmount.setText(String.format("%.2f", paid_amount));
                mTextViewChangeAmount.setText(String.format("%.2f", change_amount));
                mTextViewDueAmount.setText(String.format("%.2f", due_amount));
                mTextViewAdvanceAmount.setText(String.format("%.2f", advance_amount));

                // Only one of the three balance panels is made visible, checked in the order
                // change, due, advance; for example, change 0, due 20 and advance 5 shows just the
                // due panel. When none is positive, the panels keep the visibility set in the
                // layout and only a log line is written.
                if (change_amount > 0) {
                    showChangeAmount();
                } else if (due_amount > 0) {
                    showDueAmount();
                } else if (advance_amount > 0) {
                    showAdvanceAmount();
                } else {
                    Log.i("Nothing", "Nothing");
                }
            }
            cursorStockEntry.close();
        } else {
            // Without a supplier the query omits advance_amount and the supplier shows "N/A". The
            // previous due is shown as its absolute value, with the label and colour left
            // unchanged; for example, -40 shows "40.00". Panel visibility is not changed in this
            // branch.
            Cursor cursorStockEntry = SQLiteHelper.sqLiteHelper.getData("SELECT\n" +
                    " invoice_number, total_amount, total_vat, total_discount, net_amount, previous_due_amount, net_pay_amount, supplier_pay_amount, paid_amount, change_amount, due_amount\n" +
                    " FROM stock_entry\n" +
                    " WHERE active_status=1 AND invoice_number=" + sqlLiteral(mStrInvoiceNumber));
            while (cursorStockEntry.moveToNext()) {
                String invoice_number = cursorStockEntry.getString(0);
                double total_amount = cursorStockEntry.getDouble(1);
                double total_vat = cursorStockEntry.getDouble(2);
                double total_discount = cursorStockEntry.getDouble(3);
                double net_amount = cursorStockEntry.getDouble(4);
                double previous_due_amount = cursorStockEntry.getDouble(5);
                double net_pay_amount = cursorStockEntry.getDouble(6);
                double supplier_pay_amount = cursorStockEntry.getDouble(7);
                double paid_amount = cursorStockEntry.getDouble(8);
                double change_amount = cursorStockEntry.getDouble(9);
                double due_amount = cursorStockEntry.getDouble(10);

                mTextViewInvoiceNumber.setText(invoice_number);
                mTextViewSupplierName.setText("N/A");
                mTextViewTotalAmount.setText(String.format("%.2f", total_amount));
                mTextViewTotalVat.setText(String.format("%.2f", total_vat));
                mTextViewTotalDiscount.setText(String.format("%.2f", total_discount));
                mTextViewNetAmount.setText(String.format("%.2f", net_amount));
                if (previous_due_amount < 0) {
                    mTextViewPreviousDue.setText(String.format("%.2f", previous_due_amount * -1));
                } else {
                    mTextViewPreviousDue.setText(String.format("%.2f", previous_due_amount));
                }
                mTextViewNetPayAmount.setText(String.format("%.2f", net_pay_amount));
                mTextViewSupplierPayableAmount.setText(String.format("%.2f", supplier_pay_amount));
                mTextViewPaidAmount.setText(String.format("%.2f", paid_amount));
                mTextViewChangeAmount.setText(String.format("%.2f", change_amount));
                mTextViewDueAmount.setText(String.format("%.2f", due_amount));
            }
            cursorStockEntry.close();
        }
    }

    /**
     * Lists the products of the stock entry, matching stock_detail.stock_entry_id against the
     * invoice number. The line amount is computed in SQL as quantity times unit_price; for
     * example, 3 × 12.5 gives 37.5. A detail whose product row is missing still appears with a
     * null name, because of the LEFT JOIN.
     */
    public void loadStockDetailsInfo() {
        Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT\n" +
                " po.product_name, sd.quantity, sd.unit_price, (sd.quantity * sd.unit_price) as total_amount FROM stock_detail sd\n" +
                " LEFT JOIN product po on sd.product_id = po.id WHERE sd.active_status = 1 AND sd.stock_entry_id =" + sqlLiteral(mStrInvoiceNumber));
        // Clearing first keeps a repeated call from appending the same rows twice.
        mArrayList.clear();
        while (cursor.moveToNext()) {

            String product_name = cursor.getString(0);
            double quantity = cursor.getDouble(1);
            double unit_price = cursor.getDouble(2);
            double amount = cursor.getDouble(3);

            mArrayList.add(new StockDetails(product_name, quantity, unit_price, amount));
            mAdapter.notifyDataSetChanged();
        }
        cursor.close();
        // The adapter is attached only after the list is filled, so the RecyclerView's first bind
        // already sees every row.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Quotes the value for embedding in SQL. String.valueOf first turns a null into the text
     * "null". sqlEscapeString then wraps the value in single quotes and doubles any quote inside,
     * so AB'C becomes 'AB''C'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Each show method makes one panel VISIBLE and the other two GONE, so the hidden panels also
     * give up their space in the layout.
     */
    private void showChangeAmount() {
        mLinearLayoutChangeAmount.setVisibility(View.VISIBLE);
        mLinearLayoutAdvanceAmount.setVisibility(View.GONE);
        mLinearLayoutDueAmount.setVisibility(View.GONE);
    }

    private void showDueAmount() {
        mLinearLayoutDueAmount.setVisibility(View.VISIBLE);
        mLinearLayoutChangeAmount.setVisibility(View.GONE);
        mLinearLayoutAdvanceAmount.setVisibility(View.GONE);
    }

    private void showAdvanceAmount() {
        mLinearLayoutAdvanceAmount.setVisibility(View.VISIBLE);
        mLinearLayoutChangeAmount.setVisibility(View.GONE);
        mLinearLayoutDueAmount.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow in the action bar arrives as android.R.id.home; it runs the back action and
        // returns true to mark the item handled, while other items go to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
