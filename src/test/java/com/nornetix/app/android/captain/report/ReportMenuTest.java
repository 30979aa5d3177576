/*
 * Checks the report screens under Robolectric against figures the server computes after a sync.
 * One sale and one expense are inserted locally as unsynced rows dated now, and the sync is
 * started from the expense report. Each report opened from the menu is then awaited until its
 * headline figure reads the expected value. The report helper taps a menu row, follows to the
 * screen and waits on one text, so the assertions after it run on a loaded screen. The last part
 * reaches the sales history through today's sell screen and checks both the synced sale and a date
 * range with no sales.
 */
package com.nornetix.app.android.captain.report;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.ServerRun;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.report.list.ReportActivity;
import com.nornetix.app.android.captain.report.list.ReportCurrentStockActivity;
import com.nornetix.app.android.captain.report.list.ReportExpenseActivity;
import com.nornetix.app.android.captain.report.list.ReportProfitLossActivity;
import com.nornetix.app.android.captain.report.list.ReportSalesByInvoiceActivity;
import com.nornetix.app.android.captain.report.list.ReportSalesByProductActivity;
import com.nornetix.app.android.captain.sales.activity.details.TodaysSellActivity;
import com.nornetix.app.android.captain.sales.fragment.FragmentSalesHistory;
import com.nornetix.app.android.captain.sales.list.ListSalesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.nornetix.app.android.captain.ServerRun.await;
import static com.nornetix.app.android.captain.ServerRun.sql;
import static com.nornetix.app.android.captain.ServerRun.texts;
import static com.nornetix.app.android.captain.core.activity.list.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each report of the report menu, and the sales history, after one sync of a sale and an expense. */
@RunWith(RobolectricTestRunner.class)
public class ReportMenuTest {

    /** Opens a report from the menu and waits until the figure with the given id reads the expected text. */
    private static Activity report(Activity menu, int row, Class<? extends Activity> screen, int figure, String expected) throws InterruptedException {
        // Waiting on one figure lets the caller assert other fields of the same screen without
        // waiting again.
        tap(menu, row);
        Activity a = follow(menu, screen);
        await(() -> text(a, figure).equals(expected));
        return a;
    }

