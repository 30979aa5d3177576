/*
 * Robolectric tests of the sales list screens over the app's SQLite tables. setUp makes the
 * tables, two branch-3 customers and two products. Each test adds sell_entry rows through sale()
 * and sell_detail rows through sql(), opens a list activity and clicks a row through row(). It
 * then checks the invoice_number extra of the activity that click starts. The first test also
 * opens SalesDetailsActivity with that intent and checks its header and lines; the second checks
 * which of one customer's sales the due list keeps.
 */
package com.nornetix.app.android.captain.sales;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.sales.activity.details.SalesDetailsActivity;
import com.nornetix.app.android.captain.sales.list.ListTotalCustomerDueActivity;
import com.nornetix.app.android.captain.sales.list.ListTotalSaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesListTest {

    @Before
    public void setUp() throws Exception {
        TestData.createTables();
        // Karim's due is stored as -70 and Rahim's as 0; both customers are on branch 3 and
        // active.
        sql("INSERT INTO customer (id, customer_id, customer_name, due, branch_id, active_status) VALUES (1, 501, 'Karim', -70, 3, 1), (2, 502, 'Rahim', 0, 3, 1)");
        sql("INSERT INTO product (id, product_id, product_name) VALUES (1, 901, 'Rice'), (2, 902, 'Oil')");
    }

    static void sql(String sql) {
        SQLiteHelper.sqLiteHelper.queryData(sql);
    }

    /** A sale of customerId on branch 3 with the amounts as OrderSalesActivity stores them. */
    static void sale(String invoice, int customerId, int branchId, double previousDue, double paid, double due) {
        // Every sale totals 100 with no VAT or discount, so net_pay_amount is 100 and
        // customer_pay_amount is 100 minus previousDue: a previous due of -20 gives 120. Only the
        // invoice, customer, branch, previous due, paid and due amounts vary between tests.
        sql("INSERT INTO sell_entry (invoice_number, date, customer_id, total_amount, total_vat, net_amount, discount, net_pay_amount, previous_due,"
                + " customer_pay_amount, paid_amount, due_amount, change_amount, advance_amount, payment_type, sync_status, branch_id, active_status)"
                + " VALUES ('" + invoice + "', '2026-12-14 10:00', " + customerId + ", 100, 0, 100, 0, 100, " + previousDue + ", " + (100 - previousDue) + ", "
                + paid + ", " + due + ", 0, 0, 'Cash', 0, " + branchId + ", 1)");
    }

    static void row(RecyclerView rv, int position, int id) {
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would give null, so the click would fail before
        // reaching the row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void allSalesListOpensASaleWithItsCustomerAndLines() {
        sale("M000001", 1, 3, -20, 50, 70);
        // A second sale on branch 9 with customer id 0. The single row expected below shows the
        // list leaves it out, so position 0 is M000001.
        sale("M000002", 0, 9, 0, 100, 0);
        // Two lines for M000001, linked by invoice number rather than a numeric id: 2 Rice at 30
        // and 1 Oil at 40.
        sql("INSERT INTO sell_detail (sell_entry_id, product_id, quantity, unit_sell_price, active_status) VALUES ('M000001', 1, 2, 30, 1), ('M000001', 2, 1, 40, 1)");

        ListTotalSaleActivity list = Robolectric.buildActivity(ListTotalSaleActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0, R.id.due_sales_entry_list_row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("M000001", intent.getStringExtra("invoice_number"));

        SalesDetailsActivity details = Robolectric.buildActivity(SalesDetailsActivity.class, intent).setup().get();
        assertEquals("Karim", text(details, R.id.textViewSalesDetailsCustomerName));
        // The sale stored a previous due of -20, which the details screen shows as 20.00 under the
        // (+) label.
        assertEquals("(+)Previous Due: ", text(details, R.id.textViewSalesDetailsPreviousDueLabel));
        assertEquals("20.00", text(details, R.id.textViewSalesDetailsPreviousDue));
        assertEquals("70.00", text(details, R.id.textViewSalesDetailsDueAmount));
        // With due_amount 70 and change_amount 0, the test expects the due row shown and the
        // change row gone.
        assertEquals(View.VISIBLE, details.findViewById(R.id.linearLayoutSalesDetailsDueAmount).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.linearLayoutSalesDetailsChangeAmount).getVisibility());
        RecyclerView lines = details.findViewById(R.id.recyclerViewSalesDetails);
        assertEquals(2, lines.getAdapter().getItemCount());
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        View first = lines.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rice", ((TextView) first.findViewById(R.id.textViewSalesDetailsProductName)).getText().toString());
        // The first line's total is quantity times unit price: 2 × 30 = 60.00.
        assertEquals("60.00", ((TextView) first.findViewById(R.id.textViewSalesDetailsTotalPrice)).getText().toString());
    }

    @Test
    public void customerDueListHoldsOnlyThatCustomersUnpaidSales() {
        // Customer 1 owes 70 on M000001 and nothing on M000002; M000003 is unpaid but belongs to
        // customer 2. So the list for customer_id 1 should hold M000001 alone.
        sale("M000001", 1, 3, 0, 30, 70);
        sale("M000002", 1, 3, 0, 100, 0);
        sale("M000003", 2, 3, 0, 0, 100);
        // The customer to list goes in as the customer_id extra, set before the activity is built
        // and set up.
        Intent intent = new Intent().putExtra("customer_id", 1);
        ListTotalCustomerDueActivity list = Robolectric.buildActivity(ListTotalCustomerDueActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0, R.id.due_sales_entry_list_row);
        assertEquals("M000001", shadowOf(list).getNextStartedActivity().getStringExtra("invoice_number"));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
