/*
 * Drives the main activity and the screens around it under Robolectric. Before each test the stub
 * server is started and the tables are created. Helpers build the main activity with an origin
 * extra, click views and check that each starts the expected activity, seed the server over HTTP,
 * and rewrite a temp copy of the server's data file to change the published store version. The
 * tests cover the dashboard tiles, the bottom tabs and back navigation, the quick settings rows,
 * and switching to Bengali and then completing a sale. They also cover the toolbar sync round trip
 * and the update prompt.
 */
package com.nornetix.app.android.captain.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.ServerRun;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.cashregister.activity.PostCashRegisterActivity;
import com.nornetix.app.android.captain.core.activity.auth.AccountStatusCheckActivity;
import com.nornetix.app.android.captain.core.activity.list.ListAccountHeadActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCategoryActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCompanyActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCustomerActivity;
import com.nornetix.app.android.captain.core.activity.list.ListMeasureUnitActivity;
import com.nornetix.app.android.captain.core.activity.list.ListProductActivity;
import com.nornetix.app.android.captain.core.activity.list.ListServiceActivity;
import com.nornetix.app.android.captain.core.activity.list.ListSupplierActivity;
import com.nornetix.app.android.captain.core.activity.list.Ui;
import com.nornetix.app.android.captain.core.fragment.FragmentDashboard;
import com.nornetix.app.android.captain.core.fragment.FragmentHelp;
import com.nornetix.app.android.captain.core.fragment.FragmentMore;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.digitalorder.activity.ListDigitalOrderActivity;
import com.nornetix.app.android.captain.duebook.customer.list.ListCustomerDueActivity;
import com.nornetix.app.android.captain.duebook.supplier.list.ListSupplierDueActivity;
import com.nornetix.app.android.captain.expense.activity.PostExpenseRegisterActivity;
import com.nornetix.app.android.captain.indent.list.ListIndentHistoryActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.report.list.ReportActivity;
import com.nornetix.app.android.captain.sales.activity.order.OrderSalesActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesCartActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.nornetix.app.android.captain.ServerRun.await;
import static com.nornetix.app.android.captain.ServerRun.sql;
import static com.nornetix.app.android.captain.ServerRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell: dashboard tiles, tabs, quick settings, language, the toolbar sync and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs the server running, because serverHolds, the sync and the version check
        // reach it over HTTP. Each test also needs freshly created tables for the rows it inserts.
        ServerRun.start();
        TestData.createTables();
    }

    private static MainActivity main(String from) {
        // The "activity" extra tells MainActivity where it was launched from. The tests pass
        // "start" for a normal launch and "settings" for the return from settings. setup drives
        // the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("activity", from)).setup().get();
    }

    /** Clicks each view and checks that it starts the screen it should, declared and able to start. */
    private static void opens(Activity host, View root, Object... idsAndScreens) {
        // The arguments alternate a view id and the expected activity class, so the loop steps by
        // two. An odd count would throw ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < idsAndScreens.length; i += 2) {
            root.findViewById((Integer) idsAndScreens[i]).performClick();
            // getNextStartedActivity takes the oldest intent still queued on the host. A click
            // that starts nothing leaves null here, and the next line then throws.
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) idsAndScreens[i + 1]).getName(), next.getComponent().getClassName());
            // resolveActivity returns null for an activity missing from the manifest. This catches
            // a screen that exists as a class but could not be launched on a device.
            assertNotNull(next.getComponent().getClassName(), host.getPackageManager().resolveActivity(next, 0));
            // Building and setting up the target with the very intent the click produced proves
            // the screen starts with those extras. Any exception in its creation fails the test.
            Robolectric.buildActivity(((Class<?>) idsAndScreens[i + 1]).asSubclass(Activity.class), next).setup();
        }
    }

    /** Rows another device of the shop uploaded: what the server holds before this phone asks. */
    public static void serverHolds(String method, String body) throws Exception {
        // The URL is the app's own base and sub path plus the endpoint name, so the rows land on
        // the server the app later syncs with.
        HttpURLConnection c = (HttpURLConnection) new URL(GlobalData.getBase_url() + GlobalData.getSub_url() + method).openConnection();
        // setDoOutput turns the request into a POST with a body. The JSON is written as UTF-8 to
        // match the declared content type.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request. Any status other than 200 fails the test
        // before the app syncs anything.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void eachDashboardTileOpensItsScreen() {
        MainActivity main = main("start");
        // The tiles sit inside the dashboard fragment, so its frame layout is the search root. Ten
        // tiles are each checked against their target screen.
        opens(main, main.findViewById(R.id.frame_layout),
                R.id.sellFromStock, ListSalesItemActivity.class, R.id.sellWithoutStock, PostCashRegisterActivity.class,
                R.id.dueToCustomer, ListCustomerDueActivity.class, R.id.purchase, ListStockItemActivity.class,
                R.id.onlineIndent, ListIndentHistoryActivity.class, R.id.onlineOrder, ListDigitalOrderActivity.class,
                R.id.dueToSupplier, ListSupplierDueActivity.class, R.id.expense, PostExpenseRegisterActivity.class,
                R.id.quickSettings, QuickSettingsActivity.class, R.id.report, ReportActivity.class);
    }

    @Test
    public void theTabsSwitchAndBackReturnsToTheDashboard() {
        MainActivity main = main("start");
        BottomNavigationView tabs = main.findViewById(R.id.navigation);
        tabs.setSelectedItemId(R.id.action_tutorial);
        // Selecting a tab queues a fragment transaction. Idling runs the pending work, so the
        // lookup sees the new fragment and not the old one.
        TestData.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentHelp);
        assertEquals(main.getString(R.string.tutorial), main.getSupportActionBar().getTitle().toString());
        tabs.setSelectedItemId(R.id.action_more);
        TestData.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentMore);
        // Back on a non-home tab is expected to select the home tab again and show the dashboard,
        // rather than finish the activity.
        main.onBackPressed();
        TestData.idle();
        assertEquals(R.id.action_home, tabs.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentDashboard);
    }

    @Test
    public void eachQuickSettingsRowOpensItsList() {
        QuickSettingsActivity settings = Ui.open(QuickSettingsActivity.class);
        // The quick settings rows are in the activity's own layout, so the decor view is the
        // search root. Eight rows are checked.
        opens(settings, settings.getWindow().getDecorView(),
                R.id.quickSettingsProduct, ListProductActivity.class, R.id.quickSettingsService, ListServiceActivity.class,
                R.id.quickSettingsCustomer, ListCustomerActivity.class, R.id.quickSettingsSupplier, ListSupplierActivity.class,
                R.id.quickSettingsAccountHead, ListAccountHeadActivity.class, R.id.quickSettingsProductCategory, ListCategoryActivity.class,
                R.id.quickSettingsProductCompany, ListCompanyActivity.class, R.id.quickSettingsMeasureUnit, ListMeasureUnitActivity.class);
    }

    @Test
    public void bengaliChangesTheTextsAndASaleStillCompletes() {
        // One active product with sell price 30.5, VAT 0 and discount 0, so one unit gives a net
        // pay of exactly 30.50.
        sql("INSERT INTO product (id, product_id, product_code, product_name, buy_price, sell_price, sell_vat_percentage, branch_id, active_status,"
                + " is_sell_vat_included, measure_unit, discount) VALUES (1, 901, 'R1', 'Rice', 25, 30.5, 0, 3, 1, '0', 'kg', 0)");
        // Starting in English makes the switch visible: the language row first contains the
        // English word, and clicking list item 1 must change the texts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("my_language", "en").commit();
        QuickSettingsActivity settings = Ui.open(QuickSettingsActivity.class);
        assertTrue(texts(settings.findViewById(R.id.quickSettingsLanguage)).contains("language"));
        Ui.tap(settings, R.id.quickSettingsLanguage);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestData.idle();
        // After the language choice, the settings screen starts MainActivity with the "settings"
        // origin. That intent is then built for real, so the dashboard is inflated in the new
        // language.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals("settings", next.getStringExtra("activity"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(texts(main.findViewById(R.id.frame_layout)).contains("স্টক থেকে বিক্রি"));

        ListSalesItemActivity items = Ui.open(ListSalesItemActivity.class);
        // Plus on the first row adds one unit to the cart. The flow then goes from items to cart
        // to order form, and Ui.follow reaches each screen through the intent the previous one
        // started.
        Ui.row(items.getWindow().getDecorView(), R.id.recyclerViewItem, 0, R.id.plus).performClick();
        Ui.tap(items, R.id.btnPlaceOrder);
        ListSalesCartActivity cart = Ui.follow(items, ListSalesCartActivity.class);
        Ui.tap(cart, R.id.linearLayoutConfirmOrder);
        OrderSalesActivity order = Ui.follow(cart, OrderSalesActivity.class);
        // The screen shows two decimals. The stored values come back as 30.5 because SQLite
        // concatenation prints a REAL without trailing zeros.
        assertEquals("30.50", Ui.text(order, R.id.textViewNetPayAmount));
        ((EditText) order.findViewById(R.id.editTextPaidAmount)).setText("30.50");
        Ui.tap(order, R.id.btnOrderSalesItemPlaceOrderWithoutReceipt);
        // Paying exactly the net amount and placing the order without a receipt must store both
        // the net pay and the paid amount as 30.5.
        assertEquals("30.5|30.5", TestData.text("SELECT net_pay_amount||'|'||paid_amount FROM sell_entry"));
    }

    @Test
    public void theToolbarSyncUploadsLocalRowsAndDownloadsTheServers() throws Exception {
        // A local customer with id -1 and sync_status 0 is the row to upload. After sync it must
        // carry a positive id and sync_status 1.
        sql("INSERT INTO customer (customer_id, customer_name, phone_number, due, user_id, branch_id, source_type, sync_status, active_status) VALUES (-1, 'Karim', '01800000001', 0, 7, 3, 'app', 0, 1)");
        // The server already holds a supplier the phone lacks, uploaded with id 0. The same sync
        // must download it.
        serverHolds("uploadSupplier", "{\"businessId\":2,\"listSupplier\":[{\"supplierId\":0,\"supplierName\":\"Agro\",\"activeStatus\":1,\"branchId\":3}]}");
        MainActivity main = main("start");
        // The options menu is inflated into a PopupMenu's menu, so the sync item exists and can be
        // performed by its id without a real toolbar.
        PopupMenu popup = new PopupMenu(main, main.findViewById(R.id.frame_layout));
        main.onCreateOptionsMenu(popup.getMenu());
        popup.getMenu().performIdentifierAction(R.id.action_sync, 0);
        // Sync runs outside the test thread, so the test waits until both the upload and the
        // download are visible, instead of checking once.
        await(() -> TestData.count("SELECT * FROM customer WHERE customer_name='Karim' AND sync_status=1 AND customer_id>0") == 1
                && TestData.count("SELECT * FROM supplier WHERE supplier_name='Agro'") == 1);
    }

    /** The store's page as the data file gives it, with the published version changed. */
    private static void storePublishes(String version) throws Exception {
        Path file = Files.createTempFile("store", ".json");
        // The regex matches the first "version" key with any spaces before its quoted value. For
        // example, "version": "x" becomes "version": "1.0.90". The real data file is only read,
        // never written.
        Files.write(file, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"version\": *\"[^\"]*\"", "\"version\": \"" + version + "\"").getBytes(StandardCharsets.UTF_8));
        server.Server.load(file.toString());
    }

    @Test
    public void theUpdateDialogShowsOnlyWhenTheStoresVersionDiffers() throws Exception {
        // Running AsyncTasks inline lets the version check finish during setup and idle, so the
        // dialog state can be asserted right away.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // By this test's premise, 1.0.85 matches the app's version, so no dialog may appear.
        // 1.0.90 differs and must raise the prompt.
        storePublishes("1.0.85");
        main("settings");
        TestData.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        storePublishes("1.0.90");
        MainActivity main = main("settings");
        TestData.idle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.new_update_available_title), shadowOf(update).getTitle().toString());
        // The positive button must first open a page with ACTION_VIEW and then start the account
        // check. It also sets isLogin to "0" and finishes the main screen.
        Ui.tap(update.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(AccountStatusCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(main).getString("isLogin", ""));
        assertTrue(main.isFinishing());
    }
}
