/*
 * Builds the sale details screen once in onCreate. The invoice number from the intent is shown,
 * then loadSalesEntryInfo fills the header from one sell_entry row and loadSalesDetailsInfo fills
 * the list of lines. Both queries bind the same invoice number as a parameter and read only rows
 * with active_status 1. Nothing is refreshed afterwards, so changes made while the screen is open
 * are not shown.
 */
package com.nornetix.app.android.captain.sales.activity.details;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.sales.adapter.AdapterSalesDetailsTotal;
import com.nornetix.app.android.captain.sales.model.SalesDetails;

import java.util.ArrayList;

/**
 * Shows one sale, looked up by the "invoice_number" extra: header totals with the customer, the
 * payment breakdown and its lines, from the local tables sell_entry, customer, sell_detail and
 * product.
 */
public class SalesDetailsActivity extends AppCompatActivity {

    private String mStrInvoiceNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.sales_details));
        // String.valueOf below turns a missing extra into the text null.
        mStrInvoiceNumber = getIntent().getStringExtra("invoice_number");
        ((TextView) findViewById(R.id.textViewSalesDetailsInvoiceNumber)).setText(mStrInvoiceNumber);
        loadSalesEntryInfo();
        loadSalesDetailsInfo();
    }

    private void loadSalesEntryInfo() {
        // The LEFT JOIN keeps a sale whose customer row is missing or unset, with a null name.
        Cursor c = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT c.customer_name, se.total_amount, se.total_vat, se.discount, se.net_amount,"
                + " se.previous_due, se.net_pay_amount, se.customer_pay_amount, se.paid_amount, se.change_amount, se.due_amount, se.advance_amount"
                + " FROM sell_entry se LEFT JOIN customer c ON se.customer_id = c.id WHERE se.active_status = 1 AND se.invoice_number = ?",
                new String[]{String.valueOf(mStrInvoiceNumber)});
        // If no active sale matches, every header field keeps its layout default.
        if (c.moveToFirst()) {
            setText(R.id.textViewSalesDetailsCustomerName, c.isNull(0) ? "N/A" : c.getString(0));
            // Eleven ids for the eleven numeric columns. ids[i] takes column i + 1, so this array
            // must stay in the same order as the SELECT.
            int[] ids = {R.id.textViewSalesDetailsTotal, R.id.textViewSalesDetailsTotalVat, R.id.textViewSalesDetailsDiscount,
                    R.id.textViewSalesDetailsNetAmount, R.id.textViewSalesDetailsPreviousDue, R.id.textViewSalesDetailsNetPayAmount,
                    R.id.textViewSalesDetailsCustomerPayAmount, R.id.textViewSalesDetailsPaidAmount, R.id.textViewSalesDetailsChangeAmount,
                    R.id.textViewSalesDetailsDueAmount, R.id.textViewSalesDetailsAdvanceAmount};
            for (int i = 0; i < ids.length; i++) {
                // Values show as magnitudes with two decimals, so -40 reads 40.00. The sign shows
                // only in the previous-due label and in which row is chosen below.
                setText(ids[i], String.format("%.2f", Math.abs(c.getDouble(i + 1))));
            }
            // A customer's balance below 0 is a due and above 0 an advance (customer.due).
            double previous_due = c.getDouble(5);
            TextView label = findViewById(R.id.textViewSalesDetailsPreviousDueLabel);
            // A previous due of exactly 0 leaves the label text and colour from the layout.
            if (previous_due < 0) {
                label.setTextColor(Color.parseColor("#FF0000"));
                label.setText("(+)Previous Due: ");
            } else if (previous_due > 0) {
                label.setTextColor(Color.parseColor("#1CBA72"));
                label.setText("(-)Previous Advance: ");
            }
            // At most one of change, due and advance is shown.
            int shown = c.getDouble(9) > 0 ? R.id.linearLayoutSalesDetailsChangeAmount
                    : c.getDouble(10) > 0 ? R.id.linearLayoutSalesDetailsDueAmount
                    : c.getDouble(11) > 0 ? R.id.linearLayoutSalesDetailsAdvanceAmount : 0;
            // Priority is change, then due, then advance, so change 0, due 25, advance 10 shows
            // only the due row. If all three are 0, shown stays 0, which matches no id, so all
            // three rows are hidden.
            for (int id : new int[]{R.id.linearLayoutSalesDetailsChangeAmount, R.id.linearLayoutSalesDetailsDueAmount, R.id.linearLayoutSalesDetailsAdvanceAmount}) {
                findViewById(id).setVisibility(id == shown ? View.VISIBLE : View.GONE);
            }
        }
        // Closed whether or not a row matched.
        c.close();
    }

    /**
     * The lines of the sale; a line total is quantity times unit price.
     */
    private void loadSalesDetailsInfo() {
        ArrayList<SalesDetails> list = new ArrayList<>();
        // A line whose product row is missing still appears, with a null name, because of the LEFT
        // JOIN.
        Cursor c = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT po.product_name, sd.quantity, sd.unit_sell_price, (sd.quantity * sd.unit_sell_price)"
                + " FROM sell_detail sd LEFT JOIN product po ON sd.product_id = po.id WHERE sd.active_status = 1 AND sd.sell_entry_id = ?",
                new String[]{String.valueOf(mStrInvoiceNumber)});
        // No matching lines gives an empty list.
        while (c.moveToNext()) {
            list.add(new SalesDetails(c.getString(0), c.getDouble(1), c.getDouble(2), c.getDouble(3)));
        }
        c.close();
        RecyclerView recyclerView = findViewById(R.id.recyclerViewSalesDetails);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is set on each call.
        recyclerView.setAdapter(new AdapterSalesDetailsTotal(list, this, this));
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
