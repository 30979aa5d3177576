/*
 * Drives the app's screens under Robolectric with a server run started by ServerRun.start. Entries
 * are posted on the device and a sync is started from the expense report screen. The test then
 * waits until the local tables show nothing left to upload before it reads any list. The private
 * helpers walk the screen chains a user would take, and each step relies on the step before it
 * having started the next screen. Registers and ledgers are opened fresh after the wait, so their
 * lists are built after the sync and not from views made before it.
 */
package com.nornetix.app.android.captain.duebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.ServerRun;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.cashregister.activity.CashRegisterActivity;
import com.nornetix.app.android.captain.cashregister.activity.PostCashRegisterActivity;
import com.nornetix.app.android.captain.duebook.customer.list.ListCustomerDueActivity;
import com.nornetix.app.android.captain.duebook.supplier.list.ListSupplierDueActivity;
import com.nornetix.app.android.captain.expense.activity.ExpenseRegisterActivity;
import com.nornetix.app.android.captain.expense.activity.PostExpenseRegisterActivity;
import com.nornetix.app.android.captain.report.list.ReportExpenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.nornetix.app.android.captain.ServerRun.await;
import static com.nornetix.app.android.captain.ServerRun.sql;
import static com.nornetix.app.android.captain.ServerRun.texts;
import static com.nornetix.app.android.captain.duebook.Screens.click;
import static com.nornetix.app.android.captain.duebook.Screens.next;
import static com.nornetix.app.android.captain.duebook.Screens.open;
import static com.nornetix.app.android.captain.duebook.Screens.row;
import static com.nornetix.app.android.captain.duebook.Screens.type;
import static org.junit.Assert.assertTrue;

/** After the sync, the registers' History tabs and the parties' ledgers show what the server got. */
@RunWith(RobolectricTestRunner.class)
public class SyncedHistoryTest {

    /** Posts an entry through the dashboard's post screen, its head picker and Save. */
    private static void post(Class<?> screen, String amount, String note) throws Exception {
        // The chain has three screens: the post screen, the head picker it starts, and the entry
        // form the picker starts once a head is chosen. Each next() call reads the screen the
        // previous step started, so the clicks must happen in this order.
        Activity first = open(new Intent(RuntimeEnvironment.getApplication(), screen));
        click(first, R.id.editTextAccountHead);
        Activity picker = next(first);
        // Only row 0 is used, so the picker must list the intended head first.
        row(picker.findViewById(R.id.recyclerView), 0).findViewById(R.id.row_list_account_head).performClick();
        Activity post = next(picker);
        type(post, R.id.editTextTotalAmount, amount);
        type(post, R.id.editTextPaidAmount, amount);
        type(post, R.id.editTextNote, note);
        click(post, R.id.btnSave);
    }

    /** The first party's ledger, opened from the due book's "all" tab. */
    private static Activity ledger(Class<? extends FragmentActivity> book) throws Exception {
        FragmentActivity a = open(new Intent(RuntimeEnvironment.getApplication(), book));
        // Row 0 is the first party, and each test here inserts one customer and one supplier.
        row(a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.list_due_ledger_row).performClick();
        // Returns the ledger screen that the row click started; gave() and the first test both
        // build on it.
        return next(a);
    }

    /** "You gave" an amount from a party's ledger. */
    private static void gave(Class<? extends FragmentActivity> book, String amount, String note) throws Exception {
        Activity ledger = ledger(book);
        // The "you gave" button starts the entry screen that next() then opens.
        click(ledger, R.id.btnIndividualDueLedgerYouGave);
        Activity give = next(ledger);
        type(give, R.id.editTextAmount, amount);
        type(give, R.id.editTextNote, note);
        click(give, R.id.btnSave);
    }

