/*
 * Checks the sync started from the report screens against the server that ServerRun starts. Rows
 * written straight into the device's SQLite tables are uploaded, their sync_status moves off 0,
 * and device-made negative ids are replaced; the reports and history lists then show the figures
 * that come back. setUp gives every test a device-made product, Rice, and a device-made supplier,
 * Agro. Each test adds its own rows with sql, presses btnSyncData on a report screen, and waits on
 * the tables and the sync dialog before reading screens. Two tests clear tables and preferences to
 * act as a fresh device, so only the downloads can bring the data back.
 */
package com.nornetix.app.android.captain.report;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nornetix.app.android.captain.ServerRun;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.cashregister.fragment.FragmentListCashRegisterHistory;
import com.nornetix.app.android.captain.expense.fragment.FragmentListExpenseRegisterHistory;
import com.nornetix.app.android.captain.purchase.fragment.FragmentPurchaseHistory;
import com.nornetix.app.android.captain.report.list.ReportCurrentStockActivity;
import com.nornetix.app.android.captain.report.list.ReportProfitLossActivity;
import com.nornetix.app.android.captain.report.list.ReportSalesByInvoiceActivity;
import com.nornetix.app.android.captain.report.list.ReportSalesByProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.nornetix.app.android.captain.ServerRun.await;
import static com.nornetix.app.android.captain.ServerRun.sql;
import static com.nornetix.app.android.captain.ServerRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The report screens' "Sync Data" uploads the shop's rows; the reports and lists show what the server computes from them. */
@RunWith(RobolectricTestRunner.class)
public class ReportSyncTest {

    /**
     * Minute-precision timestamp used as the date of the stock, sale and cash rows, so a range
     * that includes today covers them; the invoice report is first read without setting any dates.
     */
    private final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

    @Before
    public void setUp() throws Exception {
        ServerRun.start();
        TestData.createTables();
        // A product and a supplier made on the device (temporary ids), as the add screens leave them.
        sql("INSERT INTO product (product_id, product_code, product_name, product_brand_name, buy_price, sell_price, sell_vat_percentage, category, company, user_id, branch_id, source_type, sync_status, active_status, item_type, is_not_for_sale, is_sell_vat_included, measure_unit, discount)"
                + " VALUES (-1, 'P1', 'Rice', 'Brand', 6, 10, 0, 'Food', 'Mill', 7, 3, 'app', 0, 1, 'product', '0', '0', 'kg', 0)");
        // The negative ids and sync_status 0 mark the product and the supplier as made on the
        // device and not yet uploaded.
        sql("INSERT INTO supplier (supplier_id, supplier_name, phone_number, email, address, due, source_type, sync_status, user_id, branch_id, active_status) VALUES (-1, 'Agro', '01900000001', '', '', 0, 'app', 0, 7, 3, 1)");
    }

