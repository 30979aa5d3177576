/*
 * One Robolectric test of the today's-sales dashboard. It fills sell_entry, stock_entry, customer
 * and supplier rows that differ in sync state, branch and the sign of the due. It then opens the
 * dashboard from ReportActivity's todaysSale view and checks the four totals. Finally it taps each
 * card and checks which activity starts next.
 */
package com.nornetix.app.android.captain.sales;

import androidx.viewpager.widget.ViewPager;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.duebook.customer.list.ListCustomerDueActivity;
import com.nornetix.app.android.captain.duebook.supplier.list.ListSupplierDueActivity;
import com.nornetix.app.android.captain.purchase.list.ListPurchaseActivity;
import com.nornetix.app.android.captain.report.list.ReportActivity;
import com.nornetix.app.android.captain.sales.activity.details.TodaysSellActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.nornetix.app.android.captain.ServerRun.sql;
import static com.nornetix.app.android.captain.core.activity.list.Ui.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TodaysSellTest {

    @Test
    public void todaysSellTotalsTheBranchsUnsyncedEntriesAndDuesAndEachCardOpensItsList() throws Exception {
        TestData.createTables();
        // A parameterised insert run through ServerRun.sql; each sale gets its invoice, net
        // amount, sync_status and branch_id.
        String sale = "INSERT INTO sell_entry (invoice_number, date, net_amount, sync_status, branch_id, active_status) VALUES (?, '2026-12-14 10:00', ?, ?, ?, 1)";
        sql(sale, "M1", 100, 0, 3);
        sql(sale, "M2", 50, 0, 3);
        // M3 is already synced and M4 is on branch 9, so neither is counted: the expected sales
        // total is M1 + M2 = 100 + 50 = 150.00.
        sql(sale, "M3", 70, 1, 3);
        sql(sale, "M4", 90, 0, 9);
        String purchase = "INSERT INTO stock_entry (invoice_number, invoice_date, net_amount, sync_status, branch_id, active_status) VALUES (?, '2026-12-14 10:00', ?, ?, ?, 1)";
        sql(purchase, "P1", 40, 0, 3);
        // P2 is synced, so only P1 gives the purchase total of 40.00.
        sql(purchase, "P2", 60, 1, 3);
        // Each row is table, id, due and branch. The expected customer due adds the negative
        // branch-3 dues as positive amounts: 30 + 20 = 50.00, leaving out the 15 and branch 9's
        // -5. For suppliers only the positive 80 counts, not the -10.
        for (Object[] p : new Object[][]{{"customer", 1, -30, 3}, {"customer", 2, -20, 3}, {"customer", 3, 15, 3}, {"customer", 4, -5, 9}, {"supplier", 1, 80, 3}, {"supplier", 2, -10, 3}}) {
            // The table name also prefixes the id and name columns, so one statement serves both
            // customer and supplier rows.
            sql("INSERT INTO " + p[0] + " (" + p[0] + "_id, " + p[0] + "_name, phone_number, email, address, due, branch_id, active_status) VALUES (?, 'Party', '', '', '', ?, ?, 1)", p[1], p[2], p[3]);
        }

        ReportActivity menu = open(ReportActivity.class);
        tap(menu, R.id.todaysSale);
        TodaysSellActivity today = follow(menu, TodaysSellActivity.class);
        assertEquals("150.00", text(today, R.id.textViewDashBoardTotalSales));
        assertEquals("40.00", text(today, R.id.textViewDashBoardTotalPurchase));
        assertEquals("50.00", text(today, R.id.textViewDashBoardTotalCustomerDue));
        assertEquals("80.00", text(today, R.id.textViewDashBoardTotalSupplierDue));

        tap(today, R.id.cardViewTotalSales);
        follow(today, ListSalesActivity.class);
        tap(today, R.id.cardViewTotalPurchase);
        follow(today, ListPurchaseActivity.class);
        tap(today, R.id.cardViewTotalCustomerDue);
        // The customer due card should open ListCustomerDueActivity on its second page, index 1 of
        // its ViewPager.
        assertEquals(1, ((ViewPager) follow(today, ListCustomerDueActivity.class).findViewById(R.id.viewPager)).getCurrentItem());
        tap(today, R.id.cardViewSupplierDue);
        follow(today, ListSupplierDueActivity.class);
    }
}