    /** The History tab's list of a register screen. */
    private static View history(Class<? extends FragmentActivity> register) {
        // Built straight from the class rather than from another screen's intent. setup() runs the
        // activity up to resumed, by which point its tab fragments are in the manager.
        FragmentActivity a = Robolectric.buildActivity(register).setup().get();
        // Index 1 is taken as the History tab, the one after index 0.
        return a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void entriesPostedOnTheDeviceShowInTheHistoriesAndLedgersAfterTheSync() throws Exception {
        ServerRun.start();
        TestData.createTables();
        // Heads made in the app, not yet uploaded (the sync gives them server ids); parties the server knows.
        sql("INSERT INTO account_head (account_head_id, code, name, type, user_id, branch_id, source_type, sync_status, active_status) VALUES (-1, 101, 'Repair', 'INCOME', 7, 3, 'app', 0, 1)");
        sql("INSERT INTO account_head (account_head_id, code, name, type, user_id, branch_id, source_type, sync_status, active_status) VALUES (-2, 201, 'Rent', 'EXPENSE', 7, 3, 'app', 0, 1)");
        // Customer 11 and supplier 12 are stored as already synced (sync_status 1, source 'web'),
        // so only the entries posted below wait for upload.
        sql("INSERT INTO customer (customer_id, customer_name, phone_number, email, address, due, user_id, branch_id, source_type, sync_status, active_status) VALUES (11, 'Karim', '01811111111', '', '', 0, 7, 3, 'web', 1, 1)");
        sql("INSERT INTO supplier (supplier_id, supplier_name, phone_number, email, address, due, user_id, branch_id, source_type, sync_status, active_status) VALUES (12, 'Agro', '01900000001', '', '', 0, 7, 3, 'web', 1, 1)");
        // Amounts are typed as plain integers, and the lists show them with two decimals; for
        // example "500" appears as "500.00".
        post(PostCashRegisterActivity.class, "500", "fan repair");
        post(PostExpenseRegisterActivity.class, "250", "june rent");
        gave(ListCustomerDueActivity.class, "1000", "rice on credit");
        gave(ListSupplierDueActivity.class, "300", "paid agro");

        // The sync starts from the expense report screen's sync button. Until then the four
        // entries above exist only in the local tables.
        Robolectric.buildActivity(ReportExpenseActivity.class).setup().get().findViewById(R.id.btnSyncData).performClick();
        // Waits until three counts add up to zero: unsynced cash register rows, unsynced due book
        // rows and every account_balance row. A zero means none of them is left on the device.
        await(() -> TestData.count("SELECT * FROM cash_register WHERE sync_status=0") + TestData.count("SELECT * FROM due_book WHERE sync_status=0")
                + TestData.count("SELECT * FROM account_balance") == 0);

        View income = history(CashRegisterActivity.class);
        // The note is awaited first because the list fills asynchronously; the amount is then
        // checked on the same filled list.
        await(() -> texts(income).contains("fan repair"));
        assertTrue(texts(income).contains("500.00"));
        View expense = history(ExpenseRegisterActivity.class);
        await(() -> texts(expense).contains("june rent"));
        assertTrue(texts(expense).contains("250.00"));
        // The local ledger rows are gone after the sync: the ledgers come from the server.
        View customer = ledger(ListCustomerDueActivity.class).findViewById(R.id.recyclerViewIndividualDueLedger);
        // Waiting on the note covers the time the ledger takes to arrive.
        await(() -> texts(customer).contains("rice on credit"));
        assertTrue(texts(customer).contains("1000.00"));
        View supplier = ledger(ListSupplierDueActivity.class).findViewById(R.id.recyclerViewIndividualDueLedger);
        await(() -> texts(supplier).contains("paid agro"));
        assertTrue(texts(supplier).contains("300.00"));
    }

    /**
     * Heads made on the device carry negative ids. After the sync, the expense report and the head
     * pickers must still find entries under those heads by name and total.
     */
    @Test
    public void entriesUnderHeadsMadeOnTheDeviceKeepTheirHeadsThroughTheSync() throws Exception {
        ServerRun.start();
        TestData.createTables();
        sql("INSERT INTO account_head (account_head_id, code, name, type, user_id, branch_id, source_type, sync_status, active_status) VALUES (-1, 101, 'Phone Repair', 'INCOME', 7, 3, 'app', 0, 1)");
        sql("INSERT INTO account_head (account_head_id, code, name, type, user_id, branch_id, source_type, sync_status, active_status) VALUES (-2, 201, 'Shop Rent', 'EXPENSE', 7, 3, 'app', 0, 1)");
        // An empty note is accepted. This cash entry is checked only through its head picker's
        // total, not in the report.
        post(PostCashRegisterActivity.class, "750", "");
        post(PostExpenseRegisterActivity.class, "3000", "May");

        // Opened through an intent and kept, because the same screen runs the sync and then the
        // report query.
        Activity report = open(new Intent(RuntimeEnvironment.getApplication(), ReportExpenseActivity.class));
        click(report, R.id.btnSyncData);
        // Also waits until no head has a negative id and the latest dialog is closed. This way the
        // report is queried only after the heads hold server ids.
        await(() -> TestData.count("SELECT * FROM cash_register WHERE sync_status=0") + TestData.count("SELECT * FROM account_head WHERE account_head_id<0") == 0
                && !ShadowDialog.getLatestDialog().isShowing());
        click(report, R.id.imgViewReportExpenseSubmit);
        // The report total is 3000.00, the expense alone; the 750 income entry is not part of it.
        await(() -> Screens.text(report, R.id.textViewReportExpenseTotal).equals("3000.00"));
        // A report row reads the head name and the note joined by " - ".
        assertTrue(texts(report.findViewById(R.id.recyclerViewReportExpense)).contains("Shop Rent - May"));
        // Each head picker still totals its head's entries.
        String[] totals = {"750.00", "3000.00"};
        Class<?>[] posts = {PostCashRegisterActivity.class, PostExpenseRegisterActivity.class};
        // Index i of totals pairs with index i of posts: the cash register's picker must show
        // 750.00 and the expense register's picker 3000.00.
        for (int i = 0; i < 2; i++) {
            Activity first = open(new Intent(RuntimeEnvironment.getApplication(), posts[i]));
            click(first, R.id.editTextAccountHead);
            assertTrue(texts(next(first).findViewById(R.id.recyclerView)).contains(totals[i]));
        }
    }
}