    /**
     * Waits in three stages before the test reads anything: unsynced rows gone, dialog closed,
     * then the last reply handled.
     */
    private void sync(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.btnSyncData).performClick();
        // Done only when no product, sell_entry or stock_entry row still has sync_status 0.
        await(() -> TestData.count("SELECT * FROM product WHERE sync_status=0") == 0
                && TestData.count("SELECT * FROM sell_entry WHERE sync_status=0") == 0
                && TestData.count("SELECT * FROM stock_entry WHERE sync_status=0") == 0);
        // The sync's dialog closes once the last download is queued; its reply comes soon after.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The short sleep and the looper drain let the reply after the dialog closes be stored.
        Thread.sleep(300);
        TestData.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the activity through its full start-up lifecycle, with no Intent extras.
     */
    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static View host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists on return. Every call
        // makes a new host activity.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    @Test
    public void aSaleAndAPurchaseSyncedShowInTheReports() throws Exception {
        // A purchase of 5 kg at 6 and a sale of 3 kg at 10 to a new customer, 20 paid and 10 due,
        // in the rows OrderStockActivity and OrderSalesActivity write.
        sql("INSERT INTO customer (customer_id, customer_name, phone_number, due, user_id, branch_id, source_type, sync_status, active_status) VALUES (-1, 'Rina', '01800000001', -10, 7, 3, 'app', 1, 1)");
        // Purchase P-1: 5 kg at 6 makes 30, paid in full.
        sql("INSERT INTO stock_entry (invoice_number, invoice_date, supplier_id, total_amount, total_vat, net_amount, total_discount, net_pay_amount, previous_due_amount, supplier_pay_amount, paid_amount, change_amount, due_amount, advance_amount, payment_type, previous_payable, sync_status, user_id, branch_id, company_id, business_id, warehouse_id, active_status)"
                + " VALUES ('P-1', ?, 1, 30, 0, 30, 0, 30, 0, 30, 30, 0, 0, 0, 'Cash', 0, 0, 7, 3, 1, 2, 4, 1)", now);
        sql("INSERT INTO stock_detail (product_id, stock_entry_id, quantity, unit_price, discount_per_unit, unit_quantity, free_quantity, user_id, branch_id, company_id, business_id, warehouse_id, active_status) VALUES (1, 'P-1', 5, 6, 0, 5, 0, 7, 3, 1, 2, 4, 1)");
        // Sale S-1 of 30, with 20 paid and 10 due.
        sql("INSERT INTO sell_entry (invoice_number, date, customer_id, total_amount, total_vat, total_included_vat, net_amount, discount, net_pay_amount, previous_due, customer_pay_amount, paid_amount, due_amount, change_amount, advance_amount, payment_type, sync_status, user_id, branch_id, company_id, business_id, warehouse_id, active_status)"
                + " VALUES ('S-1', ?, 1, 30, 0, 0, 30, 0, 30, 0, 30, 20, 10, 0, 0, 'Cash', 0, 7, 3, 1, 2, 4, 1)", now);
        // 3 kg of product 1 sold at 10 with a buy price of 6, the basis for the profit and stock
        // figures below.
        sql("INSERT INTO sell_detail (sell_entry_id, product_id, quantity, unit_sell_price, unit_buy_price, discount_per_unit, unit_sell_vat_percentage, is_sell_vat_included, served_by, user_id, branch_id, company_id, business_id, warehouse_id, active_status) VALUES ('S-1', 1, 3, 10, 6, 0, 0, '0', 7, 7, 3, 1, 2, 4, 1)");

        ReportSalesByInvoiceActivity invoices = open(ReportSalesByInvoiceActivity.class);
        View noData = invoices.findViewById(R.id.imageViewReportSalesInvoiceWiseNoDataFound);
        // Before the sync the server has no sale, so the no-data image shows.
        await(() -> noData.getVisibility() == View.VISIBLE);
        sync(invoices);
        // Submitting after the sync asks again with the screen's own range, which covers the sale.
        invoices.findViewById(R.id.imgViewReportSalesInvoiceWiseSubmit).performClick();
        await(() -> noData.getVisibility() == View.GONE && !text(invoices, R.id.textViewReportSalesInvoiceWiseGrandTotalAmount).isEmpty());
        assertEquals("10.00", text(invoices, R.id.textViewReportSalesInvoiceWiseTotalDueAmount));
        assertEquals("20.00", text(invoices, R.id.textViewReportSalesInvoiceWiseTotalPaidAmount));
        assertEquals("30.00", text(invoices, R.id.textViewReportSalesInvoiceWiseGrandTotalAmount));
        assertTrue(texts(invoices.findViewById(R.id.recyclerViewReportSalesInvoiceWise)).contains("S-1"));
        // A range without the sale: nothing to show.
        ((TextView) invoices.findViewById(R.id.editTextReportSalesInvoiceWiseFromDate)).setText("2000-01-01");
        ((TextView) invoices.findViewById(R.id.editTextReportSalesInvoiceWiseToDate)).setText("2000-01-31");
        // Submits the range typed just above, January 2000, which holds no sale.
        invoices.findViewById(R.id.imgViewReportSalesInvoiceWiseSubmit).performClick();
        await(() -> noData.getVisibility() == View.VISIBLE);

        ReportSalesByProductActivity products = open(ReportSalesByProductActivity.class);
        // 3 kg at 10 gives 30.00 in sales.
        await(() -> text(products, R.id.textViewReportSalesProductWiseTotalSalesAmount).equals("30.00"));
        assertEquals("3.0", text(products, R.id.textViewReportSalesProductWiseTotalQuantity));

        ReportProfitLossActivity profit = open(ReportProfitLossActivity.class);
        await(() -> !text(profit, R.id.textViewReportProfitLossTotal).isEmpty());
        // Profit 12.00 is 3 kg × (10 sell − 6 buy).
        assertEquals("12.00", text(profit, R.id.textViewReportProfitLossTotal));

        ReportCurrentStockActivity stock = open(ReportCurrentStockActivity.class);
        await(() -> !text(stock, R.id.textViewTotalAmount).isEmpty());
        // 5 bought − 3 sold leaves 2.00 kg, and 20.00 equals those 2 kg at the sell price of 10.
        assertEquals("2.00", text(stock, R.id.textViewTotalStockQuantity));
        assertEquals("20.00", text(stock, R.id.textViewTotalAmount));

        View purchases = host(new FragmentPurchaseHistory());
        // The purchase history fragment, hosted alone, totals the 30.00 purchase and names Agro
        // from setUp.
        await(() -> ((TextView) purchases.findViewById(R.id.textViewGrandTotalAmount)).getText().toString().equals("30.00"));
        assertTrue(texts(purchases.findViewById(R.id.recyclerView)).contains("Agro"));
    }