    private static String shown(View v, int id) {
        // Reads a TextView below a given view; here that view is the history fragment's.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void eachReportOfTheMenuShowsWhatTheServerComputesFromTheSyncedSaleAndExpense() throws Exception {
        ServerRun.start();
        TestData.createTables();
        // The current time dates both the sale and the expense, so each falls within today.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // 3 kg of rice sold at 10 (bought at 6) to Rina, 20 paid and 10 due; 40 paid for rent.
        sql("INSERT INTO product (product_id, product_code, product_name, buy_price, sell_price, sell_vat_percentage, user_id, branch_id, source_type, sync_status, active_status, item_type, is_not_for_sale, is_sell_vat_included, measure_unit, discount)"
                + " VALUES (-1, 'P1', 'Rice', 6, 10, 0, 7, 3, 'app', 0, 1, 'product', '0', '0', 'kg', 0)");
        sql("INSERT INTO customer (customer_id, customer_name, phone_number, due, user_id, branch_id, source_type, sync_status, active_status) VALUES (-1, 'Rina', '01800000001', -10, 7, 3, 'app', 1, 1)");
        // The sale is 30 for 3 × 10, with 20 paid and 10 due, and sync_status 0 so the sync
        // uploads it.
        sql("INSERT INTO sell_entry (invoice_number, date, customer_id, total_amount, total_vat, total_included_vat, net_amount, discount, net_pay_amount, previous_due, customer_pay_amount, paid_amount, due_amount, change_amount, advance_amount, payment_type, sync_status, user_id, branch_id, company_id, business_id, warehouse_id, active_status)"
                + " VALUES ('S-1', ?, 1, 30, 0, 0, 30, 0, 30, 0, 30, 20, 10, 0, 0, 'Cash', 0, 7, 3, 1, 2, 4, 1)", now);
        sql("INSERT INTO sell_detail (sell_entry_id, product_id, quantity, unit_sell_price, unit_buy_price, discount_per_unit, unit_sell_vat_percentage, is_sell_vat_included, served_by, user_id, branch_id, company_id, business_id, warehouse_id, active_status) VALUES ('S-1', 1, 3, 10, 6, 0, 0, '0', 7, 7, 3, 1, 2, 4, 1)");
        sql("INSERT INTO account_head (account_head_id, code, name, type, user_id, branch_id, source_type, sync_status, active_status) VALUES (21, 2, 'Rent', 'EXPENSE', 7, 3, 'web', 1, 1)");
        // The expense is 40 under head 21 (Rent), noted May, and is also unsynced.
        sql("INSERT INTO cash_register (cash_register_id, date, account_head_id, transaction_type, total_amount, paid_amount, due_amount, source_id, source_type, note, is_send_sms, sync_status, user_id, branch_id, business_id, warehouse_id, company_id, active_status)"
                + " VALUES (1, ?, 21, 'buy', 40, 40, 0, 0, '', 'May', 0, 0, 7, 3, 2, 4, 1, 1)", now);

        ReportActivity menu = open(ReportActivity.class);
        tap(menu, R.id.reportExpense);
        ReportExpenseActivity expenses = follow(menu, ReportExpenseActivity.class);
        // Before the sync, the expense report finds nothing.
        await(() -> expenses.findViewById(R.id.imageViewReportExpenseNoDataFound).getVisibility() == View.VISIBLE);
        tap(expenses, R.id.btnSyncData);
        // Waits until neither the sale nor the expense is unsynced and the latest dialog is
        // closed.
        await(() -> TestData.count("SELECT * FROM sell_entry WHERE sync_status=0") + TestData.count("SELECT * FROM cash_register WHERE sync_status=0") == 0
                && !ShadowDialog.getLatestDialog().isShowing());
        tap(expenses, R.id.imgViewReportExpenseSubmit);
        // The total is 40.00, the rent alone.
        await(() -> text(expenses, R.id.textViewReportExpenseTotal).equals("40.00"));
        assertTrue(texts(expenses.findViewById(R.id.recyclerViewReportExpense)).contains("Rent - May"));

        // Grand total 30.00, and due 10.00 = 30 − 20 paid.
        Activity invoices = report(menu, R.id.reportSalesInvoiceWise, ReportSalesByInvoiceActivity.class, R.id.textViewReportSalesInvoiceWiseGrandTotalAmount, "30.00");
        assertEquals("10.00", text(invoices, R.id.textViewReportSalesInvoiceWiseTotalDueAmount));
        assertTrue(texts(invoices.findViewById(R.id.recyclerViewReportSalesInvoiceWise)).contains("S-1"));
        // The quantity 3 shows as "3.0", while amounts keep two decimals.
        Activity products = report(menu, R.id.reportSalesProductWise, ReportSalesByProductActivity.class, R.id.textViewReportSalesProductWiseTotalSalesAmount, "30.00");
        assertEquals("3.0", text(products, R.id.textViewReportSalesProductWiseTotalQuantity));
        // Profit 12.00 = 3 × (10 − 6); the 40 of rent is not taken off this figure.
        report(menu, R.id.reportProfitLoss, ReportProfitLossActivity.class, R.id.textViewReportProfitLossTotal, "12.00");
        // Sold with no purchase: the stock is below zero.
        Activity stock = report(menu, R.id.reportCurrentStock, ReportCurrentStockActivity.class, R.id.textViewTotalStockQuantity, "-3.00");
        // −30.00 = −3 × the sell price 10.
        assertEquals("-30.00", text(stock, R.id.textViewTotalAmount));

        // Today's sell → its sales card → the history tab lists the synced sale.
        tap(menu, R.id.todaysSale);
        TodaysSellActivity today = follow(menu, TodaysSellActivity.class);
        // The total sales card leads to the sales list, whose tab at index 1 is then selected to
        // show the history.
        tap(today, R.id.cardViewTotalSales);
        ListSalesActivity sales = follow(today, ListSalesActivity.class);
        ((ViewPager) sales.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling after the tab change puts the fragment in place before it is searched for by type
        // rather than by position.
        TestData.idle();
        Fragment history = sales.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentSalesHistory).findFirst().get();
        // Grand total 30.00 and paid 20.00, for the one sale to Rina.
        await(() -> shown(history.getView(), R.id.textViewReportSalesInvoiceWiseGrandTotalAmount).equals("30.00"));
        assertEquals("20.00", shown(history.getView(), R.id.textViewReportSalesInvoiceWiseTotalPaidAmount));
        assertTrue(texts(history.getView().findViewById(R.id.recyclerViewReportSalesInvoiceWise)).contains("Rina"));

        // A range without sales shows the no-data image and no totals of the range before.
        for (int date : new int[]{R.id.editTextReportSalesInvoiceWiseFromDate, R.id.editTextReportSalesInvoiceWiseToDate}) {
            ((TextView) history.getView().findViewById(date)).setText("2000-01-01");
        }
        // Both dates are set to one day with no sales before submitting.
        history.getView().findViewById(R.id.imgViewReportSalesInvoiceWiseSubmit).performClick();
        await(() -> history.getView().findViewById(R.id.imageViewReportSalesInvoiceWiseNoDataFound).getVisibility() == View.VISIBLE);
        // The grand total reads empty, not the 30.00 shown before, so the old range's totals are
        // cleared.
        assertEquals("", shown(history.getView(), R.id.textViewReportSalesInvoiceWiseGrandTotalAmount));
    }
}