    @Test
    public void masterDataMadeOnTheDeviceIsUploadedAndComesBack() throws Exception {
        // A category made on the device and not yet synced.
        sql("INSERT INTO settings (key_type, name, user_id, branch_id, business_id, source_type, sync_status, active_status) VALUES ('category', 'Grains', 7, 3, 2, 'app', 0, 1)");
        // Customer with a temporary id of -2 and a due of -15.
        sql("INSERT INTO customer (customer_id, customer_name, phone_number, due, user_id, branch_id, source_type, sync_status, active_status) VALUES (-2, 'Karim', '01800000002', -15, 7, 3, 'app', 0, 1)");
        sync(open(ReportCurrentStockActivity.class));
        // Uploaded customers must be both marked synced and given a positive id.
        await(() -> TestData.count("SELECT * FROM customer WHERE sync_status=0 OR customer_id<=0") == 0);
        assertEquals(0, TestData.count("SELECT * FROM settings WHERE sync_status=0"));
        assertEquals(0, TestData.count("SELECT * FROM supplier WHERE sync_status=0 OR supplier_id<=0"));
        // The ids given on upload are kept so the download can be checked against them.
        String karim = TestData.text("SELECT customer_id FROM customer WHERE customer_name='Karim'");
        String rice = TestData.text("SELECT product_id FROM product WHERE product_name='Rice'");
        assertTrue(Integer.parseInt(rice) > 0);

        // The same shop on a fresh device: the downloads bring back what was uploaded.
        TestData.createTables();
        // Emptying all four tables means any row found later came from the download.
        for (String t : new String[]{"settings", "customer", "supplier", "product"}) sql("DELETE FROM " + t);
        // Default shared preferences are cleared too, so nothing from the first sync is held on
        // the device.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().clear().commit();
        // The second sync runs from another report screen.
        open(ReportProfitLossActivity.class).findViewById(R.id.btnSyncData).performClick();
        // Waits for exactly one row per table: the product, customer, supplier and category
        // uploaded earlier.
        await(() -> TestData.count("SELECT * FROM product") == 1 && TestData.count("SELECT * FROM customer") == 1
                && TestData.count("SELECT * FROM supplier") == 1 && TestData.count("SELECT * FROM settings") == 1);
        // Rice comes back with the same id and prices and is marked synced.
        assertEquals(rice, TestData.text("SELECT product_id FROM product WHERE product_name='Rice' AND buy_price=6 AND sell_price=10 AND sync_status=1"));
        // Karim comes back with his id, his due of -15 and his phone number.
        assertEquals(karim, TestData.text("SELECT customer_id FROM customer WHERE customer_name='Karim' AND due=-15 AND phone_number='01800000002'"));
        assertEquals("Agro", TestData.text("SELECT supplier_name FROM supplier WHERE supplier_id>0"));
        assertEquals("category", TestData.text("SELECT key_type FROM settings WHERE name='Grains' AND sync_status=1"));
    }

    /** The sync's steps wait for the replies: its dialog stays until a slow last download is stored. */
    @Test
    public void theSyncDialogStaysUntilASlowDownloadIsStored() throws Exception {
        // A first sync uploads setUp's rows, so the server has Rice to send back.
        sync(open(ReportSalesByInvoiceActivity.class));
        sql("DELETE FROM product");
        // The product is removed and preferences cleared, as for a fresh device.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().clear().commit();
        // Makes the product download slow for this test only. The finally block clears it even if
        // the wait fails, so later tests run without the delay.
        System.setProperty("captain.server_delay.downloadProduct", "1500");
        try {
            open(ReportProfitLossActivity.class).findViewById(R.id.btnSyncData).performClick();
            // The dialog closing is the only wait here; finding Rice stored right after shows the
            // dialog outlasts the slow download.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("captain.server_delay.downloadProduct");
        }
        assertEquals(1, TestData.count("SELECT * FROM product WHERE product_name='Rice'"));
    }

    @Test
    public void cashAndExpenseEntriesSyncedShowInTheirHistories() throws Exception {
        // Heads as the download leaves them: the local row id differs from the server's head id.
        sql("INSERT INTO account_head (account_head_id, code, name, type, user_id, branch_id, source_type, sync_status, active_status) VALUES (11, 1, 'Sales', 'INCOME', 7, 3, 'web', 1, 1)");
        // Income head Sales has id 11 and expense head Rent id 21, both already synced from the
        // web.
        sql("INSERT INTO account_head (account_head_id, code, name, type, user_id, branch_id, source_type, sync_status, active_status) VALUES (21, 2, 'Rent', 'EXPENSE', 7, 3, 'web', 1, 1)");
        String insert = "INSERT INTO cash_register (cash_register_id, date, account_head_id, transaction_type, total_amount, paid_amount, due_amount, source_id, source_type, note, is_send_sms, sync_status, user_id, branch_id, business_id, warehouse_id, company_id, active_status)";
        // A sale income of 100 under head 11 with the note 'Sold rice'.
        sql(insert + " VALUES (1, ?, 11, 'sell', 100, 100, 0, 0, '', 'Sold rice', 0, 0, 7, 3, 2, 4, 1, 1)", now);
        // A purchase expense of 40 under head 21 with an empty note.
        sql(insert + " VALUES (2, ?, 21, 'buy', 40, 40, 0, 0, '', '', 0, 0, 7, 3, 2, 4, 1, 1)", now);
        sync(open(ReportSalesByProductActivity.class));
        // The sync helper does not check cash_register, so that wait is done here.
        await(() -> TestData.count("SELECT * FROM cash_register WHERE sync_status=0") == 0);

        View cash = host(new FragmentListCashRegisterHistory());
        // The cash history lists the entry by its note and its amount of 100.00.
        await(() -> texts(cash.findViewById(R.id.recyclerView)).contains("Sold rice"));
        assertTrue(texts(cash.findViewById(R.id.recyclerView)).contains("100.00"));
        // An expense with no note is listed under its head's name, which the upload joins in.
        View expenses = host(new FragmentListExpenseRegisterHistory());
        // The expense history lists the 40.00 entry.
        await(() -> texts(expenses.findViewById(R.id.recyclerView)).contains("40.00"));
        assertTrue(texts(expenses.findViewById(R.id.recyclerView)).contains("Rent"));
    }
}
